/*
 * Shows a static help page for the morning and evening alarms. onCreate sets the layout, binds the
 * four text views and then calls refreshStyle. refreshStyle overrides the base activity method and
 * gives all four texts the same skin color.
 */
package com.iflytek.hi_panda_parent.ui.device.schedule;

import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class WakeUpSleepScheduleHelpActivity extends BaseActivity {

    private TextView wakeUpAlarmsText;
    private TextView wakeUpAlarmsHelpText;
    private TextView sleepAlarmsText;
    private TextView sleepAlarmsHelpText;

    private void initView() {
        setToolbarTitleRes(R.StringRes2.sleep_wake_up_call_help);

        wakeUpAlarmsText = findViewById(R.IdRes.tv_wake_up_alarms);
        wakeUpAlarmsHelpText = findViewById(R.IdRes.tv_wake_up_alarms_help);

        sleepAlarmsText = findViewById(R.IdRes.tv_sleep_alarms);
        sleepAlarmsHelpText = findViewById(R.IdRes.tv_sleep_alarms_help);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.LayoutRes2.activity_wake_up_sleep_alarms_help);
        initView();
        // The views must be bound first, because refreshStyle colors them.
        refreshStyle();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.setTextColor(wakeUpAlarmsText, "text_color_3");
        SkinUtils.setTextColor(wakeUpAlarmsHelpText, "text_color_3");
        SkinUtils.setTextColor(sleepAlarmsText, "text_color_3");
        SkinUtils.setTextColor(sleepAlarmsHelpText, "text_color_3");
    }
}
