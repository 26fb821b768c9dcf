/*
 * Collects the SSID and password of the phone's own hotspot for a device, then starts the
 * connect-mode screen in AP mode. On creation, the hotspot settings are read through reflection on
 * WifiManager. When readable and valid, they are filled in and locked. When the read throws, the
 * fields stay editable with length caps. When the SSID or password fails the emoji or byte-length
 * check, a dialog offers to open system settings, and the flag it sets makes onResume read the
 * settings once more on return. The next button checks the input and packs it into a TargetWifi
 * with the AP flag set.
 */
package com.iflytek.hi_panda_parent.ui.device.connect;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.TargetWifi;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.MaxLengthFilter;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog2;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设备连接wifi ap
 */
public class DeviceConnectWifiApActivity extends BaseActivity {

    private EditText ssidInput,

            passwordInput;

    private TextView nextButton;

    private ImageView passwordToggle;

    /**
     * Stays null unless the hotspot settings were read and passed every check, so the next screen
     * may receive a null configuration.
     */
    private WifiConfiguration apConfiguration;

    /**
     * Set only by the error dialog's confirm button and cleared on the next resume, so coming back
     * from settings triggers exactly one reload.
     */
    private boolean needOpenSettings = false;

    private void addLengthFilters() {
        // 输入框的规则过滤
        MaxLengthFilter ssidMaxFilter = new MaxLengthFilter(this, 30, getString(R.string.ssid));
        MaxLengthFilter pwdMaxFilter = new MaxLengthFilter(this, 30, getString(R.string.password));

        // Existing filters are kept and each field's 30-character cap is appended after them.
        List<InputFilter> ssidOldFilters = new ArrayList<>();
        Collections.addAll(ssidOldFilters, ssidInput.getFilters());
        ssidOldFilters.add(ssidMaxFilter);
        ssidInput.setFilters(ssidOldFilters.toArray(new InputFilter[ssidOldFilters.size()]));

        List<InputFilter> pwdOldFilters = new ArrayList<>();
        Collections.addAll(pwdOldFilters, passwordInput.getFilters());
        pwdOldFilters.add(pwdMaxFilter);
        passwordInput.setFilters(pwdOldFilters.toArray(new InputFilter[pwdOldFilters.size()]));
    }

