/*
 * Help screen that sets the toolbar title and gives four text views the skin text color
 * "text_color_3". onCreate inflates the layout, finds the views in initViews and only then calls
 * onSkinChanged, because coloring needs the views already found.
 */
package com.telbetia.sr.mobile.ui.device.schedule;

import android.os.Bundle;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 * Static help content only: no data is loaded and no listeners are attached.
 */
public class WakeUpSleepScheduleHelpActivity extends BaseActivity {
    private TextView wakeUpAlarmsText;

    private TextView wakeUpAlarmsHelpText;

    private TextView sleepAlarmsText;

    private TextView sleepAlarmsHelpText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wake_up_sleep_alarms_help);
        initViews();
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // All four texts use the same style key, so they follow one theme color.
        ViewStyles.setTextColorStyle(wakeUpAlarmsText, "text_color_3");
        ViewStyles.setTextColorStyle(wakeUpAlarmsHelpText, "text_color_3");
        ViewStyles.setTextColorStyle(sleepAlarmsText, "text_color_3");
        ViewStyles.setTextColorStyle(sleepAlarmsHelpText, "text_color_3");
    }

    /**
     * Must run before onSkinChanged, because that method colors the views these lookups assign.
     */
    private void initViews() {
        setToolbarTitleRes(R.string.sleep_wake_up_call_help);
        wakeUpAlarmsText = findViewById(R.id.tv_wake_up_alarms);
        wakeUpAlarmsHelpText = findViewById(R.id.tv_wake_up_alarms_help);
        sleepAlarmsText = findViewById(R.id.tv_sleep_alarms);
        sleepAlarmsHelpText = findViewById(R.id.tv_sleep_alarms_help);
    }
}
