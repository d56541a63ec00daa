/*
 * Checks the main screen after a normal launch. The TabLayout must list, in order, Recent, each
 * stored category, Saved and Settings, and the action bar's options menu must hold the search
 * item.
 */
package mn.cyborg.xopomnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mn.cyborg.xopomnews.main.MainActivity;

import org.junit.Test;

public class MainScreenTest extends AppTest {

    static List<String> tabTitles(MainActivity main) {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // getText may return null, and String.valueOf then gives "null", so the list
            // comparison fails on it rather than throwing.
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    @Test
    public void tabsForRecentEachCategorySavedAndSettingsWithSearchInTheBar() throws Exception {
        MainActivity main = launchToMain();

        assertEquals(Arrays.asList("Recent", "Politics", "Sport", "Technology", "Saved", "Settings"),
                tabTitles(main));
        assertNotNull(main.getSupportActionBar());
        assertNotNull(shadowOf(main).getOptionsMenu().findItem(R.id.search));
    }
}
