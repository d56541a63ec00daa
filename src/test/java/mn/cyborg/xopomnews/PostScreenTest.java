/*
 * Tests SinglePostActivity as opened from the recent feed: its content, font size, related posts,
 * comments, like and unlike votes, comment sending, and saving posts to the Saved page.
 * openNewestPost launches through the splash screen, waits for the category tab and the recent tab
 * to load, taps the newest post and builds the post screen from the resulting intent. It keeps the
 * main screen's controller and activity in fields so that tests can inspect, stop and restart it.
 * Counts of likes and comments come from the server and change as a test votes or comments.
 */
package mn.cyborg.xopomnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import io.realm.Realm;

import mn.cyborg.xopomnews.main.MainActivity;
import mn.cyborg.xopomnews.model.LikedPost;
import mn.cyborg.xopomnews.model.Posts;
import mn.cyborg.xopomnews.utillity.SharedPreference;
import mn.cyborg.xopomnews.utillity.StaticHelper;
import mn.cyborg.xopomnews.view.SavedPostsFragment;
import mn.cyborg.xopomnews.view.SinglePostActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PostScreenTest extends AppTest {
    /**
     * The saved-posts test needs this controller to stop and restart the main screen around the
     * saving.
     */
    private ActivityController<MainActivity> mainScreen;
    private MainActivity main;

    /** Opens the newest post from the recent feed, as a tap there does, once both loaded tabs are stored. */
    private SinglePostActivity openNewestPost() throws InterruptedException {
        mainScreen = launchMain();
        main = mainScreen.get();
        FeedTest.awaitRows(main, 1, 16);
        Intent open = FeedTest.tap(main, FeedTest.awaitRows(main, 0, 16), 0);
        // The tap only records its intent in the shadow, so the post activity is built from that
        // intent by hand.
        return Robolectric.buildActivity(SinglePostActivity.class, open).setup().get();
    }

    private static String text(SinglePostActivity post, int id) {
        return ((TextView) post.findViewById(id)).getText().toString();
    }

    private static int rows(SinglePostActivity post, int id) {
        RecyclerView list = (RecyclerView) post.findViewById(id);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void showsThePostRelatedPostsCommentsAndTakesALike() throws Exception {
        // The font size is stored before the post opens, so setup applies 28 to the WebView's
        // default font size.
        new SharedPreference().save(RuntimeEnvironment.getApplication(), StaticHelper.fontKeyStr, 28);
        SinglePostActivity post = openNewestPost();

        assertEquals("Solar farm opens", text(post, R.id.single_post_title));
        WebView web = (WebView) post.findViewById(R.id.single_post_web);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Solar farm opens."));
        assertEquals(28, web.getSettings().getDefaultFontSize());
        // Related posts are the other stored posts of category "0". That is one fewer than the
        // stored count, because the opened post itself is left out.
        assertEquals(Realm.getDefaultInstance().where(Posts.class).equalTo("cat_id", "0").count() - 1,
                rows(post, R.id.related_rec));
        // Comments arrive by a later request, so their count of 2 is awaited.
        await(() -> rows(post, R.id.comment_rec) == 2);

        assertEquals("3", text(post, R.id.like_tv));
        post.findViewById(R.id.like_btn).performClick();
        // A like raises the count from 3 to 4 and leaves the unlike count at 1.
        await(() -> text(post, R.id.like_tv).equals("4"));
        assertEquals("1", text(post, R.id.unlike_tv));
    }

    @Test
    public void aPostAlreadyVotedOnTakesNoSecondVote() throws Exception {
        SinglePostActivity post = openNewestPost();
        post.findViewById(R.id.unlike_btn).performClick();
        // The first vote, an unlike, raises that count from 1 to 2. It is recorded as a LikedPost
        // of type "unlike".
        await(() -> text(post, R.id.unlike_tv).equals("2"));

        post.findViewById(R.id.like_btn).performClick();
        post.findViewById(R.id.unlike_btn).performClick();
        // No visible change is expected, so nothing can be awaited. Instead, the looper is idled
        // 30 times with 10 ms sleeps, giving any vote request time to land before the counts are
        // checked.
        for (int i = 0; i < 30; i++) {
            await(() -> true);
            Thread.sleep(10);
        }
        assertEquals("3", text(post, R.id.like_tv));
        assertEquals("2", text(post, R.id.unlike_tv));
        // Only the single unlike vote is recorded; the later like and unlike taps add no rows.
        assertEquals(1, Realm.getDefaultInstance().where(LikedPost.class).equalTo("type", "unlike").count());
    }

    @Test
    public void commentFormAddsACommentOrToastsTheServersError() throws Exception {
        SinglePostActivity post = openNewestPost();
        await(() -> rows(post, R.id.comment_rec) == 2);

        post.findViewById(R.id.comment_send_btn).performClick();
        // Sending the empty form shows the server's error message as a toast, and the comment list
        // stays unchanged.
        assertEquals("Please include all required arguments (name).", await(ShadowToast::getTextOfLatestToast));

        ((EditText) post.findViewById(R.id.comment_name_et)).setText("Dorj");
        ((EditText) post.findViewById(R.id.comment_email_et)).setText("dorj@mail.example");
        ((EditText) post.findViewById(R.id.comment_content_et)).setText("Nice & clear?");
        post.findViewById(R.id.comment_send_btn).performClick();
        // With all fields filled, the list grows from 2 to 3 and the new comment comes first. The
        // ampersand and question mark must come back unchanged, apart from surrounding whitespace.
        await(() -> rows(post, R.id.comment_rec) == 3);
        RecyclerView comments = (RecyclerView) post.findViewById(R.id.comment_rec);
        TextView newest = (TextView) row(comments, 0).findViewById(R.id.item_comment_content);
        assertEquals("Nice & clear?", newest.getText().toString().trim());
    }

    @Test
    public void savedPostsShowOnTheSavedPageWithNoOldImageAndOpenOnlyOnline() throws Exception {
        SinglePostActivity post = openNewestPost();
        // Pager position 4 is the Saved page, and it starts out empty.
        RecyclerView saved = (RecyclerView) showPage(main, 4, SavedPostsFragment.class);
        await(() -> saved.getAdapter() != null);
        assertEquals(0, saved.getAdapter().getItemCount());

        // The main screen is stopped while the two posts are saved and then restarted and resumed.
        // This requires the Saved page to reload its list when the screen returns.
        mainScreen.pause().stop();
        shadowOf(post).clickMenuItem(R.id.save);
        // The second post is opened with a hand-made intent carrying the same extras a feed tap
        // sends, here for id 121.
        Intent older = new Intent().putExtra("id", "121").putExtra("type", 1).putExtra("cat_id", "0");
        shadowOf(Robolectric.buildActivity(SinglePostActivity.class, older).setup().get()).clickMenuItem(R.id.save);
        mainScreen.restart().resume();
        await(() -> saved.getAdapter().getItemCount() == 2);

        // Row 0 is post 122, and clicking it starts SinglePostActivity for that post while online.
        row(saved, 0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SinglePostActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("122", open.getStringExtra("id"));

        goOffline();
        // Offline, a tap on the same row shows the connection toast instead.
        saved.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(main.getString(R.string.conn), ShadowToast.getTextOfLatestToast());
        // As in the feed test, rebinding a row whose picture has loaded must clear the picture.
        assertNull(rebind(saved, 1, 0, R.id.item_news_iv).getDrawable());
    }
}
