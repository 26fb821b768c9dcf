/*
 * Shows the device information JSON from CommonUtils in a text field on the engineering-mode
 * screen and styles the screen from the current skin.
 */
package com.telbetia.sr.mobile.ui.setting;

import android.os.Bundle;
import android.widget.EditText;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class SettingDebugActivity extends BaseActivity {
    private EditText deviceInfoText;

    private void initViews() {
        setToolbarTitleRes(R.string.engineering_mode);

        deviceInfoText = findViewById(R.id.et_device_info);
        String jsonInfo = CommonUtils.getDeviceInfoJson(this);
        // A null result is shown as the literal text null instead of leaving the field blank.
        if (jsonInfo == null) {
            jsonInfo = "null";
        }
        deviceInfoText.setText(jsonInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_debug);

        initViews();

        // Runs after initViews because onSkinChanged styles deviceInfoText, which is unset before
        // that.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.setBackgroundByName(this,
                findViewById(R.id.window_bg), "bg_main");

        ViewStyles.setSimpleBackground(
                findViewById(R.id.ll_content), "color_bg_1"
        );

        ViewStyles.setTextAppearance(deviceInfoText,
                "text_size_input_1", "text_color_input_2",
                "text_color_input_1", "color_input_1",
                "radius_input_1", "color_line_4");
    }
}
