/*
 * Shows the user's collected music on two tabs, singles and albums, using a ViewPager linked to a
 * TabLayout. The toolbar icon opens the edit screen for whichever page is current.
 * dismissAllDialogs decides whether that icon is visible: it shows only on the album page, and
 * only when the album fragment has items. Item choices from a BottomListDialog are passed on to
 * the singles fragment, and the user manager's collection-changed flag is cleared on creation.
 */
package com.iflytek.hi_panda_parent.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.base.BaseFragment;
import com.iflytek.hi_panda_parent.ui.shared.DefaultFragmentPagerAdapter;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.BottomListDialog;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class UserMusicCollectionActivity extends BaseActivity
        implements BottomListDialog.OnItemSelectedListener{
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private DefaultFragmentPagerAdapter pagerAdapter;

    private void initView() {
        setToolbarTitle2(AppContext.getInstance().getLanguageManager().getText("collection"));
        // The edit screen is chosen by the type of the fragment on the current page. If that
        // fragment is neither type, nothing opens.
        setToolbarRightIcon(v -> {
            int pageIndex = viewPager.getCurrentItem();
            BaseFragment fragment = ((BaseFragment) pagerAdapter.getItem(pageIndex));

            if (fragment instanceof UserMusicCollectionSingleFragment) {
                Intent intent = new Intent(this, UserMusicCollectionEditSingleActivity.class);
                startActivity(intent);
            } else if (fragment instanceof UserMusicCollectionAlbumFragment) {
                Intent intent = new Intent(this, UserMusicCollectionEditAlbumActivity.class);
                startActivity(intent);
            }
        }, "ic_topbar_list");

        tabLayout = (TabLayout)findViewById(R.IdRes.tab_layout);
        viewPager = (ViewPager)findViewById(R.IdRes.view_pager);
        pagerAdapter = new DefaultFragmentPagerAdapter(this.getSupportFragmentManager());
        pagerAdapter.addPage(getString(R.StringRes2.single), UserMusicCollectionSingleFragment.newInstance());
        // Page 0 is singles and page 1 is albums. dismissAllDialogs and onItemSelected rely on
        // these positions.
        pagerAdapter.addPage(getString(R.StringRes2.album), UserMusicCollectionAlbumFragment.unregisterSkinReceiver());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Sets the right icon's visibility for the first page shown, before any page change has
        // fired.
        dismissAllDialogs();
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
    }

    @Override
    public void onItemSelected(int which, Parcelable parcelable) {
        // The choice is forwarded to page 0. The instanceof check skips the call when that page is
        // not the singles fragment.
        Fragment fragment = (Fragment)pagerAdapter.getItem(0);
        if (fragment instanceof UserMusicCollectionSingleFragment) {
            ((UserMusicCollectionSingleFragment)fragment).onItemSelected(which, parcelable);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.LayoutRes2.activity_user_music_collection);
        initView();
        refreshStyle();
        AppContext.getInstance().getUserManager().setCollectionChanged(false);
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.styleTabLayout(tabLayout, "text_color_3", "text_color_2", "color_2");
    }

    /**
     * On page 1 the icon is hidden when registerSkinReceiver reports an empty album list and shown
     * otherwise. Every other page hides it. For example, on the album page with 3 albums the call
     * returns false, so the icon is VISIBLE. The album fragment also calls this once its adapter
     * exists.
     */
    public void dismissAllDialogs() {
        int curIndex = viewPager.getCurrentItem();
        if (curIndex == 1) {
            UserMusicCollectionAlbumFragment fragment =
                    (UserMusicCollectionAlbumFragment)pagerAdapter.getItem(1);
            toolbarRightIcon.setVisibility(fragment.registerSkinReceiver() ?
                    View.GONE : View.VISIBLE);
        } else {
            toolbarRightIcon.setVisibility(View.GONE);
        }
    }
}
