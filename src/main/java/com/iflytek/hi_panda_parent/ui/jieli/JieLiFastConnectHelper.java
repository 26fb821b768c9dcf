/*
 * Watches the app's device list and restarts the Bluetooth reconnect when the list goes from
 * having no connected device to having at least one. The constructor registers the helper as a
 * lifecycle observer of the given MainActivity. onCreate then registers a local broadcast receiver
 * for the device-info-list action and runs a first check, and onDestroy removes both
 * registrations. Each broadcast recomputes the state and passes it to onConnectionChanged, which
 * reacts only when the state changes.
 */
package com.iflytek.hi_panda_parent.ui.jieli;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iflytek.hi_panda_parent.controller.device.DeviceInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.home.MainActivity;
import com.iflytek.hi_panda_parent.ui.shared.BLEConnectHelper;

public class JieLiFastConnectHelper implements DefaultLifecycleObserver {
    /**
     * Last state passed to onConnectionChanged; it starts false, so the first check that finds a
     * connected device counts as a change.
     */
    private boolean hasConnectedDevice;
    private BLEConnectHelper bleHelper;

    public JieLiFastConnectHelper(MainActivity activity) {
        bleHelper = new BLEConnectHelper(activity);
        activity.getLifecycle().addObserver(this);
    }

    /**
     * Returns without doing anything when the account is logged in and checkEnvironment() returns
     * true. Otherwise it stops any reconnect in progress before starting a new one.
     */
    private void reconnectDevice() {
        if (AppContext.getInstance().getDeviceManager().getAccount().isLoggedIn()
                && bleHelper.checkEnvironment()) {
            return;
        }
        AppContext.getInstance().getBluetoothManager().stopReconnect();
        AppContext.getInstance().getBluetoothManager().startReconnect();
    }

    /**
     * One connected entry is enough to stop the loop. An empty device list gives false.
     */
    public void updateConnectionState() {
        boolean hasConnectedDevice = false;
        for (DeviceInfo deviceInfo : AppContext.getInstance().getDeviceManager().getDeviceList()) {
            if (deviceInfo.isConnected()) {
                hasConnectedDevice = true;
                break;
            }
        }
        onConnectionChanged(hasConnectedDevice);
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        IntentFilter deviceInfoFilter = new IntentFilter("BROADCAST_ACTION_DEVICE_INFO_LIST");
        LocalBroadcastManager.getInstance(AppContext.getInstance().getContext())
                .registerReceiver(deviceInfoReceiver, deviceInfoFilter);
        updateConnectionState();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
        LocalBroadcastManager.getInstance(AppContext.getInstance().getContext())
                .unregisterReceiver(deviceInfoReceiver);
    }

    /**
     * Ignores a value equal to the stored one, so repeated broadcasts do nothing. A reconnect runs
     * only on a false-to-true change: false then true triggers it, while true then true or true
     * then false does not.
     */
    private void onConnectionChanged(boolean hasConnectedDevice) {
        if (this.hasConnectedDevice != hasConnectedDevice) {
            this.hasConnectedDevice = hasConnectedDevice;
            if (hasConnectedDevice) {
                reconnectDevice();
            }
        }
    }

    private BroadcastReceiver deviceInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateConnectionState();
        }
    };
}
