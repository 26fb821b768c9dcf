/*
 * Lets the user choose between syncing the device clock automatically and setting a date and time
 * by hand, keeping both choices in shared preferences so they survive a restart. onCreate builds
 * the views, applies the skin and then restores the saved switch state and time. setSyncTime and
 * setDeviceTime are the two places that change the fields, update the screen and write the
 * preferences. The date and time rows open pickers seeded from deviceTime, and both request
 * methods send a sync flag and a time together through the device manager's updateTime, with a
 * callback that receives the value being requested.
 */
package com.iflytek.hi_panda_parent.ui.device.time;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.DatePickerDialog;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.WheelPickerDialog;
import com.iflytek.hi_panda_parent.ui.view.WheelView;
import com.iflytek.hi_panda_parent.utility.DateUtil;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.obsalin.android.common.logging.SharedPrefs;

import java.util.Date;

public class DeviceTimeActivity extends BaseActivity {
    private LinearLayout dateLayout;
    private LinearLayout timeLayout;
    private TextView dateValue;
    private TextView timeValue;
    private ImageView switchIcon;
    /**
     * Read by updateSwitchStyle; it is false until loadSavedState runs, so the first refreshStyle
     * in onCreate styles the switch as off before the saved value is applied.
     */
    boolean syncTime;
    /**
     * Both pickers read this, so it must be set before either opens; loadSavedState sets it during
     * onCreate.
     */
    Date deviceTime;

    private void initView() {
        setToolbarTitleRes(R.StringRes2.device_time_set);
        dateLayout = (LinearLayout) findViewById(R.IdRes.ll_date);
        timeLayout = (LinearLayout) findViewById(R.IdRes.ll_time);
        dateValue = findViewById(R.IdRes.tv_date_value);
        timeValue = findViewById(R.IdRes.tv_time_value);
        switchIcon = findViewById(R.IdRes.iv_switch);

        dateLayout.setOnClickListener(new DateViewClickListener(this));
        timeLayout.setOnClickListener(new TimeViewClickListener(this));
        switchIcon.setOnClickListener(new SwitchClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.LayoutRes2.activity_device_time);
        initView();
        refreshStyle();
        // Must come after initView, because setSyncTime and setDeviceTime touch the row layouts
        // and value text views found there.
        loadSavedState();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.setViewBackgroundSkin(this, findViewById(R.IdRes.window_bg), "bg_main");
        SkinUtils.setBackgroundSkin(findViewById(R.IdRes.cl_content), "color_bg_1");
        SkinUtils.setTextSkin((TextView) findViewById(R.IdRes.tv_title), "text_size_cell_3", "text_color_cell_1");
        SkinUtils.setTextSkin((TextView) findViewById(R.IdRes.tv_subtitle), "text_size_cell_5", "text_color_cell_2");
        updateSwitchStyle();
        SkinUtils.setImageSkin(this, (ImageView) findViewById(R.IdRes.iv_date_arrow), "ic_right_arrow");
        SkinUtils.setImageSkin(this, (ImageView) findViewById(R.IdRes.iv_time_arrow), "ic_right_arrow");
        SkinUtils.setBackgroundSkin(findViewById(R.IdRes.iv_divider_0), "color_line_1");
        SkinUtils.setBackgroundSkin(findViewById(R.IdRes.iv_divider_1), "color_line_1");
        SkinUtils.setBackgroundSkin(findViewById(R.IdRes.iv_divider_2), "color_line_1");
        SkinUtils.setCellBackgroundSkin(dateLayout, "color_cell_1");
        SkinUtils.setCellBackgroundSkin(timeLayout, "color_cell_1");
    }

    private void loadSavedState() {
        // These locals shadow the fields, which change only through the setters below. A missing
        // preference defaults to 1, so sync starts on; any stored value other than 1 means off.
        boolean syncTime = SharedPrefs.getInt("APP_SP_KEY_DEVICE_TIME_SYNC_TIME", 1) == 1;
        Date deviceTime = DateUtil.parse(SharedPrefs.getString("APP_SP_KEY_DEVICE_TIME_DEVICE_TIME", ""), "yyyy-MM-dd HH:mm:ss");
        // Seconds are zeroed so the kept time matches the HH:mm shown and the minute wheel; for
        // example 08:15:42 becomes 08:15:00 before setDeviceTime saves it again.
        deviceTime.setSeconds(0);
        setSyncTime(syncTime);
        setDeviceTime(deviceTime);
    }

