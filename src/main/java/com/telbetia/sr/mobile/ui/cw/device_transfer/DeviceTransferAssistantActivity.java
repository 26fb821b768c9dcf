/*
 * Landing page of the device transfer. Its single action opens the screen that picks the two
 * devices, and its skin styling sets the images and text colors by resource name.
 */
package com.telbetia.sr.mobile.ui.cw.device_transfer;

import android.content.Intent;
import android.os.Bundle;

import com.telbetia.sr.mobile.databinding.ActivityDeviceTransferAssistantBinding;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 * The transfer assistant opened from the device home: explains the transfer and leads to the
 * screen that picks the two devices.
 */
public class DeviceTransferAssistantActivity extends BaseActivity {

    private ActivityDeviceTransferAssistantBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDeviceTransferAssistantBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // This screen is not finished when the operation screen opens, so Back returns here.
        binding.clTransfer.setOnClickListener(v -> startActivity(new Intent(this, DeviceTransferOperationActivity.class)));
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        // super runs first, and then this screen's own images and text colors are set by skin
        // resource name.
        super.onSkinChanged();
        ViewStyles.imageBuilder(binding.ivTopBg).loadImage("ic_device_transfer_top_bg");
        ViewStyles.imageBuilder(binding.ivTransfer).loadImage("ic_device_transfer_assistant");
        ViewStyles.textBuilder(binding.tvTopHint).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvTransfer).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvTransferHint).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.tvBottomHint).setTextColorByName("text_color_5");
    }
}
