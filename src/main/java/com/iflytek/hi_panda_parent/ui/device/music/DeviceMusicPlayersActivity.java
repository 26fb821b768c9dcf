/*
 * Shows two pages, a device player and an app player, in a pager whose swiping is turned off, so
 * pages change only through the two tab buttons. The adapter builds its page list once from
 * hideDevicePlayer, which is read from the current device when the activity object is constructed,
 * before onCreate runs initView. initView restores the tab stored in the player controller, and
 * onBackPressed stores the tab showing at exit, so the next launch opens on it. refreshStyle must
 * run after initView because it skins views that initView looks up.
 */
package com.iflytek.hi_panda_parent.ui.device.music;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.base.BaseFragment;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.NoDeviceDialog;
import com.iflytek.hi_panda_parent.ui.view.CustomViewPager;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

public class DeviceMusicPlayersActivity extends BaseActivity {
    /**
     * Page indexes for the two tabs; they match the adapter's order only when the device page is
     * present, since that page is added first.
     */
    public static final int TAB_DEVICE = 0;
    public static final int TAB_APP = 1;
    private ImageView appPlayerIcon;
    private TextView appPlayerText;
    private ImageView appIndicator;
    private ImageView devicePlayerIcon;
    private TextView devicePlayerText;
    private ImageView deviceIndicator;
    private ImageView downArrow;
    private CustomViewPager viewPager;
    // When set, only the app player page is shown and the tab bar is hidden.
    private boolean hideDevicePlayer = AppContext.getInstance().getDeviceController().getCurrentDevice().isDevicePlayerHidden();

