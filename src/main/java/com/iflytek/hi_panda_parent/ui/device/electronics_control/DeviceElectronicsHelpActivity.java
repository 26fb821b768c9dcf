/*
 * Shows a static help page of electronics-control examples with no data loading. onCreate sets the
 * layout, titles the toolbar and then applies skin styles to the page's labels and dividers.
 */
package com.iflytek.hi_panda_parent.ui.device.electronics_control;

import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class DeviceElectronicsHelpActivity extends BaseActivity {
    /**
     * Only the toolbar title is set here; the page text comes from the layout.
     */
    private void initView() {
        setToolbarTitleRes(R.string.example);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronics_help);
        // refreshStyle runs after setContentView because it finds every styled view by id.
        initView();
        refreshStyle();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        // The root view gets the first background color key.
        SkinUtils.setBackgroundColor(findViewById(R.id.window_bg),"color_bg_1");

        // tv_say uses the cell text keys, which sets it apart from the example labels below.
        SkinUtils.setTextStyle((TextView)findViewById(R.id.tv_say),"text_size_cell_4","text_color_cell_3");

        // The example labels share one label size and color: five fan ids, six ac ids, five tv
        // ids, two stereo, two air humidifier and four heater ids. Each is styled by its own call,
        // so a new label added to the layout needs its own call here as well.
        SkinUtils.setTextStyle((TextView)findViewById(R.id.tv_fan_0),"text_size_label_4","text_color_label_3");
        SkinUtils.setTextStyle((TextView)findViewById(R.id.tv_fan_1),"text_size_label_4","text_color_label_3");
        SkinUtils.setTextStyle((TextView)findViewById(R.id.tv_fan_2),"text_size_label_4","text_color_label_3");
        SkinUtils.setTextStyle((TextView)findViewById(R.id.tv_fan_3),"text_size_label_4","text_color_label_3");
        SkinUtils.setTextStyle((TextView)findViewById(R.id.tv_fan_4),"text_size_label_4","text_color_label_3");

        SkinUtils.setTextStyle((TextView)findViewById(R.id.tv_ac_0),"text_size_label_4","text_color_label_3");
        SkinUtils.setTextStyle((TextView)findViewById(R.id.tv_ac_1),"text_size_label_4","text_color_label_3");
        SkinUtils.setTextStyle((TextView)findViewById(R.id.tv_ac_2),"text_size_label_4","text_color_label_3");
        SkinUtils.setTextStyle((TextView)findViewById(R.id.tv_ac_3),"text_size_label_4","text_color_label_3");
        SkinUtils.setTextStyle((TextView)findViewById(R.id.tv_ac_4),"text_size_label_4","text_color_label_3");
        SkinUtils.setTextStyle((TextView)findViewById(R.id.tv_ac_5),"text_size_label_4","text_color_label_3");

        SkinUtils.setTextStyle((TextView)findViewById(R.id.tv_tv_0),"text_size_label_4","text_color_label_3");
        SkinUtils.setTextStyle((TextView)findViewById(R.id.tv_tv_1),"text_size_label_4","text_color_label_3");
        SkinUtils.setTextStyle((TextView)findViewById(R.id.tv_tv_2),"text_size_label_4","text_color_label_3");
        SkinUtils.setTextStyle((TextView)findViewById(R.id.tv_tv_3),"text_size_label_4","text_color_label_3");
        SkinUtils.setTextStyle((TextView)findViewById(R.id.tv_tv_4),"text_size_label_4","text_color_label_3");

        SkinUtils.setTextStyle((TextView)findViewById(R.id.tv_stereo_0),"text_size_label_4","text_color_label_3");
        SkinUtils.setTextStyle((TextView)findViewById(R.id.tv_stereo_1),"text_size_label_4","text_color_label_3");

        SkinUtils.setTextStyle((TextView)findViewById(R.id.tv_air_humidifier_0),"text_size_label_4","text_color_label_3");
        SkinUtils.setTextStyle((TextView)findViewById(R.id.tv_air_humidifier_1),"text_size_label_4","text_color_label_3");

        SkinUtils.setTextStyle((TextView)findViewById(R.id.tv_heater_0),"text_size_label_4","text_color_label_3");
        SkinUtils.setTextStyle((TextView)findViewById(R.id.tv_heater_1),"text_size_label_4","text_color_label_3");
        SkinUtils.setTextStyle((TextView)findViewById(R.id.tv_heater_2),"text_size_label_4","text_color_label_3");
        SkinUtils.setTextStyle((TextView)findViewById(R.id.tv_heater_3),"text_size_label_4","text_color_label_3");

        // Five dividers, with ids 0 to 4, take the line color key.
        SkinUtils.setBackgroundColor(findViewById(R.id.iv_divider_0),"color_line_1");
        SkinUtils.setBackgroundColor(findViewById(R.id.iv_divider_1),"color_line_1");
        SkinUtils.setBackgroundColor(findViewById(R.id.iv_divider_2),"color_line_1");
        SkinUtils.setBackgroundColor(findViewById(R.id.iv_divider_3),"color_line_1");
        SkinUtils.setBackgroundColor(findViewById(R.id.iv_divider_4),"color_line_1");
    }
}
