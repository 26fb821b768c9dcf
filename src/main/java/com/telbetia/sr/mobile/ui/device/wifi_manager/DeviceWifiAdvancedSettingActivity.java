/*
 * Shows one on/off switch for a Wi-Fi entry's type value, seeded from the INTENT_KEY_TYPE extra,
 * where 1 means on and any other value means off. Each tap flips the state, redraws the icon and
 * sets an OK result that carries the new value under the same key. The caller therefore reads back
 * whatever state was chosen last, and if the user never taps, no result is set here.
 */
package com.telbetia.sr.mobile.ui.device.wifi_manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class DeviceWifiAdvancedSettingActivity extends BaseActivity
{
    // 数据
    private int switchState;

    // UI组件
    private ImageView switchView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_wifi_advanced_setting);

        // 加载数据
        readIntentType();

        // 初始化UI组件
        initViews();

        // 刷新显示
        onSkinChanged();
    }

    private void readIntentType()
    {
        Intent intent = getIntent();
        // A missing extra defaults to 0, which shows the switch as off.
        switchState = intent.getIntExtra("INTENT_KEY_TYPE", 0);
    }

    private void initViews()
    {
        // 标题栏
        setToolbarTitleRes(R.string.advanced_setting);

        switchView = findViewById(R.id.iv_switch);
        switchView.setOnClickListener(this :: onSwitchClick);
    }

    private void onSwitchClick(View view)
    {
        boolean isSwitchOn = switchState == 1;
        setSwitchOn(!isSwitchOn);
    }

    private void refreshSwitchIcon()
    {
        if (switchState == 1) {
            ViewStyles.setBackgroundByName(this, switchView, "ic_switch_on");
        } else {
            ViewStyles.setBackgroundByName(this, switchView, "ic_switch_off");
        }
    }

    private void setSwitchOn(boolean value)
    {
        switchState = (value) ? 1 : 0;
        refreshSwitchIcon();

        Intent intent = new Intent();
        intent.putExtra("INTENT_KEY_TYPE", switchState);
        // The result is replaced on every toggle, so two taps return the starting value, still
        // with RESULT_OK.
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void onSkinChanged()
    {
        super.onSkinChanged();
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");

        ViewStyles.setSimpleBackground(findViewById(R.id.cl_content), "color_bg_1");
        // This needs switchView, so onSkinChanged must run after initViews, as onCreate orders it.
        refreshSwitchIcon();

        TextView titleView = findViewById(R.id.tv_title);
        ViewStyles.setTextColorAndSize(titleView,
                "text_size_cell_3", "text_color_cell_1");

        TextView subtitleView = findViewById(R.id.tv_subtitle);
        ViewStyles.setTextColorAndSize(subtitleView,
                "text_size_cell_5", "text_color_cell_2");
    }
}