    /**
     * Looks up the views, wires the pager and the tab clicks, then applies the stored tab twice:
     * selectTab sets the selected states and indicators, and setCurrentItem moves the pager
     * without animation.
     */
    private void initView() {
        appPlayerIcon = (ImageView) findViewById(R.id.iv_app_player);
        appPlayerText = (TextView) findViewById(R.id.tv_app_player);
        appIndicator = (ImageView) findViewById(R.id.iv_app_indicator);
        devicePlayerIcon = (ImageView) findViewById(R.id.iv_device_player);
        devicePlayerText = (TextView) findViewById(R.id.tv_device_player);
        deviceIndicator = (ImageView) findViewById(R.id.iv_device_indicator);
        downArrow = findViewById(R.id.iv_down_arrow);
        // Tapping the arrow area goes through onBackPressed, so the current tab is saved the same
        // way as for the back key.
        findViewById(R.id.view_down_arrow).setOnClickListener(v -> onBackPressed());
        viewPager = findViewById(R.id.view_pager);
        PlayersPagerAdapter adapter = new PlayersPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // With swiping off, the click handlers below are the only way this activity changes pages.
        viewPager.setScrollEnabled(false);
        viewPager.addOnPageChangeListener(new PlayersPageChangeListener(this));
        findViewById(R.id.view_app_player).setOnClickListener(v -> {
            ScreenUtils.onEvent("enter_app_player");
            viewPager.setCurrentItem(TAB_APP, false);
        });
        findViewById(R.id.view_device_player).setOnClickListener(v -> {
            ScreenUtils.onEvent("enter_device_player");
            // Without a bound device, a NoDeviceDialog is shown and the pager stays on its current
            // page.
            if (!AppContext.getInstance().getDeviceController().hasDevice()) {
                NoDeviceDialog dialog = new NoDeviceDialog();
                dialog.show(getSupportFragmentManager(), "noDevicePlayDialog");
            } else {
                viewPager.setCurrentItem(TAB_DEVICE, false);
            }
        });
        // A stored value that is neither TAB_APP nor TAB_DEVICE falls through both branches:
        // selectTab is not called and the pager keeps its default first item.
        int lastFavType = AppContext.getInstance().getPlayerController().getLastPlayerTab();
        if (lastFavType == TAB_APP) {
            selectTab(TAB_APP);
            viewPager.setCurrentItem(TAB_APP, false);
        } else if (lastFavType == TAB_DEVICE) {
            selectTab(TAB_DEVICE);
            viewPager.setCurrentItem(TAB_DEVICE, false);
        }
        // INVISIBLE rather than GONE keeps the tab row's space in the layout.
        if (hideDevicePlayer) {
            appPlayerIcon.setVisibility(View.INVISIBLE);
            appPlayerText.setVisibility(View.INVISIBLE);
            appIndicator.setVisibility(View.INVISIBLE);
            devicePlayerIcon.setVisibility(View.INVISIBLE);
            devicePlayerText.setVisibility(View.INVISIBLE);
            deviceIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Marks exactly one tab: the selected state drives the text and icon selectors set in
     * refreshStyle, and only the chosen tab's indicator is VISIBLE while the other is GONE. Any
     * other value deselects both tabs and hides both indicators.
     */
    final void selectTab(int tab) {
        devicePlayerText.setSelected(tab == TAB_DEVICE);
        devicePlayerIcon.setSelected(tab == TAB_DEVICE);
        deviceIndicator.setVisibility(tab == TAB_DEVICE ? View.VISIBLE : View.GONE);
        appPlayerText.setSelected(tab == TAB_APP);
        appPlayerIcon.setSelected(tab == TAB_APP);
        appIndicator.setVisibility(tab == TAB_APP ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finish() {
        // The transition is overridden after super.finish, so the screen leaves with the
        // bottom-out animation instead of the default one.
        super.finish();
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }

    @Override
    protected int getStatusBarColor() {
        return AppContext.getInstance().getSkinManager().getColor("color_top_bar_1");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Remember the tab that was shown last.
        if (hideDevicePlayer) {
            // With the device page absent, TAB_APP is saved no matter which item is current.
            AppContext.getInstance().getPlayerController().setLastPlayerTab(TAB_APP);
        } else {
            // dismissAllDialogs returns the pager's current item, so item 0 saves TAB_DEVICE and
            // any other item saves TAB_APP.
            int dismissDialog = dismissAllDialogs();
            AppContext.getInstance().getPlayerController().setLastPlayerTab(dismissDialog == 0 ? TAB_DEVICE : TAB_APP);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout2.activity_device_music_players);
        // initView must come first; refreshStyle dereferences the views and indicators it assigns.
        initView();
        refreshStyle();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.setBackgroundColor(findViewById(R.id.window_bg), "color_bg_1");
        SkinUtils.setImage(this, downArrow, "ic_packup");
        SkinUtils.setTextColorSelector(appPlayerText, "text_color_5", "text_color_2");
        SkinUtils.setImageSelector(this, appPlayerIcon, "ic_appplayer", "ic_appplayer_selected");
        SkinUtils.setTextColorSelector(devicePlayerText, "text_color_5", "text_color_2");
        SkinUtils.setImageSelector(this, devicePlayerIcon, "ic_deviceplayer", "ic_deviceplayer_selected");
        // One drawable is shared by both indicators; selectTab keeps at most one of them visible.
        GradientDrawable indicator = new GradientDrawable();
        indicator.setColor(AppContext.getInstance().getSkinManager().getColor("color_2"));
        indicator.setCornerRadius(getResources().getDimensionPixelOffset(R.dimen2.size_1));
        appIndicator.setBackground(indicator);
        deviceIndicator.setBackground(indicator);
    }

    public int dismissAllDialogs() {
        // Returns the pager's current item index and touches no dialogs.
        return viewPager.getCurrentItem();
    }

    /**
     * Builds the page list once, at construction: [device, app] normally, or just [app] when
     * hideDevicePlayer is set, in which case index 0 is the app page.
     */
    private class PlayersPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<BaseFragment> fragments = new ArrayList<>();

        private PlayersPagerAdapter(FragmentManager fm) {
            super(fm);
            if (!hideDevicePlayer) {
                fragments.add(DeviceMusicDevicePlayerFragment.registerSkinReceiver());
            }
            fragments.add(DeviceMusicAppPlayerFragment.registerSkinReceiver());
        }

        @Override
        public BaseFragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
