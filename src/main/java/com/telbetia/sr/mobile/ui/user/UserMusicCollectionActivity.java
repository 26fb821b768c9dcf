/*
 * Shows the user's music collection as two tabs, singles and albums, each a fragment in a
 * ViewPager that the TabLayout mirrors. The toolbar title comes from the device config value
 * "collection", and the right icon opens the edit screen that matches the current tab. That icon
 * is visible only on tab index 1 while the album fragment is not isEmpty2(), and it is
 * re-evaluated on every page selection. Creating the screen also clears the collection's unread
 * flag.
 */
package com.telbetia.sr.mobile.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.shared.DefaultFragmentPagerAdapter;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class UserMusicCollectionActivity extends BaseActivity implements BottomListDialog.ItemClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private DefaultFragmentPagerAdapter pagerAdapter;

    private void initViews() {
        setToolbarTitle2(AppManager.getInstance().getDeviceController().getConfigValue("collection"));
        setRightIconAction((v) -> onListButtonClick(v), "ic_topbar_list");

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        pagerAdapter = new DefaultFragmentPagerAdapter(getSupportFragmentManager());
        // Insertion order fixes the tab indexes, 0 for singles and 1 for albums, and
        // updateListButtonVisibility and onItemSelected depend on that order.
        pagerAdapter.addTitledFragment(getString(R.string.single), UserMusicCollectionSingleFragment.newInstance());
        pagerAdapter.addTitledFragment(getString(R.string.album), UserMusicCollectionAlbumFragment.newInstance());
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);

        // Sets the icon for the starting page because the listener below fires only on later page
        // selections.
        updateListButtonVisibility();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateListButtonVisibility();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void onListButtonClick(View v) {
        int tabIndex = viewPager.getCurrentItem();
        // The edit screen is chosen by the fragment's type, not by the tab index.
        BaseFragment fragment = (BaseFragment)pagerAdapter.getItem(tabIndex);
        if (fragment instanceof UserMusicCollectionSingleFragment) {
            // list button of 'single' tab
            startActivity(new Intent(this, UserMusicCollectionEditSingleActivity.class));
        } else if (fragment instanceof UserMusicCollectionAlbumFragment) {
            // list button of 'album' tab
            startActivity(new Intent(this, UserMusicCollectionEditAlbumActivity.class));
        }
    }

    @Override
    public void onItemSelected(int position, Parcelable data) {
        // BottomListDialog selections always go to the fragment at index 0, whichever tab is
        // showing.
        Fragment fragment = pagerAdapter.getItem(0);
        if (fragment instanceof UserMusicCollectionSingleFragment) {
            ((UserMusicCollectionSingleFragment) fragment).onItemSelected(position, data);
        }
    }

    public void updateListButtonVisibility() {
        int tabIndex = viewPager.getCurrentItem();
        if (tabIndex == 1) {
            // The cast relies on index 1 holding the album fragment. For example, on tab 1 with
            // isEmpty2() true the icon is GONE, and otherwise it is VISIBLE.
            UserMusicCollectionAlbumFragment fragment = (UserMusicCollectionAlbumFragment)pagerAdapter.getItem(1);
            rightSquareIcon.setVisibility(fragment.isEmpty2() ? View.GONE : View.VISIBLE);
        } else {
            rightSquareIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_music_collection);

        // initViews assigns tabLayout before onSkinChanged applies tab colors to it.
        initViews();
        onSkinChanged();

        // Runs after the views are set up, each time the activity is created.
        AppManager.getInstance().getUserController().setMusicCollectionUnread(false);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.setTabColorsAndIndicator(tabLayout, "text_color_3", "text_color_2", "color_2");
    }
}
