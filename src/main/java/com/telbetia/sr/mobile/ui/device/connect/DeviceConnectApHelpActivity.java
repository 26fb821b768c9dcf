/*
 * Help screen for a device that connects through the phone's hotspot. The main button passes the
 * flow's device type, family id and reconnect flag on to DeviceConnectWifiApActivity, and the
 * bottom hint opens the general connect help. Colors are applied once at creation and again on
 * each skin change.
 */
package com.telbetia.sr.mobile.ui.device.connect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.databinding.ActivityDeviceConnectApHelpBinding;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 * Explains how to turn on the phone's hotspot for a device whose Wi-Fi methods list no hotspot
 * connect of its own; the button goes on to the hotspot screen with the extras of the flow.
 */
public class DeviceConnectApHelpActivity extends BaseActivity {

    private ActivityDeviceConnectApHelpBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDeviceConnectApHelpBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // An empty title keeps the toolbar blank; the heading shown to the user comes from
        // titleText in the layout.
        setToolbarTitle2("");
        binding.connectApText.setOnClickListener(this::openWifiAp);
        binding.hintBottomText.setOnClickListener(v -> startActivity(new Intent(this, DeviceConnectHelpActivity.class)));
        // This first call sets the colors without waiting for a skin change; it reads binding, so
        // it must follow the inflate.
        onSkinChanged();
    }

    private void openWifiAp(View view) {
        Intent intent = new Intent(this, DeviceConnectWifiApActivity.class);
        // All three extras are copied under the same keys, so the hotspot screen gets the same
        // flow data as this screen; a missing reconnect flag is passed on as false.
        intent.putExtra("device_type", getIntent().getStringExtra("device_type"));
        intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
        intent.putExtra("INTENT_KEY_RECONNECT_DEVICE", getIntent().getBooleanExtra("INTENT_KEY_RECONNECT_DEVICE", false));
        startActivity(intent);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setTextColorStyle(binding.titleText, "text_color_3");
        ViewStyles.setTextColorStyle(binding.method1Text, "text_color_3");
        ViewStyles.setTextColorStyle(binding.index1Text, "text_color_3");
        ViewStyles.setTextColorStyle(binding.index2Text, "text_color_3");
        ViewStyles.setTextColorStyle(binding.hint1Text, "text_color_6");
        ViewStyles.setTextColorStyle(binding.hint2Text, "text_color_6");
        ViewStyles.setTextColorStyle(binding.hintBottomText, "text_color_2");
        ViewStyles.setTextGradientStyle(binding.connectApText, "text_color_7", "color_6", "color_7", R.dimen.size_20);
    }
}
