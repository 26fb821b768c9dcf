/*
 * Shows one on/off switch for a Wi-Fi entry's type value and hands the chosen value back under the
 * same INTENT_KEY_TYPE key it was given. onCreate reads the extra before building views, so the
 * first icon drawn matches the incoming value. Each tap flips mType between 1 and 0, redraws the
 * icon and sets RESULT_OK with the new value. Backing out after any tap therefore still returns
 * the latest choice.
 */
package com.iflytek.hi_panda_parent.ui.device.wifi_manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

/**
 * 高级设置
 */
public class DeviceWifiAdvancedSettingActivity extends BaseActivity {
    private ImageView switchView;

    /**
     * Holds 1 for on and 0 for off; any other incoming value is drawn as off and becomes 1 on the
     * next tap.
     */
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_wifi_advanced_setting);
        readIntentType();
        initView();
        refreshStyle();
    }

    /**
     * Defaults to 0, shown as off, when the caller passes no type.
     */
    private void readIntentType() {
        //获取type
        mType = getIntent().getIntExtra("INTENT_KEY_TYPE", 0);
    }

    private void updateSwitchIcon() {
        if (mType == 1) {
            SkinUtils.applyDrawable(this, switchView, "ic_switch_on");
        } else {
            SkinUtils.applyDrawable(this, switchView, "ic_switch_off");
        }
    }

    /**
     * The result is replaced on every call, so only the value from the last tap reaches the
     * caller.
     */
    private void applySwitchState(boolean on) {
        mType = on ? 1 : 0;
        updateSwitchIcon();
        Intent it = new Intent();
        it.putExtra("INTENT_KEY_TYPE", mType);
        setResult(RESULT_OK, it);
    }

    private void initView() {
        //设置标题
        setToolbarTitleRes(R.string.advanced_setting);

        //开关
        switchView = findViewById(R.id.iv_switch);
        // Example: starting from 0, one tap returns 1 and a second tap returns 0.
        switchView.setOnClickListener(view ->
                applySwitchState(mType != 1));
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        //设置背景
        SkinUtils.applySkin((Context) this, (View) findViewById(R.id.window_bg), "bg_main");

        //设置背景颜色
        SkinUtils.applyDrawable(findViewById(R.id.cl_content), "color_bg_1");

        //设置开关图标
        updateSwitchIcon();

        //设置标题和副标题文字样式
        SkinUtils.applySkin((TextView) findViewById(R.id.tv_title), "text_size_cell_3", "text_color_cell_1");
        SkinUtils.applySkin((TextView) findViewById(R.id.tv_subtitle), "text_size_cell_5", "text_color_cell_2");

    }
}
