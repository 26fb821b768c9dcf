package com.jieli.bluetooth.impl;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jieli.bluetooth.bean.BleScanMessage;
import com.jieli.bluetooth.utils.BluetoothUtil;
import com.jieli.bluetooth.utils.CommonUtil;
import com.jieli.bluetooth.utils.JL_Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Bluetooth SDK's classic-profile layer between BluetoothBase and BluetoothSpp:
 * A2DP/HFP state (via the system profile proxies), pairing, and BLE / classic scanning, reported
 * through BluetoothBase's dispatch methods. Profile states: 0 disconnected, 2 connected.
 */
public abstract class BluetoothBreProfiles extends BluetoothBase {
    private BluetoothA2dp mA2dp;
    private BluetoothHeadset mHeadset;
    private final ArrayList<BluetoothDevice> mDiscoveredDevices = new ArrayList<>();
    private boolean mBleScanning;
    private boolean mDeviceScanning;
    private BroadcastReceiver mProfileReceiver;

    public BluetoothBreProfiles(Context context) {
        super(context);
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.getProfileProxy(CommonUtil.getMainContext(), mProfileListener, BluetoothProfile.A2DP);
            mBluetoothAdapter.getProfileProxy(CommonUtil.getMainContext(), mProfileListener, BluetoothProfile.HEADSET);
        }
        mProfileReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                String action = intent == null ? null : intent.getAction();
                if (action == null) return;
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                switch (action) {
                    case BluetoothDevice.ACTION_FOUND:
                        if (device != null && mDeviceScanning) addDiscovered(device, null);
                        break;
                    case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                        if (mDeviceScanning) {
                            mDeviceScanning = false;
                            onDiscoveryStatus(false, false);
                        }
                        break;
                    case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                        onBondStatus(device, intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE));
                        break;
                    case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED:
                        onA2dpStatus(device, intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0));
                        break;
                    case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
                        onHfpStatus(device, intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0));
                        break;
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        CommonUtil.getMainContext().registerReceiver(mProfileReceiver, filter);
    }

    private final BluetoothProfile.ServiceListener mProfileListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile == BluetoothProfile.A2DP) mA2dp = (BluetoothA2dp) proxy;
            else if (profile == BluetoothProfile.HEADSET) mHeadset = (BluetoothHeadset) proxy;
        }

        @Override
        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothProfile.A2DP) mA2dp = null;
            else if (profile == BluetoothProfile.HEADSET) mHeadset = null;
        }
    };

    private void addDiscovered(BluetoothDevice device, BleScanMessage message) {
        synchronized (mDiscoveredDevices) {
            for (BluetoothDevice d : mDiscoveredDevices) {
                if (BluetoothUtil.deviceEquals(d, device)) return;
            }
            mDiscoveredDevices.add(device);
        }
        onDiscovery(device);
        if (message != null) onDiscovery(device, message);
    }

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (result == null || result.getDevice() == null) return;
            BleScanMessage message = new BleScanMessage();
            message.setScanRecord(result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
            addDiscovered(result.getDevice(), message);
        }
    };

    private final Runnable mStopBleScanTask = new Runnable() {
        @Override
        public void run() {
            stopBLEScan();
        }
    };

    @Override
    public int startBLEScan(long duration) {
        if (!isBluetoothEnabled()) return 4099;
        BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
        if (scanner == null) return 4099;
        if (mBleScanning) stopBLEScan();
        synchronized (mDiscoveredDevices) {
            mDiscoveredDevices.clear();
        }
        scanner.startScan(mScanCallback);
        mBleScanning = true;
        onDiscoveryStatus(true, true);
        CommonUtil.getMainHandler().removeCallbacks(mStopBleScanTask);
        if (duration > 0) CommonUtil.getMainHandler().postDelayed(mStopBleScanTask, duration);
        return 0;
    }

    @Override
    public int stopBLEScan() {
        CommonUtil.getMainHandler().removeCallbacks(mStopBleScanTask);
        if (!mBleScanning) return 0;
        mBleScanning = false;
        BluetoothLeScanner scanner = mBluetoothAdapter == null ? null : mBluetoothAdapter.getBluetoothLeScanner();
        if (scanner != null) scanner.stopScan(mScanCallback);
        onDiscoveryStatus(false, true);
        return 0;
    }

    @Override
    public int startDeviceScan(long duration) {
        if (!isBluetoothEnabled()) return 4099;
        synchronized (mDiscoveredDevices) {
            mDiscoveredDevices.clear();
        }
        if (!mBluetoothAdapter.startDiscovery()) return 4099;
        mDeviceScanning = true;
        onDiscoveryStatus(true, false);
        return 0;
    }

    @Override
    public int stopDeviceScan() {
        if (!mDeviceScanning) return 0;
        mDeviceScanning = false;
        if (mBluetoothAdapter != null) mBluetoothAdapter.cancelDiscovery();
        onDiscoveryStatus(false, false);
        return 0;
    }

    public boolean isBleScanning() {
        return mBleScanning;
    }

    public boolean isDeviceScanning() {
        return mDeviceScanning;
    }

    @Override
    public boolean isScanning() {
        return mBleScanning || mDeviceScanning;
    }

    @Override
    public ArrayList<BluetoothDevice> getDiscoveredBluetoothDevices() {
        synchronized (mDiscoveredDevices) {
            return new ArrayList<>(mDiscoveredDevices);
        }
    }

    @Override
    public int isConnectedByA2dp(BluetoothDevice device) {
        return device == null || mA2dp == null ? 0 : mA2dp.getConnectionState(device);
    }

    @Override
    public int isConnectedByHfp(BluetoothDevice device) {
        return device == null || mHeadset == null ? 0 : mHeadset.getConnectionState(device);
    }

    @Override
    public int isConnectedByProfile(BluetoothDevice device) {
        return isConnectedByA2dp(device) == BluetoothProfile.STATE_CONNECTED
                || isConnectedByHfp(device) == BluetoothProfile.STATE_CONNECTED ? 2 : 0;
    }

    @Override
    public boolean deviceHasA2dp(BluetoothDevice device) {
        return BluetoothUtil.deviceHasProfile(device, java.util.UUID.fromString("0000110b-0000-1000-8000-00805f9b34fb"));
    }

    @Override
    public boolean deviceHasHfp(BluetoothDevice device) {
        return BluetoothUtil.deviceHasProfile(device, java.util.UUID.fromString("0000111e-0000-1000-8000-00805f9b34fb"));
    }

    @Override
    public boolean isPaired(BluetoothDevice device) {
        return device != null && device.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    @Override
    public int pair(BluetoothDevice device) {
        return tryToPair(device) ? 0 : 4097;
    }

    @Override
    public boolean tryToPair(BluetoothDevice device) {
        return device != null && (isPaired(device) || device.createBond());
    }

    @Override
    public int unPair(BluetoothDevice device) {
        return tryToUnPair(device) ? 0 : 4097;
    }

    @Override
    public boolean tryToUnPair(BluetoothDevice device) {
        if (device == null) return false;
        if (!isPaired(device)) return true;
        return invoke(device, "removeBond");
    }

    @Override
    public List<BluetoothDevice> getPairedDevices() {
        List<BluetoothDevice> list = new ArrayList<>();
        Set<BluetoothDevice> bonded = mBluetoothAdapter == null ? null : mBluetoothAdapter.getBondedDevices();
        if (bonded != null) list.addAll(bonded);
        return list;
    }

    @Override
    public List<BluetoothDevice> getPairedBLEDevices() {
        List<BluetoothDevice> list = new ArrayList<>();
        for (BluetoothDevice device : getPairedDevices()) {
            if (device.getType() != BluetoothDevice.DEVICE_TYPE_CLASSIC) list.add(device);
        }
        return list;
    }

    @Override
    public List<BluetoothDevice> getDevicesConnectedByProfile() {
        List<BluetoothDevice> list = new ArrayList<>();
        if (mA2dp != null) list.addAll(mA2dp.getConnectedDevices());
        if (mHeadset != null) {
            for (BluetoothDevice device : mHeadset.getConnectedDevices()) {
                if (!list.contains(device)) list.add(device);
            }
        }
        return list;
    }

    /** Connects A2DP and HFP to the device (hidden profile API). */
    @Override
    public boolean connectByProfiles(BluetoothDevice device) {
        if (device == null) return false;
        boolean a2dp = mA2dp != null && invoke(mA2dp, "connect", device);
        boolean hfp = mHeadset != null && invoke(mHeadset, "connect", device);
        return a2dp || hfp;
    }

    @Override
    public void startConnectByBreProfiles(BluetoothDevice device) {
        JL_Log.i(TAG, "-startConnectByBreProfiles- " + BluetoothUtil.printBtDeviceInfo(device));
        connectByProfiles(device);
    }

    @Override
    public boolean disconnectByProfiles(BluetoothDevice device) {
        if (device == null) return false;
        boolean a2dp = mA2dp != null && invoke(mA2dp, "disconnect", device);
        boolean hfp = mHeadset != null && invoke(mHeadset, "disconnect", device);
        return a2dp || hfp;
    }

    private static boolean invoke(Object target, String name, BluetoothDevice device) {
        try {
            Method method = target.getClass().getMethod(name, BluetoothDevice.class);
            Object ret = method.invoke(target, device);
            return ret instanceof Boolean && (Boolean) ret;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean invoke(BluetoothDevice device, String name) {
        try {
            Object ret = device.getClass().getMethod(name).invoke(device);
            return ret instanceof Boolean && (Boolean) ret;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void finalize() {
        try {
            if (mProfileReceiver != null && CommonUtil.getMainContext() != null) {
                CommonUtil.getMainContext().unregisterReceiver(mProfileReceiver);
            }
            super.finalize();
        } catch (Throwable ignored) {
        }
    }
}
