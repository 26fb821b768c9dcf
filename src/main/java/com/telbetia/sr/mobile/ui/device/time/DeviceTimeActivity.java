/*
 * Shows a device's clock as a date row and a time row, plus a switch for automatic time sync, and
 * sends every change to the device through the device controller's setDeviceTime call with both a
 * sync flag and a date. The last confirmed flag and time are kept in preferences and restored in
 * onCreate. Each request's callback changes fields, labels and preferences only when it finishes
 * with retryCount 0; otherwise a hint dialog is shown and the screen keeps its old state.
 * deviceDate is the base that both pickers edit, so loadSavedTime must set it before any row can
 * be tapped.
 */
package com.telbetia.sr.mobile.ui.device.time;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.DateSelectDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.TimeSelectDialog;
import com.telbetia.sr.mobile.ui.view.WheelView.Adapters.NumericWheelAdapter;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.PreferenceUtils;

import java.util.Date;

public class DeviceTimeActivity extends BaseActivity {
    /**
     * Mirrors the saved sync preference and changes only through applySyncMode, either on load or
     * after the device confirms a toggle.
     */
    private boolean syncEnabled;
    /**
     * Last time shown and saved; null until loadSavedTime runs, and both pickers and setSyncMode
     * read it.
     */
    private Date deviceDate;
    private LinearLayout dateLayout;
    private LinearLayout timeLayout;
    private TextView dateText;
    private TextView timeText;
    private ImageView syncSwitch;

