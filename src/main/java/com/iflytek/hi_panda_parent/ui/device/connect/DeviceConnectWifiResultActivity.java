/*
 * Runs the screen shown while a device receives the target Wi-Fi or phone-hotspot details. It
 * keeps the phone joined to the device's own hotspot, hands the transfer to DeviceWifiController,
 * and switches between loading, open-hotspot, failure and success layouts. onCreate reads the
 * device SSID and the target network from the intent, remembers the current network id, registers
 * WifiStateReceiver and calls startWifiConnect. While the controller reports busy, network-state
 * broadcasts pull the phone back onto the device hotspot through connectDeviceWifi, which retries
 * itself every 3 s through the shared handler. Hotspot-state broadcasts, the write-settings
 * permission flow and the open-hotspot buttons lead to updateViewState, and the loading view's
 * success or fail callbacks pick the final layout. onDestroy unregisters the receiver, cancels the
 * controller and drops every pending handler post.
 */
package com.iflytek.hi_panda_parent.ui.device.connect;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.base.log.Logger;
import com.iflytek.hi_panda_parent.controller.device.DeviceWifiController;
import com.iflytek.hi_panda_parent.controller.device.TargetWifi;
import com.iflytek.hi_panda_parent.ui.device.BaseDeviceBindFinishActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog2;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 手机连接设备热点，或设备开启热点后配置目标wifi的结果向导
 */

public class DeviceConnectWifiResultActivity extends BaseDeviceBindFinishActivity {
    private static final String TAG = "DeviceConnectWifiResultActivity";
    /**
     * -1 is what WifiManager.addNetwork returns on failure and what WifiInfo.getNetworkId reports
     * with no network, so one sentinel covers both "not added" and "nothing to restore".
     */
    private static final int NO_NETWORK_ID = -1;
    private ConstraintLayout openApLayout;
    private ConstraintLayout loadingLayout;
    private ConstraintLayout connectFailLayout;
    private ConstraintLayout connectSuccessLayout;
    private TextView tvTransportingWifi;
    private TextView tvConnectFail;

    TextView btnUp;
    private TextView btnDown;
    private TextView tvHelp;

    ConnectLoadingProgressView connectLoadingView;

    private CountDownTimer countDownTimer;
    /**
     * Length of the countdown started on the success screen; with its 1000 ms tick it runs for 20
     * ticks.
     */
    private static final long CONNECT_TIMEOUT_MS = 20000L;

    /**
     * Registered in onCreate and unregistered in onDestroy; it reads deviceSsid and
     * ignoreNextDisconnect from this activity and calls back into connectDeviceWifi and
     * updateViewState.
     */
    private WifiStateReceiver wifiReceiver = new WifiStateReceiver();
    /**
     * Id of the device hotspot entry that connectDeviceWifi last reused or added;
     * isAlreadyConnected compares against it and restorePreviousNetwork removes it.
     */
    private int deviceNetworkId = NO_NETWORK_ID;
    /**
     * Shared by connect retries and the WifiStateChecker; onDestroy clears everything posted to
     * it.
     */
    Handler handler = new Handler();
    private String deviceSsid;
    TargetWifi targetWifi;
    /**
     * Runs the credential transfer; its isBusy state gates the receiver's reconnect logic, and
     * onDestroy cancels it.
     */
    private DeviceWifiController wifiController = new DeviceWifiController();
    /**
     * The hotspot-state broadcast is not a public WifiManager constant, so its action, extra key
     * and enabled value are written out here.
     */
    private static final String ACTION_WIFI_AP_STATE_CHANGED = "android.net.wifi.WIFI_AP_STATE_CHANGED";
    private static final String WIFI_STATE_EXTRA = "wifi_state";
    private static final int WIFI_AP_STATE_ENABLED = 13;
    /**
     * Hotspot configuration read from the intent by readApConfiguration and passed to
     * setWifiApEnabled by enablePhoneAp; null leads to the manual open-hotspot prompt.
     */
    private WifiConfiguration apConfiguration;

