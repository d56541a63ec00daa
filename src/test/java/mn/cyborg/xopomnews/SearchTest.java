/*
 * Tests SearchActivity. The search helper types a query into search_et, presses search_btn and
 * waits for the result grid to reach an exact count. Results are stored as SearchPost rows whose
 * cat_id is the query. A result opens SinglePostActivity with type 2 and the query as its cat_id,
 * and its related list is drawn from the same stored results.
 */
package mn.cyborg.xopomnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import io.realm.Realm;

import mn.cyborg.xopomnews.model.SearchPost;
import mn.cyborg.xopomnews.view.SearchActivity;
import mn.cyborg.xopomnews.view.SinglePostActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTest {

    private static RecyclerView search(SearchActivity activity, String text, int rows) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.search_et)).setText(text);
        activity.findViewById(R.id.search_btn).performClick();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.news_rec);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == rows);
        return grid;
    }

    @Test
    public void matchesShowAndTheNextPageAppendsAndResultsOpenWithTheirRelatedResults() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView grid = search(activity, "news", 14);

        // Scrolling to the last of the 14 results loads the next page, which is appended to reach
        // 22 rows. All 22 results are stored under the query.
        grid.scrollToPosition(13);
        await(() -> grid.getAdapter().getItemCount() == 22);
        assertEquals(22, Realm.getDefaultInstance().where(SearchPost.class).equalTo("cat_id", "news").count());

        row(grid, 13).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SinglePostActivity.class.getName(), open.getComponent().getClassName());
        // Search results open with type 2, whereas feed posts open with type 1.
        assertEquals(2, open.getIntExtra("type", 0));
        assertEquals("news", open.getStringExtra("cat_id"));

        SinglePostActivity result = Robolectric.buildActivity(SinglePostActivity.class, open).setup().get();
        RecyclerView related = (RecyclerView) result.findViewById(R.id.related_rec);
        // 21 related rows: the 22 stored results minus the one opened.
        assertEquals(21, related.getAdapter().getItemCount());
        row(related, 0).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A related result also opens with type 2, so it stays within the search results.
        assertEquals(2, next.getIntExtra("type", 0));
        assertNull(rebind(grid, 1, 0, R.id.item_news_iv).getDrawable());
    }

    @Test
    public void noMatchShowsAnEmptyGridAndOfflineTapToasts() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // A query with no matches leaves an empty grid. The next search in the same activity must
        // still fill it.
        search(activity, "zebra", 0);

        RecyclerView grid = search(activity, "news", 14);
        // After results are shown, going offline makes a tap show the connection toast.
        goOffline();
        row(grid, 0).performClick();
        assertEquals(activity.getString(R.string.conn), ShadowToast.getTextOfLatestToast());
    }
}
