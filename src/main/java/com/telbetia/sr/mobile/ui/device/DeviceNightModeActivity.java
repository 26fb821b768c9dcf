/*
 * Shows a device's night-mode switch and its start and end times, and saves changes to the device.
 * The "boolean" intent extra selects the V2 or plain variant of the title, help content and
 * requested function code. On create it reads the title, sends a device-state request, binds
 * views, applies skin styles and registers a local state receiver. Request completion, state
 * broadcasts and setup all end in refreshUi, which redraws from the shared device state controller
 * rather than from fields of this class. Dragging the circular timer saves new times. Turning the
 * switch off saves at once, while turning it on first shows a confirmation dialog.
 */
package com.telbetia.sr.mobile.ui.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.state.DeviceStateController;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionDialogNew;
import com.telbetia.sr.mobile.ui.view.CircleAlarmTimerView;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class DeviceNightModeActivity extends BaseActivity {
    private CircleAlarmTimerView timerView;
    private ImageView switchView;
    private TextView nightModeLabel;
    private TextView startTimeView;
    private TextView endTimeView;
    /**
     * Container of the time controls; refreshUi sets its alpha to 1.0 when night mode is on and
     * 0.3 when off.
     */
    private ConstraintLayout timeLayout;

    /**
     * Config text used as the toolbar title, the switch label and the format argument of the hint
     * and on/off message strings.
     */
    private String modeTitle;

    /**
     * True when the "boolean" extra is set. It selects the V2 config key, the help content and the
     * requested function code.
     */
    private boolean isV2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_night_mode);

        // Must run before initViews, which puts modeTitle into the toolbar and the label.
        loadNightModeState();
        initViews();
        // Runs after initViews because it styles the view fields assigned there.
        onSkinChanged();
        // Registered only after the views exist, since every broadcast triggers refreshUi, which
        // writes to them.
        registerSkinReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver is not kept after the activity
        // ends.
        unregisterSkinReceiver();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setTextColorStyle(nightModeLabel, "text_color_3");
        // Supplies both the off and on images; the selected flag set in refreshUi decides which
        // one is shown.
        ViewStyles.setSelectedBackground(this, switchView, "ic_switch_off", "ic_switch_on");
        ViewStyles.setImageFromResource(this, (ImageView) findViewById(R.id.iv_start), "ic_night_mode_nighttime");
        ViewStyles.setImageFromResource(this, (ImageView) findViewById(R.id.iv_end), "ic_night_mode_daytime");

        ViewStyles.setTextColorStyle((TextView) findViewById(R.id.tv_start), "text_color_2");
        ViewStyles.setTextColorStyle((TextView) findViewById(R.id.tv_end), "text_color_2");
        ViewStyles.setTextColorStyle(startTimeView, "text_color_3");
        ViewStyles.setTextColorStyle(endTimeView, "text_color_3");
    }

    private void loadNightModeState() {
        // A missing extra gives false, so the plain night_mode key and its help content are used.
        isV2 = getIntent().getBooleanExtra("boolean", false);
        modeTitle = AppManager.getInstance().getDeviceController().getConfigValue(isV2 ? "night_mode_v2" : "night_mode");
        // The request is sent before the views are bound; its completion callback redraws the
        // screen and reports failures.
        requestDeviceConfig();
    }

    /**
     * Redraws from the cached device state on every "BROADCAST_ACTION_DEVICE_STATE" broadcast. It
     * carries no data of its own.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshUi();
        }
    };

    private void registerSkinReceiver() {
        // LocalBroadcastManager only delivers broadcasts sent inside this app process.
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_DEVICE_STATE");
        LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, filter);
    }

    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
    }

    private void initViews() {
        setToolbarTitle2(modeTitle);
        // The help icon opens the same content as the enable confirmation, but with a single
        // dismiss button.
        setRightIconAction(this::showNightModeHelp, "ic_title_help");

        timeLayout = findViewById(R.id.cl_time);

        nightModeLabel = findViewById(R.id.tv_night_mode);
        switchView = findViewById(R.id.iv_switch);

        startTimeView = findViewById(R.id.tv_start_time);
        endTimeView = findViewById(R.id.tv_end_time);

        timerView = findViewById(R.id.circle_alarm_timer_view);

        nightModeLabel.setText(modeTitle);

        switchView.setOnClickListener(this::onSwitchClicked);

        // The start and end callbacks only update the labels while the user drags; nothing is
        // saved until the touch is released.
        timerView.setOnTimeChangedListener(new CircleAlarmTimerView.OnTimeChangedListener() {
            @Override
            public void onStartTimeChanged(String startTimeStr) {
                startTimeView.setText(startTimeStr);
            }

            @Override
            public void onEndTimeChanged(String endTimeStr) {
                endTimeView.setText(endTimeStr);
            }

            @Override
            public void onTouchReleased() {
                // Saves the labels' current text. enable is null, so the request sends true for
                // the enabled flag and no on/off message is shown on success.
                saveNightMode(null, startTimeView.getText().toString(), endTimeView.getText().toString());
            }
        });

        refreshUi();
    }

    private void showNightModeHelp(View v) {
        ArrayList<String> dialogList = isV2 ? AppManager.getInstance().getDeviceController().getNightModeV2BulletPoints() : AppManager.getInstance().getDeviceController().getNightModeBulletPoints();
        String tips = isV2 ? AppManager.getInstance().getDeviceController().getNightModeV2Hint() : AppManager.getInstance().getDeviceController().getNightModeHint();
        // Fallback when no hint is configured: with an empty bullet list the "silenter" string is
        // used, otherwise hint_when_night_mode_on, both formatted with modeTitle.
        if(TextUtils.isEmpty(tips)) {
            tips = getString(dialogList.isEmpty() ? R.string.device_will_be_silenter_when_night_mode_on : R.string.hint_when_night_mode_on, modeTitle);
        }
        String imageUrl = isV2 ? AppManager.getInstance().getDeviceController().getNightModeV2ImageUrl() : AppManager.getInstance().getDeviceController().getNightModeImageUrl();
        PermissionDialogNew.Builder builder = new PermissionDialogNew.Builder(this)
                .setAdapter(new PermissionDialogNew.BulletPointStringAdapter(dialogList))
                .setMessage(tips).setMessageGravity(Gravity.CENTER).setPositiveButton(R.string.got_it, DeviceNightModeActivity::dismissHelpDialog).setCancelable(false);

        // An empty URL falls back to the bundled "ic_img_night_mode" drawable. Both paths pass the
        // same four dimension values.
        if (TextUtils.isEmpty(imageUrl)) {
            builder.setImageRes(AppManager.getInstance().getDataManager().getDrawableId("ic_img_night_mode"), getResources().getDimensionPixelOffset(R.dimen.size_180),
                    getResources().getDimensionPixelOffset(R.dimen.size_131), getResources().getDimensionPixelOffset(R.dimen.size_15),
                    getResources().getDimensionPixelOffset(R.dimen.size_10));
        }else {
            builder.setImageUrl(imageUrl, getResources().getDimensionPixelOffset(R.dimen.size_180),
                    getResources().getDimensionPixelOffset(R.dimen.size_131), getResources().getDimensionPixelOffset(R.dimen.size_15),
                    getResources().getDimensionPixelOffset(R.dimen.size_10));
        }
        builder.show();
    }
    /**
     * Used only as the help dialog's positive action; it just closes the dialog.
     */
    private static void dismissHelpDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The switch's selected state mirrors the device state written by refreshUi. An unselected
     * switch means "turn on", which asks for confirmation first. A selected one turns off
     * immediately.
     */
    private void onSwitchClicked(View view) {
        CommonUtils.trackEvent("click_night_mode_switch");
        if (!switchView.isSelected()) {
            ArrayList<String> dialogList = isV2 ? AppManager.getInstance().getDeviceController().getNightModeV2BulletPoints() : AppManager.getInstance().getDeviceController().getNightModeBulletPoints();
            String tips = isV2 ? AppManager.getInstance().getDeviceController().getNightModeV2Hint() : AppManager.getInstance().getDeviceController().getNightModeHint();
            if(TextUtils.isEmpty(tips)) {
                tips = getString(dialogList.isEmpty() ? R.string.device_will_be_silenter_when_night_mode_on : R.string.hint_when_night_mode_on, modeTitle);
            }
            String imageUrl = isV2 ? AppManager.getInstance().getDeviceController().getNightModeV2ImageUrl() : AppManager.getInstance().getDeviceController().getNightModeImageUrl();
            // Built with the same content as the help dialog, but the positive button confirms and
            // a cancel button is added. setCancelable(false) leaves those buttons as the only way
            // out.
            PermissionDialogNew.Builder builder = new PermissionDialogNew.Builder(this)
                    .setAdapter(new PermissionDialogNew.BulletPointStringAdapter(dialogList))
                    .setMessage(tips).setMessageGravity(Gravity.CENTER).setPositiveButton(R.string.confirm_switch_on, this::confirmSwitchOn).setNegativeButton(R.string.cancel, DeviceNightModeActivity::dismissSwitchDialog).setCancelable(false);
            if (TextUtils.isEmpty(imageUrl)) {
                builder.setImageRes(AppManager.getInstance().getDataManager().getDrawableId("ic_img_night_mode"), getResources().getDimensionPixelOffset(R.dimen.size_180),
                        getResources().getDimensionPixelOffset(R.dimen.size_131), getResources().getDimensionPixelOffset(R.dimen.size_15),
                        getResources().getDimensionPixelOffset(R.dimen.size_10));
            }else {
                builder.setImageUrl(imageUrl, getResources().getDimensionPixelOffset(R.dimen.size_180),
                        getResources().getDimensionPixelOffset(R.dimen.size_131), getResources().getDimensionPixelOffset(R.dimen.size_15),
                        getResources().getDimensionPixelOffset(R.dimen.size_10));
            }
            builder.show();
        } else {
            // Turning off needs no confirmation. The times shown in the labels are sent unchanged
            // with enable false.
            saveNightMode(false, startTimeView.getText().toString(), endTimeView.getText().toString());
        }
    }

    private void confirmSwitchOn(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Called only from the confirmation dialog, so enabling always follows an explicit
        // confirm.
        saveNightMode(true, startTimeView.getText().toString(), endTimeView.getText().toString());
    }

    private static void dismissSwitchDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Reads the enabled flag and both time strings from the device state controller each time. The
     * UI therefore reflects the last state the controller holds, not what the user last tapped.
     */
    private void refreshUi() {
        DeviceStateController stateController = AppManager.getInstance().getDeviceController().getDeviceState();
        boolean isSwitchOn = isV2 ? stateController.isNightModeEnabled() : stateController.isNightModeEnabled();
        String startTime = isV2 ? stateController.getNightModeStart() : stateController.getNightModeStart();
        String endTime = isV2 ? stateController.getNightModeEnd() : stateController.getNightModeEnd();

        // For example, when night mode is off the time area is drawn at 0.3 alpha and the switch
        // is unselected.
        timeLayout.setAlpha(isSwitchOn ? 1.0f : 0.3f);
        switchView.setSelected(isSwitchOn);

        startTimeView.setText(startTime);
        endTimeView.setText(endTime);

        timerView.setSwitchOn(isSwitchOn);
        // The timer receives the same start and end strings that were just put into the labels.
        timerView.setRange(startTime, endTime);
    }

    private void requestDeviceConfig() {
        ArrayList<String> funcList = new ArrayList<>();
        // The function list holds a single code chosen by isV2.
        funcList.add(isV2 ? "4002" : "4001");
        BaseApiRequest baseRequest = new BaseApiRequest();
        baseRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // The bound task inspects the request state each time it runs. While the state is
                // Getting it shows loading. Once the request is finished it hides loading and
                // redraws whether or not the request succeeded.
                if (baseRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (baseRequest.isFinished()) {
                    hideLoading();
                    refreshUi();
                    // A nonzero retryCount is treated as failure, and that value is passed to the
                    // hint dialog.
                    if (baseRequest.retryCount != 0) {
                        // 提示失败原因
                        DialogUtil.showHintDialog(DeviceNightModeActivity.this, baseRequest.retryCount);
                    }
                }
            }
        });

        // The task is bound before the request is issued through the device controller.
        AppManager.getInstance().getDeviceController().requestDeviceState(baseRequest, funcList);
    }

    /**
     * enable has three states: true after confirming, false when switching off, and null when only
     * the times change. null suppresses the on/off message.
     */
    private void saveNightMode(Boolean enable, String startTime, String endTime) {
        BaseApiRequest baseRequest = new BaseApiRequest();
        baseRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (baseRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (baseRequest.isFinished()) {
                    hideLoading();
                    refreshUi();
                    // A retryCount of 0 counts as success, but if the device reports Wi-Fi off, an
                    // error dialog replaces the success message.
                    if (baseRequest.retryCount == 0) {
                        if (!AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn()) {
                            DialogUtil.showErrorDialog(DeviceNightModeActivity.this, baseRequest.retryCount, getString(R.string.device_wifi_unconnected_hint));
                        } else if (enable != null) {
                            // For example, enable true with modeTitle "Night mode" shows
                            // night_mode_on formatted with that title.
                            DialogUtil.showMessage(DeviceNightModeActivity.this, getString(enable ? R.string.night_mode_on : R.string.night_mode_off, modeTitle));
                        }
                    } else {
                        // 提示失败原因
                        DialogUtil.showHintDialog(DeviceNightModeActivity.this, baseRequest.retryCount);
                    }
                }
            }
        });
        if (isV2) {
            // enable == null || enable maps null and true to true and false to false.
            AppManager.getInstance().getDeviceController().setNightModeV2(baseRequest, enable == null || enable, startTime, endTime);
        } else {
            AppManager.getInstance().getDeviceController().setNightModeV2(baseRequest, enable == null || enable, startTime, endTime);
        }
    }
}
