/*
 * Confirmation screen for self-repair. onCreate sets the layout and title and applies the theme;
 * cancel then goes back and agree opens RepairRequestActivity. The device, warranty type and
 * service type extras this screen received are forwarded unchanged under the same keys.
 */
package com.telbetia.sr.mobile.ui.setting.repair;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 * 确认自己维修活动
 */
public class RepairBySelfConfirmActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_by_self_confirm);
        //设置标题
        setToolbarTitleRes(R.string.hint);

        // Styling runs after setContentView because onSkinChanged looks up views from this layout.
        onSkinChanged();
    }

    /**
     * 点击取消
     * @param view 触发视图
     */
    public void onCLickCancel(View view) {
        onBackPressed();
    }

    /**
     * 点击同意
     * @param view 触发视图
     */
    public void onClickAgree(View view) {
        //打开自主维修预约页面
        Intent intent = new Intent(this, RepairRequestActivity.class);
        Device device = getIntent().getParcelableExtra("INTENT_KEY_DEVICE_INFO");
        intent.putExtra("INTENT_KEY_DEVICE_INFO", device);
        // A missing warranty type is forwarded as 0.
        int warrantyType = getIntent().getIntExtra("INTENT_KEY_WARRANTY_TYPE", 0);
        intent.putExtra("INTENT_KEY_WARRANTY_TYPE", warrantyType);
        String serviceType = getIntent().getStringExtra("INTENT_KEY_SERVICE_TYPE");
        intent.putExtra("INTENT_KEY_SERVICE_TYPE", serviceType);
        // This screen is not finished, so leaving the request screen returns here.
        startActivity(intent);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.imageBuilder(findViewById(R.id.iv_sign))
                .loadImage("ic_notice");
        ViewStyles.textBuilder(findViewById(R.id.tv_line_1))
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder(findViewById(R.id.tv_line_2))
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder(findViewById(R.id.tv_line_3))
                .setTextColorByName("text_color_3");
        // The two buttons get a white rounded fill and a named-color gradient, both with a
        // size_22_dot_5 corner radius, and each builder ends with apply().
        ViewStyles.textBuilder(findViewById(R.id.tv_cancel))
                .setTextColorByName("text_color_5")
                .setRoundedColor(Color.WHITE, R.dimen.size_22_dot_5)
                .apply();
        ViewStyles.textBuilder(findViewById(R.id.tv_confirm))
                .setTextColorByName("text_color_7")
                .setGradientByName("color_6", "color_7", R.dimen.size_22_dot_5)
                .apply();
    }

}