    /**
     * 请求修改系统设置
     */
    private void requestWriteSettings() {
        // Below Android 6.0 WRITE_SETTINGS needs no runtime grant, so the hotspot is enabled
        // straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                String message = getString(R.string.apply_for_write_setting);
                //部分手机需要重启生效
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && writeSettingRestartNeeded) {
                    message += "\n" + getString(R.string.restart_write_setting_permission);
                }
                // Confirm opens the system page for this package with request code 1;
                // onActivityResult calls this method again, so the dialog reappears until the
                // permission is granted or the user cancels.
                new PopDialog2.PopDialogBuilder(this)
                        .setTitle(R.string.hint)
                        .setMessage(message)
                        .setPositiveButton(R.string.confirm, (dialog, which) -> {
                            dialog.dismiss();
                            //申请系统设置权限
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                            try {
                                startActivityForResult(intent, 1);
                            } catch (Exception e) {
                                ToastUtil.show(DeviceConnectWifiResultActivity.this, getString(R.string.apply_for_ap_permission_failed));
                                // If the settings page cannot be opened, fall back to the manual
                                // open-hotspot layout.
                                updateViewState(false);
                            }
                        })
                        .setNegativeButton(R.string.cancel, (dialog, which) -> {
                            dialog.dismiss();
                            updateViewState(false);
                        })
                        .show();
                // Set after the first dialog, so a second prompt shown after returning without the
                // permission adds the restart hint on Android 6.x.
                writeSettingRestartNeeded = true;
            } else {
                // Permission already held: the result of enablePhoneAp picks the loading view
                // (true) or the manual prompt (false).
                updateViewState(enablePhoneAp());
            }
        } else {
            updateViewState(enablePhoneAp());
        }
    }

    /**
     * Time of the last attempt that passed both checks in connectDeviceWifi, used to drop calls
     * under 1000 ms apart.
     */
    private long lastConnectTime = 0;

    /**
     * 连接设备热点
     */
    private void connectDeviceWifi() {
        // Broadcasts, the checker and retries can all land here; e.g. last attempt at 4500 ms and
        // a call at 5200 ms gives 700 < 1000, so it returns.
        if (System.currentTimeMillis() - lastConnectTime < 1000) { // 连接操作间隔太短
            return;
        }
        if (isAlreadyConnected()) { // 已经连上设备AP
            return;
        }
        // Stamped only once both checks pass, so the early returns above do not push back the next
        // real attempt.
        lastConnectTime = System.currentTimeMillis();

        final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            Logger.d(TAG, "error, wifi manager is null when connect.");
            return;
        }

        // Saved configurations keep SSIDs in double quotes: abc becomes "abc", while a name
        // already wrapped in quotes is kept as is.
        String ssid = deviceSsid.startsWith("\"") && deviceSsid.endsWith("\"") ? deviceSsid :
                "\"" + deviceSsid + "\"";
        // 查找所有的wifiConfiguration
        int networkId = NO_NETWORK_ID; // 尝试连接的设备热点networkId
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks(); // 获取所有已存储的网络
        if (configuredNetworks != null) {
            // The first stored entry whose unquoted name matches is removed so a fresh
            // configuration gets built; later duplicates are not looked at.
            for (WifiConfiguration configuredNetwork : configuredNetworks) {
                if (DeviceWifiController.trimQuotes(configuredNetwork.SSID) != null &&
                        DeviceWifiController.trimQuotes(configuredNetwork.SSID).equals(DeviceWifiController.trimQuotes(ssid))) { // 找到与设备热点名字相同的网络
                    //如果找到有存储热点 则清除 重新创建链接
                    boolean result = wifiManager.removeNetwork(configuredNetwork.networkId); // 删除该网络信息
                    Logger.d(TAG, "removeNetwork " + configuredNetwork.networkId + ", result: " + result);
                    // When removal fails, the stored id is enabled instead of adding a second
                    // entry with the same name.
                    if (!result) { // 如果删除失败则将该网络id尝试连接
                        networkId = configuredNetwork.networkId;
                    }
                    break;
                }
            }
        }

        if (networkId != NO_NETWORK_ID) { // 存在之前连接的设备热点信息
            deviceNetworkId = networkId;
        } else { // 不存在存储的设备热点信息
            //创建热点配置并连接
            WifiConfiguration configuration = new WifiConfiguration();
            // Start from empty cipher, key and protocol sets so only the bits set below apply.
            configuration.allowedAuthAlgorithms.clear();
            configuration.allowedGroupCiphers.clear();
            configuration.allowedKeyManagement.clear();
            configuration.allowedPairwiseCiphers.clear();
            configuration.allowedProtocols.clear();
            if (deviceSsid.startsWith("\"") && deviceSsid.endsWith("\"")) {
                configuration.SSID = deviceSsid;
            } else {
                configuration.SSID = "\"" + deviceSsid + "\"";
            }
            if (DeviceWifiController.isPhoneApSupported(deviceSsid)) { // 无密码的设备热点
                // Open network: key management NONE, with the cipher and protocol bits set as
                // well.
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                configuration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                configuration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            } else {
                // Otherwise the hotspot is treated as a hidden WPA-PSK network with a fixed key
                // built into the app, allowing TKIP or CCMP.
                configuration.preSharedKey = "\"00000000\"";
                configuration.hiddenSSID = true;
                configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                configuration.status = WifiConfiguration.Status.ENABLED;
            }
            // addNetwork returns -1 on failure, which the check below turns into a retry.
            deviceNetworkId = wifiManager.addNetwork(configuration);
            Logger.d(TAG, "addNetwork, networkId = " + deviceNetworkId);
        }

        // 启用该网络
        if (deviceNetworkId == NO_NETWORK_ID) {
            Logger.d(TAG, "Cannot connect device wifi.");
            // Retry in 3 s through the shared handler; onDestroy removes pending retries.
            handler.postDelayed(this::connectDeviceWifi, 3000);
            return;
        }

        // Enabling with disableOthers=true drops the current network, so when a connection exists
        // the next disconnect broadcast is expected and the receiver skips it once.
        ignoreNextDisconnect = wifiManager.getConnectionInfo() != null;
        // true disables the other saved networks so the phone joins only the device hotspot.
        boolean enableSuccess = wifiManager.enableNetwork(deviceNetworkId, true);
        boolean saveSuccess = wifiManager.saveConfiguration();

        if (!enableSuccess) {
            Logger.d(TAG, "enable network fail, networkId:" + deviceNetworkId);
        }
        if (!saveSuccess) {
            Logger.d(TAG, "save configuration fail.");
        }
        // Either failure schedules a full retry in 3 s; that retry first finds and removes the
        // entry just added, since it carries the same name, then adds it again.
        if (!enableSuccess || !saveSuccess) {
            handler.postDelayed(this::connectDeviceWifi, 3000);
        }
    }

    //是否已弹出过修改系统设置的申请，部分手机需要重启生效
    private boolean writeSettingRestartNeeded = false;

    /**
     * 开启手机热点
     */
    private boolean enablePhoneAp() {
        Context ctx = getApplicationContext();
        WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        if (null == wifiManager) {
            return false;
        }

        // Wi-Fi client mode is switched off first; if that call fails the hotspot is not attempted
        // and false is returned.
        if (!wifiManager.setWifiEnabled(false)) {
            return false;
        }

        boolean result = false;
        try {
            // setWifiApEnabled is not public API, so it is looked up by reflection; a missing
            // method, an invoke error or a null result (unboxing throws) is logged and leaves
            // result false.
            Method wifiApConfiguration = wifiManager.getClass().getMethod("setWifiApEnabled",
                    WifiConfiguration.class, boolean.class);
            wifiApConfiguration.setAccessible(true);
            result = (Boolean) wifiApConfiguration.invoke(wifiManager, apConfiguration, true);
        } catch (Exception e) {
            Logger.d(TAG, "enable phone ap " + targetWifi.getSsid() + " failed");
        }
        return result;
    }

    /**
     * Network the phone was on when the screen opened, captured by savePreviousNetworkId; stays -1
     * if there was none.
     */
    private int previousNetworkId = NO_NETWORK_ID;

    /**
     * Puts the phone back on the remembered network, deletes the device hotspot entry, then saves;
     * does nothing when no previous network was recorded.
     */
    final void restorePreviousNetwork() {
        if (previousNetworkId == NO_NETWORK_ID) {
            return;
        }

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return;
        }

        // disableOthers=false re-enables the previous entry without disabling anything else.
        boolean enableResult = wifiManager.enableNetwork(previousNetworkId, false);
        Logger.d(TAG, "enable previous network " + previousNetworkId + " " + enableResult);

        // Only an entry that connectDeviceWifi reused or added is removed.
        if (deviceNetworkId != NO_NETWORK_ID) {
            boolean removeResult = wifiManager.removeNetwork(deviceNetworkId);
            Logger.d(TAG, "removeNetwork " + deviceNetworkId + " " + removeResult);
        }

        wifiManager.saveConfiguration();
    }

    /**
     * Set just before enabling the device network when the phone already had connection info; the
     * receiver consumes it on the next disconnect broadcast.
     */
    private boolean ignoreNextDisconnect = false;


    /**
     * 获取传递的参数
     */
    private void readIntentExtras() {
        // Both extras are required: deviceSsid is dereferenced in connectDeviceWifi and targetWifi
        // in initView.
        deviceSsid = getIntent().getStringExtra("INTENT_KEY_DEVICE_SSID");
        targetWifi = (TargetWifi) getIntent().getSerializableExtra("INTENT_KEY_TARGET_WIFI");
        // Captured here, before startWifiConnect switches networks, so it records the user's
        // original network.
        savePreviousNetworkId();
    }

    /**
     * Set when the user is sent to system settings to turn the hotspot on; onResume uses it to
     * show the two-button prompt once on return.
     */
    private boolean openApSettingsClicked = false;

    /**
     * 判断是否已经连接上设备热点
     */
    private boolean isAlreadyConnected() {
        boolean connected = false;

        WifiManager wifiManager = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            Logger.d(TAG, wifiInfo == null ?
                    "No connection info." :
                    "Connection info:" + wifiInfo.toString());
            if (wifiInfo != null) {
                // The id match works only after connectDeviceWifi has set deviceNetworkId; before
                // that it is -1 and the unquoted SSID comparison decides.
                if (deviceNetworkId != NO_NETWORK_ID && wifiInfo.getNetworkId() == deviceNetworkId) {
                    connected = true; //已经连上设备AP，使用getNetworkId判断
                } else {
                    //否则用SSID判断
                    String currentSsid = DeviceWifiController.trimQuotes(wifiInfo.getSSID());
                    String targetSsid = DeviceWifiController.trimQuotes(deviceSsid);
                    connected = (currentSsid != null) && currentSsid.equals(targetSsid); // 已经连上设备热点
                }
            }

        }
        return connected;
    }

    /**
     * 保存当前的网络ID
     */
    private void savePreviousNetworkId() {
        final WifiManager wifiManager = (WifiManager)
                getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // getNetworkId is -1 when not on any network, which equals NO_NETWORK_ID and turns
        // restorePreviousNetwork into a no-op.
        if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
            previousNetworkId = wifiManager.getConnectionInfo().getNetworkId();
            Logger.d(TAG, "previous network id is : " + previousNetworkId);
        }
    }

    /**
     * Keeps the phone on the device hotspot during the transfer and reacts to the phone hotspot
     * being switched on.
     */
    public class WifiStateReceiver extends BroadcastReceiver {

        /**
         * A name counts only if, once unquoted, it is non-empty, passes isValidDeviceName and
         * equals the unquoted deviceSsid.
         */
        private boolean isTargetSsid(String ssid) {
            String purifiedTargetSsid;
            String purifiedSsid = DeviceWifiController.trimQuotes(ssid);
            if (TextUtils.isEmpty(purifiedSsid)) {
                return false;
            }

            purifiedTargetSsid = DeviceWifiController.trimQuotes(deviceSsid);
            return DeviceWifiController.isValidDeviceName(purifiedSsid) &&
                    purifiedSsid.equals(purifiedTargetSsid);
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // Reconnect logic runs only while the controller reports a transfer in progress.
                if(!wifiController.isBusy()){
                    return;
                }
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                Logger.d(TAG, networkInfo == null ?
                                "No networkInfo." :
                                "NetworkInfo:" + networkInfo.toString()
                );

                // Transitional and unknown states are skipped, so only CONNECTED and DISCONNECTED
                // get past this check.
                if (networkInfo == null ||
                        networkInfo.getState() == NetworkInfo.State.CONNECTING ||
                        networkInfo.getState() == NetworkInfo.State.DISCONNECTING ||
                        networkInfo.getState() == NetworkInfo.State.UNKNOWN ||
                        networkInfo.getState() == NetworkInfo.State.SUSPENDED
                        ) {
                    return;
                }

                if (networkInfo.isConnected()) { //已经连上网络
                    // The SSID is looked for first in the network info's extra text, then in the
                    // Wi-Fi info extra; only when neither matches does the phone switch back to
                    // the device hotspot.
                    boolean alreadyConnectExpectSsid = isTargetSsid(networkInfo.getExtraInfo()); //连上的是否为我们指定的ssid
                    if (!alreadyConnectExpectSsid) { //已经连接上的WiFi并不是我们指定的
                        WifiInfo originalWifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                        if (originalWifiInfo != null) {
                            alreadyConnectExpectSsid = isTargetSsid(originalWifiInfo.getSSID());
                        }
                        if (!alreadyConnectExpectSsid) {
                            connectDeviceWifi(); // 连接设备
                        }
                    }

                } else {
                    if (ignoreNextDisconnect) { //如果是因为连接产生的断开信号则忽略一次
                        ignoreNextDisconnect = false;
                        return;
                    }
                    // Any other disconnect triggers a reconnect; the 1000 ms debounce in
                    // connectDeviceWifi limits bursts of broadcasts.
                    connectDeviceWifi();
                }

            } else if (ACTION_WIFI_AP_STATE_CHANGED.equals(intent.getAction())) {
                // A missing extra defaults to 0 and never matches the enabled value.
                int state = intent.getIntExtra(WIFI_STATE_EXTRA, 0);
                if (state == WIFI_AP_STATE_ENABLED) {
                    // Already in the loading state, so the screen is not brought forward or reset
                    // again.
                    if(connectLoadingView.isStarted()){
                        return;
                    }
                    //将任务移回前台
                    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    if (activityManager == null) {
                        return;
                    }
                    // Brings this task back in front of other apps, then starts loading;
                    // phoneApEnabled keeps onResume from showing the open-hotspot prompt
                    // afterwards.
                    activityManager.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
                    updateViewState(true);
                    phoneApEnabled = true;
                }
            }
        }
    }

    /**
     * Listens for Wi-Fi connection changes and the hotspot-state broadcast; paired with
     * unregisterWifiReceiver in onDestroy.
     */
    private void registerWifiReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ACTION_WIFI_AP_STATE_CHANGED);
        registerReceiver(wifiReceiver, filter);
    }

    private void unregisterWifiReceiver() {
        unregisterReceiver(wifiReceiver);
    }

    /**
     * Binds views and installs the loading view's result callbacks; targetWifi must already be
     * read, since isPhoneAp picks the texts and the retry screen.
     */
    private void initView() {
        setToolbarTitle2("");
        toolbarEndButton = (TextView) findViewById(R.id.tv_toolbar_end);
        toolbarBackIcon.setVisibility(View.GONE);
        openApLayout = (ConstraintLayout) findViewById(R.id.cl_open_ap);
        loadingLayout = (ConstraintLayout) findViewById(R.id.cl_loading);
        connectFailLayout = (ConstraintLayout) findViewById(R.id.cl_connect_fail);
        connectSuccessLayout = (ConstraintLayout) findViewById(R.id.cl_connect_success);
        tvTransportingWifi = (TextView) findViewById(R.id.tv_transporting_wifi);
        btnUp = (TextView) findViewById(R.id.btn_up);
        btnDown = (TextView) findViewById(R.id.btn_down);
        connectLoadingView = (ConnectLoadingProgressView) findViewById(R.id.connect_loading_view);
        // Success: show the success layout with both buttons and help, and start the countdown.
        connectLoadingView.setOnSuccessListener(() -> {
            openApLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            connectFailLayout.setVisibility(View.GONE);
            connectSuccessLayout.setVisibility(View.VISIBLE);
            btnUp.setVisibility(View.VISIBLE);
            btnDown.setVisibility(View.VISIBLE);
            tvHelp.setVisibility(View.VISIBLE);
            SkinUtils.setButtonStyle(btnUp, "text_color_7", "color_6", "color_7", R.dimen.size_20);
            SkinUtils.setButtonStyle(btnDown, "text_color_7", "color_16", "color_17", R.dimen.size_20);
            // 20000 ms in total with a 1000 ms tick; the timer receives this activity.
            countDownTimer = new ConnectSuccessCountDownTimer(this, CONNECT_TIMEOUT_MS, 1000L);
            btnDown.setText(R.string.connect_fail_reconnect_wifi);
            btnDown.setOnClickListener(view -> {

                // Reconnect goes to the hotspot setup screen for a phone-hotspot target, else to
                // Wi-Fi selection, passing family id, device type and reconnect flag on.
                Intent intent = new Intent(DeviceConnectWifiResultActivity.this,
                        targetWifi.isPhoneAp() ?
                                DeviceConnectWifiApActivity.class :
                                DeviceConnectSelectWifiActivity.class);
                intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
                intent.putExtra("device_type", getIntent().getStringExtra("device_type"));
                // Connect method 0 when the flow began with a BLE connection, 1 otherwise.
                if (getIntent().getBooleanExtra("INTENT_KEY_FROM_BLE_CONNECT", false)) {
                    intent.putExtra("INTENT_KEY_CONNECT_METHOD", 0);
                } else {
                    intent.putExtra("INTENT_KEY_CONNECT_METHOD", 1);
                }
                intent.putExtra("INTENT_KEY_RECONNECT_DEVICE", getIntent().getBooleanExtra("INTENT_KEY_RECONNECT_DEVICE", false));
                // CLEAR_TOP with SINGLE_TOP reuses an existing instance of that screen in the task
                // and finishes the activities above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            });


            countDownTimer.start();
            // Quit runs getIntentExtraFile, the same action as isSaving.
            setToolbarEndButton(v -> getIntentExtraFile(), R.string.quit);
        });
        // Failure: only the failure layout and a single retry button, whose handler matches the
        // success-screen reconnect.
        connectLoadingView.setOnFailListener(() -> {
            openApLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            connectFailLayout.setVisibility(View.VISIBLE);
            connectSuccessLayout.setVisibility(View.GONE);
            btnUp.setVisibility(View.GONE);
            btnDown.setVisibility(View.VISIBLE);
            tvHelp.setVisibility(View.GONE);
            SkinUtils.setButtonStyle(btnDown, "text_color_7", "color_6", "color_7", R.dimen.size_20);
            btnDown.setText(R.string.reconnect_wifi);

            btnDown.setOnClickListener(view -> {
                Intent intent = new Intent(DeviceConnectWifiResultActivity.this,
                        targetWifi.isPhoneAp() ?
                                DeviceConnectWifiApActivity.class :
                                DeviceConnectSelectWifiActivity.class);
                intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));

                intent.putExtra("device_type", getIntent().getStringExtra("device_type"));
                if (getIntent().getBooleanExtra("INTENT_KEY_FROM_BLE_CONNECT", false)) {
                    intent.putExtra("INTENT_KEY_CONNECT_METHOD", 0);
                } else {
                    intent.putExtra("INTENT_KEY_CONNECT_METHOD", 1);
                }
                intent.putExtra("INTENT_KEY_RECONNECT_DEVICE", getIntent().getBooleanExtra("INTENT_KEY_RECONNECT_DEVICE", false));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            });

            setToolbarEndButton(v -> getIntentExtraFile(), R.string.quit);
        });
        tvHelp = (TextView) findViewById(R.id.tv_help);
        tvHelp.setOnClickListener(v -> startActivity(new Intent(DeviceConnectWifiResultActivity.this, DeviceConnectHelpActivity.class)));
        tvTransportingWifi = (TextView) findViewById(R.id.tv_transporting_wifi);
        tvConnectFail = (TextView) findViewById(R.id.tv_connect_fail);
        // Both texts insert the phone-hotspot or the Wi-Fi label, chosen by targetWifi.isPhoneAp.
        tvTransportingWifi.setText(getString(R.string.transport_wifi_info,
                getString(targetWifi.isPhoneAp() ?
                        R.string.phone_ap :
                        R.string.wifi)));
        tvConnectFail.setText(getString(R.string.transport_wifi_info_fail,
                getString(!targetWifi.isPhoneAp() ?
                        R.string.wifi :
                        R.string.phone_ap)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the write-settings request; checking again either enables the hotspot or shows
        // the dialog once more.
        if (requestCode == 1) {
            requestWriteSettings();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_connect_wifi_result);

        // Extras come first because initView reads targetWifi; views are bound before refreshStyle
        // and startWifiConnect touch them; the receiver is registered before startWifiConnect
        // starts switching networks.
        readIntentExtras();
        initView();
        refreshStyle();
        // 广播
        registerWifiReceiver();
        startWifiConnect();

    }

    /**
     * 持续监测手机WiFi联网状态
     */
    class WifiStateChecker implements Runnable {

        private WifiStateChecker() {
        }

        @Override
        public void run() {

            // 手机WiFi没打开，则打开
            WifiManager wifiManager = (WifiManager) getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                return;
            }
            // Each run turns Wi-Fi on if it is neither enabled nor enabling, else tries the device
            // hotspot, which returns early when already connected.
            if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED
                    && wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLING) { // 未打开
                boolean openResult = wifiManager.setWifiEnabled(true); // 打开WiFi
                Logger.d(TAG, "setWifiEnable" + openResult);
            } else { // 已开启WiFi功能
                connectDeviceWifi(); // 连接设备热点网络
            }

            // The checker reposts itself every 2 s until onDestroy clears the handler.
            handler.postDelayed(wifiStateChecker, 2000); // 定时检查
        }
    }

    /**
     * One shared instance, so each run can repost the same object and onDestroy can clear it with
     * the other callbacks.
     */
    WifiStateChecker wifiStateChecker = new WifiStateChecker();


    @Override
    public void onBackPressed() {
        //不允许返回键
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterWifiReceiver();
        wifiController.cancel();
        // A null token removes every pending connect retry and checker run, so none fires after
        // the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Set by the hotspot-enabled broadcast; once true, onResume no longer shows the open-hotspot
     * prompt.
     */
    private boolean phoneApEnabled = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on return from settings opened by an open-hotspot button before the hotspot
        // broadcast has arrived; clearing the flag builds the prompt once per trip.
        if (openApSettingsClicked && !phoneApEnabled) {
            //未开启且不在开启过程中，从系统设置返回后
            if (connectLoadingView.isStarted()) {
                return;
            }
            openApSettingsClicked = false;
            openApLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            connectFailLayout.setVisibility(View.GONE);
            connectSuccessLayout.setVisibility(View.GONE);
            btnUp.setVisibility(View.VISIBLE);
            btnDown.setVisibility(View.VISIBLE);
            SkinUtils.setButtonStyle(btnUp, "text_color_7", "color_6", "color_7", R.dimen.size_20);
            SkinUtils.setButtonStyle(btnDown, "text_color_7", "color_6", "color_7", R.dimen.size_20);
            tvHelp.setVisibility(View.GONE);
            btnUp.setText(R.string.open_phone_ap);
            // The upper button opens settings again; the lower one lets the user confirm the
            // hotspot is on, which moves to loading.
            btnUp.setOnClickListener(v -> {
                if (!openApSettingsClicked) {
                    openApSettingsClicked = true;
                }
                try {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.show(DeviceConnectWifiResultActivity.this, getString(R.string.cannot_open_setting));
                }
            });
            btnDown.setText(R.string.phone_ap_is_enabled);
            btnDown.setOnClickListener(v -> updateViewState(true));
        }
    }

    /**
     * Applies skin colours and images to the views of every layout, then lets the loading view
     * restyle itself.
     */
    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.setTextColor(((TextView) findViewById(R.id.tv_open_ap)), "text_color_3");
        SkinUtils.setImageDrawable(this, (ImageView) findViewById(R.id.iv_open_ap), "ic_turn_on_hotspot");
        SkinUtils.setTextColor(tvTransportingWifi, "text_color_3");
        SkinUtils.setImageDrawable(this, (ImageView) findViewById(R.id.iv_connect_fail), "ble_connect_fail");
        SkinUtils.setTextColor(tvConnectFail, "text_color_3");
        SkinUtils.setImageDrawable(this, (ImageView) findViewById(R.id.iv_connect_success), "ic_connect_network_result");
        SkinUtils.setTextColor(((TextView) findViewById(R.id.tv_connect_success)), "text_color_3");
        SkinUtils.setTextColor(((TextView) findViewById(R.id.tv_connect_success_hint)), "text_color_5");
        SkinUtils.setTextColor(tvHelp, "text_color_2");
        SkinUtils.setButtonStyle(btnUp, "text_color_7", "color_6", "color_7", R.dimen.size_20);
        SkinUtils.setButtonStyle(btnDown, "text_color_7", "color_6", "color_7", R.dimen.size_20);
        connectLoadingView.refreshStyle();
    }

    /**
     * Handled by getIntentExtraFile, the same action as the quit button.
     */
    @Override
    protected void isSaving() {
        getIntentExtraFile();
    }

    //开始连接设备热点
    private void startWifiConnect() {
        Logger.d(TAG, "WIFI_LOG_START");
        openApLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        connectFailLayout.setVisibility(View.GONE);
        connectSuccessLayout.setVisibility(View.GONE);
        btnUp.setVisibility(View.GONE);
        btnDown.setVisibility(View.GONE);
        tvHelp.setVisibility(View.GONE);
        // Joins the device hotspot first, then hands deviceSsid and targetWifi to the controller,
        // which reports back through DeviceWifiConnectListener.
        connectDeviceWifi();
        wifiController.start2(deviceSsid, targetWifi, new DeviceWifiConnectListener(this));
    }

    /**
     * 读取热点wifi配置信息
     */
    final void readApConfiguration() {
        apConfiguration = (WifiConfiguration) getIntent().getParcelableExtra("INTENT_KEY_WIFI_CONFIGURATION_AP");
        // Null means no hotspot configuration was passed, so the user must enable it by hand;
        // otherwise the write-settings permission is checked before enablePhoneAp runs.
        if (apConfiguration == null) {
            //如果启动之前读取的config是空的，则提示手动开启
            updateViewState(false);
        } else {
            //申请WRITE_SETTINGS权限，6.0以下自动拥有，6.0已上需要手动申请
            requestWriteSettings();
        }
    }

    /**
     * 更新界面显示状态
     */
    private void updateViewState(boolean autoEnable) {
        // true starts the loading animation, whose callbacks later pick success or failure; false
        // shows the open-hotspot layout with a single button to system settings.
        if (autoEnable) {
            openApLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            connectFailLayout.setVisibility(View.GONE);
            connectSuccessLayout.setVisibility(View.GONE);
            btnUp.setVisibility(View.GONE);
            btnDown.setVisibility(View.GONE);
            tvHelp.setVisibility(View.GONE);
            connectLoadingView.start();
        } else {
            openApLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            connectFailLayout.setVisibility(View.GONE);
            connectSuccessLayout.setVisibility(View.GONE);
            btnUp.setVisibility(View.GONE);
            btnDown.setVisibility(View.VISIBLE);
            SkinUtils.setButtonStyle(btnDown, "text_color_7", "color_6", "color_7", R.dimen.size_20);
            tvHelp.setVisibility(View.GONE);
            btnDown.setText(R.string.open_phone_ap);
            btnDown.setOnClickListener(v -> {
                // Marks the trip to settings so onResume can offer the two-button prompt when the
                // user comes back.
                if (!openApSettingsClicked) {
                    openApSettingsClicked = true;
                }
                try {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.show(DeviceConnectWifiResultActivity.this, getString(R.string.cannot_open_setting));
                }
            });

        }
    }
}
