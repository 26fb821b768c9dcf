/*
 * Shows a device's night mode and lets the user change it: an on/off switch plus a start and end
 * time, also drawn on a circular timer. onCreate loads the layout and reads a label from the
 * device controller. It then starts a night mode status query, builds the views, applies the skin
 * and finally registers a local receiver for device-state broadcasts, which onDestroy unregisters.
 * refreshViews takes every value from the controller's shared DeviceInfo, so it can redraw at any
 * point without arguments. Turning the switch on goes through a confirmation dialog; turning it
 * off sends the request at once, and both reuse the times currently on screen.
 */
package com.iflytek.hi_panda_parent.ui.device;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.model.DeviceInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PermissionDialogNew;
import com.iflytek.hi_panda_parent.ui.view.CircleAlarmTimerView;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

/**
 * 夜间模式设置页
 */
public class DeviceNightModeActivity extends BaseActivity {

    TextView startTimeView;
    TextView endTimeView;
    /**
     * Label text read from the controller under the "night_mode" key. It becomes the toolbar
     * title, the switch label and the dialog title argument, so it must be loaded before initView
     * runs.
     */
    String deviceName;

    private ConstraintLayout timeLayout;
    private TextView nightModeLabel;
    private ImageView switchView;

    private CircleAlarmTimerView timerView;
    /**
     * Built with this activity when the field is initialised; it is registered in onCreate and
     * removed in onDestroy.
     */
    private BroadcastReceiver deviceStateReceiver = new NightModeReceiver(this);

    /**
     * Runs before initView because initView reads deviceName. The status query it starts finishes
     * later, through its callback.
     */
    private void loadNightMode() {
        deviceName = AppContext.getInstance().getDeviceController().getStringProperty("night_mode");
        requestNightModeStatus();
    }

    /**
     * Reads on/off state and both times from the controller's DeviceInfo and pushes them into the
     * switch, the two text views and the circular timer, so all of them show the same values.
     */
    final void refreshViews() {
        DeviceInfo deviceInfo = AppContext.getInstance().getDeviceController().getDeviceInfo();
        boolean nightModeOn = deviceInfo.isNightModeOn();
        String startTime = deviceInfo.getStartTime();
        String endTime = deviceInfo.getEndTime();
        // When night mode is off, the time controls stay visible but drop to 30% opacity.
        timeLayout.setAlpha(nightModeOn ? 1.0f : 0.3f);
        // The switch's selected state is the on/off flag that the click handler checks later.
        switchView.setSelected(nightModeOn);
        startTimeView.setText(startTime);
        endTimeView.setText(endTime);
        timerView.setSwitchOn(nightModeOn);
        timerView.setTimeRange(startTime, endTime);
    }

    private void registerStateReceiver() {
        // 注册广播接收器
        IntentFilter intent = new IntentFilter("BROADCAST_ACTION_DEVICE_STATE");
        // LocalBroadcastManager only delivers broadcasts sent inside this process through the same
        // manager.
        LocalBroadcastManager.getInstance(this).registerReceiver(deviceStateReceiver, intent);
    }

    private void requestNightModeStatus() {
        // The query carries a one-item list holding "4001". The callback keeps both this activity
        // and the request.
        ArrayList<String> items = new ArrayList<>();
        items.add("4001");
        RequestTask request = new RequestTask();
        request.callbacks.add(new NightModeQueryCallback(this, request));
        AppContext.getInstance().getDeviceController().queryNightMode(request, items);
    }

