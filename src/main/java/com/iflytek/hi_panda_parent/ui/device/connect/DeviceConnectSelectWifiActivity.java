/*
 * Lets the user pick the Wi-Fi network and password that a device will be set up with, then passes
 * them on to the next setup screen. Creating the activity binds the views and posts a first scan.
 * Resuming it checks location permission and location services before scanning. A registered
 * receiver listens for network-state and scan-result broadcasts until the activity is destroyed.
 * applyConnectedWifi fills the shared targetWifi from the phone's current connection.
 * fillWifiFromScan fills it from a chosen scan result instead. The next button then hands
 * targetWifi to goToConnect.
 */
package com.iflytek.hi_panda_parent.ui.device.connect;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.DeviceWifiController;
import com.iflytek.hi_panda_parent.controller.device.TargetWifi;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.MaxLengthFilter;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog2;
import com.iflytek.hi_panda_parent.utility.PermissionUtil;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择WiFi页面
 */
public class DeviceConnectSelectWifiActivity extends BaseActivity{

    private TextView hintText;

    private TextView ssidText,

            switchText,

            nextButton,

            connectApText;

    private EditText passwordInput;
    /**
     * Fetched from the application context on each scan, so it does not hold a reference to this
     * activity.
     */
    WifiManager wifiManager;
    /**
     * Last connection info passed to applyConnectedWifi; it may be null when the phone has no
     * connection.
     */
    WifiInfo connectedWifiInfo;
    /**
     * Set to null when a scan starts, so the 2.4G/5G comparison in applyConnectedWifi skips stale
     * results until this list is assigned again.
     */
    List<ScanResult> scanResults;
    boolean scanResultsReceived = false;

    private ImageView passwordToggle;

    private PopDialog2 wifiSwitchDialog,
            gotItDialog,
            locationDialog,
            rationaleDialog, deniedDialog;

    private String deviceAddress;

    /**
     * One instance is kept for the activity's whole life; each selection overwrites its SSID and
     * BSSID, and goToConnect sets the password and AP flag just before it is sent on.
     */
    private TargetWifi targetWifi = new TargetWifi();

    private BroadcastReceiver wifiStateReceiver = new WifiStateReceiver(this);

    private void addLengthFilter() {
        // The 30 passed here is a length cap for the password field, labelled with the password
        // string.
        MaxLengthFilter pwdFilter = new MaxLengthFilter(this, 30, getString(R.string.password));
        // The filters already on the field are copied first and the cap is added to the end, so
        // any existing input filters stay in effect.
        List<InputFilter> oldFilters = new ArrayList<>();
        Collections.addAll(oldFilters, passwordInput.getFilters());
        oldFilters.add(pwdFilter);
        passwordInput.setFilters(oldFilters.toArray(new InputFilter[oldFilters.size()]));
    }

    /**
     * 判断GPS或网络定位是否开启，或已有wifi扫描结果
     */
    private boolean isLocationReady() {
        // Location is ready when either the GPS or the network provider is on. Existing scan
        // results also count as ready, because results the system already returns show that
        // scanning works.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean wifi = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean scanResult = true;
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Any exception from getScanResults counts the same as an empty list, so a failed query
        // alone never makes location look ready.
        try {
            List<ScanResult> results = wifiManager.getScanResults();
            if (results == null || results.isEmpty()) {
                scanResult = false;
            }
        } catch (Exception e) {
            scanResult = false;
        }
        return gps || wifi || scanResult;
    }

