/*
 * Tests the post feeds on MainActivity's pager: the recent tab at fragment index 0 and a category
 * tab at index 1. Each is a PostsFragment whose RecyclerView is news_rec. The helpers find a tab's
 * grid, wait until its adapter holds an exact row count, read a row's title, and tap a row with a
 * DOWN/UP touch pair just inside its top-left corner, returning the intent the activity started.
 * The titles, counts and links asserted all come from the server's answers.
 */
package mn.cyborg.xopomnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import mn.cyborg.xopomnews.main.MainActivity;
import mn.cyborg.xopomnews.view.PostsFragment;
import mn.cyborg.xopomnews.view.SearchActivity;
import mn.cyborg.xopomnews.view.SinglePostActivity;
import mn.cyborg.xopomnews.view.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FeedTest extends AppTest {

    static PostsFragment feed(MainActivity main, int index) {
        // The index is a position in the fragment manager's list. Any fragment other than a
        // PostsFragment at that index throws ClassCastException.
        return (PostsFragment) main.getSupportFragmentManager().getFragments().get(index);
    }

    static RecyclerView grid(MainActivity main, int index) {
        return (RecyclerView) feed(main, index).getView().findViewById(R.id.news_rec);
    }

    static RecyclerView awaitRows(MainActivity main, int index, int rows) throws InterruptedException {
        RecyclerView grid = grid(main, index);
        // This waits for an exact count, not a minimum, so it also serves to wait for the list to
        // grow after paging or shrink after a refresh.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == rows);
        return grid;
    }

    /** Taps the row at the position through a touch on the grid, and returns what it started. */
    static Intent tap(MainActivity main, RecyclerView grid, int position) throws InterruptedException {
        View row = row(grid, position);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Touching one pixel inside the row's left and top edges hits that row in the grid's
            // own coordinates. The touch goes through the grid's dispatchTouchEvent rather than a
            // click on the row view.
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now, action, row.getLeft() + 1, row.getTop() + 1, 0));
        }
        // Returns null if the tap started nothing, and the callers would then fail with a
        // NullPointerException on getComponent or getAction.
        return shadowOf(main).getNextStartedActivity();
    }

    static String title(RecyclerView grid, int position) throws InterruptedException {
        return ((TextView) row(grid, position).findViewById(R.id.item_news_title_tv)).getText().toString();
    }

    @Test
    public void recentPostsShowNewestFirstWithAnAdRowOpenOnTapAndShowNoOldImage() throws Exception {
        MainActivity main = launchToMain();
        RecyclerView grid = awaitRows(main, 0, 16);

        assertEquals("Solar farm opens", title(grid, 0));
        Intent post = tap(main, grid, 0);
        assertEquals(SinglePostActivity.class.getName(), post.getComponent().getClassName());
        // A post tap sends the post's id as a string, type 1 and cat_id "0".
        assertEquals("122", post.getStringExtra("id"));
        assertEquals(1, post.getIntExtra("type", 0));
        assertEquals("0", post.getStringExtra("cat_id"));

        assertEquals("Shop sale", title(grid, 10));
        // Row 10 is an ad row. Tapping it opens the ad's link with ACTION_VIEW instead of starting
        // SinglePostActivity.
        Intent ad = tap(main, grid, 10);
        assertEquals(Intent.ACTION_VIEW, ad.getAction());
        assertEquals("http://shop.example/sale", ad.getDataString());
        // Row 5's holder, once its picture has loaded, is bound to position 0. The image view must
        // be cleared at bind time rather than keep row 5's picture.
        assertNull(rebind(grid, 5, 0, R.id.item_news_iv_single).getDrawable());
    }

    @Test
    public void bottomAdOpensItsUrlAndCloses() throws Exception {
        MainActivity main = launchToMain();
        View root = feed(main, 0).getView();
        View adBar = root.findViewById(R.id.ads_rel);
        assertEquals(View.VISIBLE, adBar.getVisibility());

        // The banner click opens the bank link. ads_close_iv then sets the bar to GONE, not just
        // invisible.
        root.findViewById(R.id.ads_bottom).performClick();
        assertEquals("http://bank.example/", shadowOf(main).getNextStartedActivity().getDataString());
        root.findViewById(R.id.ads_close_iv).performClick();
        assertEquals(View.GONE, adBar.getVisibility());
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPageAndRefreshReloadsPageOne() throws Exception {
        MainActivity main = launchToMain();
        RecyclerView grid = awaitRows(main, 0, 16);

        // Scrolling to the last of the 16 rows loads the next page, and its posts are appended
        // after the existing ones, bringing the grid to 23.
        grid.scrollToPosition(15);
        awaitRows(main, 0, 23);
        assertEquals("Parliament passes the budget", title(grid, 22));

        // onRefresh is called directly instead of through a swipe. The grid then drops to 15 rows,
        // so a refresh replaces the list with page one rather than appending to it.
        feed(main, 0).onRefresh();
        awaitRows(main, 0, 15);
    }

    @Test
    public void categoryTabShowsOnlyItsPosts() throws Exception {
        MainActivity main = launchToMain();
        RecyclerView grid = awaitRows(main, 1, 16);

        // The first row differs from the recent tab's first title, which shows this tab holds a
        // different, filtered set of posts.
        assertEquals("Vote count is done", title(grid, 0));
    }

    @Test
    public void searchOpensOnlyOnlineAndOfflineShowsStoredPosts() throws Exception {
        MainActivity main = launchToMain();
        awaitRows(main, 0, 16);
        // While online, the search menu item starts SearchActivity.
        shadowOf(main).clickMenuItem(R.id.search);
        assertEquals(SearchActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        goOffline();
        // This second MainActivity is built directly, without the splash screen, and it must fill
        // its grid offline from posts stored during the first, online feed load.
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = grid(offline, 0);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        shadowOf(offline).clickMenuItem(R.id.search);
        // While offline, the same menu item starts nothing.
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void offlineWithNothingStoredShowsTheSnackbarAndRefreshLoadsPageOne() throws Exception {
        // The splash screen runs online, but no feed is loaded before going offline, so the main
        // screen built next finds no stored posts.
        await(() -> shadowOf(Robolectric.buildActivity(SplashScreenActivity.class).setup().get())
                .getNextStartedActivity());
        goOffline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The snackbar_text view exists only once a snackbar is showing, so awaiting it waits for
        // the snackbar to appear.
        TextView snackbar = await(() -> (TextView) main.findViewById(R.id.snackbar_text));
        assertEquals(main.getString(R.string.conn), snackbar.getText().toString());

        // goOffline only changes what the app's connectivity check sees, not whether the server
        // can be reached, so this refresh still loads 15 rows.
        feed(main, 0).onRefresh();
        awaitRows(main, 0, 15);
    }
}
