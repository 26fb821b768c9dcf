/*
 * Shows the device play-list page and the album subtitle page in a non-swipeable pager, and keeps
 * the shared toolbar in step with the page showing. initView fills the pager, gives
 * PushPageChangeListener this activity, and calls updateToolbar for the starting page. Both
 * fragments are created once by the adapter and kept alive off screen.
 */
package com.iflytek.hi_panda_parent.ui.device.music;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.view.CustomViewPager;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

public class DeviceMusicPushContainerActivity extends BaseActivity implements DeviceMusicPushSubtitleFragment.OnSubtitleRefreshListener {

    private CustomViewPager viewPager;

    private void initView() {
        viewPager = findViewById(R.id.view_pager);
        PushPagerAdapter pushPagerAdapter = new PushPagerAdapter(getSupportFragmentManager());
        viewPager.setScrollEnabled(false);
        viewPager.setAdapter(pushPagerAdapter);
        viewPager.addOnPageChangeListener(new PushPageChangeListener(this));
        // The offscreen limit equals the page count (2), so neither fragment's view is destroyed
        // while the other page shows.
        viewPager.setOffscreenPageLimit(pushPagerAdapter.getCount());
        updateToolbar(viewPager.getCurrentItem());
    }

    /**
     * Chooses by the type of the fragment at currentItem. The list page gets the play-list title
     * and an Edit end button. The subtitle page gets a title from the device controller's display
     * text and has its end button hidden. Any other adapter or fragment type leaves the toolbar
     * unchanged.
     */
    final void updateToolbar(int currentItem) {
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        if (pagerAdapter instanceof PushPagerAdapter) {
            Fragment fragment = ((PushPagerAdapter) pagerAdapter).getItem(currentItem);
            if (fragment instanceof DeviceMusicPushListFragment) {
                setToolbarTitleRes(R.string2.device_play_list);
                setToolbarEndButton(new EditClickListener(this), R.string2.edit);
            } else if (fragment instanceof DeviceMusicPushSubtitleFragment) {
                setToolbarTitle2(AppContext.getInstance().getDeviceController().getDisplayText("subtitle_in_album"));
                // The end button is looked up by id; the null check covers a layout without that
                // view.
                TextView text = findViewById(R.id.tv_toolbar_end);
                if (text != null) {
                    text.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout2.activity_device_push_music_container);
        initView();
        refreshStyle();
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
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.setBackground(this, findViewById(R.id.window_bg), "bg_main");
    }

    @Override
    public void onSubtitleRefresh() {

    }

    private class PushPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragments;

        /**
         * Page order is fixed: index 0 is the list fragment and index 1 is the subtitle fragment.
         */
        private PushPagerAdapter(FragmentManager fm) {
            super(fm);
            ArrayList<Fragment> fragments = new ArrayList<>();
            fragments.add(DeviceMusicPushListFragment.registerSkinReceiver());
            fragments.add(DeviceMusicPushSubtitleFragment.registerSkinReceiver());
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            // Returns 0 while fragments is still unassigned.
            return fragments == null ? 0 : fragments.size();
        }
    }
}
