/*
 * Moves the phone onto a device's Wi-Fi network named deviceSsid while DeviceWifiController sends
 * it the target network from the intent, then shows the success, failure or phone-hotspot screens.
 * On Android Q and later it requests the network with a WifiNetworkSpecifier and hands the
 * network's socket factory to the controller. On older versions it adds or reuses a
 * WifiConfiguration and enables it. A broadcast receiver, a self-reposting retry task and 3 s
 * delayed retries keep pushing the phone back onto the device network until a controller end
 * callback clears the shared handler and restores the network recorded at start. The loading
 * view's success and fail listeners switch among four layouts that share the up and down buttons.
 */
package com.telbetia.sr.mobile.ui.device.connect;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceWifiController;
import com.telbetia.sr.mobile.controller.device.WifiInfo2;
import com.telbetia.sr.mobile.controller.log.WifiLogReporter;
import com.telbetia.sr.mobile.ui.device.BaseDeviceBindFinishActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.DialogUtil;

import java.lang.reflect.Method;
import java.util.List;

/**
 * The flow state sits in fields declared after the inner receiver. onCreate must call
 * readIntentExtras before initViews, because initViews reads target.
 */
public class DeviceConnectWifiResultActivity extends BaseDeviceBindFinishActivity {

    private static final String TAG = "DeviceConnectWifiResultActivity";

    /**
     * The ConnectWaitTimer runs for 20 s with 1 s ticks, so the up button counts down from about
     * 19 before it is re-enabled.
     */
    private static final long CONNECT_TIMEOUT_MS = 20 * 1000;

    private static final String EXTRA_WIFI_STATE = "wifi_state";
    /**
     * WifiStateReceiver matches this action and this state value literally. It acts only on the
     * enabled state, 13.
     */
    private static final String ACTION_WIFI_AP_STATE_CHANGED = "android.net.wifi.WIFI_AP_STATE_CHANGED";
    private static final int WIFI_AP_STATE_ENABLED = 13;
    /**
     * Comes from an intent extra and is compared unquoted through stripQuotes. The legacy path
     * quotes a copy of it to build a WifiConfiguration.
     */
    private String deviceSsid;
    /**
     * Read from a serializable extra. initViews, the retry handlers and the success callback call
     * isPhoneAp on it without a null check, so the starting intent must supply it.
     */
    private WifiInfo2 target;
    /**
     * Package-private because ConnectWaitTimer changes its text, listener and enabled state
     * directly.
     */
    TextView upButton;
    private TextView downButton;
    private ConstraintLayout openApLayout;
    private ConstraintLayout loadingLayout;
    private ConstraintLayout connectFailLayout;
    private ConstraintLayout connectSuccessLayout;
    private TextView transportInfoView;
    private TextView connectFailInfoView;
    private ConnectLoadingProgressView loadingView;
    private TextView helpView;
    /**
     * showLoadingSuccess replaces it with a new ConnectWaitTimer each time it runs.
     */
    private CountDownTimer connectTimer;

    /**
     * Pairs with registerSkinReceiver from onCreate and is called from onDestroy. Calling it
     * without a prior registration would throw.
     */
    private void unregisterSkinReceiver() {
        unregisterReceiver(wifiStateReceiver);
    }

