/*
 * A bound Android Service that scans for BLE devices, keeps the discovered ones as BleDevice
 * wrappers in the devices list, opens and closes GATT connections and writes characteristics. It
 * reports events to other components as broadcast Intents. A client binds, gets the instance
 * through LocalBinder and must call initialize first. Every public operation except initialize,
 * closeGatts, getDevices and shortToUuid calls ensureInitialized and throws if setup did not
 * succeed. Scan hits arrive through leScanCallback and GATT events through gattCallback.
 * Connection changes are passed through handler so the list update and broadcast happen on the
 * handler's thread, and a system receiver empties the list when Bluetooth turns off.
 */
package com.telbetia.sr.mobile.ui.shared.ble;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.RequiresApi;

import com.obsalin.android.common.utils.AppLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

/**
 * 负责BLE设备扫描、连接与特征写入的Service，结果通过广播通知。
 */
public class BluetoothLeService extends Service {
    /**
     * These values match BluetoothProfile.STATE_DISCONNECTED, STATE_CONNECTING and STATE_CONNECTED
     * (0, 1, 2). The scan pruning compares stored states with the BluetoothProfile constants, so
     * these values must stay equal to them.
     */
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;
    /**
     * The action and extra strings are the broadcast contract that receivers filter on, so
     * changing any value breaks every listener.
     */
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.iflytek.hi_panda_parent.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_CHARACTERISTIC_WRITE = "com.iflytek.hi_panda_parent.bluetooth.le.ACTION_CHARACTERISTIC_WRITE";
    public static final String ACTION_CHARACTERISTIC_WRITE_FAIL = "com.iflytek.hi_panda_parent.bluetooth.le.ACTION_CHARACTERISTIC_WRITE_FAIL";
    public static final String EXTRA_DEVICE_ADDRESS = "com.iflytek.hi_panda_parent.bluetooth.le.EXTRA_DEVICE_ADDRESS";
    public static final String EXTRA_DEVICE_NEW_CONNECTION_STATE = "com.iflytek.hi_panda_parent.bluetooth.le.EXTRA_DEVICE_NEW_CONNECTION_STATE";
    public static final String EXTRA_CHARACTERISTIC_UUID = "com.iflytek.hi_panda_parent.bluetooth.le.CHARACTERISTIC_UUID";
    public static final String EXTRA_DATA = "com.iflytek.hi_panda_parent.bluetooth.le.EXTRA_DATA";
    private static final String TAG = BluetoothLeService.class.getSimpleName();
    /**
     * Equals BluetoothAdapter.STATE_OFF (10) and is compared with EXTRA_STATE. It also serves as
     * the default when that extra is missing, which treats a missing extra as off. The same
     * constant is reused as the Message.what code for connection updates.
     */
    private static final int STATE_OFF = 10;
    /**
     * These keys carry data from onConnectionStateChange to StateMessageHandler inside a Message
     * Bundle.
     */
    private static final String BUNDLE_KEY_ADDRESS = "address";
    private static final String BUNDLE_KEY_STATE = "state";
    /**
     * 扫描过程持续时间
     */
    private static final long SCAN_PERIOD_MS = 10000;
    /**
     * 未初始化
     */
    public static final int INIT_UNSET = -1;
    /**
     * 初始化完成
     */
    public static final int INIT_SUCCESS = 0;
    /**
     * 错误：系统版本过低
     */
    public static final int INIT_ERROR_API_LEVEL = 1;
    /**
     * 错误：系统不支持BLE
     */
    public static final int INIT_ERROR_NO_BLE = 2;
    /**
     * 错误：无BluetoothManager
     */
    public static final int INIT_ERROR_NO_MANAGER = 3;
    /**
     * 错误：无BluetoothAdapter
     */
    public static final int INIT_ERROR_NO_ADAPTER = 4;

