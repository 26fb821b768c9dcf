/*
 * Edits one Wi-Fi entry's SSID and password and hands it back to the caller. The entry arrives as
 * a serialized WifiConfig, together with its list index and the other entries' SSIDs. Confirm
 * validates the inputs, writes them into the config and finishes with RESULT_OK, carrying the
 * index and the config back. The type value is edited in DeviceWifiAdvancedSettingActivity and
 * copied into the config when that screen returns OK, so it travels back with the next save.
 * Clearing empties both fields and saves, which the validation allows only because the entry
 * already had an SSID.
 */
package com.telbetia.sr.mobile.ui.device.wifi_manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.controller.device.WifiConfig;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog2;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public class DeviceWifiEditActivity extends BaseActivity
{
    // 数据
    private WifiConfig wifiConfig;
    /**
     * Request code for the advanced-settings screen; onActivityResult reads it as this.requestCode
     * because its parameter has the same name.
     */
    private final int requestCode = 1;

    // UI组件
    private EditText ssidEdit;          // SSID编辑框
    private EditText passwordEdit;          // 密码编辑框
    private TextView advancedView;
    private TextView content3;
    private TextView clearView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_wifi_edit);

        // 加载数据
        loadWifiConfig();

        // 初始化UI组件
        initViews();

        // 刷新显示
        onSkinChanged();
    }

    private void loadWifiConfig()
    {
        Intent intent = getIntent();
        wifiConfig = (WifiConfig) intent.getSerializableExtra("INTENT_KEY_WIFI_EDIT");
        if (wifiConfig == null) {
            // With no extra, an empty config is edited, so its SSID is empty and the clear action
            // stays hidden.
            wifiConfig = new WifiConfig();
        }
    }

    private void initViews()
    {
        // 标题栏
        setToolbarTitleRes(R.string.input_wifi);
        setToolbarEndAction(this :: onConfirmClick, R.string.confirm);

        ssidEdit = findViewById(R.id.et_wifi_ssid);
        passwordEdit = findViewById(R.id.et_wifi_password);
        content3 = findViewById(R.id.tv_intro);
        clearView = findViewById(R.id.tv_clear);
        advancedView = findViewById(R.id.tv_setting);

        if (wifiConfig != null) {
            ssidEdit.setText(wifiConfig.getSsid());
            passwordEdit.setText(wifiConfig.getPassword());
        }

        // This flag only picks which SSID hint text is shown.
        boolean isCJZ = AppManager.getInstance().getDeviceController().isOperationFlagEnabled(
                DeviceController.extractDeviceType(AppManager.getInstance().getDeviceController().getCurrentDeviceId()));

        ssidEdit.setHint(isCJZ ? R.string.plz_input_wifi_name : R.string.please_input_wifi_ssid);
        content3.setText(R.string.wifi_edit_intro);
        advancedView.setText(R.string.advanced_setting);
        advancedView.setOnClickListener(this :: onAdvancedClick);

        // Clearing is offered only for an entry that already has an SSID, and that is what lets
        // the empty save in onClearClick pass validation.
        if (TextUtils.isEmpty(wifiConfig.getSsid())) {
            clearView.setVisibility(View.GONE);
        } else {
            clearView.setText(R.string.clear_setting);
            clearView.setOnClickListener(this :: onClearClick);
        }
    }

    private void onConfirmClick(View view)
    {
        saveWifiConfig();
    }

    private void saveWifiConfig()
    {
        String ssid = ssidEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // A blank SSID is refused if a password was typed or if the entry was blank to begin with;
        // the one blank case allowed is both fields empty on an entry that had an SSID, e.g. ssid
        // "", password "" and old SSID "Home" passes and clears it.
        if (TextUtils.isEmpty(ssid) && (!TextUtils.isEmpty(password) || TextUtils.isEmpty(wifiConfig.getSsid()))) {
            DialogUtil.showMessage(this, getString(R.string.input_wifi_info_first));
            return;
        }
        // An empty password is allowed, but a non-empty one needs at least 8 characters, so
        // "1234567" is refused.
        if (!TextUtils.isEmpty(password) && password.length() < 8) {
            DialogUtil.showMessage(this, getString(R.string.password_length_short));
            return;
        }
        ArrayList<String> list = getIntent().getStringArrayListExtra("INTENT_KEY_WIFI_SSID_LIST");
        // Empty SSIDs in the list are skipped, so several blank entries never count as duplicates
        // of each other.
        for (String other : list) {
            if (!TextUtils.isEmpty(other) && other.equals(ssid)) {
                DialogUtil.showMessage(this, getString(R.string.alread_has_wifi_with_same_ssid));
                return;
            }
        }
        wifiConfig.setSsid(ssid);
        wifiConfig.setPassword(password);

        // 保存数据并退出
        Intent intent = new Intent();
        // The index is echoed back unchanged so the caller knows which row to replace.
        intent.putExtra("INTENT_KEY_INDEX",
                getIntent().getIntExtra("INTENT_KEY_INDEX", 0));
        intent.putExtra("INTENT_KEY_WIFI_EDIT", wifiConfig);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onAdvancedClick(View view)
    {
        Intent intent = new Intent(this, DeviceWifiAdvancedSettingActivity.class);
        // The current type is passed so the switch opens in its present state.
        intent.putExtra("INTENT_KEY_TYPE", wifiConfig.getType());
        startActivityForResult(intent, requestCode);
    }

    private void onClearClick(View view)
    {
        new ConfirmDialog2.Builder(view.getContext())
                .setMessage(getString(R.string.confirm_do_something, getString(R.string.clear_setting)))
                .setNegativeButtonRes(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButtonRes(R.string.confirm, (dialog, which) -> {
                    ssidEdit.setText("");
                    passwordEdit.setText("");
                    dialog.dismiss();
                    // Saves at once with both fields empty, going through the same checks as
                    // confirm.
                    saveWifiConfig();
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != this.requestCode || resultCode != RESULT_OK) {
            return;
        }
        // Only an OK result changes the type, so backing out without a toggle leaves it as it was.
        int frequency = data.getIntExtra("INTENT_KEY_TYPE", 0);
        wifiConfig.setType(frequency);
    }


    @Override
    protected void onSkinChanged()
    {
        super.onSkinChanged();
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");

        ViewStyles.setSimpleBackground(findViewById(R.id.ll_content), "color_cell_1");
        ViewStyles.setSolidTintBackground(clearView, "color_cell_1");

        ViewStyles.setTextAppearance(ssidEdit, "text_size_input_1", "text_color_input_2",
                "text_color_input_1", "color_input_1", "radius_input_1",
                "color_line_4");
        ViewStyles.setTextAppearance(passwordEdit, "text_size_input_1", "text_color_input_2",
                "text_color_input_1", "color_input_1", "radius_input_1",
                "color_line_4");

        ViewStyles.setTextColorAndSize(content3,
                "text_size_label_5", "text_color_label_6");
        ViewStyles.setTextColorAndSize(clearView,
                "text_size_cell_3", "text_color_cell_5");
        ViewStyles.setTextColorAndSize(advancedView,
                "text_size_label_5", "text_color_label_1");
    }
}
