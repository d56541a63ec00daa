/*
 * Tests SplashScreenActivity's startup. Online, it stores categories, banners and like counts in
 * the default Realm, then starts MainActivity and finishes. Failed requests, or an answer that
 * lacks categories, still lead to MainActivity. Offline, it opens MainActivity only if categories
 * are already stored; otherwise it shows the connection snackbar and finishes without starting
 * anything.
 */
package mn.cyborg.xopomnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import io.realm.Realm;

import mn.cyborg.xopomnews.main.MainActivity;
import mn.cyborg.xopomnews.model.Banner;
import mn.cyborg.xopomnews.model.Category;
import mn.cyborg.xopomnews.model.Likes;
import mn.cyborg.xopomnews.utillity.StaticHelper;
import mn.cyborg.xopomnews.view.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTest {

    private SplashScreenActivity launch() {
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    @Test
    public void onlineStoresCategoriesLikesAndBannersThenOpensMain() throws Exception {
        SplashScreenActivity splash = launch();
        // MainActivity is started only after the startup requests, so the start has to be awaited.
        Intent next = await(() -> shadowOf(splash).getNextStartedActivity());

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Realm realm = Realm.getDefaultInstance();
        assertEquals("Politics", realm.where(Category.class).equalTo("id", "2").findFirst().getTitle());
        assertEquals(3, realm.where(Category.class).count());
        assertEquals(3, realm.where(Banner.class).count());
        // Like counts are stored per post_id, and the count is kept as a string.
        assertEquals("3", realm.where(Likes.class).equalTo("post_id", "122").findFirst().getMlike());
    }

    @Test
    public void failedRequestsStillOpenMain() throws Exception {
        // Stopping the server before launch makes every request fail. The later stopServer call
        // stops it a second time.
        server.stop();
        SplashScreenActivity splash = launch();
        Intent next = await(() -> shadowOf(splash).getNextStartedActivity());

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // When the requests fail, nothing is stored as a category.
        assertEquals(0, Realm.getDefaultInstance().where(Category.class).count());
    }

    @Test
    public void anAnswerWithoutCategoriesStillStoresBannersAndOpensMain() throws Exception {
        String categories = StaticHelper.basicUrl1;
        // The plugin's error answer to a comment without its fields has no categories.
        StaticHelper.basicUrl1 = categories + "submit_comment&for=";
        try {
            SplashScreenActivity splash = launch();
            Intent next = await(() -> shadowOf(splash).getNextStartedActivity());

            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(3, Realm.getDefaultInstance().where(Banner.class).count());
        } finally {
            StaticHelper.basicUrl1 = categories;
        }
    }

    @Test
    public void offlineWithStoredCategoriesOpensMain() throws Exception {
        // This first, online run stores the categories. Awaiting its started activity ensures the
        // storing has finished before going offline.
        await(() -> shadowOf(launch()).getNextStartedActivity());
        goOffline();

        SplashScreenActivity splash = launch();

        // No await is needed here: offline with categories already stored, MainActivity is started
        // during setup itself.
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineWithNothingStoredShowsSnackbarAndCloses() throws Exception {
        goOffline();
        SplashScreenActivity splash = launch();
        TextView snackbar = await(() -> (TextView) splash.findViewById(R.id.snackbar_text));

        assertEquals(splash.getString(R.string.conn), snackbar.getText().toString());
        assertTrue(splash.isFinishing());
        // The splash screen finishes without starting MainActivity, so only the snackbar is left
        // to the user.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