    /**
     * 发现BLE设备。
     * 需要传入{@link #EXTRA_DEVICE_ADDRESS}，表示发现的BLE设备mac地址。
     */
    public static final String ACTION_BLUETOOTH_DEVICE_FOUND = "com.iflytek.hi_panda_parent.bluetooth.le.ACTION_BLUETOOTH_DEVICE_FOUND";
    /**
     * 清除设备列表。
     */
    public static final String ACTION_BLUETOOTH_DEVICES_CLEAR = "com.iflytek.hi_panda_parent.bluetooth.le.ACTION_BLUETOOTH_DEVICES_CLEAR";
    /**
     * 设备扫描结束。
     */
    public static final String ACTION_BLUETOOTH_DEVICE_SCAN_FINISH = "com.iflytek.hi_panda_parent.bluetooth.le.ACTION_BLUETOOTH_DEVICE_SCAN_FINISH";
    /**
     * 设备连接状态发生变化。可能是连接状态、断开状态。
     * 需要传入{@link #EXTRA_DEVICE_ADDRESS}，表示连接状态已更新的BLE设备mac地址。
     * 需要传入int型{@link #EXTRA_DEVICE_NEW_CONNECTION_STATE}，表示变化后的连接状态。
     */
    public static final String ACTION_GATT_CONNECTION_STATE_CHANGED = "com.iflytek.hi_panda_parent.bluetooth.le.ACTION_GATT_CONNECTION_STATE_CHANGED";
    /**
     * 接收状态消息的handler
     */
    private Handler handler;
    /**
     * 与系统交互的binder
     */
    private final IBinder binder = new LocalBinder();
    /**
     * 系统蓝牙管理器
     */
    private BluetoothManager bluetoothManager;
    /**
     * 此设备的蓝牙适配器
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * 蓝牙状态广播接收器
     */
    private BroadcastReceiver stateReceiver;
    /**
     * BLE设备查找回调
     */
    private BluetoothAdapter.LeScanCallback leScanCallback;
    /**
     * BLE连接回调
     */
    private BluetoothGattCallback gattCallback;
    /**
     * Null until initialize succeeds. Scan hits, getDeviceWrapper and the state receiver all add
     * to it or remove from it.
     */
    private ArrayList<BleDevice> devices;
    /**
     * Posted SCAN_PERIOD_MS after a scan starts. It ends the scan and broadcasts the scan-finish
     * action, which is the only scan-finish broadcast the LE scan itself produces.
     */
    private Runnable stopScanRunnable = new Runnable() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void run() {
            stopScan();
            broadcastAction(ACTION_BLUETOOTH_DEVICE_SCAN_FINISH);
        }
    };
    /**
     * Once this leaves INIT_UNSET it is never reset, so a failed initialize keeps returning the
     * same error code.
     */
    private int initState = INIT_UNSET;
    /**
     * Guards against starting a scan twice or stopping one that is not running, and keeps the
     * timer and the adapter scan paired.
     */
    private boolean scanning;

    {
        // Runs before any constructor body. Handler(Callback) without a Looper binds to the looper
        // of the thread that creates the service, and messages are handled there.
        handler = new Handler(new StateMessageHandler());
    }

    private void ensureInitialized() {
        if (initState != INIT_SUCCESS) {
            throw new IllegalStateException("Not initialized.");
        }
    }

    private void broadcastAction(final String action) {
        sendBroadcast(new Intent(action));
    }

    private void broadcastAddress(final String action, final String address) {
        final Intent intent = new Intent(action);
        intent.putExtra(EXTRA_DEVICE_ADDRESS, address);
        sendBroadcast(intent);
    }

    private void broadcastConnectionState(final String action, final String address, @ConnectionStateDef final int state) {
        final Intent intent = new Intent(action);
        intent.putExtra(EXTRA_DEVICE_ADDRESS, address);
        intent.putExtra(EXTRA_DEVICE_NEW_CONNECTION_STATE, state);
        sendBroadcast(intent);
    }

    /**
     * The UUID goes in as a Serializable extra. EXTRA_DATA is added only when the characteristic
     * value is non-empty, so receivers must handle it being absent.
     */
    @SuppressLint("NewApi")
    private void broadcastCharacteristic(final String action, final String address, final BluetoothGattCharacteristic characteristic) {
        final Intent intent = new Intent(action);
        intent.putExtra(EXTRA_DEVICE_ADDRESS, address);
        intent.putExtra(EXTRA_CHARACTERISTIC_UUID, characteristic.getUuid());
        final byte[] data = characteristic.getValue();
        if (data != null && data.length > 0) {
            intent.putExtra(EXTRA_DATA, data);
        }
        sendBroadcast(intent);
    }

    private void registerStateReceiver() {
        stateReceiver = new BroadcastReceiver() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                if (action == null) {
                    return;
                }
                switch (action) {
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, STATE_OFF);
                        if (state == STATE_OFF) {
                            if (scanning) {
                                stopScan();
                            }
                            // Empties the whole list, connected devices included, and broadcasts
                            // the clear so receivers drop their copies too.
                            devices.clear();
                            broadcastAction(ACTION_BLUETOOTH_DEVICES_CLEAR);
                        }
                        break;
                    // ACTION_DISCOVERY_FINISHED comes from classic Bluetooth discovery, so a
                    // scan-finish broadcast can also come from here, apart from stopScanRunnable.
                    case BluetoothAdapter.ACTION_DISCOVERY_FINISHED: {
                        broadcastAction(ACTION_BLUETOOTH_DEVICE_SCAN_FINISH);
                        break;
                    }
                    default:
                        break;
                }


            }
        };
        final IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(stateReceiver, filter);
    }

    /**
     * Setting the field to null lets this be called when nothing was registered or a second time
     * without calling unregisterReceiver again.
     */
    private void unregisterStateReceiver() {
        if (stateReceiver != null) {
            unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
    }

    /**
     * 把16位UUID转为标准128位UUID
     *
     * @param uuid 16位UUID
     * @return 标准UUID
     */
    public static UUID shortToUuid(int uuid) {
        // Example: 0x180d gives 0000180d-0000-1000-8000-00805f9b34fb. A negative int is formatted
        // as its unsigned 32-bit hex value. Any parse exception returns null.
        try {
            return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", uuid));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The outcome arrives later through onCharacteristicWrite as ACTION_CHARACTERISTIC_WRITE or
     * ACTION_CHARACTERISTIC_WRITE_FAIL. Callers learn it only from those broadcasts, because the
     * boolean from writeCharacteristic is not checked.
     */
    @SuppressLint("NewApi")
    public void writeCharacteristic2(BleDevice deviceWrapper, BluetoothGattCharacteristic characteristic) {
        ensureInitialized();
        if (deviceWrapper == null || deviceWrapper.getGatt() == null) {
            AppLog.warn(TAG, "Bluetooth gatt not initialized");
            return;
        }
        deviceWrapper.getGatt().writeCharacteristic(characteristic);
    }

    /**
     * Does not need initialize. Each wrapper's gatt is closed and cleared, but the wrappers stay
     * in the list with their stored state, so a later connect2 opens a new gatt.
     */
    public void closeGatts() {
        if (devices == null) {
            return;
        }
        for (BleDevice device : devices) {
            if (device.getGatt() == null) {
                continue;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                device.getGatt().close();
            }
            device.setGatt(null);
        }
    }

    /**
     * Returns true once the request is made, not once connected. A wrapper with a gatt reconnects
     * through gatt.connect(). Otherwise connectGatt creates one with autoConnect false. Both paths
     * record and broadcast STATE_CONNECTING, and the real result comes later through
     * onConnectionStateChange. An unknown address is first added to the list by getDeviceWrapper.
     */
    @SuppressLint("NewApi")
    public boolean connect2(final String address) {
        ensureInitialized();

        if (!isBluetoothEnabled()) {
            AppLog.warn(TAG, "Bluetooth not enabled");
            return false;
        }

        final BleDevice device = getDeviceWrapper(address);
        if (device == null) {
            AppLog.warn(TAG, "Device wrapper not found.");
            return false;
        }
        if (device.getGatt() != null) {
            AppLog.debug(TAG, "Trying to use an existing mBluetoothGatt for connection.");
            if (device.getGatt().connect()) {
                device.setState(STATE_CONNECTING);
                broadcastConnectionState(ACTION_GATT_CONNECTION_STATE_CHANGED, address, STATE_CONNECTING);
                return true;
            } else {
                return false;
            }
        } else {
            final BluetoothDevice bluetoothDevice = device.getDevice();
            final BluetoothGatt bluetoothGatt = bluetoothDevice.connectGatt(this, false, gattCallback);
            AppLog.debug(TAG, "Trying to create a new connection.");
            device.setGatt(bluetoothGatt);
            device.setState(STATE_CONNECTING);
            broadcastConnectionState(ACTION_GATT_CONNECTION_STATE_CHANGED, address, STATE_CONNECTING);
            return true;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Only the receiver is released here, because the gatts are already closed in onUnbind.
        unregisterStateReceiver();
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        closeGatts();
        return super.onUnbind(intent);
    }

    /**
     * Only asks for a disconnect. The gatt stays on the wrapper so connect2 can reuse it, and the
     * new state arrives through onConnectionStateChange.
     */
    @SuppressLint("NewApi")
    public void disconnect(String address) {
        ensureInitialized();
        if (!isBluetoothEnabled()) {
            AppLog.warn(TAG, "Bluetooth not enabled.");
            return;
        }
        BleDevice deviceWrapper = getDeviceWrapper(address);
        if (deviceWrapper == null) {
            AppLog.warn(TAG, "Device wrapper not found.");
            return;
        }
        BluetoothGatt gatt = deviceWrapper.getGatt();
        if (gatt == null) {
            AppLog.warn(TAG, "Bluetooth gatt not initialized.");
            return;
        }
        gatt.disconnect();
    }

    /**
     * The checks run in a fixed order: API level, BLE feature, manager, then adapter. The first
     * failure is stored and returned on every later call. The callbacks and the receiver are
     * created only on success, so unregisterStateReceiver has something to undo only in that case.
     */
    @SuppressLint("NewApi")
    public int initialize() {
        // 已初始化则不要再执行
        if (initState != INIT_UNSET) {
            return initState;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            AppLog.error(TAG, "Unable to initialize because API level below " + Build.VERSION_CODES.JELLY_BEAN_MR2 + ".");
            initState = INIT_ERROR_API_LEVEL;
            return initState;
        }

        // 检查是否支持BLE
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            AppLog.error(TAG, "Unable to initialize because system has no ble feature.");
            initState = INIT_ERROR_NO_BLE;
            return initState;
        }

        // 初始化BluetoothManager
        if (bluetoothManager == null) {
            // Kept across calls, but a failed initialize is never retried, so in practice this
            // lookup runs at most once.
            bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                AppLog.error(TAG, "Unable to initialize BluetoothManager.");
                initState = INIT_ERROR_NO_MANAGER;
                return initState;
            }
        }

        // 初始化BluetoothAdapter
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            AppLog.error(TAG, "Unable to obtain a BluetoothAdapter.");
            initState = INIT_ERROR_NO_ADAPTER;
            return initState;
        }

        // 初始化成员
        devices = new ArrayList<>();
        leScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, final int rssi, final byte[] scanRecord) {
                final BleDevice wrapper = new BleDevice(device, rssi, scanRecord);
                // A new wrapper is built for every advertisement, and contains relies on
                // BleDevice.equals to find duplicates. A repeat of an existing device does not
                // replace its stored rssi or scan record.
                if (!devices.contains(wrapper)) {
                    devices.add(wrapper);
                    broadcastAddress(ACTION_BLUETOOTH_DEVICE_FOUND, device.getAddress());
                }
            }
        };
        gattCallback = new BluetoothGattCallback() {
            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    broadcastCharacteristic(ACTION_CHARACTERISTIC_WRITE, gatt.getDevice().getAddress(), characteristic);
                } else {
                    broadcastCharacteristic(ACTION_CHARACTERISTIC_WRITE_FAIL, gatt.getDevice().getAddress(), characteristic);
                }
            }

            // Maps newState to the code stored on the wrapper and broadcast. Only a
            // STATE_CONNECTED with GATT_SUCCESS becomes STATE_CONNECTED and starts service
            // discovery, which later produces ACTION_GATT_SERVICES_DISCOVERED. A connected event
            // with a failing status is sent as 4. STATE_CONNECTING and unknown values map to -1
            // and are dropped.
            @SuppressLint("NewApi")
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, final int status, int newState) {
                AppLog.debug(TAG, "onConnectionStateChange, " + status + " " + newState);
                String address = gatt.getDevice().getAddress();
                int state;
                switch (newState) {
                    case BluetoothProfile.STATE_CONNECTED:
                        // 连接未成功时按已断开处理
                        state = 4;
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            boolean attemptStartServiceDiscovery = gatt.discoverServices();
                            AppLog.info(TAG, "Attempting to start service discovery:" +
                                    attemptStartServiceDiscovery);
                            state = STATE_CONNECTED;
                        }
                        break;
                    case BluetoothProfile.STATE_DISCONNECTED:
                        // 已断开
                        state = 4;
                        break;
                    case BluetoothProfile.STATE_DISCONNECTING:
                        // 正在断开
                        state = 3;
                        break;
                    default:
                        state = -1;
                        break;
                }
                if (state == -1) {
                    return;
                }
                // Posting to handler moves the list update and the broadcast off the GATT callback
                // thread and onto the handler's thread.
                Message msg = handler.obtainMessage(STATE_OFF);
                Bundle data = new Bundle();
                data.putString(BUNDLE_KEY_ADDRESS, address);
                data.putInt(BUNDLE_KEY_STATE, state);
                msg.setData(data);
                msg.sendToTarget();
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                AppLog.debug(TAG, "onServicesDiscovered, " + status);
                // A failed discovery produces no broadcast, so receivers waiting for services get
                // nothing in that case.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    broadcastAddress(ACTION_GATT_SERVICES_DISCOVERED, gatt.getDevice().getAddress());
                }
            }
        };

        // 注册广播接收器
        registerStateReceiver();

        initState = INIT_SUCCESS;
        return initState;
    }

    public boolean isBluetoothEnabled() {
        ensureInitialized();
        return bluetoothAdapter.isEnabled();
    }

    /**
     * 开始或停止BLE扫描，开始后一定时间自动停止。
     * 扫描到设备会回调{@link BluetoothAdapter.LeScanCallback#onLeScan(BluetoothDevice, int, byte[])}。
     *
     * @param enable 是否扫描
     */
    @SuppressLint("NewApi")
    public void scanLeDevices(final boolean enable) {
        // Does the same work as startScan when enable is true and as stopScan otherwise, but drops
        // startLeScan's result. Neither branch broadcasts a scan finish, and a manual stop cancels
        // the timed runnable that would have sent it.
        ensureInitialized();

        if (enable) {
            if (scanning) {
                return;
            }
            scanning = true;
            // 移除非连接设备
            for (Iterator<BleDevice> it = devices.iterator(); it.hasNext(); ) {
                BleDevice bleDevice = it.next();
                if (bleDevice.getState() != BluetoothProfile.STATE_CONNECTED &&
                        bleDevice.getState() != BluetoothProfile.STATE_CONNECTING) {
                    it.remove();
                }
            }
            broadcastAction(ACTION_BLUETOOTH_DEVICES_CLEAR);
            // 将列表里的设备发送给receiver
            for (BleDevice device : devices) {
                broadcastAddress(ACTION_BLUETOOTH_DEVICE_FOUND, device.getDevice().getAddress());
            }
            // 一定时间后关闭扫描
            handler.postDelayed(stopScanRunnable, SCAN_PERIOD_MS);
            // The auto-stop timer is posted before the scan starts. If startLeScan fails, the
            // timer still clears scanning and broadcasts a finish after SCAN_PERIOD_MS.
            bluetoothAdapter.startLeScan(leScanCallback);
        } else {
            if (!scanning) {
                return;
            }
            scanning = false;
            // Removing the pending runnable stops an older timer from ending a later scan early.
            handler.removeCallbacks(stopScanRunnable);
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
    }

    /**
     * 开始BLE扫描，一定时间后自动停止。
     *
     * @return 是否成功开始扫描
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public boolean startScan() {
        // Returns false when a scan is already running. If startLeScan itself returns false,
        // scanning stays true until stopScanRunnable runs, so calls within the next SCAN_PERIOD_MS
        // also return false.
        ensureInitialized();
        if (scanning) {
            return false;
        }
        scanning = true;

        // 移除非连接设备
        final Set<BleDevice> itemsRemove = new HashSet<>();
        for (BleDevice device : devices) {
            if (device.getState() != BluetoothProfile.STATE_CONNECTED &&
                    device.getState() != BluetoothProfile.STATE_CONNECTING) {
                itemsRemove.add(device);
            }
        }
        // Marks first and then removes in bulk, which avoids changing the list while the for-each
        // loop walks it.
        devices.removeAll(itemsRemove);
        broadcastAction(ACTION_BLUETOOTH_DEVICES_CLEAR);
        // 将列表里的设备发送给receiver
        for (BleDevice device : devices) {
            broadcastAddress(ACTION_BLUETOOTH_DEVICE_FOUND, device.getDevice().getAddress());
        }
        // 一定时间后关闭扫描
        handler.postDelayed(stopScanRunnable, SCAN_PERIOD_MS);
        return bluetoothAdapter.startLeScan(leScanCallback);
    }

    /**
     * Stops silently, without a scan-finish broadcast. Only stopScanRunnable and the
     * discovery-finished receiver send one.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void stopScan() {
        ensureInitialized();
        if (!scanning) {
            return;
        }
        scanning = false;
        handler.removeCallbacks(stopScanRunnable);
        bluetoothAdapter.stopLeScan(leScanCallback);
    }


    /**
     * Looks a wrapper up by address. An unknown but valid address gets a new wrapper with rssi 0
     * and no scan record, which is appended to the list and announced with
     * ACTION_BLUETOOTH_DEVICE_FOUND. Lookups therefore change the list. A null address returns
     * null, and getRemoteDevice throws IllegalArgumentException for a malformed address.
     */
    public BleDevice getDeviceWrapper(String address) {
        ensureInitialized();

        if (address == null) {
            AppLog.warn(TAG, "Unspecified address.");
            return null;
        }
        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            AppLog.warn(TAG, "Device not found.");
            return null;
        }

        BleDevice appDevice = null;
        if (devices != null) {
            for (BleDevice deviceWrapper : devices) {
                if (deviceWrapper.getDevice().getAddress().equals(address)) {
                    appDevice = deviceWrapper;
                    break;
                }
            }
        }
        if (appDevice == null) {
            appDevice = new BleDevice(device, 0, null);
            devices.add(appDevice);
            broadcastAddress(ACTION_BLUETOOTH_DEVICE_FOUND, device.getAddress());
        }
        return appDevice;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller change the service's state.
     * It is null before initialize succeeds.
     */
    public ArrayList<BleDevice> getDevices() {
        return devices;
    }

    /**
     * Marks the state parameter of broadcastConnectionState. SOURCE retention means it is gone
     * after compilation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConnectionStateDef {
    }

    /**
     * Returns the service object itself, so a client can call its methods directly only when it
     * binds from the same process.
     */
    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    /**
     * Applies the connection updates posted by onConnectionStateChange under the STATE_OFF code.
     * It looks up the wrapper, or creates one if needed, stores the new state and broadcasts it.
     * Returning false lets Handler fall through to its own handleMessage, which does nothing by
     * default.
     */
    private class StateMessageHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_OFF:
                    String address = msg.getData().getString(BUNDLE_KEY_ADDRESS);
                    int state = msg.getData().getInt(BUNDLE_KEY_STATE);
                    BleDevice deviceWrapper = getDeviceWrapper(address);
                    deviceWrapper.setState(state);
                    broadcastConnectionState(ACTION_GATT_CONNECTION_STATE_CHANGED, address, state);
                    break;
                default:
                    break;
            }
            return false;
        }
    }
}
