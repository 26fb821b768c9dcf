/*
 * Lists the account's devices and offers two ways on: the transfer picker, or family setup for the
 * new device. Both actions open their screen and leave this one in place, so Back returns here.
 * The Bluetooth-connect flag this screen received is passed to the family setup.
 */
package com.telbetia.sr.mobile.ui.cw.device_transfer;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.telbetia.sr.mobile.databinding.ActivitySelectTransferOrAddDeviceBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.cw.cw_family_info.SelectFamiliesTypeActivity;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 * Shown after a new robot is bound to an account that already has devices: either the data of an
 * older device moves onto the new one, or the new one is added beside them and its family is set
 * up (the flag INTENT_KEY_FROM_BLE_CONNECT is handed on).
 */
public class SelectTransferOrAddDeviceActivity extends BaseActivity {

    private ActivitySelectTransferOrAddDeviceBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySelectTransferOrAddDeviceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.rvDeviceList.setLayoutManager(new LinearLayoutManager(this));
        // Uses the transfer screen's adapter to show the devices, one row each, with the same
        // tap-to-mark behavior.
        binding.rvDeviceList.setAdapter(new DeviceTransferOperationActivity.DeviceListAdapter(
                AppManager.getInstance().getDeviceController().getDevicesOfCurrentAccount()));
        // Opens the same picker as the transfer assistant does.
        binding.clTransfer.setOnClickListener(v -> startActivity(new Intent(this, DeviceTransferOperationActivity.class)));
        binding.clAddDevice.setOnClickListener(v -> {
            Intent intent = new Intent(this, SelectFamiliesTypeActivity.class);
            // The flag defaults to false when this screen was started without it.
            intent.putExtra("INTENT_KEY_FROM_BLE_CONNECT", getIntent().getBooleanExtra("INTENT_KEY_FROM_BLE_CONNECT", false));
            startActivity(intent);
        });
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        // super runs first, and then both option icons and all text colors are set by skin
        // resource name.
        super.onSkinChanged();
        ViewStyles.imageBuilder(binding.ivTransfer).loadImage("ic_device_transfer_assistant");
        ViewStyles.imageBuilder(binding.ivAddDevice).loadImage("ic_add_device");
        ViewStyles.textBuilder(binding.tvTopHint).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvSelectTitle).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvTransfer).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvAddDevice).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvTransferHint).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.tvAddDeviceHint).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.tvBottomHint).setTextColorByName("text_color_5");
    }
}
