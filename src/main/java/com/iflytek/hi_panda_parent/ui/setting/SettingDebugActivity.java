/*
 * Engineering-mode screen that shows the device info string from ScreenUtils in an editable field
 * styled by the current skin.
 */
package com.iflytek.hi_panda_parent.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

/**
 * 工程模式主界面
 */

public class SettingDebugActivity extends BaseActivity {
    private EditText deviceInfoEdit;

    private void initView() {
        setToolbarTitleRes(R.string.engineering_mode);
        deviceInfoEdit = (EditText) findViewById(R.id.et_device_info);
        String deviceInfoString = ScreenUtils.getDeviceInfo(this);
        // A null result is shown as the text "null" rather than an empty field.
        deviceInfoString = deviceInfoString == null ? "null" : deviceInfoString;
        deviceInfoEdit.setText(deviceInfoString);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_debug);
        initView();
        refreshStyle();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.setBackground(this, (View) findViewById(R.id.window_bg), "bg_main");
        SkinUtils.setBackgroundColor(findViewById(R.id.ll_content), "color_bg_1");
        // Uses deviceInfoEdit, so in onCreate refreshStyle must run after initView.
        SkinUtils.setEditTextStyle(deviceInfoEdit, "text_size_input_1", "text_color_input_2", "text_color_input_1", "color_input_1", "radius_input_1", "color_line_4");
    }
}
