/*
 * Lets the user view and change the V2 night mode of a device: an on/off switch and a start/end
 * time slot. The help image, hint and bullet list appear inline on the screen, not in a dialog.
 * The switch saves immediately, with no confirmation. Tapping either time row opens a bottom
 * time-slot dialog, and the selected slot comes back through onTimeSlotSelected. As with the plain
 * variant, request completion and state broadcasts both end in refreshUi, which redraws from the
 * shared device state controller.
 */
package com.telbetia.sr.mobile.ui.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.state.DeviceStateController;
import com.telbetia.sr.mobile.databinding.ActivityDeviceNightModeV2Binding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomTimeSlotSelectDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionDialogNew;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Date;

public class DeviceNightModeV2Activity extends BaseActivity implements BottomTimeSlotSelectDialog.OnTimeSlotSelectedListener {
    private String modeTitle;

    /**
     * View binding inflated in onCreate; every view access goes through it, so it must be set
     * before any other setup step.
     */
    private ActivityDeviceNightModeV2Binding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDeviceNightModeV2Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Must precede initViews, which puts modeTitle into the toolbar and the label.
        loadNightModeState();
        initViews();
        onSkinChanged();
        // Registered after the views are bound because each broadcast calls refreshUi.
        registerSkinReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterSkinReceiver();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.textBuilder(binding.tvNightMode).setTextColorByName("text_color_3");
        ViewStyles.imageBuilder(binding.ivSwitch).setSelectedStateImage("ic_switch_off", "ic_switch_on");
        ViewStyles.imageBuilder(binding.ivStart).loadImage("ic_night_mode_nighttime");
        ViewStyles.imageBuilder(binding.ivEnd).loadImage("ic_night_mode_daytime");

