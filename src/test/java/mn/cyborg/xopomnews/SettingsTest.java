/*
 * Tests the settings page at pager position 5, the rate link, the contact form in
 * HolbooBarihActivity, and AboutActivity. checkActivities makes the shadow application refuse
 * intents that no known activity resolves. That lets tests reach the paths the app takes when no
 * store app or email app can handle a link.
 */
package mn.cyborg.xopomnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

import mn.cyborg.xopomnews.main.MainActivity;
import mn.cyborg.xopomnews.view.AboutActivity;
import mn.cyborg.xopomnews.view.HolbooBarihActivity;
import mn.cyborg.xopomnews.view.SearchActivity;
import mn.cyborg.xopomnews.view.SettingsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {

    private static View settingsPage(MainActivity main) throws InterruptedException {
        return showPage(main, 5, SettingsFragment.class);
    }

    private static String started(MainActivity main) {
        // Throws NullPointerException if nothing was started.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    private static void checkActivities() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @Test
    public void choicesAreSavedAndShownAgainAndTheLinksOpen() throws Exception {
        MainActivity main = launchToMain();
        View page = settingsPage(main);
        SwitchCompat notif = (SwitchCompat) page.findViewById(R.id.notif_switch_id);
        // Notifications are on before any choice has been saved.
        assertTrue(notif.isChecked());
        notif.setChecked(false);
        ((RadioButton) page.findViewById(R.id.text_big)).setChecked(true);
        // Selecting text_big resizes the sample text right away, while the page is still showing.
        assertEquals(28f, ((TextView) page.findViewById(R.id.text)).getTextSize(), 0.01f);

        page.findViewById(R.id.feedback_btn).performClick();
        assertEquals(HolbooBarihActivity.class.getName(), started(main));
        page.findViewById(R.id.about_btn).performClick();
        assertEquals(AboutActivity.class.getName(), started(main));
        page.findViewById(R.id.rate_btn).performClick();
        // rate_btn first tries the store app's market link. Without checkActivities any intent is
        // accepted, so that link is what starts.
        assertEquals("market://details?id=mn.xopom.app", shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(main).clickMenuItem(R.id.search);
        // The search item stays on the options menu while the settings page is showing.
        assertEquals(SearchActivity.class.getName(), started(main));

        // A new MainActivity reads the saved choices back, so the switch stays off and big text
        // stays selected.
        View again = settingsPage(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertFalse(((SwitchCompat) again.findViewById(R.id.notif_switch_id)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.text_big)).isChecked());
    }

    @Test
    public void rateFallsBackToTheWebLinkWithoutAStoreApp() throws Exception {
        MainActivity main = launchToMain();
        // With activity checking on, the market link resolves to nothing. Only the web link is
        // given a ResolveInfo, so rate must fall back to it.
        checkActivities();
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=mn.xopom.app"));
        // An empty ResolveInfo is enough for the shadow package manager to treat this intent as
        // resolvable.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());

        settingsPage(main).findViewById(R.id.rate_btn).performClick();
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void contactSendsTheFieldsToAnEmailChooser() {
        HolbooBarihActivity contact = Robolectric.buildActivity(HolbooBarihActivity.class).setup().get();
        ((EditText) contact.findViewById(R.id.hireme_username_et)).setText("Bold");
        ((EditText) contact.findViewById(R.id.hireme_email_et)).setText("bold@mail.example");
        ((EditText) contact.findViewById(R.id.hireme_title_et)).setText("Typo");
        ((EditText) contact.findViewById(R.id.hireme_body_et)).setText("A typo in a post.");
        contact.findViewById(R.id.hireme_send_btn).performClick();

        // The form is sent as a chooser that wraps a mail intent. That intent carries a fixed
        // address, the title as its subject, and a body joining the other fields as name:value
        // lines.
        Intent chooser = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("info@newsportal.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Typo", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("username:Bold\nemail:bold@mail.example\nbody:A typo in a post.",
                mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void contactWithoutAnEmailAppToasts() {
        checkActivities();
        HolbooBarihActivity contact = Robolectric.buildActivity(HolbooBarihActivity.class).setup().get();
        // With activity checking on, the email chooser resolves to nothing. The send button then
        // shows this toast, even with every field empty.
        contact.findViewById(R.id.hireme_send_btn).performClick();

        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsNameVersionAndALineAndGoesBack() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View root = about.findViewById(android.R.id.content);
        // Each of the three strings must appear in at least one view under the content root.
        for (int text : new int[]{R.string.app_name, R.string.app_version, R.string.about_text}) {
            ArrayList<View> found = new ArrayList<>();
            root.findViewsWithText(found, about.getString(text), View.FIND_VIEWS_WITH_TEXT);
            assertFalse(found.isEmpty());
        }
        Toolbar bar = (Toolbar) about.findViewById(R.id.toolbar);
        // The toolbar's navigation button is an ImageButton child. Clicking every such child must
        // finish the activity.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        assertTrue(about.isFinishing());
    }
}