    private void loadSavedTime() {
        // A missing key counts as 1, so sync is on the first time the screen opens.
        boolean sync = PreferenceUtils.getInt("APP_SP_KEY_DEVICE_TIME_SYNC_TIME", 1) == 1;
        // With nothing saved, the current time is formatted and parsed back, so both paths give a
        // Date built from the same pattern.
        Date date = DateUtils.parseDate(PreferenceUtils.getString("APP_SP_KEY_DEVICE_TIME_DEVICE_TIME", DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss")),"yyyy-MM-dd HH:mm:ss");
        // Only hours and minutes are shown, so seconds are cleared; a saved 14:05:37 becomes
        // 14:05:00 and later edits send it that way.
        date.setSeconds(0);
        applySyncMode(sync);
        showDeviceTime(date);
    }

    private void initViews() {
        setToolbarTitleRes(R.string.device_time_set);
        dateLayout = findViewById(R.id.ll_date);
        timeLayout = findViewById(R.id.ll_time);
        dateText = findViewById(R.id.tv_date_value);
        timeText = findViewById(R.id.tv_time_value);
        syncSwitch = findViewById(R.id.iv_switch);
        dateLayout.setOnClickListener(v -> showDatePicker());
        timeLayout.setOnClickListener(v -> showTimePicker());
        // The switch is not flipped here; setSyncMode asks the device first and flips it only on
        // success.
        syncSwitch.setOnClickListener(v -> setSyncMode(!syncEnabled));
    }

    /**
     * Sends a picked time with the current sync flag; the time is shown and saved only after the
     * device accepts it, so a failed request leaves deviceDate unchanged.
     */
    private void syncDeviceTime(Date date) {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // The task runs on each state change of the bound request: Getting shows the
                // loading view, and a finished request hides it before its result is read.
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    // A finished request with retryCount 0 counts as success; any other count is
                    // handed to the hint dialog.
                    if (apiRequest.retryCount == 0) {
                        // The Wi-Fi hint is only a notice; the accepted time is still shown.
                        if (!AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn()) {
                            DialogUtil.showMessage(DeviceTimeActivity.this, getString(R.string.device_wifi_unconnected_hint));
                        }
                        showDeviceTime(date);
                    } else {
                        DialogUtil.showHintDialog(DeviceTimeActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().setDeviceTime(apiRequest, syncEnabled, date);
    }

    /**
     * Sends the requested flag with the current deviceDate, since setDeviceTime takes both; the
     * switch, preference and row clickability change only after success.
     */
    private void setSyncMode(boolean enabled) {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        if (!AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn()) {
                            DialogUtil.showMessage(DeviceTimeActivity.this, getString(R.string.device_wifi_unconnected_hint));
                        }
                        applySyncMode(enabled);
                    } else {
                        DialogUtil.showHintDialog(DeviceTimeActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().setDeviceTime(apiRequest, enabled, deviceDate);
    }

    /**
     * Saves the full pattern with seconds so loadSavedTime can parse it back; the labels show only
     * the date part and HH:mm.
     */
    private void showDeviceTime(Date date) {
        deviceDate = date;
        dateText.setText(DateUtils.format(date, "yyyy-MM-dd"));
        timeText.setText(DateUtils.format(date, "HH:mm"));
        PreferenceUtils.putString("APP_SP_KEY_DEVICE_TIME_DEVICE_TIME",DateUtils.format(date, "yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * While sync is on, labels and values all use one color key; while it is off, labels and
     * values use separate keys.
     */
    private void updateSwitchAppearance() {
        if (syncEnabled) {
            ViewStyles.setBackgroundByName(this, syncSwitch, "ic_switch_on");
            ViewStyles.setTextColorAndSize((TextView) findViewById(R.id.tv_date), "text_size_cell_3", "text_color_cell_7");
            ViewStyles.setTextColorAndSize((TextView) findViewById(R.id.tv_time), "text_size_cell_3", "text_color_cell_7");
            ViewStyles.setTextColorAndSize(dateText, "text_size_cell_5", "text_color_cell_7");
            ViewStyles.setTextColorAndSize(timeText, "text_size_cell_5", "text_color_cell_7");
        } else {
            ViewStyles.setBackgroundByName(this, syncSwitch, "ic_switch_off");
            ViewStyles.setTextColorAndSize((TextView) findViewById(R.id.tv_date), "text_size_cell_3", "text_color_cell_1");
            ViewStyles.setTextColorAndSize((TextView) findViewById(R.id.tv_time), "text_size_cell_3", "text_color_cell_1");
            ViewStyles.setTextColorAndSize(dateText, "text_size_cell_5", "text_color_cell_2");
            ViewStyles.setTextColorAndSize(timeText, "text_size_cell_5", "text_color_cell_2");
        }
    }

    /**
     * Applies the flag locally without a request; used both when restoring saved state and after
     * the device confirms a toggle.
     */
    private void applySyncMode(boolean enabled) {
        syncEnabled = enabled;
        PreferenceUtils.putInt("APP_SP_KEY_DEVICE_TIME_SYNC_TIME", enabled ? 1 : 0);
        // Manual date/time editing is only possible while sync is off
        dateLayout.setClickable(!enabled);
        timeLayout.setClickable(!enabled);
        // Must follow the assignment above, since the look is chosen from syncEnabled.
        updateSwitchAppearance();
    }

    private void showDatePicker() {
        new DateSelectDialog.DateSelectDialogBuilder(this)
                .setTitleRes(R.string.date)
                .setCancelable(true)
                .setSelectedDate(deviceDate)
                .setConfirmButton(R.string.confirm, (dialog, selected) -> {
                    dialog.dismiss();
                    // Joins the picked calendar day with the time of day already in deviceDate, so
                    // changing the date keeps, say, 08:15:00.
                    Date date = DateUtils.parseDate(DateUtils.format(selected, "yyyy-MM-dd") + " " + DateUtils.format(deviceDate, "HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
                    syncDeviceTime(date);
                }).show();
    }

    private void showTimePicker() {
        // Wheel text uses the skin's size and color keys, resolved once here for both wheels.
        int fontSizePx = AppManager.getInstance().getDataManager().getTextSize("text_size_cell_3");
        int normalColor = AppManager.getInstance().getDataManager().getColor("text_color_cell_2");
        // The hour wheel runs 0 to 23 and the minute wheel 0 to 59, so a wheel index equals its
        // value and deviceDate's hour and minute serve directly as start positions.
        new TimeSelectDialog.TimeSelectDialogBuilder(this)
                .setTitleRes(R.string.time)
                .setHourAdapter(new NumericWheelAdapter(this, 0, 23, normalColor, fontSizePx))
                .setHourIndex(deviceDate.getHours())
                .setMinuteAdapter(new NumericWheelAdapter(this, 0, 59, normalColor, fontSizePx))
                .setMinuteIndex(deviceDate.getMinutes())
                .setConfirmButton(R.string.confirm, (dialog, hour, minute) -> {
                    dialog.dismiss();
                    // Edits a copy so deviceDate stays unchanged until the device accepts the new
                    // time; date and seconds carry over.
                    Date newDate = new Date(deviceDate.getTime());
                    newDate.setHours(hour);
                    newDate.setMinutes(minute);
                    syncDeviceTime(newDate);
                }).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_time);
        // Views are looked up first, since onSkinChanged and loadSavedTime both use them.
        initViews();
        onSkinChanged();
        // Runs last; applySyncMode inside it redraws the switch with the restored flag after
        // onSkinChanged drew it with the default false.
        loadSavedTime();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");
        ViewStyles.setSimpleBackground(findViewById(R.id.cl_content), "color_bg_1");
        ViewStyles.setTextColorAndSize((TextView) findViewById(R.id.tv_title), "text_size_cell_3", "text_color_cell_1");
        ViewStyles.setTextColorAndSize((TextView) findViewById(R.id.tv_subtitle), "text_size_cell_5", "text_color_cell_2");
        // The switch look depends on syncEnabled as well as the skin, so it is redrawn here.
        updateSwitchAppearance();
        ViewStyles.setImageFromResource(this, findViewById(R.id.iv_date_arrow), "ic_right_arrow");
        ViewStyles.setImageFromResource(this, findViewById(R.id.iv_time_arrow), "ic_right_arrow");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_0), "color_line_1");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_1), "color_line_1");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_2), "color_line_1");
        ViewStyles.setSolidTintBackground(dateLayout, "color_cell_1");
        ViewStyles.setSolidTintBackground(timeLayout, "color_cell_1");
    }
}
