/*
 * Lets the user choose the Wi-Fi network and password a device should join, then passes that
 * choice to the next connection screen. onCreate reads the intent extras, builds the views and
 * registers a receiver. onResume checks the location permission and location service, and then
 * refreshWifiScan reads the current connection and starts a scan. The receiver sends later
 * connection and scan broadcasts into handleWifiInfo, which fills the SSID, BSSID and any saved
 * password into the shared targetWifi and may ask the user to switch networks. goToNextStep copies
 * the typed fields into targetWifi, hands it to the device controller and starts one of three
 * activities depending on the connect method and device address.
 */
package com.telbetia.sr.mobile.ui.device.connect;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceInfo2;
import com.telbetia.sr.mobile.controller.device.DeviceWifiController;
import com.telbetia.sr.mobile.controller.device.WifiInfo2;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.Utf8ByteLengthFilter;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.PermissionUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the extras device_type, device_address, INTENT_KEY_CONNECT_METHOD, INTENT_KEY_FAMILY_ID,
 * INTENT_KEY_RECONNECT_DEVICE and INTENT_KEY_IS_BLE_DISCONNECTED; the family ID and reconnect flag
 * are only passed on to the next screens.
 */
public class DeviceConnectSelectWifiActivity extends BaseActivity {

    private EditText ssidEditText;

    private EditText pwdEditText;

    private TextView switchTextView;

    private TextView nextButton;

    private TextView connectApButton;

    private TextView hintTextView;

    private ImageView passwordVisibilityButton;

    /**
     * Device type from the intent; it is the key for every controller lookup here and is passed to
     * the scan list dialog and to the next screen.
     */
    private String deviceType;

    private String deviceAddress;

    /**
     * Connect method index from INTENT_KEY_CONNECT_METHOD, 0 when absent; it picks the method
     * config read in loadIntentArgs, and the value 2 sends goToNextStep to the QR code scan
     * screen.
     */
    private int connectMethod;

    private ConfirmDialog wifiSwitchDialog;

    private ConfirmDialog connectHintDialog;

    private PermissionNoticeDialog permissionDialog;

    private ConfirmDialog openLocationDialog;

    private WifiManager wifiManager;

    /**
     * Latest scan results. refreshWifiScan sets this to null until the next SCAN_RESULTS_AVAILABLE
     * broadcast, and the receiver treats null as "no scan yet" and holds back connection handling.
     */
    private List<ScanResult> scanResults;

    /**
     * Wi-Fi info last handed to handleWifiInfo, or a connection broadcast that is held back until
     * scan results arrive.
     */
    private WifiInfo connectedWifiInfo;

    private ConfirmDialog rationaleDialog;

    private ConfirmDialog deniedDialog;

