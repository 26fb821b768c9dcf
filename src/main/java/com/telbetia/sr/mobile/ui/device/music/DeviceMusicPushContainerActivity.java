/*
 * Hosts a two-page pager for the current device: the first page is the device play list and the
 * second is the subtitle list, and the user cannot swipe between them. Each page's fragment is
 * created once by the inner adapter and kept in a list. The toolbar title and end action depend on
 * which page is shown. updateToolbarForPage sets them once after the pager is built and again on
 * each page selection.
 */
package com.telbetia.sr.mobile.ui.device.music;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.view.CustomViewPager;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public class DeviceMusicPushContainerActivity extends BaseActivity
        implements DeviceMusicPushSubtitleFragment.OnSubtitleRefreshListener {

    // view.
    private CustomViewPager viewPager;

    // methods.
    private void initViewPager() {
        viewPager = findViewById(R.id.view_pager);
        ContainerPagerAdapter adapter = new ContainerPagerAdapter(getSupportFragmentManager());
        // Scrolling is turned off on the custom pager, so the user cannot drag between the two
        // pages.
        viewPager.setScrollEnabled(false);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateToolbarForPage(position);
            }
        });

        // The limit equals the page count (2), so both fragments stay alive and are not rebuilt
        // when the page changes.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        // ViewPager does not call onPageSelected for the page shown first, so the toolbar for the
        // starting item (0 on a fresh pager) is set here by hand.
        updateToolbarForPage(viewPager.getCurrentItem());
    }

    /**
     * Picks the toolbar by the type of the fragment at the position. getItem returns the stored
     * instance, so the check works on the real page. The list page gets the play list title and an
     * Edit action that opens the edit screen. The subtitle page takes its title from the
     * "subtitle_in_album" config value.
     */
    private void updateToolbarForPage(int position) {
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        if (pagerAdapter instanceof ContainerPagerAdapter) {
            Fragment fragment = ((ContainerPagerAdapter) pagerAdapter).getItem(position);
            if (fragment instanceof DeviceMusicPushListFragment) {
                setToolbarTitleRes(R.string.device_play_list);
                setToolbarEndAction(v -> {
                    Intent intent = new Intent(DeviceMusicPushContainerActivity.this,
                            DeviceMusicPushEditActivity.class);
                    startActivity(intent);
                }, R.string.edit);
            } else if (fragment instanceof DeviceMusicPushSubtitleFragment) {
                setToolbarTitle2(AppManager.getInstance().getDeviceController().getConfigValue(
                        "subtitle_in_album"));
                // The Edit action set for the list page would otherwise stay visible after moving
                // to the subtitle page.
                TextView toolbarEnd = findViewById(R.id.tv_toolbar_end);
                if (toolbarEnd != null) {
                    toolbarEnd.setVisibility(View.GONE);
                }
            }
        }
    }

    // activity life cycle.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_push_music_container);

        initViewPager();

        // apply skin for the first time.
        onSkinChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // background.
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");

    }

    @Override
    public void requestRefresh() {

    }

    // pager adapter.
    private class ContainerPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> pages;

        private ContainerPagerAdapter(FragmentManager fm) {
            super(fm);

            ArrayList<Fragment> fragments = new ArrayList<>();
            // device music list.
            fragments.add(DeviceMusicPushListFragment.newInstance());
            // device subtitle list.
            fragments.add(DeviceMusicPushSubtitleFragment.newInstance());
            pages = fragments;
        }

        @Override
        public int getCount() {
            return pages == null ? 0 : pages.size();
        }

        @Override
        public Fragment getItem(int i) {
            return pages.get(i);
        }
    }

}
