/*
 * Shows a help screen of examples for electronics devices; the layout supplies all the content,
 * and the code sets only the toolbar title and the theme styling. onCreate inflates the layout,
 * sets the title, then calls onSkinChanged to apply the current theme keys to each text and
 * divider.
 */
package com.telbetia.sr.mobile.ui.device.electronics_control;

import android.os.Bundle;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class DeviceElectronicsHelpActivity extends BaseActivity {

    /**
     * The title comes from the example string resource and is set only once; onSkinChanged does
     * not touch it, so a theme change leaves it as it is.
     */
    private void showExampleTitle() {
        setToolbarTitleRes(R.string.example);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated first, because both the title setup and onSkinChanged look
        // up views in it.
        setContentView(R.layout.activity_electronics_help);

        showExampleTitle();

        // This call applies the current theme once at startup; the same method restyles the screen
        // when it runs again.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        // Unlike the brand and model screen, the window uses a plain background color key here,
        // not a background image.
        super.onSkinChanged();

        // window
        ViewStyles.setSimpleBackground(findViewById(R.id.window_bg), "color_bg_1");

        // texts
        ViewStyles.setTextColorAndSize(((TextView)findViewById(R.id.tv_say)), "text_size_cell_4", "text_color_cell_3");
        // Each example line, grouped in the ids by device kind (fan, air conditioner, TV, stereo,
        // air humidifier, heater), gets the same label size and color keys; a line added to the
        // layout needs its own call here to follow the theme.
        ViewStyles.setTextColorAndSize(((TextView)findViewById(R.id.tv_fan_0)), "text_size_label_4", "text_color_label_3");
        ViewStyles.setTextColorAndSize(((TextView)findViewById(R.id.tv_fan_1)), "text_size_label_4", "text_color_label_3");
        ViewStyles.setTextColorAndSize(((TextView)findViewById(R.id.tv_fan_2)), "text_size_label_4", "text_color_label_3");
        ViewStyles.setTextColorAndSize(((TextView)findViewById(R.id.tv_fan_3)), "text_size_label_4", "text_color_label_3");
        ViewStyles.setTextColorAndSize(((TextView)findViewById(R.id.tv_fan_4)), "text_size_label_4", "text_color_label_3");
        ViewStyles.setTextColorAndSize(((TextView)findViewById(R.id.tv_ac_0)), "text_size_label_4", "text_color_label_3");
        ViewStyles.setTextColorAndSize(((TextView)findViewById(R.id.tv_ac_1)), "text_size_label_4", "text_color_label_3");
        ViewStyles.setTextColorAndSize(((TextView)findViewById(R.id.tv_ac_2)), "text_size_label_4", "text_color_label_3");
        ViewStyles.setTextColorAndSize(((TextView)findViewById(R.id.tv_ac_3)), "text_size_label_4", "text_color_label_3");
        ViewStyles.setTextColorAndSize(((TextView)findViewById(R.id.tv_ac_4)), "text_size_label_4", "text_color_label_3");
        ViewStyles.setTextColorAndSize(((TextView)findViewById(R.id.tv_ac_5)), "text_size_label_4", "text_color_label_3");
        ViewStyles.setTextColorAndSize(((TextView)findViewById(R.id.tv_tv_0)), "text_size_label_4", "text_color_label_3");
        ViewStyles.setTextColorAndSize(((TextView)findViewById(R.id.tv_tv_1)), "text_size_label_4", "text_color_label_3");
        ViewStyles.setTextColorAndSize(((TextView)findViewById(R.id.tv_tv_2)), "text_size_label_4", "text_color_label_3");
        ViewStyles.setTextColorAndSize(((TextView)findViewById(R.id.tv_tv_3)), "text_size_label_4", "text_color_label_3");
        ViewStyles.setTextColorAndSize(((TextView)findViewById(R.id.tv_tv_4)), "text_size_label_4", "text_color_label_3");
        ViewStyles.setTextColorAndSize(((TextView)findViewById(R.id.tv_stereo_0)), "text_size_label_4", "text_color_label_3");
        ViewStyles.setTextColorAndSize(((TextView)findViewById(R.id.tv_stereo_1)), "text_size_label_4", "text_color_label_3");
        ViewStyles.setTextColorAndSize(((TextView)findViewById(R.id.tv_air_humidifier_0)), "text_size_label_4", "text_color_label_3");
        ViewStyles.setTextColorAndSize(((TextView)findViewById(R.id.tv_air_humidifier_1)), "text_size_label_4", "text_color_label_3");
        ViewStyles.setTextColorAndSize(((TextView)findViewById(R.id.tv_heater_0)), "text_size_label_4", "text_color_label_3");
        ViewStyles.setTextColorAndSize(((TextView)findViewById(R.id.tv_heater_1)), "text_size_label_4", "text_color_label_3");
        ViewStyles.setTextColorAndSize(((TextView)findViewById(R.id.tv_heater_2)), "text_size_label_4", "text_color_label_3");
        ViewStyles.setTextColorAndSize(((TextView)findViewById(R.id.tv_heater_3)), "text_size_label_4", "text_color_label_3");

        // Each divider, numbered 0 to 4, gets the line color key; a divider not listed here is not
        // restyled on a theme change.
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_0), "color_line_1");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_1), "color_line_1");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_2), "color_line_1");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_3), "color_line_1");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_4), "color_line_1");
    }
}
