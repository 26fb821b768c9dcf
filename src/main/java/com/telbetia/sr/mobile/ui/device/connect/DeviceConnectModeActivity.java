/*
 * Confirmation step before scanning for a device: it shows the device's icon and a checkbox, and
 * Next only works while the box is ticked. Next forwards the incoming intent extras to either the
 * BLE scan screen or the Wi-Fi scan screen, chosen by the connect method extra. The help link
 * opens the help screen. onSkinChanged restyles the views and calls updateNextButton, so button
 * state and styling stay in step after each skin change.
 */
package com.telbetia.sr.mobile.ui.device.connect;

import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class DeviceConnectModeActivity extends BaseActivity {

    private ImageView selectCheckBox;
    private TextView nextButton;
    private TextView helpHintView;

    /**
     * The one place where the Next button's enabled, clickable and styled state follows the
     * checkbox; both the checkbox click and onSkinChanged go through it.
     */
    private void updateNextButton() {
        if (selectCheckBox.isSelected()) {
            nextButton.setEnabled(true);
            nextButton.setClickable(true);
            ViewStyles.setTextGradientStyle(nextButton, "text_color_7", "color_6", "color_7", R.dimen.size_20);
        } else {
            nextButton.setEnabled(false);
            nextButton.setClickable(false);
            ViewStyles.textBuilder(nextButton).setTextColorByName("text_color_4").setRoundedFillColor("color_3", R.dimen.size_20);
        }
    }

    private void initView() {
        setToolbarTitle2("");
        nextButton = findViewById(R.id.tv_next);
        nextButton.setOnClickListener(v -> {
            // Read at click time; any value other than 1, including the default 0 when the extra
            // is missing, takes the BLE branch.
            int connectMethod = getIntent().getIntExtra("INTENT_KEY_CONNECT_METHOD", 0);
            if (connectMethod != 1) {
                Intent intent = new Intent(this, DeviceConnectBleScanActivity.class);
                intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
                intent.putExtra("device_type", getIntent().getStringExtra("device_type"));
                intent.putExtra("INTENT_KEY_TARGET_WIFI", getIntent().getSerializableExtra("INTENT_KEY_TARGET_WIFI"));
                // Each extra is copied by hand, so a new extra must be added to both branches;
                // only the Wi-Fi branch also passes the access-point WifiConfiguration.
                intent.putExtra("INTENT_KEY_RECONNECT_DEVICE", getIntent().getBooleanExtra("INTENT_KEY_RECONNECT_DEVICE", false));
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, DeviceConnectWifiScanActivity.class);
                intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
                intent.putExtra("device_type", getIntent().getStringExtra("device_type"));
                intent.putExtra("INTENT_KEY_TARGET_WIFI", getIntent().getSerializableExtra("INTENT_KEY_TARGET_WIFI"));
                intent.putExtra("INTENT_KEY_WIFI_CONFIGURATION_AP", (WifiConfiguration) getIntent().getParcelableExtra("INTENT_KEY_WIFI_CONFIGURATION_AP"));
                intent.putExtra("INTENT_KEY_RECONNECT_DEVICE", getIntent().getBooleanExtra("INTENT_KEY_RECONNECT_DEVICE", false));
                startActivity(intent);
            }
        });

        selectCheckBox = findViewById(R.id.iv_select);
        selectCheckBox.setOnClickListener(v -> {
            selectCheckBox.setSelected(!selectCheckBox.isSelected());
            updateNextButton();
        });
        // Starts unchecked; the disabled Next styling is then applied when onCreate calls
        // onSkinChanged, which calls updateNextButton.
        selectCheckBox.setSelected(false);

        helpHintView = findViewById(R.id.tv_hint_bottom);
        helpHintView.setOnClickListener(v -> {
            Intent intent = new Intent(this, DeviceConnectHelpActivity.class);
            startActivity(intent);
        });

        ImageView deviceImageView = findViewById(R.id.iv_device);
        // Loads the icon for the intent's device type, showing a drawable looked up by name as the
        // placeholder until it arrives.
        Glide.with(this).load(AppManager.getInstance().getDeviceController().getDeviceIcon(
                getIntent().getStringExtra("device_type")
        )).placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_enter_connect_wifi")).into(deviceImageView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_connect_mode);

        initView();
        // Runs after initView, because it uses helpHintView, selectCheckBox and nextButton, all of
        // which initView assigns.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.setTextColorStyle((TextView) findViewById(R.id.tv_title), "text_color_3");
        ViewStyles.setTextColorStyle((TextView) findViewById(R.id.tv_confirm_heard), "text_color_3");
        ViewStyles.setTextColorStyle(helpHintView, "text_color_2");
        // Gives the checkbox separate unselected and selected images, so toggling setSelected
        // changes what it shows.
        ViewStyles.imageBuilder(selectCheckBox).setSelectedStateImage("ic_check_policy_button", "ic_check_policy_button_select");

        updateNextButton();
    }
}
