/*
 * Screen for a device's monthly traffic limit: an on/off switch, a monthly maximum and the day of
 * the month when the count resets. onCreate builds the views, applies the skin, queries the
 * traffic state through the device controller and registers a device-state receiver, which
 * onDestroy removes before calling super. refreshUi reads DeviceInfo and caches the switch state
 * in enabled. That cached value decides what toggleTrafficControl sends and whether the maximum
 * and reset-day rows accept clicks. A new maximum arrives through onActivityResult under
 * REQUEST_MODIFY, and a requested reset day is limited to the length of the current month.
 */
package com.iflytek.hi_panda_parent.ui.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.Calendar;

public class DeviceTrafficControlActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches to treat the returned value as a new maximum.
     */
    private static final int REQUEST_MODIFY = 1000;

    private TextView titleView;
    private TextView subtitleView;

    private TextView maxTitleView;
    private TextView maxValueView;
    private TextView resetDayTitleView;
    private TextView resetDayValueView;

    private ImageView maxArrowView;
    private ImageView resetDayArrowView;

    private LinearLayout maxLayout;
    private LinearLayout resetDayLayout;

    private ImageView switchView;

    private BroadcastReceiver deviceStateReceiver = new TrafficStateReceiver(this);

    private final int maxLimit = 5;

    /**
     * Cached switch state. It stays false until refreshUi runs.
     */
    private boolean enabled;

    private void queryTrafficState() {
        RequestTask request = new RequestTask();
        // The callback keeps this activity and the request.
        request.callbacks.add(new TrafficQueryCallback(this, request));
        AppContext.getInstance().getDeviceController().queryTrafficState(request);
    }

    /**
     * Sends the inverse of the cached state. If refreshUi has not yet run, enabled is false, so
     * the first toggle sends true.
     */
    final void toggleTrafficControl() {
        RequestTask request = new RequestTask();
        request.callbacks.add(new TrafficToggleCallback(this, request));
        AppContext.getInstance().getDeviceController().toggleTraffic(request, !enabled);
    }

    final void refreshUi() {
        // Updates enabled before the rows read it, so clickability always follows the latest
        // state.
        applyEnabled(AppContext.getInstance().getDeviceController().getDeviceInfo().isTrafficOn());
        // setOnClickListener in initView makes the rows clickable. These calls are what switch
        // them off when traffic control is off.
        maxLayout.setClickable(enabled);
        resetDayLayout.setClickable(enabled);
        // The maximum and the reset day are placed into format strings read from the same
        // DeviceInfo.
        maxValueView.setText(getString(R.StringRes2.month_traffic_max, AppContext.getInstance().getDeviceController().getDeviceInfo().getMaxTraffic()));
        resetDayValueView.setText(getString(R.StringRes2.month_reset_day, AppContext.getInstance().getDeviceController().getDeviceInfo().getResetDay()));
    }

    private void initView() {
        setToolbarTitleRes(R.StringRes2.traffic_control);
        titleView = findViewById(R.IdRes.tv_title);
        subtitleView = findViewById(R.IdRes.tv_subtitle);
        maxTitleView = findViewById(R.IdRes.tv_max_title);
        maxValueView = findViewById(R.IdRes.tv_max_value);
        resetDayTitleView = findViewById(R.IdRes.tv_reset_day_title);
        resetDayValueView = findViewById(R.IdRes.tv_reset_day_value);
        switchView = findViewById(R.IdRes.iv_switch);
        maxArrowView = findViewById(R.IdRes.iv_max_arrow);
        resetDayArrowView = findViewById(R.IdRes.iv_reset_day_arrow);
        switchView.setOnClickListener(new SwitchClickListener(this));

        maxLayout = findViewById(R.IdRes.ll_max);
        resetDayLayout = findViewById(R.IdRes.ll_reset_day);
        maxLayout.setOnClickListener(new MaxClickListener(this));
        resetDayLayout.setOnClickListener(new ResetDayClickListener(this));

    }

    /**
     * Stores the state and redraws the icon in one step, so the icon cannot fall out of step with
     * enabled.
     */
    private void applyEnabled(boolean enabled) {
        this.enabled = enabled;
        updateSwitchIcon();
    }

    /**
     * Chooses the switch background image from the cached state.
     */
    private void updateSwitchIcon() {
        if (enabled)
            SkinUtils.applyBackground(this, switchView, "ic_switch_on");
        else
            SkinUtils.applyBackground(this, switchView, "ic_switch_off");
    }

    /**
     * Called with the value parsed in onActivityResult; the callback keeps this activity and the
     * request.
     */
    private void setMaxTraffic(int maxTraffic) {
        RequestTask request = new RequestTask();
        request.callbacks.add(new MaxTrafficCallback(this, request));
        AppContext.getInstance().getDeviceController().setMaxTraffic(request, maxTraffic);
    }

    final void setResetDay(int day) {
        // clamp to the number of days in the current month
        day = Math.min(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), day);

        RequestTask request = new RequestTask();
        request.callbacks.add(new ResetDayCallback(this, request));
        AppContext.getInstance().getDeviceController().setResetDay(request, day);
    }

    private void registerStateReceiver() {
        // 注册广播接收器
        IntentFilter intent = new IntentFilter("BROADCAST_ACTION_DEVICE_STATE");
        // Same action string the night mode screen listens for; only in-process local broadcasts
        // arrive.
        LocalBroadcastManager.getInstance(this).registerReceiver(deviceStateReceiver, intent);
    }

    private void unregisterStateReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(deviceStateReceiver);
    }

    /**-------------------------- 生命周期 --------------------------**/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_MODIFY:
                    // The result must include an extra holding a decimal integer; Integer.parseInt
                    // throws NumberFormatException on anything else.
                    int max = Integer.parseInt(data.getStringExtra("modify_key_content"));
                    setMaxTraffic(max);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.LayoutRes2.activity_device_traffic_control);
        initView();
        refreshStyle();
        // The query is sent before the receiver is registered.
        queryTrafficState();
        registerStateReceiver();
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed before the base class finishes its teardown.
        unregisterStateReceiver();
        super.onDestroy();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.applySkin((Context) this, (View) findViewById(R.IdRes.window_bg), "bg_main");
        // Content area and both rows get the same background colour key.
        SkinUtils.applyBackground(findViewById(R.IdRes.cl_content), "color_bg_1");
        SkinUtils.applyBackground(maxLayout, "color_bg_1");
        SkinUtils.applyBackground(resetDayLayout, "color_bg_1");
        SkinUtils.applySkin(this, maxArrowView, "ic_right_arrow");
        SkinUtils.applySkin(this, resetDayArrowView, "ic_right_arrow");
        SkinUtils.applyBackground(findViewById(R.IdRes.iv_divider_0), "color_line_1");
        SkinUtils.applyBackground(findViewById(R.IdRes.iv_divider_1), "color_line_1");
        SkinUtils.applySkin(titleView, "text_size_cell_3", "text_color_cell_1");
        SkinUtils.applySkin(subtitleView, "text_size_cell_5", "text_color_cell_2");
        SkinUtils.applySkin(maxTitleView, "text_size_cell_3", "text_color_cell_1");
        SkinUtils.applySkin(maxValueView, "text_size_cell_5", "text_color_cell_2");
        SkinUtils.applySkin(resetDayTitleView, "text_size_cell_3", "text_color_cell_1");
        SkinUtils.applySkin(resetDayValueView, "text_size_cell_5", "text_color_cell_2");
        // Both rows also get a tint.
        SkinUtils.applyTint(maxLayout, "color_cell_1");
        SkinUtils.applyTint(resetDayLayout, "color_cell_1");
    }
}