    private void unregisterStateReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(deviceStateReceiver);
    }

    private void initView() {
        setToolbarTitle2(deviceName);
        // The help icon opens an information dialog. Its title uses one string when the controller
        // has no night mode items and another otherwise, with deviceName as the format argument.
        setToolbarRightIcon(v -> {
            ArrayList nightModeItems = AppContext.getInstance().getDeviceController().getNightModeItems();
            new PermissionDialogNew.PermissionDialogBuilder(this)
                    .setAdapter(new PermissionDialogNew.NightModeAdapter(nightModeItems))
                    .setTitle(getString(nightModeItems.isEmpty() ? R.StringRes2.device_will_be_silenter_when_night_mode_on :
                            R.StringRes2.hint_when_night_mode_on, deviceName))
                    .setPositiveButton(R.StringRes2.got_it, (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .setIcon("ic_img_night_mode",
                            getResources().getDimensionPixelOffset(R.DimenRes2.size_180),
                            getResources().getDimensionPixelOffset(R.DimenRes2.size_131),
                            getResources().getDimensionPixelOffset(R.DimenRes2.size_15),
                            getResources().getDimensionPixelOffset(R.DimenRes2.size_10))
                    .setCancelable2(false)
                    .show();
        }, "ic_title_help");
        timeLayout = findViewById(R.IdRes.cl_time);
        nightModeLabel = findViewById(R.IdRes.tv_night_mode);
        switchView = findViewById(R.IdRes.iv_switch);
        startTimeView = findViewById(R.IdRes.tv_start_time);
        endTimeView = findViewById(R.IdRes.tv_end_time);
        timerView = findViewById(R.IdRes.circle_alarm_timer_view);

        nightModeLabel.setText(deviceName);
        // Each tap is recorded first. The branch then depends on the selected state that
        // refreshViews last set, not on the result of any pending request.
        switchView.setOnClickListener(v -> {
            ScreenUtils.recordClick("click_night_mode_switch");
            if (!switchView.isSelected()) {
                ArrayList nightModeItems = AppContext.getInstance().getDeviceController().getNightModeItems();
                // Switching on needs confirmation. The dialog cannot be cancelled, so only its
                // buttons close it.
                new PermissionDialogNew.PermissionDialogBuilder(this)
                        .setAdapter(new PermissionDialogNew.NightModeAdapter(nightModeItems))
                        .setTitle(getString(nightModeItems.isEmpty() ? R.StringRes2.device_will_be_silenter_when_night_mode_on :
                                R.StringRes2.hint_when_night_mode_on, deviceName))
                        .setPositiveButton(R.StringRes2.confirm_switch_on, (dialog, which) -> {
                            dialog.dismiss();
                            // The dialog is dismissed before the request goes out. The request
                            // uses the times as shown in the text views.
                            setNightMode(true, startTimeView.getText().toString(), endTimeView.getText().toString());
                        })
                        .setNegativeButton(R.StringRes2.cancel, (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .setIcon("ic_img_night_mode",
                                getResources().getDimensionPixelOffset(R.DimenRes2.size_180),
                                getResources().getDimensionPixelOffset(R.DimenRes2.size_131),
                                getResources().getDimensionPixelOffset(R.DimenRes2.size_15),
                                getResources().getDimensionPixelOffset(R.DimenRes2.size_10))
                        .setCancelable2(false)
                        .show();
            } else {
                // Switching off sends the request straight away, with the same displayed times.
                setNightMode(false, startTimeView.getText().toString(), endTimeView.getText().toString());
            }
        });

        // Time changes made on the circular view go to TimeChangeListener, which keeps a reference
        // to this activity.
        timerView.setOnTimeChangedListener(new TimeChangeListener(this));
        // First draw, using whatever DeviceInfo holds before the status query returns.
        refreshViews();
    }

    /**
     * A null nightMode is sent as true, but the callback receives the original value. For example,
     * setNightMode(null, "22:00", "07:00") sends "on" while the callback holds null.
     */
    final void setNightMode(Boolean nightMode, String start_time, String end_time) {
        RequestTask request = new RequestTask();
        request.callbacks.add(new NightModeSetCallback(this, request, nightMode));
        AppContext.getInstance().getDeviceController().setNightMode(request, nightMode == null ? true : nightMode, start_time, end_time);
    }

    /**-------------------------- 生命周期 --------------------------**/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.LayoutRes2.activity_device_night_mode);
        // Must follow setContentView and come before initView, which needs deviceName.
        loadNightMode();
        initView();
        refreshStyle();
        // The receiver is registered only after the views exist.
        registerStateReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration done in onCreate.
        unregisterStateReceiver();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.applySkin(nightModeLabel, "text_color_3");
        // Gives the switch separate off and on images, matching its selected state.
        SkinUtils.applySkin(this, switchView, "ic_switch_off", "ic_switch_on");
        SkinUtils.applySkin(this, (ImageView) findViewById(R.IdRes.iv_start), "ic_night_mode_nighttime");
        SkinUtils.applySkin(this, (ImageView) findViewById(R.IdRes.iv_end), "ic_night_mode_daytime");
        SkinUtils.applySkin((TextView) findViewById(R.IdRes.tv_start), "text_color_2");
        SkinUtils.applySkin((TextView) findViewById(R.IdRes.tv_end), "text_color_2");
        SkinUtils.applySkin(startTimeView, "text_color_3");
        SkinUtils.applySkin(endTimeView, "text_color_3");
    }


}
