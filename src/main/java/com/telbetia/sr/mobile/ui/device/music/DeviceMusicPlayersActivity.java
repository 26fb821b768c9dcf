/*
 * Hosts the device player and the app player as pages of a pager that cannot be swiped; the user
 * switches between them with header tabs. The device-side page is a picture-book player or a
 * regular device player, chosen by picture-book mode. Both that page and the tabs are dropped when
 * hideDevicePlayer is set. While resumed, a handler requests device state every 15 seconds. A
 * local receiver rebuilds the pages when picture-book mode flips. The page last used is restored
 * from shared data on create and saved on back.
 */
package com.telbetia.sr.mobile.ui.device.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.NoDeviceDialog;
import com.telbetia.sr.mobile.ui.view.CustomViewPager;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public class DeviceMusicPlayersActivity extends BaseActivity {
    /**
     * Pager positions. They match these constants only when the device page is present; when
     * hideDevicePlayer is set, the app player is the only page and sits at position 0.
     */
    public static final int DEVICE_PLAYER_PAGE = 0;
    public static final int APP_PLAYER_PAGE = 1;
    private ImageView appPlayerIcon;
    private TextView appPlayerLabel;
    private ImageView appIndicator;
    private ImageView devicePlayerIcon;
    private TextView devicePlayerLabel;
    private ImageView deviceIndicator;
    private ImageView downArrowView;
    private CustomViewPager viewPager;
    private PlayerPagerAdapter pagerAdapter;
    /**
     * Evaluated once when the activity instance is created. It decides the pages, the tab
     * visibility, whether the receiver is registered, and which index is saved on back.
     */
    private boolean hideDevicePlayer = AppManager.getInstance().getDeviceController().getCurrentDevice().isMusicPlayerDisabled()
            || !AppManager.getInstance().getDeviceController().isDevicePlayerSupported();


    /**
     * A single instance, so stopRefresh can remove the exact runnable that was posted.
     */
    private RefreshTask refreshTask = new RefreshTask();
    class RefreshTask implements Runnable {
        @Override
        public void run() {
            ArrayList<String> requestFields = new ArrayList<>();
            // First requests state for only the listed field, then requests the full state.
            requestFields.add("105");
            AppManager.getInstance().getDeviceController().requestDeviceState(new BaseApiRequest(), requestFields);

            AppManager.getInstance().getDeviceController().requestDeviceState(new BaseApiRequest());

            if (AppManager.getInstance().getDeviceController().isFeatureEnabled("device_player_voice_choose")) {
                AppManager.getInstance().getVoiceController().fetchLsToken(new VoiceTokenRequest());
            }
            // Reschedules unconditionally; only stopRefresh in onPause ends the chain.
            handler.postDelayed(refreshTask, 15 * 1000);
        }
    }

    /**
     * Created during construction, which happens on the main thread, so refresh runs are posted to
     * the main looper.
     */
    private Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_music_players);
        initViews();
        onSkinChanged();
        // The receiver spans onCreate to onDestroy, unlike the refresh, which runs only while
        // resumed. As a result, a mode change that arrives while paused still rebuilds the pages.
        registerPlayStateReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterPlayStateReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startRefresh();
    }

    private void initViews() {
        appPlayerIcon = findViewById(R.id.iv_app_player);
        appPlayerLabel = findViewById(R.id.tv_app_player);
        appIndicator = findViewById(R.id.iv_app_indicator);
        devicePlayerIcon = findViewById(R.id.iv_device_player);
        devicePlayerLabel = findViewById(R.id.tv_device_player);
        deviceIndicator = findViewById(R.id.iv_device_indicator);
        downArrowView = findViewById(R.id.iv_down_arrow);

        findViewById(R.id.view_down_arrow).setOnClickListener(view -> onDownArrowClicked(view));
        viewPager = findViewById(R.id.view_pager);

        pagerAdapter = new PlayerPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Swiping is disabled; pages change only through the tab handlers or setCurrentItem.
        viewPager.setScrollEnabled(false);
        viewPager.addOnPageChangeListener(new ViewPager
                .SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePageIndicator(position);
            }
        });

        findViewById(R.id.view_app_player).setOnClickListener(view -> onAppPlayerClicked(view));
        findViewById(R.id.view_device_player).setOnClickListener(view -> onDevicePlayerClicked(view));

        // Restores the saved page. Any index other than the two constants leaves the pager on
        // position 0.
        int index = AppManager.getInstance().getSharedDataController().getPlayerPageIndex();
        if (index == APP_PLAYER_PAGE) {
            updatePageIndicator(APP_PLAYER_PAGE);
            viewPager.setCurrentItem(APP_PLAYER_PAGE, false);

        } else if (index == DEVICE_PLAYER_PAGE) {
            updatePageIndicator(DEVICE_PLAYER_PAGE);
            viewPager.setCurrentItem(DEVICE_PLAYER_PAGE, false);
        }

        // With only the app page present, all tab icons, labels and indicators are hidden, but
        // they keep their layout space.
        if (hideDevicePlayer) {
            appPlayerIcon.setVisibility(View.INVISIBLE);
            appPlayerLabel.setVisibility(View.INVISIBLE);
            appIndicator.setVisibility(View.INVISIBLE);
            devicePlayerIcon.setVisibility(View.INVISIBLE);
            devicePlayerLabel.setVisibility(View.INVISIBLE);
            deviceIndicator.setVisibility(View.INVISIBLE);
        }
    }

    private void onDownArrowClicked(View view) {
        onBackPressed();
    }
    private void onAppPlayerClicked(View view) {
        CommonUtils.reportDeviceHomeFunctionClick("enter_app_player");
        viewPager.setCurrentItem(APP_PLAYER_PAGE, false);
    }
    private void onDevicePlayerClicked(View view) {
        CommonUtils.reportDeviceHomeFunctionClick("enter_device_player");
        // Without a bound device, a dialog is shown and the current page is left unchanged.
        if (!AppManager.getInstance().getDeviceController().hasBoundDevice()) {
            NoDeviceDialog dialog = new NoDeviceDialog();
            dialog.show(getSupportFragmentManager(), "noDevicePlayDialog");
            return;
        }

        viewPager.setCurrentItem(DEVICE_PLAYER_PAGE, false);
    }

    /**
     * Marks the tab for the given page as selected and shows only its indicator. GONE removes the
     * other indicator from the layout.
     */
    private void updatePageIndicator(int item) {
        devicePlayerLabel.setSelected(item == DEVICE_PLAYER_PAGE);
        devicePlayerIcon.setSelected(item == DEVICE_PLAYER_PAGE);
        deviceIndicator.setVisibility(item == DEVICE_PLAYER_PAGE ? View.VISIBLE : View.GONE);

        appPlayerLabel.setSelected(item == APP_PLAYER_PAGE);
        appPlayerIcon.setSelected(item == APP_PLAYER_PAGE);
        appIndicator.setVisibility(item == APP_PLAYER_PAGE ? View.VISIBLE : View.GONE);
    }


    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setSimpleBackground(findViewById(R.id.window_bg), "color_bg_1");
        ViewStyles.setBackgroundByName(this, downArrowView, "ic_packup");
        ViewStyles.setTextStateColorsByName(appPlayerLabel, "text_color_5",
                "text_color_2");
        ViewStyles.setSelectedBackground(this, appPlayerIcon,
                "ic_appplayer","ic_appplayer_selected");
        ViewStyles.setTextStateColorsByName(devicePlayerLabel, "text_color_5",
                "text_color_2");
        ViewStyles.setSelectedBackground(this, devicePlayerIcon,
                "ic_deviceplayer", "ic_deviceplayer_selected");

        // One drawable in the current skin color is shared by both indicators.
        GradientDrawable indicatorDrawable = new GradientDrawable();
        indicatorDrawable.setColor(AppManager.getInstance().getDataManager().getColor("color_2"));
        indicatorDrawable.setCornerRadius(getResources().getDimensionPixelOffset(R.dimen.size_1));

        appIndicator.setBackground(indicatorDrawable);
        deviceIndicator.setBackground(indicatorDrawable);
    }

    public int getCurrentPageIndex() {
        return viewPager.getCurrentItem();
    }

    private void startRefresh() {
        // Removing any queued run first keeps repeated resumes from stacking refresh chains.
        stopRefresh();
        handler.post(refreshTask);
    }

    private void stopRefresh() {
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public void finish() {
        super.finish();
        // Overrides the exit animation; this has to be called right after finish to take effect.
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }

    @Override
    public void onBackPressed() {
        // The index is saved after the superclass has handled back. When the device page is
        // hidden, the app page is always saved.
        super.onBackPressed();
        if (hideDevicePlayer) {
            AppManager.getInstance().getSharedDataController().setPlayerPageIndex(APP_PLAYER_PAGE);
        } else {
            // Any position other than the device page is saved as the app page.
            AppManager.getInstance().getSharedDataController().setPlayerPageIndex(
                    getCurrentPageIndex() == DEVICE_PLAYER_PAGE ? DEVICE_PLAYER_PAGE : APP_PLAYER_PAGE);
        }
    }

    @Override
    protected int getStatusBarColor() {
        return AppManager.getInstance().getDataManager().getColor("color_top_bar_1");

    }

    private BroadcastReceiver playStateReceiver = new BroadcastReceiver() {
        // Starts false, so the first broadcast that arrives while picture-book mode is on rebuilds
        // the pages, even if the adapter was already built in that mode.
        private boolean lastPictureBookState;
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean curState = AppManager.getInstance().getDeviceController().isPictureBookMode();
            if (lastPictureBookState != curState) {
                lastPictureBookState = curState;
                if (pagerAdapter != null) {
                    pagerAdapter.refreshPages();
                }
            }
        }
    };
    private void registerPlayStateReceiver() {
        // The receiver is not registered when the device page is hidden;
        // unregisterPlayStateReceiver returns early under the same condition, so the two stay
        // paired.
        if (hideDevicePlayer) {
            return;
        }

        IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_DEVICE_PLAY_STATE_CHANGED");
        LocalBroadcastManager.getInstance(this).registerReceiver(playStateReceiver, intentFilter);
    }
    private void unregisterPlayStateReceiver() {
        if (hideDevicePlayer) {
            return;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(playStateReceiver);
    }

    /**
     * Keeps the ordered page list: the device-side page first when shown, then the app player. The
     * device fragments are created on first need and kept, so switching modes back reuses the same
     * instance.
     */
    private class PlayerPagerAdapter extends FragmentPagerAdapter {
        private BaseFragment pictureBookFragment;
        private BaseFragment devicePlayerFragment;
        /**
         * Created once per adapter and always the last page.
         */
        private BaseFragment appPlayerFragment = DeviceMusicAppPlayerFragment.newInstance();

        private ArrayList<BaseFragment> pages = new ArrayList<>();

        private PlayerPagerAdapter(FragmentManager fm) {
            super(fm);
            if (!hideDevicePlayer) {
                if (AppManager.getInstance().getDeviceController().isPictureBookMode()) {
                    if (pictureBookFragment == null) {
                        pictureBookFragment = DeviceMusicPictureBookPlayerFragment.newInstance();
                    }
                    pages.add(pictureBookFragment);
                } else {
                    if (devicePlayerFragment == null) {
                        devicePlayerFragment = DeviceMusicDevicePlayerFragment.newInstance();
                    }
                    pages.add(devicePlayerFragment);
                }
            }
            pages.add(appPlayerFragment);
        }

        @Override
        public BaseFragment getItem(int position) {
            return pages.get(position);
        }

        public void refreshPages() {
            pages.clear();
            if (!hideDevicePlayer) {
                if (AppManager.getInstance().getDeviceController().isPictureBookMode()) {
                    if (pictureBookFragment == null) {
                        pictureBookFragment = DeviceMusicPictureBookPlayerFragment.newInstance();
                    }
                    pages.add(pictureBookFragment);
                } else {
                    if (devicePlayerFragment == null) {
                        devicePlayerFragment = DeviceMusicDevicePlayerFragment.newInstance();
                    }
                    pages.add(devicePlayerFragment);
                }
            }
            pages.add(appPlayerFragment);

            // Makes the pager call getItemPosition for each current fragment and drop any fragment
            // that is no longer listed.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return pages.size();
        }


        @Override
        public long getItemId(int position) {
            // Fragment hashCode is identity-based, so the picture-book and device fragments get
            // different IDs at position 0. Without this, FragmentPagerAdapter would reuse the
            // fragment already attached for that position.
            return pages.get(position).hashCode();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reports where a fragment now sits, compared by identity. A fragment no longer in the
            // list gets POSITION_NONE, which makes the pager remove it after refreshPages.
            for (int i = 0; i < pages.size(); ++i) {
                if (pages.get(i) == object) {
                    return i;
                }
            }
            return POSITION_NONE;
        }
    }
}
