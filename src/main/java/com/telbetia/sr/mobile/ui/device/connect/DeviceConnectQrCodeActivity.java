/*
 * First step of the phone QR code connect. It shows the connect description and icon for the type
 * in "device_type", and Next opens DeviceConnectSelectWifiActivity with connect method 2 plus the
 * flow's device type and family id. Skin colors are set at creation and again on each skin change.
 */
package com.telbetia.sr.mobile.ui.device.connect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.databinding.ActivityDeviceConnectPhoneQrCodeBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 * Phone QR code connect: tells the user how to put the device into QR code scanning, then picks
 * the Wi-Fi whose credentials DeviceConnectQrCodeScanActivity shows as a QR code (connect method 2).
 */
public class DeviceConnectQrCodeActivity extends BaseActivity {

    private ActivityDeviceConnectPhoneQrCodeBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDeviceConnectPhoneQrCodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setToolbarTitleRes(R.string.device_phone_qr_code_connect);

        String deviceType = getIntent().getStringExtra("device_type");
        binding.enterText.setText(AppManager.getInstance().getDeviceController().getConnectDescription(deviceType));
        // The skin's ic_enter_connect_wifi drawable stands in while the device icon for this type
        // loads.
        Glide.with(this).load(AppManager.getInstance().getDeviceController().getDeviceIcon(deviceType))
                .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_enter_connect_wifi"))
                .into(binding.deviceImage);
        binding.nextText.setText(R.string.next);
        binding.nextText.setOnClickListener(this::openSelectWifi);
        // Applies the first colors; it must come after the views are bound.
        onSkinChanged();
    }

    private void openSelectWifi(View v) {
        Intent intent = new Intent(v.getContext(), DeviceConnectSelectWifiActivity.class);
        intent.putExtra("device_type", getIntent().getStringExtra("device_type"));
        intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
        // The picker reads INTENT_KEY_CONNECT_METHOD to know which path follows, and 2 is this QR
        // code path. Unlike the hotspot path, no reconnect flag is passed on.
        intent.putExtra("INTENT_KEY_CONNECT_METHOD", 2);
        startActivity(intent);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setTextColorStyle(binding.enterText, "text_color_3");
        ViewStyles.setTextGradientStyle(binding.nextText, "text_color_7", "color_6", "color_7", R.dimen.size_20);
    }
}