    private void updateSwitchStyle() {
        // When syncing, row labels and values share one text colour; when not, labels and values
        // get separate colours.
        if (syncTime) {
            SkinUtils.setSwitchSkin(this, switchIcon, "ic_switch_on");
            SkinUtils.setTextSkin((TextView) findViewById(R.IdRes.tv_date), "text_size_cell_3", "text_color_cell_7");
            SkinUtils.setTextSkin((TextView) findViewById(R.IdRes.tv_time), "text_size_cell_3", "text_color_cell_7");
            SkinUtils.setTextSkin(dateValue, "text_size_cell_5", "text_color_cell_7");
            SkinUtils.setTextSkin(timeValue, "text_size_cell_5", "text_color_cell_7");
        } else {
            SkinUtils.setSwitchSkin(this, switchIcon, "ic_switch_off");
            SkinUtils.setTextSkin((TextView) findViewById(R.IdRes.tv_date), "text_size_cell_3", "text_color_cell_1");
            SkinUtils.setTextSkin((TextView) findViewById(R.IdRes.tv_time), "text_size_cell_3", "text_color_cell_1");
            SkinUtils.setTextSkin(dateValue, "text_size_cell_5", "text_color_cell_2");
            SkinUtils.setTextSkin(timeValue, "text_size_cell_5", "text_color_cell_2");
        }
    }

    final void showDatePicker() {
        new DatePickerDialog.Builder(this)
                .setTitle(R.StringRes2.date)
                .setShowDay(true)
                .setDate(this.deviceTime)
                .setConfirmButton(R.StringRes2.confirm, new DatePickerConfirmListener(this))
                .show();
    }

    final void showTimePicker() {
        int textSize = AppContext.getInstance().getSkinManager().getTextSize("text_size_cell_3");
        int color = AppContext.getInstance().getSkinManager().getColor("text_color_cell_2");
        new WheelPickerDialog.Builder(this)
                .setTitle(R.StringRes2.time)
                .setFirstWheelAdapter(new WheelView.WheelAdapter.NumericWheelAdapter(this, 0, 23, color, textSize))
                .setFirstWheelValue(deviceTime.getHours())
                .setSecondWheelAdapter(new WheelView.WheelAdapter.NumericWheelAdapter(this, 0, 59, color, textSize))
                .setSecondWheelValue(deviceTime.getMinutes())
                .setConfirmButton(R.StringRes2.confirm, new TimePickerConfirmListener(this))
                .show();
    }

    private void requestSyncMode(boolean syncTime) {
        RequestTask requestTask = new RequestTask();
        // The new flag goes to the callback, while the request sends that flag together with the
        // current deviceTime, so the device receives a full setting in one call.
        requestTask.callbacks.add(new SyncModeCallback(this, requestTask, syncTime));
        AppContext.getInstance().getDeviceManager().updateTime(requestTask, syncTime, deviceTime);
    }

    private void setSyncTime(boolean syncTime) {
        this.syncTime = syncTime;
        // Stored as 1 or 0 to match the int that loadSavedState compares with 1.
        SharedPrefs.putInt("APP_SP_KEY_DEVICE_TIME_SYNC_TIME", this.syncTime ? 1 : 0);
        // While syncing, the date and time rows ignore taps, so their pickers cannot be opened.
        dateLayout.setClickable(!syncTime);
        timeLayout.setClickable(!syncTime);
        updateSwitchStyle();
    }

    private void requestDeviceTime(Date deviceTime) {
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new DeviceTimeCallback(this, requestTask, deviceTime));
        // Sends the current sync flag together with the chosen time, which the callback also
        // receives.
        AppContext.getInstance().getDeviceManager().updateTime(requestTask, syncTime, deviceTime);
    }

    private void setDeviceTime(Date deviceTime) {
        this.deviceTime = deviceTime;
        dateValue.setText(DateUtil.format(deviceTime, "yyyy-MM-dd"));
        timeValue.setText(DateUtil.format(deviceTime, "HH:mm"));
        // Saved with seconds in the same pattern loadSavedState parses, so it can be read back on
        // the next launch.
        SharedPrefs.putString("APP_SP_KEY_DEVICE_TIME_DEVICE_TIME", DateUtil.format(deviceTime, "yyyy-MM-dd HH:mm:ss"));
    }
}