    /**
     * 前往配网
     */
    private void goToConnect() {
        // The typed password is read at click time, so edits made after a network was picked are
        // included.
        String pwd = passwordInput.getText().toString();
        targetWifi.setPassword(pwd);
        targetWifi.setApMode(false);

        AppContext.getInstance().getDeviceController().setTargetWifi(targetWifi);

        // Re-read from the current intent rather than using the value from onCreate, because
        // onNewIntent may have swapped in a new intent.
        deviceAddress = getIntent().getStringExtra("device_address");
        // 有设备地址且BLE未断开时，跳转到BLE配网结果页
        if (!TextUtils.isEmpty(deviceAddress) && !getIntent().getBooleanExtra("INTENT_KEY_IS_BLE_DISCONNECTED", false)) {
            // The BLE route passes the device address but not the connect method or reconnect
            // flag. The other route passes those two instead of the address.
            Intent intent = new Intent(this, DeviceConnectBleResultActivity.class);
            intent.putExtra("device_type", getIntent().getStringExtra("device_type"));
            intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
            intent.putExtra("INTENT_KEY_TARGET_WIFI", targetWifi);
            intent.putExtra("device_address", deviceAddress);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, DeviceConnectModeActivity.class);
            intent.putExtra("device_type", getIntent().getStringExtra("device_type"));
            intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
            intent.putExtra("INTENT_KEY_TARGET_WIFI", targetWifi);
            intent.putExtra("INTENT_KEY_CONNECT_METHOD", getIntent().getIntExtra("INTENT_KEY_CONNECT_METHOD", 0));
            intent.putExtra("INTENT_KEY_RECONNECT_DEVICE", getIntent().getBooleanExtra("INTENT_KEY_RECONNECT_DEVICE", false));
            startActivity(intent);
        }

    }

    /**
     * 注册wifi事件接收器
     */
    private void registerWifiReceiver() {
        // Registered in onCreate and unregistered in onDestroy; calling these two out of that
        // pairing makes unregisterReceiver throw.
        IntentFilter intentFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        registerReceiver(wifiStateReceiver, intentFilter);
    }

    /**
     * 检查位置服务，可用时开始搜索wifi
     */
    final void checkLocationAndScan() {
        // When location is unavailable, the dialog is created only once and reused, and the
        // isShowing check stops it from stacking on repeated resumes. When location becomes
        // available, any open prompt is closed before scanning.
        if (!isLocationReady()) {
            if (locationDialog == null) {
                locationDialog = new PopDialog2.PopDialogBuilder(this)
                        .setTitle(getString(R.string.hint))
                        .setMessage(getString(R.string.open_location_scan_wifi_hint))
                        .setPositiveButton(R.string.open_now, new OpenLocationListener(this))
                        .setCancelable(true)
                        .create();
            }
            // 如果对话框没有显示，则显示对话框
            if (!locationDialog.isShowing())
                locationDialog.show();
        } else {
            if (locationDialog != null && locationDialog.isShowing()) {
                locationDialog.dismiss();
            }
            startWifiScan();
        }
    }

    /**
     * 开始搜索wifi列表
     */
    private void startWifiScan() {
        // Clearing both fields first means that, if applyConnectedWifi finds no usable connection,
        // no SSID or password from an earlier selection stays on screen.
        ssidText.setText("");
        passwordInput.setText("");

        wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // 获取连接的wifi信息
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        scanResults = null;
        // 开始搜索wifi
        wifiManager.startScan();
        // needScanResult is false here, so the 2.4G check is skipped and no band warning can
        // appear from this path.
        applyConnectedWifi(wifiInfo, false);
    }

    /**
     * 提示用户到设置界面开启位置权限
     */
    private void showSettingsDialog() {
        if (deniedDialog == null) {
            // Built once and reused. Cancel closes the whole screen, because scanning cannot go on
            // without the permission.
            deniedDialog = new PopDialog2.PopDialogBuilder(this)
                    .setTitle(R.string.request_permission)
                    .setMessage(R.string.rational_access_location)
                    .setPositiveButton(R.string.go_setting, (dialog, which) -> {
                        dialog.dismiss();
                        // Opens this app's details page in system settings; if no activity can
                        // handle the intent, a toast tells the user to open settings by hand.
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            ToastUtil.show(this, R.string.manual_open_settings);
                        }
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    }).create();
        }
        deniedDialog.show();
    }

    /**
     * 请求位置权限时给用户的提示
     */
    private void showPermissionRationale() {
        if (rationaleDialog == null) {
            rationaleDialog = new PopDialog2.PopDialogBuilder(this)
                    .setTitle(R.string.request_permission)
                    .setMessage(R.string.permit_rational_access_location)
                    .setPositiveButton(R.string.confirm, (dialog, which) -> {
                        dialog.dismiss();
                        dismissAllDialogs();
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> finish())
                    .create();
        }
        rationaleDialog.show();
    }

    private void unregisterWifiReceiver() {
        unregisterReceiver(wifiStateReceiver);
    }

    // 初始化view
    private void initView() {
        setToolbarTitle2("");
        setToolbarEndButton(v -> {
            startActivity(new Intent(DeviceConnectSelectWifiActivity.this, DeviceConnectHelpActivity.class));
        }, R.string.common_question);

        hintText = (TextView) findViewById(R.id.tv_hint);
        SpannableString gHz = new SpannableString(getString(R.string.plz_select_2_4_G_wifi));
        // Colors the characters at indices 16 to 19 of the hint string (the end index 20 is
        // exclusive). The string must be at least 20 characters long, or setSpan throws.
        gHz.setSpan(new ForegroundColorSpan(AppContext.getInstance().getSkinController().getColor("text_color_2")), 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintText.setText(gHz);
        ssidText = (TextView) findViewById(R.id.tv_ssid);

        switchText = (TextView) findViewById(R.id.tv_switch);
        switchText.setOnClickListener(new SwitchClickListener(this));

        passwordInput = (EditText) findViewById(R.id.et_pwd);

        // wifi密码显示隐藏切换
        passwordToggle = (ImageView) findViewById(R.id.iv_password_visibility_change);
        passwordToggle.setOnClickListener(v -> {
            // The selected state of the toggle tracks visibility: selected shows the plain text.
            // The cursor is moved back to the end because changing the transformation method
            // resets the selection.
            v.setSelected(!v.isSelected());
            if (v.isSelected()) {
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordInput.setSelection(passwordInput.length());
            } else {
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordInput.setSelection(passwordInput.length());
            }
        });
        nextButton = (TextView) findViewById(R.id.tv_next);
        nextButton.setOnClickListener(v -> {
            // The SSID, not the password, decides whether the user can go on, so an open network
            // with an empty password is accepted.
            if (TextUtils.isEmpty(targetWifi.getSsid())) {
                ToastUtil.show(this, getString(R.string.select_wifi_first));
            } else {
                goToConnect();
            }
        });

        connectApText = (TextView) findViewById(R.id.tv_connect_ap);
        connectApText.setOnClickListener(v -> {
            Intent intent = new Intent(this, DeviceConnectApHelpActivity.class);
            intent.putExtra("device_type", getIntent().getStringExtra("device_type"));
            intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
            intent.putExtra("INTENT_KEY_RECONNECT_DEVICE", getIntent().getBooleanExtra("INTENT_KEY_RECONNECT_DEVICE", false));
            startActivity(intent);
        });

        // The button label matches the route goToConnect will take: "start connect" when a device
        // address was passed in, "next" otherwise.
        if (TextUtils.isEmpty(getIntent().getStringExtra("device_address"))) {
            nextButton.setText(R.string.next);
            passwordInput.setImeActionLabel(getString(R.string.next), EditorInfo.IME_ACTION_NEXT);
        } else {
            nextButton.setText(R.string.start_connect);
            passwordInput.setImeActionLabel(getString(R.string.start_connect), EditorInfo.IME_ACTION_NEXT);
        }

        // Both the IME "next" action and IME_NULL (the hardware Enter key) act like tapping the
        // button. The listener returns true for every action, so the field never handles an editor
        // action itself.
        passwordInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_NULL) {
                nextButton.performClick();
            }
            return true;
        });

        addLengthFilter();
        // Posted to this thread's looper, so the first scan runs only after onCreate has returned,
        // once the styling and the receiver registration below have been applied.
        new Handler().post(this::startWifiScan);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_connect_select_wifi);

        deviceAddress = getIntent().getStringExtra("device_address");

        initView();
        refreshStyle();
        registerWifiReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterWifiReceiver();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the new intent so that later getIntent calls, in goToConnect and the click
        // handlers, read its extras instead of those of the first launch.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 10014 is inspected, and only when the two arrays have the same length.
        // The first permission still missing picks the dialog: the rationale if the system will
        // still prompt, otherwise the settings redirect. Every other case, including a full grant,
        // falls through to the location check and scan.
        if (requestCode == 10014
                && permissions.length == grantResults.length) {
            for (String permission : permissions) {
                if (!PermissionUtil.hasPermission(this, permission)) {
                    boolean showRequestRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                    if (showRequestRationale) {
                        showPermissionRationale();
                    } else {
                        showSettingsDialog();
                    }
                    return;
                }
            }
        }
        checkLocationAndScan();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // While either permission dialog is open, returning here avoids asking again or scanning
        // behind it. Returning from the settings page with that dialog still open also skips the
        // check.
        if (rationaleDialog != null && rationaleDialog.isShowing()) return;
        if (deniedDialog != null && deniedDialog.isShowing()) return;

        // Without location permission this asks for it, and the answer comes back through
        // onRequestPermissionsResult. With it, each resume checks location and scans again.
        if (!PermissionUtil.hasLocationPermission(this)) {
            dismissAllDialogs();
        } else {
            checkLocationAndScan();
        }
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();

        SkinUtils.setTextColor((TextView) findViewById(R.id.tv_input_wifi), "text_color_3");
        SkinUtils.setTextColor(hintText, "text_color_5");
        SkinUtils.setTextColor(ssidText, "text_color_3");
        SkinUtils.setImageDrawable(this, (ImageView) findViewById(R.id.iv_ssid), "ic_wifi");
        SkinUtils.setTextColor(switchText, "text_color_2");
        SkinUtils.setImageDrawable(this, (ImageView) findViewById(R.id.iv_pwd), "ic_password");
        SkinUtils.setEditTextStyle(passwordInput, "text_color_3", "text_color_5", null, R.dimen.size_0, R.dimen.size_0, null);
        SkinUtils.setSelectorImage(this, passwordToggle, "ic_button_secure_text_off", "ic_button_secure_text_on");
        SkinUtils.setBackgroundColor(findViewById(R.id.iv_divider_0), "color_3");
        SkinUtils.setBackgroundColor(findViewById(R.id.iv_divider_1), "color_3");
        SkinUtils.setButtonStyle(nextButton, "text_color_7", "color_6", "color_7", R.dimen.size_20);
        SkinUtils.setTextColor(connectApText, "text_color_2");
        SkinUtils.setImageDrawable(this, (ImageView) findViewById(R.id.iv_right_arrow), "ic_right_arrow_color");
        SkinUtils.setBackgroundColor(findViewById(R.id.iv_line), "color_2");
    }

    public void dismissAllDialogs() {
        // In spite of its name, this only asks for fine and coarse location. 10014 is the request
        // code that onRequestPermissionsResult matches on.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION},
                10014);
    }

    /**
     * 填充选择的wifi信息
     */
    private void fillWifiFromScan(ScanResult wifi) {
        // Quotes are trimmed so the stored SSID matches the form used for the connected network
        // and for the saved-password lookup.
        targetWifi.setSsid(DeviceWifiController.trimQuotes(wifi.SSID));
        targetWifi.setBssid(wifi.BSSID);

        ssidText.setText(targetWifi.getSsid());
        String pwd = AppContext.getInstance().getDeviceController().getWifiPassword(targetWifi.getSsid());
        // Unlike applyConnectedWifi, the saved password is always written here, even when it is
        // empty, so a password typed for another network is replaced.
        passwordInput.setText(pwd);
        passwordInput.setSelection(passwordInput.length());
    }

    /**
     * 设置当前连接的wifi信息
     */
    private void applyConnectedWifi(WifiInfo wifiInfo, boolean needScanResult) {
        // is24G starts as whatever ScreenUtils.is5GFrequency says about the connected frequency.
        // It is reset to false as soon as any scan result with the same trimmed SSID is not
        // reported as 5G by that check. So a warning only appears when every matching result seen
        // shares that band.
        connectedWifiInfo = wifiInfo;
        boolean is24G = false;
        // 5.0以上
        if (needScanResult && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            is24G = ScreenUtils.is5GFrequency(wifiInfo.getFrequency());
            if (is24G && scanResults != null) {
                for (ScanResult wifi : scanResults) {
                    if (wifi != null
                            && ScreenUtils.isSame(DeviceWifiController.trimQuotes(wifiInfo.getSSID()), DeviceWifiController.trimQuotes(wifi.SSID))
                            && !ScreenUtils.is5GFrequency(wifi.frequency)) {
                        is24G = false;
                        break;
                    }
                }
            }
        }

        // A null info, an empty BSSID, or the "0x" and "<unknown ssid>" placeholders all count as
        // not connected. In that case the user is asked to connect and the SSID line shows the
        // input prompt in the hint color.
        if (wifiInfo == null || TextUtils.isEmpty(wifiInfo.getBSSID())
                || "0x".equals(wifiInfo.getSSID())
                || "<unknown ssid>".equals(wifiInfo.getSSID())) {
            if (gotItDialog == null) {
                // Built with show(), so it is already visible on first creation; the isShowing
                // check below then skips a second show and only re-shows it on later calls.
                gotItDialog = new PopDialog2.PopDialogBuilder(this)
                        .setTitle(R.string.hint)
                        .setMessage(R.string.plz_connect_wifi)
                        .setPositiveButton(R.string.got_it, (dialog, which) -> dialog.dismiss())
                        .show();
            }
            ssidText.setText(R.string.plz_input_wifi_name);
            SkinUtils.setTextColor(ssidText, "text_color_5");
            if (!gotItDialog.isShowing()) {
                gotItDialog.show();
            }
        } else {
            if (is24G) {
                if (wifiSwitchDialog == null) {
                    // Continue just closes the dialog and keeps the current network selected.
                    // Switch is handled by SwitchWifiListener.
                    wifiSwitchDialog = new PopDialog2.PopDialogBuilder(this)
                            .setTitle(R.string.hint)
                            .setMessage(R.string.plz_select_2_4_G_wifi)
                            .setPositiveButton(R.string.switch_wifi, new SwitchWifiListener(this))
                            .setNegativeButton(R.string.action_continue, (dialog, which) -> dialog.dismiss())
                            .show();
                }
                if (!wifiSwitchDialog.isShowing()) {
                    wifiSwitchDialog.show();
                }
            }
            targetWifi.setSsid(DeviceWifiController.trimQuotes(wifiInfo.getSSID()));
            targetWifi.setBssid(wifiInfo.getBSSID());

            ssidText.setText(targetWifi.getSsid());
            SkinUtils.setTextColor(ssidText, "text_color_3");

            String pwd = AppContext.getInstance().getDeviceController().getWifiPassword(targetWifi.getSsid());
            // A saved password is filled in only when one exists, so a field cleared by
            // startWifiScan stays empty rather than being set to null.
            if (!TextUtils.isEmpty(pwd)) {
                passwordInput.setText(pwd);
                passwordInput.setSelection(passwordInput.length());
            }
        }
    }
}
