/*
 * Prints the address of the inherited server, launches the app through launchToMain, then prints
 * the simple class name of the MainActivity it returns and its tab titles from
 * MainScreenTest.tabTitles, joined with " | ".
 */
package mn.cyborg.xopomnews;

import mn.cyborg.xopomnews.main.MainActivity;

import org.junit.Test;

/**
 * The start command (see README): launches the app against the news server stand-in and prints
 * the screen it reached and its tabs. Surefire runs it only when named with -Dtest.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("News server stand-in at " + server.url());
        MainActivity main = launchToMain();
        System.out.println("Screen: " + main.getClass().getSimpleName());
        System.out.println("Tabs: " + String.join(" | ", MainScreenTest.tabTitles(main)));
    }
}