        ViewStyles.textBuilder(binding.tvStart).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(binding.tvEnd).setTextColorByName("text_color_2");
        // Both time labels get the same text color plus a right arrow drawable with three
        // dimension arguments.
        ViewStyles.textBuilder(binding.tvStartTime).setTextColorByName("text_color_3").setRightDrawable("ic_right_arrow_large", R.dimen.size_8, R.dimen.size_15, R.dimen.size_10);
        ViewStyles.textBuilder(binding.tvEndTime).setTextColorByName("text_color_3").setRightDrawable("ic_right_arrow_large", R.dimen.size_8, R.dimen.size_15, R.dimen.size_10);
        ViewStyles.textBuilder(binding.tvTips).setTextColorByName("text_color_3");
    }

    private void loadNightModeState() {
        // This screen always uses the V2 config key, with no intent extra involved.
        modeTitle = AppManager.getInstance().getDeviceController().getConfigValue("night_mode_v2");
        requestDeviceConfig();
    }

    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshUi();
        }
    };

    private void registerSkinReceiver() {
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_DEVICE_STATE");
        LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, filter);
    }

    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
    }

    private void initViews() {
        setToolbarTitle2(modeTitle);

        binding.tvNightMode.setText(modeTitle);
        binding.ivSwitch.setOnClickListener(this::onSwitchClicked);
        // One listener serves both rows, so tapping either the start or the end row opens the same
        // picker.
        View.OnClickListener onTimeChangedListener = this::showTimeSlotPicker;
        binding.clStart.setOnClickListener(onTimeChangedListener);
        binding.clEnd.setOnClickListener(onTimeChangedListener);

        String imageUrl = AppManager.getInstance().getDeviceController().getNightModeV2ImageUrl();
        String tips = AppManager.getInstance().getDeviceController().getNightModeV2Hint();
        ArrayList<String> dialogList = AppManager.getInstance().getDeviceController().getNightModeV2BulletPoints();
        // Same fallback as the dialog-based screen: an empty bullet list chooses the "silenter"
        // string, otherwise hint_when_night_mode_on, each formatted with modeTitle.
        if(TextUtils.isEmpty(tips)) {
            tips = getString(dialogList.isEmpty() ? R.string.device_will_be_silenter_when_night_mode_on : R.string.hint_when_night_mode_on, modeTitle);
        }
        // The bundled "ic_img_night_mode" drawable is set as Glide's placeholder for the device
        // image loaded from imageUrl.
        Glide.with(binding.ivDevice).load(imageUrl).placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_img_night_mode")).into(binding.ivDevice);
        binding.tvTips.setText(tips);

        binding.rvDialog.setLayoutManager(new LinearLayoutManager(this));
        // Reuses the dialog's bullet-point adapter to list the same items inline.
        binding.rvDialog.setAdapter(new PermissionDialogNew.BulletPointStringAdapter(dialogList));

        // Must run after the click listeners are set. setOnClickListener makes a view clickable,
        // and refreshUi then turns the rows back off when night mode is disabled.
        refreshUi();
    }

    private void onSwitchClicked(View view) {
        CommonUtils.trackEvent("click_night_mode_switch");
        // Sends the inverse of the current selected state along with the displayed times. For
        // example, a selected switch sends enable false.
        saveNightMode(!binding.ivSwitch.isSelected(), binding.tvStartTime.getText().toString(), binding.tvEndTime.getText().toString());
    }

    private void showTimeSlotPicker(View view) {
        DeviceStateController stateController = AppManager.getInstance().getDeviceController().getDeviceState();
        // The picker is seeded from the device state controller, not from the labels, and both
        // strings are parsed as "HH:mm", for example "22:00".
        String startTime = stateController.getNightModeStart();
        String endTime = stateController.getNightModeEnd();

        // The limit values 360 and 720 are paired with the minimum-interval and maximum-interval
        // tips, and equal start and end times trigger their own tip. showIfNotShowing is used so
        // repeated taps do not stack dialogs.
        new BottomTimeSlotSelectDialog.Builder()
                .setClockMode(23)
                .setCurrentStartTime(DateUtils.parseDate(startTime, "HH:mm"))
                .setCurrentEndTime(DateUtils.parseDate(endTime, "HH:mm")).setAllowTimeCross(true)
                .setTimeEqualsTips(getString(R.string.start_time_cannot_equals_end_time))
                .setMinTimeInterval(360L)
                .setMinIntervalTips(getString(R.string.plz_adjust_cause_time_interval_less_than_6_min))
                .setMaxTimeInterval(720L)
                .setOvertimeIntervalTips(getString(R.string.plz_keep_time_interval_less_than_12_min))
                .setTipsAutoDismissTimeMillis(3000L)
                .build().showIfNotShowing(getSupportFragmentManager());
    }

    @Override
    public void onTimeSlotSelected(Date startTime, Date endTime) {
        // The dates are formatted back to "HH:mm" and saved with enable null. The request then
        // sends true for the enabled flag and no on/off message follows.
        saveNightMode(null, DateUtils.format(startTime, "HH:mm"), DateUtils.format(endTime, "HH:mm"));
    }

    private void refreshUi() {
        boolean isSwitchOn = AppManager.getInstance().getDeviceController().getDeviceState().isNightModeEnabled();
        DeviceStateController stateController = AppManager.getInstance().getDeviceController().getDeviceState();
        String startTime = stateController.getNightModeStart();
        String endTime = stateController.getNightModeEnd();

        // Time rows only react to taps while night mode is on, so the picker cannot open for a
        // disabled mode.
        binding.clStart.setClickable(isSwitchOn);
        binding.clEnd.setClickable(isSwitchOn);
        binding.ivSwitch.setSelected(isSwitchOn);

        binding.tvStartTime.setText(startTime);
        binding.tvEndTime.setText(endTime);
    }

    private void requestDeviceConfig() {
        ArrayList<String> funcList = new ArrayList<>();
        // Always requests the single V2 function code, whatever the intent extras hold.
        funcList.add("4002");
        BaseApiRequest baseRequest = new BaseApiRequest();
        baseRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (baseRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (baseRequest.isFinished()) {
                    hideLoading();
                    refreshUi();
                    // Any nonzero retryCount is shown through the hint dialog after loading is
                    // hidden and the screen redrawn.
                    if (baseRequest.retryCount != 0) {
                        // 提示失败原因
                        DialogUtil.showHintDialog(DeviceNightModeV2Activity.this, baseRequest.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getDeviceController().requestDeviceState(baseRequest, funcList);
    }

    /**
     * enable is true or false from the switch, or null from a time-slot change. Only non-null
     * values produce the on/off message on success.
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
                    if (baseRequest.retryCount == 0) {
                        // Even on success, if the device reports Wi-Fi off, the Wi-Fi error dialog
                        // is shown instead of the on/off message.
                        if (!AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn()) {
                            DialogUtil.showErrorDialog(DeviceNightModeV2Activity.this, baseRequest.retryCount, getString(R.string.device_wifi_unconnected_hint));
                        } else if (enable != null) {
                            DialogUtil.showMessage(DeviceNightModeV2Activity.this, getString(enable ? R.string.night_mode_on : R.string.night_mode_off, modeTitle));
                        }
                    } else {
                        // 提示失败原因
                        DialogUtil.showHintDialog(DeviceNightModeV2Activity.this, baseRequest.retryCount);
                    }
                }
            }
        });
        // enable == null || enable sends true for null and true, and false only for an explicit
        // switch-off.
        AppManager.getInstance().getDeviceController().setNightModeV2(baseRequest, enable == null || enable, startTime, endTime);
    }
}
