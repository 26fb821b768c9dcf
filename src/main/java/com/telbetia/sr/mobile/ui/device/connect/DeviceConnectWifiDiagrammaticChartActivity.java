/*
 * Explains how to connect a given kind of device. Its description text and image come from the
 * device controller, keyed by the device_type extra. The screen closes at once if no type is
 * given. Two public click handlers either open the QR-code binding screen or call
 * ActivityStack.finishDeviceWifiActivities. onSkinChanged applies the named theme colours and
 * images, and it includes descriptionText, which loadDeviceContent fills first.
 */
package com.telbetia.sr.mobile.ui.device.connect;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.device.bind.DeviceBindScanQrCodeActivity;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class DeviceConnectWifiDiagrammaticChartActivity extends BaseActivity {
    /**
     * Kept as a field because onSkinChanged styles it after loadDeviceContent has found it and set
     * its text.
     */
    private TextView descriptionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_connect_wifi_diagrammatic_chart);
        loadDeviceContent();
        // Runs after loadDeviceContent so that descriptionText is assigned before it is styled.
        onSkinChanged();
    }

    private void loadDeviceContent() {
        setToolbarTitleRes(R.string.device_connect);

        String currentDeviceType = getIntent().getStringExtra("device_type");
        // Nothing can be looked up without a device type. finish() only schedules the close, and
        // onCreate still continues to onSkinChanged.
        if (TextUtils.isEmpty(currentDeviceType)) {
            finish();
            return;
        }
        descriptionText = findViewById(R.id.tv_connect_device_desc);
        descriptionText.setText(AppManager.getInstance().getDeviceController().getConnectDescription(currentDeviceType));
        ImageView deviceImage = findViewById(R.id.iv_connect_device);
        // Glide loads the image asynchronously and ties the request to the ImageView's lifecycle.
        Glide.with(deviceImage).load(AppManager.getInstance().getDeviceController().getConnectImage(currentDeviceType)).into(deviceImage);
    }

    /**
     * The public, single-View signature is the one an XML onClick attribute needs. It opens the
     * QR-code binding screen without closing this one.
     */
    public void onClickImmediateExperience(View view) {
        startActivity(new Intent(this, DeviceBindScanQrCodeActivity.class));
    }

    public void onClickKnown(View view) {
        // Calls no finish() of its own; whether this screen closes depends entirely on
        // ActivityStack.finishDeviceWifiActivities.
        ActivityStack.finishDeviceWifiActivities();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_mark_0), "color_2");
        ViewStyles.viewBuilder(findViewById(R.id.view_bind_bg)).setRoundedFillColor("color_4", R.dimen.size_8);
        ViewStyles.setTextColorStyle(findViewById(R.id.tv_bind_device), "text_color_3");
        ViewStyles.setTextColorStyle(findViewById(R.id.tv_bind_device_desc), "text_color_3");
        ViewStyles.setImageFromResource(this, findViewById(R.id.iv_bind_device), "ic_device_binding");

        ViewStyles.setTextHintStyle(findViewById(R.id.tv_experience), "text_color_2", null, R.dimen.size_1, "color_2", R.dimen.size_12_dot_5);

        ViewStyles.setSimpleBackground(findViewById(R.id.iv_mark_1), "color_2");
        ViewStyles.viewBuilder(findViewById(R.id.view_connect_bg)).setRoundedFillColor("color_4", R.dimen.size_8);
        ViewStyles.setTextColorStyle(findViewById(R.id.tv_connect_device), "text_color_3");
        ViewStyles.textBuilder(descriptionText).setTextColorByName("text_color_3");

        // The explicit cast picks the TextView overload of textBuilder. Text colour and gradient
        // are chained and then applied together.
        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_known))
                .setTextColorByName("text_color_4")
                .setGradientByName("color_6", "color_7", R.dimen.size_20)
                .apply();
    }
}