    /**
     * Re-entered from onActivityResult after the write-settings screen. On M and later without
     * write-settings permission it shows a dialog and returns. Otherwise it tries to turn on the
     * hotspot and shows loading on success or the manual open-hotspot layout on failure.
     */
    private void startPhoneApFlow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            String message = getString(R.string.apply_for_write_setting);
            // On M only, a second prompt adds a restart hint, because checkWriteSetting is already
            // true from the first prompt.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                if (checkWriteSetting) {
                    message += "\n" + getString(R.string.restart_write_setting_permission);
                }
            }
            new ConfirmDialog.ConfirmDialogBuilder(this) //
                    .setTitleRes(R.string.hint) //
                    .setMessage(message).setPositiveButton(R.string.confirm, (dialog, which) ->
                            onPermissionDialogConfirm(dialog, which)) //
                    .setNegativeButton(R.string.cancel, (dialog, which) -> //
                            onPermissionDialogCancel(dialog, which)).show();
            // Set after the dialog is built, so only later calls, such as the one from
            // onActivityResult, see it as true.
            checkWriteSetting = true;
            return;
        }
        showPhoneApState(enablePhoneAp());
    }

    /**
     * Declining the permission falls back to the layout that asks the user to turn on the hotspot
     * in Settings.
     */
    private void onPermissionDialogCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        showPhoneApState(false);
    }

    private void onPermissionDialogConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The package URI opens this app's write-settings page. onActivityResult matches request
        // code 1 to run startPhoneApFlow again.
        Intent writeSettings = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
        try {
            startActivityForResult(writeSettings, 1);
        } catch (Exception e) {
            DialogUtil.showMessage(this, getString(R.string.apply_for_ap_permission_failed));
            showPhoneApState(false);
        }
    }

    /**
     * Tries to join the device network. It is called from startWifiConnectFlow, the retry task,
     * the receiver and its own 3 s retries.
     */
    private void connectDeviceWifi() {
        // Throttles attempts. With a last attempt at t=5000, a call at t=5800 returns and a call
        // at t=6000 proceeds. The timestamp is updated only after the already-connected check
        // passes.
        if (System.currentTimeMillis() - lastTimeConnectDevice < 1000) {
            return;
        }
        if (isWifiConnectedToDevice()) {
            return;
        }
        lastTimeConnectDevice = System.currentTimeMillis();
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (wifiManager == null) {
            WifiLogReporter.info(TAG, "error, wifi manager is null when connect.");
            return;
        }
        // Q and later: the app asks the system for a network matching the specifier instead of
        // adding a configuration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiNetworkSpecifier networkSpecifier = new WifiNetworkSpecifier.Builder()
                    .setSsid(deviceSsid) //
                    .setWpa2Passphrase("00000000") //
                    .build();
            // Removing the INTERNET capability lets a network without internet access satisfy the
            // request.
            NetworkRequest request = new NetworkRequest.Builder() //
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI) //
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) //
                    .setNetworkSpecifier(networkSpecifier) //
                    .build();
            ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
            // Each call overwrites the field, so restorePreviousNetwork unregisters only the
            // newest callback.
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    super.onAvailable(network);
                    // isWifiConnectedToDevice returns this flag on Q and later. The socket factory
                    // creates sockets bound to the device network, so controller traffic uses it
                    // rather than the default network.
                    mNetworkAvailable = true;
                    controller.setSocketFactory(network.getSocketFactory());
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    WifiLogReporter.info(TAG, "onUnavailable: Cannot connect device wifi.");
                    mNetworkAvailable = false;
                    // Schedules a new request 3 s later. That is well past the 1 s throttle, so
                    // the retry is not dropped.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            connectDeviceWifi();
                        }
                    }, 3000);
                }
            };
            // Records whether connection info existed before switching. The receiver consumes this
            // flag to ignore the next disconnected broadcast.
            btReceived = wifiManager.getConnectionInfo() != null;
            connectivityManager.requestNetwork(request, networkCallback);
        } else {
            // quote the device SSID
            String deviceSsid = this.deviceSsid;
            // WifiConfiguration.SSID needs quotes for a plain SSID. For example, abc becomes
            // "abc", and a value that is already quoted is left as is.
            if (!(deviceSsid.startsWith("\"") && deviceSsid.endsWith("\""))) {
                deviceSsid = "\"" + deviceSsid + "\"";
            }
            // remove an existing config for the device SSID; if removal fails, reuse its network id.
            int deviceWifiNetworkId = UNKNOWN_NETWORK_ID;
            List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
            if (networks != null) {
                for (WifiConfiguration s : networks) {
                    if (DeviceWifiController.stripQuotes(s.SSID) != null //
                            && DeviceWifiController.stripQuotes(s.SSID).equals(DeviceWifiController.stripQuotes(deviceSsid))) {
                        boolean success = wifiManager.removeNetwork(s.networkId);
                        WifiLogReporter.info(TAG, "removeNetwork " + s.networkId + ", result: " + success);
                        if (!success) {
                            deviceWifiNetworkId = s.networkId;
                        }
                        break;
                    }
                }
            }
            if (deviceWifiNetworkId != UNKNOWN_NETWORK_ID) {
                connectedNetworkId = deviceWifiNetworkId;
            } else {
                WifiConfiguration wifiConfiguration = new WifiConfiguration();
                wifiConfiguration.allowedAuthAlgorithms.clear();
                wifiConfiguration.allowedGroupCiphers.clear();
                wifiConfiguration.allowedKeyManagement.clear();
                wifiConfiguration.allowedPairwiseCiphers.clear();
                wifiConfiguration.allowedProtocols.clear();
                if (!(deviceSsid.startsWith("\"") && deviceSsid.endsWith("\""))) {
                    deviceSsid = "\"" + deviceSsid + "\"";
                }
                wifiConfiguration.SSID = deviceSsid;
                // The check takes the unquoted field, not the quoted local. One branch allows no
                // key management with the listed ciphers. The other uses WPA-PSK with a fixed
                // passphrase and marks the SSID hidden, so the phone probes for it even when it is
                // not broadcast.
                if (DeviceWifiController.needsLegacyConfig(this.deviceSsid)) {
                    wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                    wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                    wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                    wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                    wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                    wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                    wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                    wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                } else {
                    // A quoted preSharedKey is read as an ASCII passphrase, not as hex.
                    wifiConfiguration.preSharedKey = "\"00000000\"";
                    wifiConfiguration.hiddenSSID = true;
                    wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                    wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                    wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                    wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                    wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                    wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                    wifiConfiguration.status = WifiConfiguration.Status.ENABLED;
                }
                // addNetwork returns -1 on failure, which equals UNKNOWN_NETWORK_ID and leads to
                // the retry below.
                connectedNetworkId = wifiManager.addNetwork(wifiConfiguration);
                WifiLogReporter.info(TAG, "addNetwork, networkId = " + connectedNetworkId);
            }
            if (connectedNetworkId == UNKNOWN_NETWORK_ID) {
                WifiLogReporter.info(TAG, "Cannot connect device wifi.");
                handler.postDelayed(() -> connectDeviceWifi(), 3000);
            } else {
                btReceived = wifiManager.getConnectionInfo() != null;
                // With attemptConnect set to true, enableNetwork disables all other configured
                // networks, so the phone tries only the device network.
                boolean result = wifiManager.enableNetwork(connectedNetworkId, true);
                boolean saved = wifiManager.saveConfiguration();
                if (!result) {
                    WifiLogReporter.info(TAG, "enable network fail, networkId:" + connectedNetworkId);
                }
                if (!saved) {
                    WifiLogReporter.info(TAG, "save configuration fail.");
                }
                // If enabling or saving fails, the whole attempt is scheduled again 3 s later,
                // which includes removing and re-adding the configuration.
                if (!result || !saved) {
                    handler.postDelayed(() -> connectDeviceWifi(), 3000);
                }
            }
        }
    }

    /**
     * Registered in onCreate before startWifiConnectFlow, so network changes during the first
     * attempt already reach the receiver.
     */
    private void registerSkinReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ACTION_WIFI_AP_STATE_CHANGED);
        registerReceiver(wifiStateReceiver, intentFilter);
    }

    /**
     * Records the current network before startWifiConnectFlow switches away, so
     * restorePreviousNetwork can re-enable it later.
     */
    private void readIntentExtras() {
        deviceSsid = getIntent().getStringExtra("INTENT_KEY_DEVICE_SSID");
        target = (WifiInfo2) getIntent().getSerializableExtra("INTENT_KEY_TARGET_WIFI");
        loadPreviousNetworkId();
    }

    /**
     * On Q and later only the callback flag counts. Otherwise it matches first by the network id
     * this activity added, then by unquoted SSID. For example, a current SSID of "Dev" and a
     * deviceSsid of Dev both strip to Dev, which gives true.
     */
    private boolean isWifiConnectedToDevice() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return mNetworkAvailable;
        }
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (wifiManager == null) {
            return false;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        WifiLogReporter.info(TAG, wifiInfo == null ? "No connection info." : "Connection info:" + wifiInfo.toString());
        if (wifiInfo != null) {
            if (connectedNetworkId != UNKNOWN_NETWORK_ID && wifiInfo.getNetworkId() == connectedNetworkId) {
                return true;
            }
            String currentSsid = wifiInfo.getSSID();
            currentSsid = DeviceWifiController.stripQuotes(currentSsid);
            String configured = DeviceWifiController.stripQuotes(this.deviceSsid);
            if (currentSsid != null && currentSsid.equals(configured)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Posted by onStart and reposted every 2 s. On Q and later it returns before reposting, so it
     * runs only once there.
     */
    private class WifiRetryTask implements Runnable {

        @Override
        public void run() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return;
            }
            final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            if (wifiManager == null) {
                return;
            }
            // With Wi-Fi on or turning on, it attempts the connection. Otherwise it turns Wi-Fi
            // on, and the next run 2 s later can connect.
            if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED || wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
                connectDeviceWifi();
            } else {
                WifiLogReporter.info(TAG, "setWifiEnable" + wifiManager.setWifiEnabled(true));
            }
            // Reposts itself, so each controller end callback must clear the handler or the task
            // runs forever.
            handler.postDelayed(retryTask, 2000);
        }
    }

    /**
     * Turns Wi-Fi off first and gives up with false if that fails. It then calls setWifiApEnabled
     * through reflection with apConfiguration.
     */
    private boolean enablePhoneAp() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (wifiManager == null) {
            return false;
        }
        if (!wifiManager.setWifiEnabled(false)) {
            return false;
        }
        boolean result = false;
        try {
            Method method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            method.setAccessible(true);
            // Any exception, including a failed unboxing of a null return, is caught and logged,
            // and the method returns false.
            result = (Boolean) method.invoke(wifiManager, apConfiguration, true);
        } catch (Exception e) {
            WifiLogReporter.info(TAG, "enable phone ap " + target.getSsid() + " failed");
        }
        return result;
    }

    /**
     * Toolbar quit action for the success layout.
     */
    private void onQuitClick(View v) {
        exitBindFlow();
    }

    /**
     * Runs through the loading view's success listener. It shows the success layout, locks the up
     * button with a new ConnectWaitTimer until the bind flow can be restarted, and offers Wi-Fi
     * reselection on the down button.
     */
    private void showLoadingSuccess() {
        openApLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        connectFailLayout.setVisibility(View.GONE);
        connectSuccessLayout.setVisibility(View.VISIBLE);

        upButton.setVisibility(View.VISIBLE);
        downButton.setVisibility(View.VISIBLE);
        helpView.setVisibility(View.VISIBLE);
        ViewStyles.setTextGradientStyle(upButton, "text_color_7", "color_6", "color_7", R.dimen.size_20);
        ViewStyles.setTextGradientStyle(downButton, "text_color_7", "color_16", "color_17", R.dimen.size_20);
        connectTimer = new ConnectWaitTimer(this, CONNECT_TIMEOUT_MS, 1 * 1000);

        downButton.setText(R.string.connect_fail_reconnect_wifi);
        downButton.setOnClickListener(this::onRetryWifiClick);

        connectTimer.start();
        this.setToolbarEndAction(v -> this.onQuitClick(v), R.string.quit);
    }

    /**
     * Returns to the hotspot screen or the Wi-Fi selection screen, depending on target. Connect
     * method 0 is sent when this flow came from BLE connect, otherwise 1. CLEAR_TOP with
     * SINGLE_TOP reuses that screen if it is already in the task and finishes the activities above
     * it, including this one.
     */
    private void onRetryWifiClick(View v) {
        Intent intent = new Intent(DeviceConnectWifiResultActivity.this,
                target.isPhoneAp() ? DeviceConnectWifiApActivity.class : DeviceConnectSelectWifiActivity.class);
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
    }

    /**
     * Runs through the loading view's fail listener. It hides the up button and the help link and
     * leaves reconnect and quit.
     */
    private void showConnectFailState() {
        openApLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        connectFailLayout.setVisibility(View.VISIBLE);
        connectSuccessLayout.setVisibility(View.GONE);
        upButton.setVisibility(View.GONE);
        downButton.setVisibility(View.VISIBLE);
        helpView.setVisibility(View.GONE);
        ViewStyles.setTextGradientStyle(downButton, "text_color_7", "color_6", "color_7", R.dimen.size_20);

        downButton.setText(R.string.reconnect_wifi);
        downButton.setOnClickListener(this::onReconnectWifiClick);

        this.setToolbarEndAction(v -> this.onQuitFailClick(v), R.string.quit);
    }

    private void onQuitFailClick(View v) {
        exitBindFlow();
    }

    /**
     * Builds the same intent as onRetryWifiClick, so changes to the extras must be made in both
     * places.
     */
    private void onReconnectWifiClick(View v) {
        Intent intent = new Intent(DeviceConnectWifiResultActivity.this,
                target.isPhoneAp() ? DeviceConnectWifiApActivity.class : DeviceConnectSelectWifiActivity.class);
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
    }

    /**
     * Reached from onSuccess for phone-hotspot targets. Without the hotspot configuration extra,
     * the user is sent straight to the manual layout.
     */
    private void proceedWithApConfig() {
        apConfiguration = getIntent().getParcelableExtra("INTENT_KEY_WIFI_CONFIGURATION_AP");
        if (apConfiguration == null) {
            showPhoneApState(false);
        } else {
            startPhoneApFlow();
        }
    }

    /**
     * true shows the loading layout and starts the loading view. false shows the open-hotspot
     * layout with a button that opens Settings.
     */
    private void showPhoneApState(boolean isApEnabled) {
        if (isApEnabled) {
            openApLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            connectFailLayout.setVisibility(View.GONE);
            connectSuccessLayout.setVisibility(View.GONE);
            upButton.setVisibility(View.GONE);
            downButton.setVisibility(View.GONE);
            helpView.setVisibility(View.GONE);
            loadingView.showLoading();
        } else {
            openApLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            connectFailLayout.setVisibility(View.GONE);
            connectSuccessLayout.setVisibility(View.GONE);
            upButton.setVisibility(View.GONE);
            downButton.setVisibility(View.VISIBLE);
            ViewStyles.setTextGradientStyle(downButton, "text_color_7", "color_6", "color_7", R.dimen.size_20);
            helpView.setVisibility(View.GONE);

            downButton.setText(R.string.open_phone_ap);
            downButton.setOnClickListener(this::openWifiSettingsFromState);
        }
    }

    /**
     * Trusts the user's claim that the hotspot is on and returns to loading without checking the
     * hotspot state.
     */
    private void onPhoneApEnabledClick(View v) {
        showPhoneApState(true);
    }

    /**
     * Sets mCheckFromSetting so that onResume, on return from Settings, can offer the two-button
     * choice. The general Settings screen is opened, not a hotspot page.
     */
    private void openWifiSettingsFromState(View v) {
        if (!mCheckFromSetting) {
            mCheckFromSetting = true;
        }
        try {
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        } catch (Exception ex) {
            DialogUtil.showMessage(this, getString(R.string.cannot_open_setting));
        }
    }

    private void onHelpClick(View v) {
        Intent helpIntent = new Intent(this, DeviceConnectHelpActivity.class);
        helpIntent.putExtra("device_type", getIntent().getStringExtra("device_type"));
        startActivity(helpIntent);
    }

    /**
     * Leaves previousNetworkId at UNKNOWN_NETWORK_ID when there is no connection info. WifiInfo
     * reports -1 when no network is connected, which also skips the restore.
     */
    private void loadPreviousNetworkId() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
            previousNetworkId = wifiManager.getConnectionInfo().getNetworkId();
            WifiLogReporter.info(TAG, "previous network id is : " + previousNetworkId);
        }
    }

    /**
     * Called from each controller end callback. It re-enables the earlier network without forcing
     * a connection. On Q and later it unregisters the request callback. On older versions it
     * removes the added or reused device configuration and saves.
     */
    private void restorePreviousNetwork() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (wifiManager == null) {
            return;
        }
        if (previousNetworkId != UNKNOWN_NETWORK_ID) {
            boolean result = wifiManager.enableNetwork(previousNetworkId, false);
            WifiLogReporter.info(TAG, "enable previous network " + previousNetworkId + " " + result);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (networkCallback != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
        } else {
            if (connectedNetworkId != UNKNOWN_NETWORK_ID) {
                boolean removeSuccess = wifiManager.removeNetwork(connectedNetworkId);
                WifiLogReporter.info(TAG, "removeNetwork " + connectedNetworkId + " " + removeSuccess);
            }
            wifiManager.saveConfiguration();
        }
    }

    public class WifiStateReceiver extends BroadcastReceiver {

        /**
         * null or empty gives false. Otherwise both the controller's device-SSID check and
         * equality with the unquoted deviceSsid must hold.
         */
        private boolean isDeviceNetwork(String ssid) {
            ssid = DeviceWifiController.stripQuotes(ssid);
            if (TextUtils.isEmpty(ssid)) {
                return false;
            }
            String target = DeviceWifiController.stripQuotes(deviceSsid);
            return DeviceWifiController.isDeviceSsid(ssid) && ssid.equals(target);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // Network changes are ignored while the controller is not busy, that is, before it
                // starts or after it ends.
                if (!controller.isBusy()) {
                    return;
                }
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                WifiLogReporter.info(TAG, networkInfo == null ? "No networkInfo." : "NetworkInfo:" + networkInfo.toString());
                // After this filter only CONNECTED and DISCONNECTED remain, so the else branch
                // below handles DISCONNECTED.
                if (networkInfo == null //
                        || networkInfo.getState() == NetworkInfo.State.CONNECTING //
                        || networkInfo.getState() == NetworkInfo.State.DISCONNECTING //
                        || networkInfo.getState() == NetworkInfo.State.UNKNOWN //
                        || networkInfo.getState() == NetworkInfo.State.SUSPENDED) {
                    return;
                }
                if (networkInfo.isConnected()) {
                    // The extra info may hold the SSID. If it does not match, the SSID from
                    // EXTRA_WIFI_INFO is tried as a fallback.
                    String ssid = networkInfo.getExtraInfo();
                    boolean isDeviceNetwork = isDeviceNetwork(ssid);
                    // check wifi info
                    if (!isDeviceNetwork) {
                        WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                        if (wifiInfo != null) {
                            isDeviceNetwork = isDeviceNetwork(wifiInfo.getSSID());
                        }
                    }
                    // On pre-Q, a connection to any other network triggers another attempt, still
                    // subject to the 1 s throttle.
                    if (!isDeviceNetwork) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            connectDeviceWifi();
                        }
                    }
                } else {
                    // The first disconnect after an attempt that began with connection info is
                    // consumed without reacting. On Q and later the network callback's own retry
                    // handles reconnection.
                    boolean ignore = false;
                    if (btReceived) {
                        btReceived = false;
                        ignore = true;
                    }
                    if (ignore) {
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        return;
                    }
                    connectDeviceWifi();
                }
            } else if (ACTION_WIFI_AP_STATE_CHANGED.equals(intent.getAction())) {
                // A missing extra defaults to 0, which never equals the enabled state.
                int state = intent.getIntExtra(EXTRA_WIFI_STATE, 0);
                // Only acts when the loading view is idle, so a hotspot broadcast during the
                // loading phase changes nothing.
                if (state == WIFI_AP_STATE_ENABLED && !loadingView.isLoading()) {
                    ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
                    if (activityManager == null) {
                        return;
                    }
                    // Brings this task back to the front from Settings once the hotspot reports
                    // enabled.
                    activityManager.moveTaskToFront(getTaskId(), 1);
                    showPhoneApState(true);
                    // Stops onResume from showing the manual hotspot layout again.
                    apEnabled = true;
                }
            }
        }
    }

    /**
     * Equals the -1 that addNetwork returns on failure and that WifiInfo reports when no network
     * is connected.
     */
    private static final int UNKNOWN_NETWORK_ID = -1;

    /**
     * Set by proceedWithApConfig and passed to the reflective hotspot call in enablePhoneAp.
     */
    private WifiConfiguration apConfiguration;

    private WifiStateReceiver wifiStateReceiver = new WifiStateReceiver();

    /**
     * Assigned only on Q and later, which is why restorePreviousNetwork checks it for null.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * On pre-Q, holds the id added or reused by connectDeviceWifi. isWifiConnectedToDevice matches
     * against it and restorePreviousNetwork removes it.
     */
    private int connectedNetworkId = UNKNOWN_NETWORK_ID;

    /**
     * Holds both the retry task and the 3 s reconnect posts. removeCallbacksAndMessages(null)
     * clears all of them at once.
     */
    private Handler handler = new Handler();

    private DeviceWifiController controller = new DeviceWifiController();

    /**
     * A single instance, so the task reposts and removes the same runnable.
     */
    private WifiRetryTask retryTask = new WifiRetryTask();

    /**
     * Save the previous network id.
     */
    private int previousNetworkId = UNKNOWN_NETWORK_ID;

    /**
     * set once the write-settings prompt has been shown
     */
    private boolean checkWriteSetting = false;

    /**
     * throttles repeated connect attempts
     */
    private long lastTimeConnectDevice = 0;

    /**
     * Set before each connect request and cleared by the receiver when it consumes one
     * disconnected broadcast.
     */
    private boolean btReceived = false;

    /**
     * set when the system settings were opened to enable the phone ap.
     */
    private boolean mCheckFromSetting = false;

    /**
     * Set only by the receiver when the hotspot reports enabled. It suppresses the onResume
     * fallback layout.
     */
    private boolean apEnabled = false;

    /**
     * True between onAvailable and onUnavailable of the Q network callback.
     */
    private boolean mNetworkAvailable = false;

    /**
     * Ends the bind flow as soon as the base class reports the bind is ready.
     */
    @Override
    protected void onBindReady() {
        exitBindFlow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the write-settings screen. The permission is re-checked
        // whatever resultCode is.
        if (requestCode == 1) {
            startPhoneApFlow();
        }
    }

    /**
     * The order matters. Extras come before views because initViews reads target. Views come
     * before onSkinChanged, which styles them. The receiver is registered before the connect flow
     * starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_connect_wifi_result);
        readIntentExtras();
        initViews();
        onSkinChanged();
        registerSkinReceiver();
        startWifiConnectFlow();
    }

    /** Back navigation is disabled on this screen. */
    @Override
    public void onBackPressed() {
    }

    /**
     * Clearing the handler stops the self-reposting retry task and pending reconnects from running
     * after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterSkinReceiver();
        controller.resetIfBusy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only acts after a trip to Settings in which no hotspot-enabled broadcast arrived and
        // loading is idle. Clearing the flag shows this layout once per trip.
        if (mCheckFromSetting && !apEnabled) {
            if (!loadingView.isLoading()) {
                mCheckFromSetting = false;

                openApLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                connectFailLayout.setVisibility(View.GONE);
                connectSuccessLayout.setVisibility(View.GONE);

                upButton.setVisibility(View.VISIBLE);
                downButton.setVisibility(View.VISIBLE);
                ViewStyles.setTextGradientStyle(upButton, "text_color_7", "color_6", "color_7", R.dimen.size_20);
                ViewStyles.setTextGradientStyle(downButton, "text_color_7", "color_6", "color_7", R.dimen.size_20);
                helpView.setVisibility(View.GONE);

                upButton.setText(R.string.open_phone_ap);
                // Up reopens Settings. Down lets the user confirm that the hotspot is on.
                upButton.setOnClickListener(this::openWifiSettingsOnResume);

                downButton.setText(R.string.phone_ap_is_enabled);
                downButton.setOnClickListener(this::onPhoneApEnabledClick);
            }
        }
    }

    /**
     * Same behaviour as openWifiSettingsFromState, wired to the up button in the layout that
     * onResume builds.
     */
    private void openWifiSettingsOnResume(View v) {
        if (!mCheckFromSetting) {
            mCheckFromSetting = true;
        }
        try {
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        } catch (Exception ex) {
            DialogUtil.showMessage(this, getString(R.string.cannot_open_setting));
        }
    }

    /**
     * Reapplies theme colours and images to every layout. It also resets the loading view's
     * progress, and onCreate calls it before loading starts.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.setTextColorStyle(findViewById(R.id.tv_open_ap), "text_color_3");
        ViewStyles.setImageFromResource(this, findViewById(R.id.iv_open_ap), "ic_turn_on_hotspot");

        ViewStyles.setTextColorStyle(transportInfoView, "text_color_3");
        ViewStyles.setImageFromResource(this, findViewById(R.id.iv_connect_fail), "ble_connect_fail");

        ViewStyles.setTextColorStyle(connectFailInfoView, "text_color_3");
        ViewStyles.setImageFromResource(this, findViewById(R.id.iv_connect_success), "ic_connect_network_result");
        ViewStyles.setTextColorStyle(findViewById(R.id.tv_connect_success), "text_color_3");
        ViewStyles.setTextColorStyle(findViewById(R.id.tv_connect_success_hint), "text_color_5");

        ViewStyles.setTextColorStyle(helpView, "text_color_2");

        ViewStyles.setTextGradientStyle(upButton, "text_color_7", "color_6", "color_7", R.dimen.size_20);
        ViewStyles.setTextGradientStyle(downButton, "text_color_7", "color_6", "color_7", R.dimen.size_20);

        loadingView.initProgress();
    }

    /**
     * endTextView and backButton come from the base class. Hiding the back button matches the
     * empty onBackPressed.
     */
    private void initViews() {
        setToolbarTitle2("");

        endTextView = (TextView) findViewById(R.id.tv_toolbar_end);
        backButton.setVisibility(View.GONE);
        openApLayout = (ConstraintLayout) findViewById(R.id.cl_open_ap);
        loadingLayout = (ConstraintLayout) findViewById(R.id.cl_loading);
        connectFailLayout = (ConstraintLayout) findViewById(R.id.cl_connect_fail);
        connectSuccessLayout = (ConstraintLayout) findViewById(R.id.cl_connect_success);
        transportInfoView = (TextView) findViewById(R.id.tv_transporting_wifi);
        upButton = (TextView) findViewById(R.id.btn_up);
        downButton = (TextView) findViewById(R.id.btn_down);
        loadingView = (ConnectLoadingProgressView) findViewById(R.id.connect_loading_view);
        loadingView.setOnSuccessListener(() -> showLoadingSuccess());
        loadingView.setOnFailListener(() -> showConnectFailState());
        helpView = (TextView) findViewById(R.id.tv_help);
        helpView.setOnClickListener(this::onHelpClick);

        transportInfoView = (TextView) findViewById(R.id.tv_transporting_wifi);
        connectFailInfoView = (TextView) findViewById(R.id.tv_connect_fail);

        // The label names either the phone hotspot or Wi-Fi, depending on target.
        transportInfoView.setText(getString(R.string.transport_wifi_info,
                getString(target.isPhoneAp() ? R.string.phone_ap : R.string.wifi)));
        connectFailInfoView.setText(getString(R.string.transport_wifi_info_fail,
                getString(!target.isPhoneAp() ? R.string.wifi : R.string.phone_ap)));
    }

    /**
     * Shows the loading layout and makes a first connect attempt before the controller starts.
     * Each end callback below clears the handler and restores the earlier network.
     */
    private void startWifiConnectFlow() {
        WifiLogReporter.info(TAG, "WIFI_LOG_START");
        openApLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        connectFailLayout.setVisibility(View.GONE);
        connectSuccessLayout.setVisibility(View.GONE);
        upButton.setVisibility(View.GONE);
        downButton.setVisibility(View.GONE);
        helpView.setVisibility(View.GONE);
        connectDeviceWifi();
        controller.start(deviceSsid, target, new DeviceWifiController.DeviceWifiListener() {
            @Override
            public void onStart() {
                loadingView.startLoading();
                // Starts the 2 s retry loop. Only the end callbacks stop it.
                handler.postDelayed(retryTask, 2000);
            }

            @Override
            public void onSuccess(String deviceId) {
                // Stores the id on the base-class field for the rest of the bind flow.
                DeviceConnectWifiResultActivity.this.deviceId = deviceId;
                if (target.isPhoneAp()) {
                    proceedWithApConfig();
                } else {
                    loadingView.showLoading();
                }
                // Runs after proceedWithApConfig. Clearing posted work does not close the dialog
                // or settings screen it may have opened.
                handler.removeCallbacksAndMessages(null);
                restorePreviousNetwork();
                WifiLogReporter.info(TAG, "WIFI_LOG_SUCCESS");
            }

            @Override
            public void onCancel() {
                handler.removeCallbacksAndMessages(null);
                restorePreviousNetwork();
                WifiLogReporter.info(TAG, "WIFI_LOG_CANCEL");
            }

            @Override
            public void onNoSupportAp() {
                loadingView.showFailed();
                handler.removeCallbacksAndMessages(null);
                restorePreviousNetwork();
                WifiLogReporter.info(TAG, "WIFI_LOG_NO_SUPPORT_AP");
                // The dialog cannot be cancelled, so the only way out is its confirm button, which
                // opens Wi-Fi selection.
                new ConfirmDialog.ConfirmDialogBuilder(DeviceConnectWifiResultActivity.this) //
                        .setTitleRes(R.string.hint).setCancelable(false) //
                        .setMessageRes(R.string.phone_ap_no_support) //
                        .setNegativeButton(R.string.confirm, (d, w) -> openSelectWifi(d, w)).show();
            }

            @Override
            public void onFail() {
                // Stops the loading animation, then ends the attempt like the other end callbacks.
                loadingView.stopLoading();
                handler.removeCallbacksAndMessages(null);
                restorePreviousNetwork();
                WifiLogReporter.info(TAG, "WIFI_LOG_FAIL");
            }

            @Override
            public void onTimeout() {
                // Handled the same way as onFail, apart from the log tag.
                loadingView.stopLoading();
                handler.removeCallbacksAndMessages(null);
                restorePreviousNetwork();
                WifiLogReporter.info(TAG, "WIFI_LOG_OVERTIME");
            }

            // Always opens the Wi-Fi selection screen, unlike the retry handlers, which choose the
            // screen by target. The extras otherwise match theirs.
            private void openSelectWifi(DialogInterface dialog, int which) {
                Intent intent = new Intent(DeviceConnectWifiResultActivity.this, DeviceConnectSelectWifiActivity.class);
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
            }
        });
    }
}