    private void loadApConfiguration() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            // getWifiApConfiguration is looked up by name through reflection. A missing method, a
            // failed invoke or a null result (via the field access below) all end in the catch
            // block, where the user types the values instead.
            Method method = wifiManager.getClass().getDeclaredMethod("getWifiApConfiguration");
            method.setAccessible(true);
            WifiConfiguration wifiConfiguration = (WifiConfiguration) method.invoke(wifiManager);
            String ssid = wifiConfiguration.SSID;
            String password = wifiConfiguration.preSharedKey;
            if (!TextUtils.isEmpty(ssid)) {
                if (containsEmoji(ssid)) {
                    showErrorDialog(R.string.phone_ap_ssid_include_emoji);
                    return;
                }
                // The limit is counted in UTF-8 bytes rather than characters. For example, ten
                // Chinese characters take 3 bytes each, 30 in total, and pass; an eleventh makes
                // 33 and is rejected.
                if (ssid.getBytes(StandardCharsets.UTF_8).length > 30) {
                    showErrorDialog(R.string.phone_ap_ssid_out_of_range);
                    return;
                }
            }
            // An empty password is allowed and only changes the hint. setText then writes the
            // empty or null value, so the field shows that hint.
            if (!TextUtils.isEmpty(password)) {
                if (containsEmoji(password)) {
                    showErrorDialog(R.string.phone_ap_password_include_emoji);
                    return;
                }
                if (password.getBytes(StandardCharsets.UTF_8).length > 30) {
                    showErrorDialog(R.string.phone_ap_password_out_of_range);
                    return;
                }
            } else {
                passwordInput.setHint(R.string.phone_ap_no_password);
            }
            // The fields are filled and locked only when every check passed. On an error return
            // they stay editable, without the length filters.
            ssidInput.setText(ssid);
            ssidInput.setEnabled(false);
            passwordInput.setText(password);
            passwordInput.setEnabled(false);
            apConfiguration = wifiConfiguration;
        } catch (Exception e) {
            // 获取不到热点配置时由用户自己填写
            addLengthFilters();
        }
    }

    /**
     * 打开系统设置界面
     */
    private void openWifiSettings() {
        try {
            // Opens the top-level settings screen. If it cannot start, the activity finishes,
            // since the error dialog has already closed.
            startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
        } catch (Exception e1) {
            finish();
        }
    }

    /**
     * 是否包含表情
     */
    private boolean containsEmoji(String str) {
        // Matches surrogate pairs for code points U+1F000 to U+1F7FF, plus the BMP range U+2600 to
        // U+27FF. A single match anywhere in the string is enough.
        String reg = "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]";
        Pattern patternEmoji = Pattern.compile(reg);
        Matcher matcherEmoji = patternEmoji.matcher(str);
        return matcherEmoji.find();
    }

    /**
     * 初始化view
     */
    private void initView() {
        setToolbarTitle2("");
        setToolbarEndButton(v -> {
            startActivity(new Intent(DeviceConnectWifiApActivity.this, DeviceConnectHelpActivity.class));
        }, R.string.common_question);

        ssidInput = (EditText) findViewById(R.id.et_ssid);
        passwordInput = (EditText) findViewById(R.id.et_pwd);
        nextButton = (TextView) findViewById(R.id.tv_next);
        passwordInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_NULL) {
                nextButton.performClick();
            }
            return true;
        });
        passwordToggle = (ImageView) findViewById(R.id.iv_password_visibility_change);
        passwordToggle.setOnClickListener(v -> {
            v.setSelected(!v.isSelected());
            if (v.isSelected()) {
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordInput.setSelection(passwordInput.length());
            } else {
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordInput.setSelection(passwordInput.length());
            }
        });

        nextButton.setOnClickListener(v -> {
            String ssid = ssidInput.getText().toString();
            String password = passwordInput.getText().toString();
            // 当WiFi名为空时
            if (TextUtils.isEmpty(ssid.trim())) {
                ToastUtil.show(this, getString(R.string.input_ssid_first));
                return;
            }
            // 当密码小于8位
            if (!TextUtils.isEmpty(password) && password.length() < 8) {
                ToastUtil.show(this, getString(R.string.password_length_short));
                return;
            }

            TargetWifi targetWifi = new TargetWifi();
            targetWifi.setSsid(ssid);
            targetWifi.setPassword(password);
            targetWifi.setApMode(true);

            Intent intent = new Intent(this, DeviceConnectModeActivity.class);
            intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
            intent.putExtra("device_type", getIntent().getStringExtra("device_type"));
            intent.putExtra("INTENT_KEY_DEVICE_SSID", getIntent().getStringExtra("INTENT_KEY_DEVICE_SSID"));
            intent.putExtra("INTENT_KEY_TARGET_WIFI", targetWifi);
            intent.putExtra("INTENT_KEY_WIFI_CONFIGURATION_AP", apConfiguration);
            // Connect method 1 marks the hotspot route. The Wi-Fi selection screen passes on the
            // method it was given instead.
            intent.putExtra("INTENT_KEY_CONNECT_METHOD", 1);
            intent.putExtra("INTENT_KEY_RECONNECT_DEVICE", getIntent().getBooleanExtra("INTENT_KEY_RECONNECT_DEVICE", false));
            startActivity(intent);
        });
    }

    private void showErrorDialog(int message) {
        // Not cancelable, so the user must choose: cancel ends setup, and confirm opens settings
        // and arms the reload in onResume.
        new PopDialog2.PopDialogBuilder(this)
                .setTitle(R.string.hint)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                }).setPositiveButton(R.string.confirm, (dialog, which) -> {
            dialog.dismiss();
            needOpenSettings = true;
            openWifiSettings();
        }).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_connect_wifi_ap);

        // initView must run first, because loadApConfiguration writes to the input fields that it
        // binds.
        initView();
        loadApConfiguration();
        refreshStyle();

    }

    @Override
    protected void onResume() {
        // The flag is cleared before the reload, so a new error dialog from that reload can set it
        // again for the next trip to settings.
        if (needOpenSettings) {
            needOpenSettings = false;
            loadApConfiguration();
        }
        super.onResume();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();

        SkinUtils.setTextColor((TextView) findViewById(R.id.tv_input_ap), "text_color_3");
        SkinUtils.setImageDrawable(this, (ImageView) findViewById(R.id.iv_ssid), "ic_wifi");
        SkinUtils.setImageDrawable(this, (ImageView) findViewById(R.id.iv_pwd), "ic_password");
        SkinUtils.setSelectorImage(this, passwordToggle, "ic_button_secure_text_off", "ic_button_secure_text_on");
        SkinUtils.setEditTextStyle(ssidInput, "text_color_3", "text_color_5", null, R.dimen.size_0, R.dimen.size_0, null);
        SkinUtils.setEditTextStyle(passwordInput, "text_color_3", "text_color_5", null, R.dimen.size_0, R.dimen.size_0, null);
        SkinUtils.setBackgroundColor(findViewById(R.id.iv_divider_0), "color_3");
        SkinUtils.setBackgroundColor(findViewById(R.id.iv_divider_1), "color_3");
        SkinUtils.setButtonStyle(nextButton, "text_color_7", "color_6", "color_7", R.dimen.size_20);

    }
}
