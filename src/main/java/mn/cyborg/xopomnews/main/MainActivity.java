/*
 * Builds the tabbed main screen once, in onCreate. It reads every stored Category from the default
 * Realm and makes one PostsFragment per category, placed between the recent tab and the saved and
 * settings tabs. The pages go into a ViewPager, and the TabLayout mirrors them as tabs. The page
 * list is fixed for the life of the activity, so categories stored later appear only when the
 * activity is created again.
 */
package mn.cyborg.xopomnews.main;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import mn.cyborg.xopomnews.R;
import mn.cyborg.xopomnews.model.Category;
import mn.cyborg.xopomnews.view.PostsFragment;
import mn.cyborg.xopomnews.view.SavedPostsFragment;
import mn.cyborg.xopomnews.view.SettingsFragment;

/**
 * Main screen: a tab of recent posts, one tab per stored category, the saved posts and the
 * settings. The toolbar is the action bar, so the pages' search item shows there.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The first page is a PostsFragment given category 0 and labelled with the recent string.
        adapter.addFragment(PostsFragment.newInstance(0), getString(R.string.recent));
        for (Category category : Realm.getDefaultInstance().where(Category.class).findAll()) {
            // Category ids are stored as Strings but PostsFragment takes an int, so an id that is
            // not a decimal number makes Integer.parseInt throw and onCreate stops.
            adapter.addFragment(PostsFragment.newInstance(Integer.parseInt(category.getId())),
                    category.getTitle());
        }
        adapter.addFragment(new SavedPostsFragment(), getString(R.string.saved));
        // getCount here counts the pages added so far, not the settings page itself. With three
        // categories it is 1 + 3 + 1 = 5.
        adapter.addFragment(SettingsFragment.newInstance(adapter.getCount()), getString(R.string.settings));

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Tab labels come from the adapter's getPageTitle, so each tab shows the title passed to
        // addFragment.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Keeps pages and their titles in two parallel lists. addFragment appends to both, so index i
     * is both the i-th page and its tab label. Pages are meant to be added before the adapter is
     * attached, since nothing notifies the pager of later additions.
     */
    private static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
