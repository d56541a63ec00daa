/*
 * Settings screen that stores two integer preferences: notifications as 1 or 0, and article font
 * size as 16, 22 or 28. It also links to feedback, about and the store rating page. onCreateView
 * inflates the layout, then initUI binds the views, creates the preference helper and attaches
 * listeners, and only after that are the stored values applied to the controls. Each change is
 * saved as soon as a control changes. The fragment also adds an options menu whose search item
 * opens SearchActivity when the network is available.
 */
package mn.cyborg.xopomnews.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import info.hoang8f.android.segmented.SegmentedGroup;

import mn.cyborg.xopomnews.R;
import mn.cyborg.xopomnews.utillity.SharedPreference;
import mn.cyborg.xopomnews.utillity.StaticHelper;

public class SettingsFragment extends Fragment {
    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    private static final String ARG_POSITION = "position";
    private SwitchCompat notifSwitch;
    private SegmentedGroup fontSegment;
    private TextView txt;
    private RadioButton smallRb, normalRb, bigRb;
    private SharedPreference sharedPreference;
    private TextView rateBtn, feedbackBtn, aboutBtn;
    private View rootView;
    private int position;

    /**
     * Font sizes in sp, saved as the preference value. They also serve as case labels in
     * onCreateView, so they must stay final fields with literal initializers to remain
     * compile-time constants.
     */
    private final int smallFnt = 16;
    private final int normalFnt = 22;
    private final int bigFnt = 28;

    /**
     * Puts the position in the fragment arguments, which the framework restores when it recreates
     * the fragment.
     */
    public static SettingsFragment newInstance(int position) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes creation through newInstance; without arguments, getArguments() returns null
        // here.
        position = getArguments().getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true);

        // Must come first: it finds the views and creates sharedPreference, which the lines below
        // use.
        initUI();
        // Any stored value other than 0 shows the switch on. Its listener is already attached, so
        // switching it on here saves 1 again.
        if (sharedPreference.getValue(getActivity(), StaticHelper.notifKeyStr) == 0) {
            notifSwitch.setChecked(false);
        } else {
            notifSwitch.setChecked(true);
        }

        // A stored value other than the three sizes leaves no segment checked. Checking a button
        // here fires the group listener, which saves the same size again and applies it to the
        // preview text.
        switch (sharedPreference.getValue(getActivity(), StaticHelper.fontKeyStr)) {
            case smallFnt:
                smallRb.setChecked(true);
                normalRb.setChecked(false);
                bigRb.setChecked(false);
                break;
            case normalFnt:
                smallRb.setChecked(false);
                normalRb.setChecked(true);
                bigRb.setChecked(false);
                break;
            case bigFnt:
                smallRb.setChecked(false);
                normalRb.setChecked(false);
                bigRb.setChecked(true);
                break;

        }
        return rootView;
    }


    private void initUI() {
        smallRb = (RadioButton) rootView.findViewById(R.id.text_small);
        normalRb = (RadioButton) rootView.findViewById(R.id.text_normal);
        bigRb = (RadioButton) rootView.findViewById(R.id.text_big);

        rateBtn = (TextView) rootView.findViewById(R.id.rate_btn);
        txt = (TextView) rootView.findViewById(R.id.text);
        feedbackBtn = (TextView) rootView.findViewById(R.id.feedback_btn);
        aboutBtn = (TextView) rootView.findViewById(R.id.about_btn);

        sharedPreference = new SharedPreference();
        notifSwitch = (SwitchCompat) rootView.findViewById(R.id.notif_switch_id);
        // Saves 1 or 0 on every toggle.
        notifSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sharedPreference.save(getActivity(), StaticHelper.notifKeyStr, 1);
                } else {
                    sharedPreference.save(getActivity(), StaticHelper.notifKeyStr, 0);
                }
            }
        });

        fontSegment = (SegmentedGroup) rootView.findViewById(R.id.segmented2);
        // Each choice saves its size and resizes the preview text at once; setTextSize with an int
        // uses sp. An unexpected id falls back to the normal size.
        fontSegment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.text_small:
                        sharedPreference.save(getActivity(), StaticHelper.fontKeyStr, smallFnt);
                        txt.setTextSize(smallFnt);
                        break;
                    case R.id.text_normal:
                        sharedPreference.save(getActivity(), StaticHelper.fontKeyStr, normalFnt);
                        txt.setTextSize(normalFnt);
                        break;
                    case R.id.text_big:
                        sharedPreference.save(getActivity(), StaticHelper.fontKeyStr, bigFnt);
                        txt.setTextSize(bigFnt);
                        break;
                    default:
                        sharedPreference.save(getActivity(), StaticHelper.fontKeyStr, normalFnt);
                        txt.setTextSize(normalFnt);
                        break;
                }

            }
        });

        feedbackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent feedbackInt = new Intent(getActivity(), HolbooBarihActivity.class);
                startActivity(feedbackInt);
            }
        });

        aboutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent aboutInt = new Intent(getActivity(), AboutActivity.class);
                startActivity(aboutInt);
            }
        });

        rateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the store app through the market scheme. The flags open it in a separate
                // task that is not kept in the history.
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.settings_menu, menu);
    }

    /**
     * The search item opens SearchActivity only when a network is available; otherwise the tap
     * does nothing. The return value comes from super for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.search:
                if (StaticHelper.isNetworkAvailable(getActivity())) {
                    Intent searchInt = new Intent(getActivity(), SearchActivity.class);
                    startActivity(searchInt);
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);

    }
}
