/*
 * Lets the user enter or confirm the phone's own hotspot name and password so a device can be
 * connected through it. On create, loadApConfiguration reads the hotspot settings. If they pass
 * the emoji and 30-byte checks, they fill and lock both inputs. If they fail, a dialog either
 * closes the screen or sends the user to system settings. If they can't be read, the inputs get
 * 30-byte filters for manual entry. The awaitingSettingsReturn flag makes onResume reread the
 * hotspot after that settings trip. goToNextStep validates the inputs and hands them, plus any
 * hotspot configuration, to DeviceConnectModeActivity.
 */
package com.telbetia.sr.mobile.ui.device.connect;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.WifiInfo2;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.Utf8ByteLengthFilter;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceConnectWifiApActivity extends BaseActivity {
    private EditText ssidInput;
    private EditText passwordInput;
    private TextView nextButton;
    private ImageView passwordVisibilityToggle;
    /**
     * Set only when every check on the hotspot configuration passes. If the user typed the
     * credentials by hand, it stays null and is still forwarded as null.
     */
    private WifiConfiguration apConfiguration;
    /**
     * Set only by the confirm button of the error dialog. onResume clears it on the next resume,
     * so reloading happens once per settings visit.
     */
    private boolean awaitingSettingsReturn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_connect_wifi_ap);
        initViews();
        // The inputs must be found in initViews before this call, because loading writes into
        // them. onSkinChanged comes last because it styles those same fields.
        loadApConfiguration();
        onSkinChanged();
    }

    private void initViews() {
        setToolbarTitle2("");
        setToolbarEndAction(this::openHelp, R.string.common_question);
        ssidInput = findViewById(R.id.et_ssid);
        passwordInput = findViewById(R.id.et_pwd);
        nextButton = findViewById(R.id.tv_next);
        passwordInput.setOnEditorActionListener(this::onEditorAction);
        passwordVisibilityToggle = findViewById(R.id.iv_password_visibility_change);
        passwordVisibilityToggle.setOnClickListener(this::togglePasswordVisibility);
        nextButton.setOnClickListener(this::goToNextStep);
    }

    private void loadApConfiguration() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            // Reads the phone's hotspot configuration through a hidden WifiManager API
            Method method = wifiManager.getClass().getDeclaredMethod("getWifiApConfiguration");
            method.setAccessible(true);
            // A missing method, a refused access or a null configuration all throw here, or at the
            // SSID read just below. Each of these ends in the catch block and falls back to manual
            // entry.
            WifiConfiguration configuration = (WifiConfiguration) method.invoke(wifiManager);
            String ssid = configuration.SSID;
            String password = configuration.preSharedKey;

            // Without an SSID the configuration is of no use, so the fields stay editable
            if (TextUtils.isEmpty(ssid)) {
                addLengthFilters();
                return;
            }

            if (!TextUtils.isEmpty(ssid)) {
                // Emoji are checked before length. Any failing check returns early, so the inputs
                // keep their state, apConfiguration stays as it was, and the dialog decides what
                // happens next.
                if (containsEmoji(ssid)) {
                    showErrorDialog(R.string.phone_ap_ssid_include_emoji);
                    return;
                }
                // Length is counted in UTF-8 bytes, not characters. For example, eleven CJK
                // characters take 3 bytes each, which is 33 bytes, so they are rejected even
                // though the name is only 11 characters long.
                int lenUtf8 = ssid.getBytes(StandardCharsets.UTF_8).length;
                if (lenUtf8 > 30) {
                    showErrorDialog(R.string.phone_ap_ssid_out_of_range);
                    return;
                }
            }

            if (!TextUtils.isEmpty(password)) {
                if (containsEmoji(password)) {
                    showErrorDialog(R.string.phone_ap_password_include_emoji);
                    return;
                }
                int lenUtf8 = password.getBytes(StandardCharsets.UTF_8).length;
                if (lenUtf8 > 30) {
                    showErrorDialog(R.string.phone_ap_password_out_of_range);
                    return;
                }
            } else {
                // An empty password counts as an open hotspot and is not rejected; the hint tells
                // the user there is no password.
                passwordInput.setHint(R.string.phone_ap_no_password);
            }

            // The values came from the system, so both inputs are locked to stop edits that would
            // no longer match the real hotspot.
            ssidInput.setText(ssid);
            ssidInput.setEnabled(false);
            passwordInput.setText(password);
            passwordInput.setEnabled(false);
            apConfiguration = configuration;

        } catch (Exception e) {
            // Any reflection failure lands here, which leaves the inputs editable and limited to
            // 30 bytes each.
            addLengthFilters();
        }
    }

    /**
     * Appends to the filters the inputs already have instead of replacing them, so existing limits
     * keep applying. Each call adds one more filter per input.
     */
    private void addLengthFilters() {
        Utf8ByteLengthFilter ssidFilter = new Utf8ByteLengthFilter(this, 30, getString(R.string.ssid));
        Utf8ByteLengthFilter passwordFilter = new Utf8ByteLengthFilter(this, 30, getString(R.string.password));

        List<InputFilter> ssidFilterList = new ArrayList<>();
        Collections.addAll(ssidFilterList, ssidInput.getFilters());
        ssidFilterList.add(ssidFilter);
        ssidInput.setFilters(ssidFilterList.toArray(new InputFilter[ssidFilterList.size()]));

        List<InputFilter> passwordFilterList = new ArrayList<>();
        Collections.addAll(passwordFilterList, passwordInput.getFilters());
        passwordFilterList.add(passwordFilter);
        passwordInput.setFilters(passwordFilterList.toArray(new InputFilter[passwordFilterList.size()]));
    }

    private boolean containsEmoji(String text) {
        // In Java regex, the first two classes are surrogate-pair ranges matched as single
        // supplementary code points. The third is a basic-plane block, so for example U+2600
        // matches. A single match anywhere counts.
        Pattern pattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]");
        Matcher matcher = pattern.matcher(text);
        return matcher.find();
    }

    private void openHelp(View v) {
        String currentDeviceType = getIntent().getStringExtra("device_type");
        Intent intent = new Intent(this, DeviceConnectHelpActivity.class);
        intent.putExtra("device_type", currentDeviceType);
        startActivity(intent);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL is what an Enter key press reports. Returning true consumes every editor
        // action, including ones that don't trigger the button.
        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_NULL) {
            nextButton.performClick();
        }
        return true;
    }

    private void togglePasswordVisibility (View view){
        // The view's selected state stores the mode, where selected means the text is shown. The
        // check reads the state after flipping it.
        view.setSelected(!view.isSelected());
        if (view.isSelected()) {
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // Swapping the transformation method can move the cursor, so it is put back at the end
            // of the text in both branches.
            passwordInput.setSelection(passwordInput.length());
        } else {
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordInput.setSelection(passwordInput.length());
        }
    }

    private void goToNextStep (View v){
        String ssid = ssidInput.getText().toString();
        String password = passwordInput.getText().toString();

        // Trimming is used only for the emptiness test: "   " is rejected, but " home" is sent
        // with its leading space.
        if (TextUtils.isEmpty(ssid.trim())) {
            DialogUtil.showMessage(this, getString(R.string.input_ssid_first));
            return;
        } else if (!TextUtils.isEmpty(password) && password.length() < 8) {
            DialogUtil.showMessage(this, getString(R.string.password_length_short));
            return;
        }

        WifiInfo2 wifiCredential = new WifiInfo2();
        wifiCredential.setSsid(ssid);
        wifiCredential.setPassword(password);
        wifiCredential.setPhoneAp(true);

        Intent intent = new Intent(this, DeviceConnectModeActivity.class);
        intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
        intent.putExtra("device_type", getIntent().getStringExtra("device_type"));
        intent.putExtra("INTENT_KEY_DEVICE_SSID", getIntent().getStringExtra("INTENT_KEY_DEVICE_SSID"));
        intent.putExtra("INTENT_KEY_TARGET_WIFI", wifiCredential);
        // Null when the credentials were typed by hand instead of read from the hotspot.
        intent.putExtra("INTENT_KEY_WIFI_CONFIGURATION_AP", apConfiguration);
        intent.putExtra("INTENT_KEY_CONNECT_METHOD", 1);
        intent.putExtra("INTENT_KEY_RECONNECT_DEVICE", getIntent().getBooleanExtra("INTENT_KEY_RECONNECT_DEVICE", false));
        startActivity(intent);
    }

    /**
     * Cancelling an invalid-hotspot dialog leaves the whole screen, since the locked or unchecked
     * values can't be used.
     */
    private void onCancelDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    private void onConfirmDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The flag is set before leaving, so the onResume that follows the return from settings
        // rereads the hotspot.
        awaitingSettingsReturn = true;
        openWifiSettings();
    }

    private void showErrorDialog(int stringId) {
        // Not cancelable, so the user must pick either cancel (close the screen) or confirm (open
        // settings).
        new ConfirmDialog
                .ConfirmDialogBuilder(this)
                .setTitleRes(R.string.hint)
                .setMessageRes(stringId)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, this::onCancelDialog)
                .setPositiveButton(R.string.confirm, this::onConfirmDialog)
                .show();
    }

    private void openWifiSettings() {
        try {
            // Opens the root system settings screen. If no activity can handle it, the screen
            // closes instead of staying on invalid values.
            Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(settingsIntent);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        if (awaitingSettingsReturn) {
            awaitingSettingsReturn = false;
            loadApConfiguration();
        }
        super.onResume();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setTextColorStyle(findViewById(R.id.tv_input_ap), "text_color_3");
        ViewStyles.setImageFromResource(this, findViewById(R.id.iv_ssid), "ic_wifi");
        ViewStyles.setImageFromResource(this, findViewById(R.id.iv_pwd), "ic_password");

        ViewStyles.setSelectedBackground(this, passwordVisibilityToggle, "ic_button_secure_text_off", "ic_button_secure_text_on");
        ViewStyles.setEditTextStyle(ssidInput, "text_color_3", "text_color_5", null, R.dimen.size_0, R.dimen.size_0, null);
        ViewStyles.setEditTextStyle(passwordInput, "text_color_3", "text_color_5", null, R.dimen.size_0, R.dimen.size_0, null);
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_0), "color_3");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_1), "color_3");
        ViewStyles.setTextGradientStyle(nextButton, "text_color_7", "color_6", "color_7", R.dimen.size_20);
    }
}
