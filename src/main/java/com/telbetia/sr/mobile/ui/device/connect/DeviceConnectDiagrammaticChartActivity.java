/*
 * Shows a static picture of the device connect and bind steps, styled from the current skin. Two
 * buttons lead away from it: one opens the QR-code scan bind screen, the other closes the whole
 * device-bind flow through ActivityStack. Styling is reapplied by onSkinChanged, which runs once
 * after the layout is set and again on each skin change.
 */
package com.telbetia.sr.mobile.ui.device.connect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.device.bind.DeviceBindScanQrCodeActivity;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class DeviceConnectDiagrammaticChartActivity extends BaseActivity {

    private void initView() {
        setToolbarTitleRes(R.string.device_connect);
    }

    /**
     * Starts the QR-code scan bind screen without finishing this one, so pressing back from the
     * scanner returns to this chart.
     */
    public void onClickImmediateExperience(View view) {
        Intent intent = new Intent(this, DeviceBindScanQrCodeActivity.class);
        startActivity(intent);
    }

    /**
     * Drops the connect and bind screens on top of the stack, so going back afterwards never lands
     * on this chart again.
     */
    public void onClickKnown(View view) {
        ActivityStack.finishDeviceBindActivities();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_connect_diagrammatic_chart);

        initView();
        // This must run after setContentView, because every style call below looks up its view by
        // id in the inflated layout.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // The first group styles the bind step (marker, title, description, icon and the
        // experience link); the second group styles the connect step.
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_mark_0), "color_2");
        ViewStyles.setTextColorStyle((TextView) findViewById(R.id.tv_bind_device), "text_color_3");
        ViewStyles.setTextColorStyle((TextView) findViewById(R.id.tv_bind_device_desc), "text_color_3");
        ViewStyles.setImageFromResource(this, (ImageView) findViewById(R.id.iv_bind_device), "ic_device_binding");
        ViewStyles.setTextHintStyle((TextView) findViewById(R.id.tv_experience), "text_color_2", null, R.dimen.size_1, "color_2", R.dimen.size_12_dot_5);

        ViewStyles.setSimpleBackground(findViewById(R.id.iv_mark_1), "color_2");
        ViewStyles.setTextColorStyle((TextView) findViewById(R.id.tv_connect_device), "text_color_3");
        ViewStyles.setTextColorStyle((TextView) findViewById(R.id.tv_connect_device_desc), "text_color_3");
        ViewStyles.setImageFromResource(this, (ImageView) findViewById(R.id.iv_connect_device), "ic_device_connect_wifi");

        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_known)).setTextColorByName("text_color_4").setGradientByName("color_6", "color_7", R.dimen.size_20).apply();
    }
}