    /**
     * Set in loadIntentArgs from the controller's supports5GWifi; when true, the coloured hint
     * line is hidden and handleWifiInfo never shows the switch-network prompt.
     */
    private boolean is24GUnsupported;

    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, @NonNull Intent intent) {
            String action = intent.getAction();
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Only connected states matter; broadcasts for disconnected or connecting states
                // are ignored.
                if (networkInfo == null || !networkInfo.isConnected()) {
                    return;
                }

                WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                // A connection with a readable SSID is handled at once if a scan has finished
                // since the last refresh, because handleWifiInfo compares against scanResults when
                // it decides on the switch prompt; otherwise the info is parked and pendingConnect
                // is set.
                if (wifiInfo != null && !"<unknown ssid>".equals(wifiInfo.getSSID())) {
                    if (scanResults != null) {
                        pendingConnect = false;
                        handleWifiInfo(wifiInfo, true);
                    } else {
                        connectedWifiInfo = wifiInfo;
                        pendingConnect = true;
                    }
                } else {
                    // With no Wi-Fi info, or an SSID reported as unknown, location access is
                    // checked again, and a fresh scan starts if location is available.
                    ensureLocationAndScan();
                }
            } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action) && wifiManager != null) {
                // The results are stored first, so a parked connection below is judged against
                // them.
                scanResults = wifiManager.getScanResults();
                if (pendingConnect && connectedWifiInfo != null) {
                    handleWifiInfo(connectedWifiInfo, true);
                    pendingConnect = false;
                }
            }
        }
    };

    /**
     * True while a connection broadcast waits in connectedWifiInfo for the first scan results
     * after a refresh.
     */
    private boolean pendingConnect = false;

    /**
     * Wi-Fi choice shared by handleWifiInfo, fillWifiFromScanResult and goToNextStep: the fill
     * methods set SSID and BSSID, and goToNextStep then overwrites SSID and password with the
     * field text.
     */
    private WifiInfo2 targetWifi = new WifiInfo2();

    /**
     * Whether the SSID field can be edited by hand; taken from the connect method config and false
     * when none is found. When it is true and the field has text, ensureLocationAndScan leaves the
     * field alone.
     */
    private boolean enableInputSsid = false;

    /**
     * Whether the please-connect-Wi-Fi hint may appear; taken from the connect method config and
     * true when none is found.
     */
    private boolean showFirstDialog = true;

    /**
     * Needs loadIntentArgs to have run first, because deviceType, is24GUnsupported and
     * enableInputSsid decide what is shown. The first scan refresh is posted to the main thread's
     * handler, so it runs after onCreate returns.
     */
    private void initViews() {
        setToolbarTitle2("");
        setToolbarEndAction(this::onHelpClick, R.string.common_question);

        hintTextView = findViewById(R.id.tv_hint);
        if (is24GUnsupported) {
            hintTextView.setVisibility(View.GONE);
        } else {
            hintTextView.setVisibility(View.VISIBLE);
            String hintString = getString(R.string.plz_select_2_4_G_wifi);
            SpannableString wifiHintSpString = new SpannableString(hintString);
            // Colours the characters from index 16 up to, but not including, index 20 of whatever
            // text the resource holds, using the theme colour text_color_2.
            wifiHintSpString.setSpan(
                new ForegroundColorSpan(
                    AppManager.getInstance().getDataManager().getColor(
                        "text_color_2"
                    )
                ),
                16,
                20,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            hintTextView.setText(wifiHintSpString);
        }

        ssidEditText = findViewById(R.id.et_ssid);
        if (enableInputSsid) {
            ssidEditText.setEnabled(true);
            // The 30-byte UTF-8 limit is added after any filters already on the field, so those
            // filters stay in effect.
            InputFilter inputFilter = new Utf8ByteLengthFilter(this, 30, getString(R.string.ssid));
            List<InputFilter> filters = new ArrayList<>();
            Collections.addAll(filters, ssidEditText.getFilters());
            filters.add(inputFilter);
            InputFilter[] newFilters = filters.toArray(new InputFilter[0]);
            ssidEditText.setFilters(newFilters);
        } else {
            ssidEditText.setEnabled(false);
        }

        switchTextView = findViewById(R.id.tv_switch);
        switchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the scan list for this device type; picking an entry fills the SSID, BSSID
                // and saved password through fillWifiFromScanResult.
                DeviceConnectScanListDialog dialog = DeviceConnectScanListDialog.newInstance(deviceType);
                dialog.setScanListener(DeviceConnectSelectWifiActivity.this::fillWifiFromScanResult);
                dialog.show(getSupportFragmentManager(), this.toString());
            }
        });

        pwdEditText = findViewById(R.id.et_pwd);

        passwordVisibilityButton = findViewById(R.id.iv_password_visibility_change);
        passwordVisibilityButton.setOnClickListener(this::onPasswordVisibilityClick);

        nextButton = findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this::onNextClick);

        connectApButton = findViewById(R.id.tv_connect_ap);
        connectApButton.setOnClickListener(this::onConnectApClick);
        ConstraintLayout clConnectAp = findViewById(R.id.cl_connect_ap);

        // The access-point row is shown only when the controller reports AP connection support for
        // this device type.
        if (AppManager.getInstance().getDeviceController().supportsApConnect(deviceType)) {
            clConnectAp.setVisibility(View.VISIBLE);
        } else {
            clConnectAp.setVisibility(View.GONE);
        }

        // The button label depends on whether a device address was passed in, and the keyboard
        // action key gets the same label.
        if (TextUtils.isEmpty(getIntent().getStringExtra("device_address"))) {
            nextButton.setText(R.string.next);
            pwdEditText.setImeActionLabel(getString(R.string.next), EditorInfo.IME_ACTION_NEXT);
        } else {
            nextButton.setText(R.string.start_connect);
            pwdEditText.setImeActionLabel(getString(R.string.start_connect), EditorInfo.IME_ACTION_NEXT);
        }

        pwdEditText.setOnEditorActionListener(this::onEditorAction);
        addPasswordLengthFilter();

        Handler h = new Handler();
        h.post(this::refreshWifiScan);
    }

    private void onHelpClick(View v) {
        Intent intent = new Intent(this, DeviceConnectHelpActivity.class);
        intent.putExtra(
            "device_type",
            getIntent().getStringExtra("device_type")
        );
        startActivity(intent);
    }

    /**
     * Toggles the selected state, where selected means the password is shown as plain text.
     * Changing the transformation method sets the text again, so the cursor is moved back to the
     * end each time.
     */
    private void onPasswordVisibilityClick(@NonNull View v) {
        boolean visibility = !v.isSelected();
        v.setSelected(visibility);
        if (v.isSelected()) {
            pwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            pwdEditText.setSelection(pwdEditText.length());
        } else {
            pwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwdEditText.setSelection(pwdEditText.length());
        }
    }

    /**
     * Only the SSID is required; an empty password is passed on unchanged.
     */
    private void onNextClick(View view) {
        String ssid = ssidEditText.getText().toString();
        if (TextUtils.isEmpty(ssid)) {
            DialogUtil.showMessage(this, getString(R.string.select_wifi_first));
            return;
        }

        goToNextStep();
    }

    /**
     * Finds the first non-null method whose getType2 is "ap" and reads its phone hotspot value,
     * which stays 0 when there is no such method. A value of 2 opens DeviceConnectWifiApActivity;
     * any other value, 0 included, opens DeviceConnectApHelpActivity. Both receive the device
     * type, family ID and reconnect flag.
     */
    private void onConnectApClick(View view) {
        List<DeviceInfo2.WifiConnectMethod> info = AppManager.getInstance()
            .getDeviceController()
            .getWifiConnectMethods(getIntent().getStringExtra("device_type"));
        int phoneHotspotType = 0;
        for (DeviceInfo2.WifiConnectMethod w : info) {
            if (w != null && "ap".equals(w.getType2())) {
                phoneHotspotType = w.getPhoneHotspot();
                break;
            }
        }
        if (phoneHotspotType == 2) {
            Intent intent = new Intent(this, DeviceConnectWifiApActivity.class);
            intent.putExtra("device_type", getIntent().getStringExtra("device_type"));
            intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
            intent.putExtra(
                "INTENT_KEY_RECONNECT_DEVICE",
                getIntent().getBooleanExtra("INTENT_KEY_RECONNECT_DEVICE", false)
            );
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, DeviceConnectApHelpActivity.class);
            intent.putExtra("device_type", getIntent().getStringExtra("device_type"));
            intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
            intent.putExtra(
                "INTENT_KEY_RECONNECT_DEVICE",
                getIntent().getBooleanExtra("INTENT_KEY_RECONNECT_DEVICE", false)
            );
            startActivity(intent);
        }
    }

    /**
     * The keyboard's next action and the Enter key (IME_NULL) both act like tapping the next
     * button. Returning true consumes every editor action, including those that do nothing here.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_NULL) {
            nextButton.performClick();
        }

        return true;
    }

    private static void onContinueDismiss(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Cancelling after a permanent denial closes the notice dialog and then finishes the activity,
     * so the user leaves without a network chosen.
     */
    private void onPermissionDeniedCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        finish();
    }

    /**
     * Opens this app's system details page so the user can grant location access there; if
     * starting that page throws, a hint dialog asks the user to open settings by hand.
     */
    private void onGoSettingsClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        try {
            Intent localIntent = new Intent();
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(localIntent);
        } catch (Exception e) {
            DialogUtil.showHintDialog(this, R.string.manual_open_settings);
        }
    }

    /**
     * Confirming the rationale asks for the permission again, which also shows the notice dialog
     * again.
     */
    private void onPermissionConfirmClick(@NonNull DialogInterface dialog, int which) {
        dialog.dismiss();
        requestLocationPermission();
    }

    /**
     * Declining the rationale closes the notice dialog and finishes the activity.
     */
    private void onPermissionRationaleCancel(DialogInterface dialog, int which) {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        finish();
    }

    private static void onGotItDismiss(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Copies the current field text into targetWifi, marks it as not a phone hotspot and registers
     * it with the device controller; targetWifi also travels to the next screen as an extra.
     * Connect method 2 goes to QR code scanning. Otherwise a missing device address, or
     * INTENT_KEY_IS_BLE_DISCONNECTED set to true, goes to the connect mode screen. Any other case
     * goes to the BLE result screen, which also gets the device address.
     */
    private void goToNextStep() {
        String ssid = ssidEditText.getText().toString();
        String pwd = pwdEditText.getText().toString();

        targetWifi.setSsid(ssid);
        targetWifi.setPassword(pwd);
        targetWifi.setPhoneAp(false);
        AppManager.getInstance().getDeviceController().setTargetWifi(targetWifi);

        // The address is read again here, so the route follows the latest intent, including one
        // delivered through onNewIntent.
        deviceAddress = getIntent().getStringExtra("device_address");

        if (connectMethod == 2) {
            Intent intent = new Intent(this, DeviceConnectQrCodeScanActivity.class);
            intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
            intent.putExtra("device_type", deviceType);
            intent.putExtra("INTENT_KEY_TARGET_WIFI", targetWifi);
            startActivity(intent);
        } else if (
            TextUtils.isEmpty(deviceAddress)
            || getIntent().getBooleanExtra("INTENT_KEY_IS_BLE_DISCONNECTED", false)
        ) {
            Intent intent = new Intent(this, DeviceConnectModeActivity.class);
            intent.putExtra("device_type", deviceType);
            intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
            intent.putExtra("INTENT_KEY_TARGET_WIFI", targetWifi);
            intent.putExtra("INTENT_KEY_CONNECT_METHOD", connectMethod);
            intent.putExtra(
                "INTENT_KEY_RECONNECT_DEVICE",
                getIntent().getBooleanExtra("INTENT_KEY_RECONNECT_DEVICE", false)
            );
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, DeviceConnectBleResultActivity.class);
            intent.putExtra("device_type", deviceType);
            intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
            intent.putExtra("INTENT_KEY_TARGET_WIFI", targetWifi);
            intent.putExtra("device_address", deviceAddress);
            startActivity(intent);
        }
    }

    /**
     * Order matters: loadIntentArgs supplies the values initViews reads, and onSkinChanged styles
     * the view fields that initViews assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_connect_select_wifi);

        loadIntentArgs();
        initViews();
        onSkinChanged();
        // This registers the Wi-Fi state and scan receiver. onDestroy unregisters it again.
        registerWifiReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterWifiReceiver();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    /**
     * Replaces the stored intent and reads its arguments again. Views already built in initViews
     * keep their first setup, while later calls such as goToNextStep and handleWifiInfo use the
     * new values.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        loadIntentArgs();
        super.onNewIntent(intent);
    }

    /**
     * Location counts as available when the GPS or network provider is on, or when the Wi-Fi
     * manager already returns a non-empty scan list; an exception from getScanResults counts as no
     * results. It uses a local WifiManager and does not touch the field.
     */
    private boolean isLocationAvailable() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean wifiEnabled = false;
        try {
            List<ScanResult> scanResults = wifiManager.getScanResults();
            if (scanResults != null && !scanResults.isEmpty()) {
                wifiEnabled = true;
            }
        } catch (Exception e) {
            wifiEnabled = false;
        }
        return gpsEnabled || networkEnabled || wifiEnabled;
    }

    /**
     * Without location, shows a cancelable dialog that is built once and then reused. With
     * location, closes that dialog and refreshes the scan unless a hand-typed SSID is present.
     * Called from onResume, after permission results, and when a connection broadcast has no
     * readable SSID.
     */
    private void ensureLocationAndScan() {
        if (!isLocationAvailable()) {
            if (openLocationDialog == null) {
                openLocationDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitle2(getString(R.string.hint))
                    .setMessage(getString(R.string.open_location_scan_wifi_hint))
                    .setPositiveButton(R.string.open_now, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (permissionDialog != null && permissionDialog.isShowing()) {
                                permissionDialog.dismiss();
                            }
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // The settings screen is started with NEW_TASK; if starting it throws,
                            // a message reports that location could not be opened.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                DialogUtil.showMessage(
                                    DeviceConnectSelectWifiActivity.this,
                                    getString(R.string.open_location_error)
                                );
                            }
                        }
                    })
                    .setCancelable(true)
                    .create();
            }
            if (!openLocationDialog.isShowing()) {
                openLocationDialog.show();
            }
        } else {
            if (openLocationDialog != null && openLocationDialog.isShowing()) {
                openLocationDialog.dismiss();
            }
            if (enableInputSsid && !TextUtils.isEmpty(ssidEditText.getText().toString())) {
                return;
            }
            refreshWifiScan();
        }
    }

    /**
     * Clears both fields and sets scanResults to null before the scan starts, so the receiver
     * holds back connection broadcasts until the new results arrive. The current connection is
     * then handled with byBroadcast false, which fills the fields but never sets needSwitchWifi.
     */
    private void refreshWifiScan() {
        ssidEditText.setText("");
        pwdEditText.setText("");
        wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        scanResults = null;
        wifiManager.startScan();
        handleWifiInfo(wifiInfo, false);
    }

    /**
     * Unlike handleWifiInfo, this sets the password field even when no password is saved,
     * replacing the typed text with whatever the controller returns.
     */
    private void fillWifiFromScanResult(ScanResult scanResult) {
        targetWifi.setSsid(DeviceWifiController.stripQuotes(scanResult.SSID));
        targetWifi.setBssid(scanResult.BSSID);
        ssidEditText.setText(targetWifi.getSsid());
        String password = AppManager.getInstance().getDeviceController().getSavedWifiPassword(targetWifi.getSsid());
        pwdEditText.setText(password);
        pwdEditText.setSelection(pwdEditText.length());
    }

    /**
     * Only broadcast calls test the frequency, and their callers always pass non-null info. Both
     * branches below depend on the info stored in connectedWifiInfo.
     */
    private void handleWifiInfo(WifiInfo wifiInfo, boolean byBroadcast) {
        connectedWifiInfo = wifiInfo;
        // Set when the connected frequency is in range and the scan shows no same-SSID network outside it
        boolean needSwitchWifi = false;
        if (byBroadcast) {
            needSwitchWifi = CommonUtils.isInValidRange(wifiInfo.getFrequency());
            if (needSwitchWifi && scanResults != null) {
                String ssid = DeviceWifiController.stripQuotes(wifiInfo.getSSID());
                // Example: connected on a frequency that isInValidRange accepts, while the scan
                // also lists the same quote-stripped SSID on a frequency it rejects: the loop
                // clears needSwitchWifi and no prompt appears.
                for (ScanResult result : scanResults) {
                    if (result != null
                        && CommonUtils.isEqualSafe(ssid, DeviceWifiController.stripQuotes(result.SSID))
                        && !CommonUtils.isInValidRange(result.frequency)
                    ) {
                        needSwitchWifi = false;
                        break;
                    }
                }
            }
        }
        // Missing info, an empty BSSID, or the SSID strings "0x" or "<unknown ssid>" are all
        // treated as not connected.
        if (wifiInfo == null
            || TextUtils.isEmpty(wifiInfo.getBSSID())
            || "0x".equals(wifiInfo.getSSID())
            || "<unknown ssid>".equals(wifiInfo.getSSID())
        ) {
            // The first time, the builder's show creates and displays the hint. Later calls show
            // it again, clearing the SSID field, only if it has been closed. Nothing appears when
            // showFirstDialog is false.
            if (connectHintDialog == null && showFirstDialog) {
                connectHintDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.plz_connect_wifi)
                    .setPositiveButton(R.string.got_it, DeviceConnectSelectWifiActivity::onGotItDismiss)
                    .show();
            }
            if (connectHintDialog != null && !connectHintDialog.isShowing() && showFirstDialog) {
                ssidEditText.setText("");
                connectHintDialog.show();
            }
        } else {
            // The switch prompt is built once. Its switch button opens the scan list, which fills
            // the fields on selection; its continue button only closes the prompt and keeps the
            // current network.
            if (needSwitchWifi && !is24GUnsupported) {
                if (wifiSwitchDialog == null) {
                    wifiSwitchDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                        .setTitleRes(R.string.hint)
                        .setMessageRes(R.string.plz_select_2_4_G_wifi)
                        .setPositiveButton(R.string.switch_wifi, new DialogInterface.OnClickListener() {
                            private void onScanResultSelected(ScanResult scanResult) {
                                fillWifiFromScanResult(scanResult);
                            }

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                DeviceConnectScanListDialog scanListDialog =
                                    DeviceConnectScanListDialog.newInstance(deviceType);
                                scanListDialog.setScanListener(this::onScanResultSelected);
                                scanListDialog.show(
                                    DeviceConnectSelectWifiActivity.this.getSupportFragmentManager(),
                                    this.toString()
                                );
                            }
                        })
                        .setNegativeButton(
                            R.string.action_continue,
                            DeviceConnectSelectWifiActivity::onContinueDismiss
                        ).show();

                }
                if (!wifiSwitchDialog.isShowing()) {
                    wifiSwitchDialog.show();
                }
            }
            // The connected network fills the SSID and BSSID even while the switch prompt is
            // showing; a saved password replaces the field only when one exists.
            targetWifi.setSsid(DeviceWifiController.stripQuotes(wifiInfo.getSSID()));
            targetWifi.setBssid(wifiInfo.getBSSID());
            ssidEditText.setText(targetWifi.getSsid());
            String password = AppManager.getInstance().getDeviceController().getSavedWifiPassword(targetWifi.getSsid());
            if (!TextUtils.isEmpty(password)) {
                pwdEditText.setText(password);
                pwdEditText.setSelection(pwdEditText.length());
            }
        }
    }

    /**
     * Built once and shown after a denial where the system will not ask again; its buttons either
     * open the app settings or finish the activity.
     */
    private void showPermissionDeniedDialog() {
        if (deniedDialog == null) {
            deniedDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.request_permission)
                .setMessageRes(R.string.rational_access_location)
                .setPositiveButton(R.string.go_setting, this::onGoSettingsClick)
                .setNegativeButton(R.string.cancel, this::onPermissionDeniedCancel)
                .create();
        }
        deniedDialog.show();
    }

    /**
     * Built once and shown when the system may still ask again; confirming repeats the permission
     * request.
     */
    private void showPermissionRationaleDialog() {
        if (rationaleDialog == null) {
            rationaleDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.request_permission)
                .setMessageRes(R.string.permit_rational_access_location)
                .setPositiveButton(R.string.confirm, this::onPermissionConfirmClick)
                .setNegativeButton(R.string.cancel, this::onPermissionRationaleCancel)
                .create();
        }
        rationaleDialog.show();
    }

    private void registerWifiReceiver() {
        IntentFilter intentFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        registerReceiver(wifiReceiver, intentFilter);
    }

    /**
     * Must pair with registerWifiReceiver in onCreate; unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    private void unregisterWifiReceiver() {
        unregisterReceiver(wifiReceiver);
    }

    /**
     * Caps the password field at 30 UTF-8 bytes, using the SSID label in its message.
     */
    private void addPasswordLengthFilter() {
        InputFilter inputFilter = new Utf8ByteLengthFilter(this, 30, getString(R.string.ssid));

        List<InputFilter> filters = new ArrayList<>();
        Collections.addAll(filters, pwdEditText.getFilters());
        filters.add(inputFilter);

        InputFilter[] newFilters = filters.toArray(new InputFilter[filters.size()]);
        pwdEditText.setFilters(newFilters);
    }

    /**
     * connectMethod defaults to 0. enableInputSsid and showFirstDialog keep their previous values
     * when the controller returns no config for this type and method.
     */
    private void loadIntentArgs() {
        deviceAddress = getIntent().getStringExtra("device_address");
        connectMethod = getIntent().getIntExtra("INTENT_KEY_CONNECT_METHOD", 0);
        deviceType = getIntent().getStringExtra("device_type");

        is24GUnsupported = AppManager.getInstance().getDeviceController().supports5GWifi(deviceType);
        DeviceInfo2.WifiConnectMethod m = AppManager.getInstance()
            .getDeviceController()
            .getConnectMethod(deviceType, connectMethod);
        if (m != null) {
            enableInputSsid = m.isEnableInputSsid();
            showFirstDialog = m.isShowFirstDialog();
        }
    }

    /**
     * Shows the non-cancelable permission notice alongside the system prompt, reusing one notice
     * instance. Request code 10014 must match the check in onRequestPermissionsResult.
     */
    public void requestLocationPermission() {
        if (permissionDialog == null) {
            permissionDialog = new PermissionNoticeDialog.Builder(this)
                .setTitle(String.format(getString(R.string.permission_notice), getString(R.string.permission_location)))
                .setMessageRes(R.string.permission_location_notice)
                .setCancelable(false)
                .show();
        } else {
            if (!permissionDialog.isShowing()) {
                permissionDialog.show();
            }
        }
        ActivityCompat.requestPermissions(
            this,
            new String[] {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            },
            10014
        );
    }

    @Override
    public void onRequestPermissionsResult(
        int requestCode,
        @NonNull String[] permissions,
        @NonNull int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only a matching request code with one result per permission is checked, and each
        // permission is checked through PermissionUtil rather than the grant array. The first
        // missing permission decides the outcome: the rationale dialog if the system would ask
        // again, otherwise the settings dialog, and no scan follows. When all are granted the
        // notice closes. Every case that does not return falls through to ensureLocationAndScan.
        if (requestCode == 10014 && permissions.length == grantResults.length) {
            for (int i = 0; i < permissions.length; i++) {
                if (!PermissionUtil.hasPermission(this, permissions[i])) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        showPermissionRationaleDialog();
                    } else {
                        showPermissionDeniedDialog();
                    }

                    return;
                }
            }
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
        }
        ensureLocationAndScan();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ((rationaleDialog != null && rationaleDialog.isShowing())
            || (deniedDialog != null && deniedDialog.isShowing())) {
            return;
        }
        if (!PermissionUtil.hasLocationPermission(this)) {
            requestLocationPermission();
        } else {
            ensureLocationAndScan();
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setTextColorStyle((TextView)findViewById(R.id.tv_input_wifi), "text_color_3");
        ViewStyles.setTextColorStyle(hintTextView, "text_color_5");
        ViewStyles.setEditTextStyle(ssidEditText, "text_color_3", "text_color_5", null, R.dimen.size_0, R.dimen.size_0, null);
        ViewStyles.setImageFromResource(this, (ImageView)findViewById(R.id.iv_ssid), "ic_wifi");
        ViewStyles.setTextColorStyle(switchTextView, "text_color_2");
        ViewStyles.setImageFromResource(this, (ImageView)findViewById(R.id.iv_pwd), "ic_password");
        ViewStyles.setEditTextStyle(pwdEditText, "text_color_3", "text_color_5", null, R.dimen.size_0, R.dimen.size_0, null);
        ViewStyles.setSelectedBackground(
            this,
            passwordVisibilityButton,
            "ic_button_secure_text_off",
            "ic_button_secure_text_on"
        );
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_0), "color_3");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_1), "color_3");
        ViewStyles.setTextGradientStyle(nextButton, "text_color_7", "color_6", "color_7", R.dimen.size_20);
        ViewStyles.setTextColorStyle(connectApButton, "text_color_2");
        ViewStyles.setImageFromResource(this, (ImageView)findViewById(R.id.iv_right_arrow), "ic_right_arrow_color");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_line), "color_2");
    }
}
