/*
 * Base class for Robolectric tests of the app. Before each test it starts a NewsServer and calls
 * pointAppHere with StaticHelper's class, and it stops the server after the test. The static
 * helpers drive the app by pumping the main looper. await polls a supplier up to 1000 times with
 * 10 ms sleeps, and showPage, row and rebind build on it to wait for fragments, laid-out rows and
 * loaded images. launchMain runs the splash screen, waits for the intent it starts and builds
 * MainActivity from that intent, so a normal launch always goes through the splash flow first.
 */
package mn.cyborg.xopomnews;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.util.function.Supplier;

import mn.cyborg.xopomnews.main.MainActivity;
import mn.cyborg.xopomnews.utillity.StaticHelper;
import mn.cyborg.xopomnews.view.SplashScreenActivity;
import newsserver.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs each test against a fresh news server stand-in, with the app's URLs pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * A new server is set before each test. Subclasses may stop it early, and stopServer then
     * calls stop on it a second time.
     */
    protected NewsServer server;

    @Before
    public void startServer() throws Exception {
        server = new NewsServer();
        // This runs in @Before, so it happens before any activity in the test is built and before
        // any of their requests are sent.
        server.pointAppHere(StaticHelper.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void goOffline() {
        // Taking the active network away from the shadow ConnectivityManager makes any app check
        // of the active network see none for the rest of the test.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until the supplier gives a value other than null or false. */
    protected static <T> T await(Supplier<T> found) throws InterruptedException {
        // At most 1000 rounds with a 10 ms sleep each, so roughly ten seconds plus the looper work
        // before the test fails with "timed out".
        for (int i = 0; i < 1000; i++) {
            // Idling the main looper before each check runs queued posts and callbacks, such as UI
            // updates from finished requests.
            shadowOf(Looper.getMainLooper()).idle();
            T value = found.get();
            // Boolean.FALSE counts as not found, so a boolean supplier such as () -> a == b keeps
            // waiting until it turns true. A true result is returned as Boolean.TRUE.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Turns the main screen to the page at position and returns the view of its fragment. */
    protected static View showPage(MainActivity main, int position, Class<? extends Fragment> fragment)
            throws InterruptedException {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(position);
        // The fragment or its view may not exist right after setCurrentItem. A page whose view is
        // still null returns null, and that keeps await polling. If two fragments share the class,
        // the first one the manager lists wins.
        return await(() -> {
            for (Fragment page : main.getSupportFragmentManager().getFragments()) {
                if (fragment.isInstance(page)) {
                    return page.getView();
                }
            }
            return null;
        });
    }

    /** Scrolls the list to the position and returns the row's view once it is laid out. */
    protected static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        // findViewHolderForAdapterPosition returns null until layout has placed the row, so await
        // keeps idling the looper until layout runs.
        return await(() -> list.findViewHolderForAdapterPosition(position)).itemView;
    }

    /**
     * Waits for the row at from to show its image, binds that row to the post at to, as a recycled
     * row is bound, and returns the image view.
     */
    protected static ImageView rebind(RecyclerView list, int from, int to, int image) throws InterruptedException {
        View row = row(list, from);
        ImageView view = (ImageView) row.findViewById(image);
        // The picture must have loaded first, so a null drawable after the rebind shows that
        // binding cleared it, not that loading never finished.
        await(() -> view.getDrawable() != null);
        // The holder of row from is bound directly through the adapter to position to, with no
        // scrolling, just as a recycled holder would be.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(row), to);
        return view;
    }

    /** Starts the launch screen and the activity it opens when done. */
    protected static MainActivity launchToMain() throws InterruptedException {
        return launchMain().get();
    }

    protected static ActivityController<MainActivity> launchMain() throws InterruptedException {
        // setup runs create, start and resume. The splash screen starts MainActivity later, so
        // await reads it from the shadow's queue of started activities.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = await(() -> shadowOf(splash).getNextStartedActivity());
        // Building from the captured intent passes on any extras the splash screen put in it.
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }
}
