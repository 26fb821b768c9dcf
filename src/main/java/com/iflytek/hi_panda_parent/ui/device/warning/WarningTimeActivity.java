/*
 * Lets the user view and change the hour range during which device warnings apply. onCreate wires
 * the two rows, applies the skin, then requests the current range through a listener that is given
 * this activity. Tapping a row opens a number picker over hours 0 to 24, whose confirm listener
 * also receives this activity. setStartTime and setEndTime check a chosen hour locally, then send
 * the whole new range to the device controller.
 */
package com.iflytek.hi_panda_parent.ui.device.warning;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.WarningTime;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.NumberPickerDialog;
import com.iflytek.hi_panda_parent.ui.view.WheelView.WheelAdapter.NumericWheelAdapter;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;

/**
 * 设置预警时间
 */
public class WarningTimeActivity extends BaseActivity {

    /**
     * Must be set before setStartTime or setEndTime run, since both read its start and end hours.
     */
    WarningTime timeRange;
    private LinearLayout startTimeLayout;
    private LinearLayout endTimeLayout;
    TextView startTimeView;
    TextView endTimeView;

    private void loadWarningTime() {
        RequestTask task = new RequestTask();
        task.listeners.add(new WarningTimeLoadListener(this,task));
        AppContext.getInstance().getDeviceController().requestWarningTime(task);
    }

    private void initView() {
        setToolbarTitleRes(R.string.warning_time_set);
        startTimeView = findViewById(R.id.tv_start_time_value);
        endTimeView = findViewById(R.id.tv_end_time_value);

        startTimeLayout = findViewById(R.id.ll_start);
        endTimeLayout = findViewById(R.id.ll_end);
        // Taps on the whole row open the pickers; both listeners are given this activity.
        startTimeLayout.setOnClickListener(new StartTimeClickListener(this));
        endTimeLayout.setOnClickListener(new EndTimeClickListener(this));
    }

    /**
     * Sends nothing if the hour is unchanged or earlier than the start: with start 8, hour 6 shows
     * a toast, while hour 8 is accepted as an equal range. The request carries the current start
     * with the new end. timeRange itself is not changed here; the hour is passed to
     * EndTimeSetListener.
     */
    final void setEndTime(int hour) {
        if (timeRange.getEndHour() == hour) {
            return;
        }
        if (timeRange.getStartHour() > hour) {
            ToastUtil.show(WarningTimeActivity.this,
                    getString(R.string.end_time_cannot_less_than_start_time));
            return;
        }

        RequestTask task = new RequestTask();
        task.listeners.add(new EndTimeSetListener(this, task, hour));
        WarningTime warningTime = new WarningTime();
        warningTime.setStartHour(timeRange.getStartHour());
        warningTime.setEndHour(hour);
        AppContext.getInstance().getDeviceController().setWarningTime(task, warningTime);
    }

    /**
     * Mirror of setEndTime: with end 20, hour 22 is rejected with a toast, while hour 20 is
     * accepted. The request pairs the new start with the current end. timeRange is left unchanged,
     * and StartTimeSetListener receives the hour.
     */
    final void setStartTime(int hour) {
        if (timeRange.getStartHour() == hour) {
            return;
        }
        if (hour > timeRange.getEndHour()) {
            ToastUtil.show(WarningTimeActivity.this,
                    getString(R.string.start_time_cannot_greater_than_end_time));
            return;
        }

        RequestTask task = new RequestTask();
        task.listeners.add(new StartTimeSetListener(this, task, hour));
        WarningTime warningTime = new WarningTime();
        warningTime.setStartHour(hour);
        warningTime.setEndHour(timeRange.getEndHour());
        AppContext.getInstance().getDeviceController().setWarningTime(task, warningTime);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning_time);
        initView();
        refreshStyle();
        loadWarningTime();
    }

    @Override
    protected void refreshStyle() {
        // Restyles every label, arrow, row background and divider from skin keys. startTimeView,
        // endTimeView and both layouts must already be found, which is why onCreate calls initView
        // first.
        super.refreshStyle();
        SkinUtils.setBackground(this, findViewById(R.id.window_bg),
                "bg_main");

        SkinUtils.setTextStyle((TextView) findViewById(R.id.tv_intro),
                "text_size_label_4", "text_color_label_3");


        SkinUtils.setTextStyle((TextView) findViewById(R.id.tv_start_time),
                "text_size_cell_3", "text_color_cell_1");

        SkinUtils.setTextStyle((TextView) findViewById(R.id.tv_end_time),
                "text_size_cell_3", "text_color_cell_1");

        SkinUtils.setTextStyle(startTimeView,
                "text_size_cell_5", "text_color_cell_2");
        SkinUtils.setTextStyle(endTimeView,
                "text_size_cell_5", "text_color_cell_2");
        SkinUtils.setTextStyle((TextView) findViewById(R.id.tv_start_point),
                "text_size_cell_5", "text_color_cell_2");
        SkinUtils.setTextStyle((TextView) findViewById(R.id.tv_end_point),
                "text_size_cell_5", "text_color_cell_2");

        SkinUtils.setImage(this,
                (ImageView) findViewById(R.id.iv_start_arrow), "ic_right_arrow");
        SkinUtils.setImage(this,
                (ImageView) findViewById(R.id.iv_end_arrow), "ic_right_arrow");

        SkinUtils.setClickableBackgroundColor(startTimeLayout, "color_cell_1");
        SkinUtils.setClickableBackgroundColor(endTimeLayout, "color_cell_1");

        SkinUtils.setBackgroundColor(findViewById(R.id.iv_divider_1), "color_line_1");
        SkinUtils.setBackgroundColor(findViewById(R.id.iv_divider_2), "color_line_1");
        SkinUtils.setBackgroundColor(findViewById(R.id.iv_divider_3), "color_line_1");
    }

    /**
     * Wheel bounds are 0 and 24 with val preselected. Skin color and text size are read each time
     * the dialog opens, so a skin change applies to the next picker.
     */
    private void showStartTimePicker(Context context, int val) {
        new NumberPickerDialog.NumberPickerDialogBuilder(context)
                .setAdapter(new NumericWheelAdapter(context,
                        0, 24,
                        AppContext.getInstance().getSkinManager().getColor("text_color_cell_2"),
                        AppContext.getInstance().getSkinManager().getTextSize("text_size_cell_3")))
                .setTitle(R.string.start_time)
                .setUnit(R.string.point).setValue(val).
                setPositiveButton(R.string.confirm, new StartTimeConfirmListener(this))
                .show();
    }

    /**
     * Identical to showStartTimePicker apart from title and confirm listener; a change to the
     * wheel range should be made in both.
     */
    private void showEndTimePicker(Context context, int val) {
        new NumberPickerDialog.NumberPickerDialogBuilder(context)
                .setAdapter(new NumericWheelAdapter(context,
                        0, 24,
                        AppContext.getInstance().getSkinManager().getColor("text_color_cell_2"),
                        AppContext.getInstance().getSkinManager().getTextSize("text_size_cell_3")))
                .setTitle(R.string.end_time).setUnit(R.string.point)
                .setValue(val).setPositiveButton(R.string.confirm, new EndTimeConfirmListener(this))
                .show();
    }
}
