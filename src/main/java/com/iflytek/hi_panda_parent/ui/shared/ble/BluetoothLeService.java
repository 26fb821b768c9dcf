/*
 * Bound Android service that wraps the platform Bluetooth LE adapter: it scans for devices, keeps
 * a list of DeviceWrapper entries holding each device's GATT handle and connection state,
 * connects, disconnects and writes characteristics, and reports results as broadcast Intents built
 * from the ACTION_ and EXTRA_ constants. initialize() must return STATE_READY before most public
 * methods are used, because checkInitialized throws IllegalStateException otherwise. Scan results,
 * GATT events and adapter state changes are handed to LeScanListener, GattEventHandler and
 * StateChangeReceiver, each built with this service instance. The handler's callback turns
 * MSG_CONNECTION_STATE messages into a wrapper update plus a broadcast. Unbinding closes all GATT
 * connections, and destruction unregisters the state receiver.
 */
package com.iflytek.hi_panda_parent.ui.shared.ble;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.RequiresApi;

import com.obsalin.android.common.logging.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.UUID;

/**
 * Service for managing connection and data communication with a GATT server hosted on a
 * given Bluetooth LE device.
 */
public class BluetoothLeService extends Service {

    final static String TAG = BluetoothLeService.class.getSimpleName();

    /**
     * 蓝牙模块尚未初始化。
     */
    public static final int STATE_UNKNOWN = -1;

    /**
     * 蓝牙模块连接已断开。
     */
    public static final int STATE_DISCONNECTED = 0;

    /**
     * 蓝牙正在连接中。
     */
    public static final int STATE_CONNECTING = 1;

    /**
     * 蓝牙已连接。
     */
    public static final int STATE_CONNECTED = 2;

    /**
     * 蓝牙正在断开连接中。
     */
    public static final int STATE_DISCONNECTING = 3;

    /**
     * 蓝牙连接错误。
     */
    public static final int STATE_ERROR = 4;

    /**
     * 新的设备已被发现。
     */
    public static final String ACTION_DEVICE_FOUND =
        "com.iflytek.hi_panda_parent.bluetooth.le.ACTION_BLUETOOTH_DEVICE_FOUND";

    /**
     * 设备列表已清空。
     */
    public static final String ACTION_DEVICES_CLEAR =
        "com.iflytek.hi_panda_parent.bluetooth.le.ACTION_BLUETOOTH_DEVICES_CLEAR";

    /**
     * 设备扫描已结束。
     */
    public static final String ACTION_DEVICE_SCAN_FINISH =
        "com.iflytek.hi_panda_parent.bluetooth.le.ACTION_BLUETOOTH_DEVICE_SCAN_FINISH";

    /**
     * BluetoothDevice连接状态已改变。
     */
    public final static String ACTION_GATT_CONNECTION_STATE_CHANGED =
        "com.iflytek.hi_panda_parent.bluetooth.le.ACTION_GATT_CONNECTION_STATE_CHANGED";

    /**
     * BluetoothGatt服务发现。
     */
    public final static String ACTION_GATT_SERVICES_DISCOVERED =
        "com.iflytek.hi_panda_parent.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";

    /**
     * 发送给设备的消息已被确认。
     */
    public final static String ACTION_CHARACTERISTIC_WRITE =
        "com.iflytek.hi_panda_parent.bluetooth.le.ACTION_CHARACTERISTIC_WRITE";

    /**
     * 发送给设备的消息确认失败。
     */
    public final static String ACTION_CHARACTERISTIC_WRITE_FAIL =
        "com.iflytek.hi_panda_parent.bluetooth.le.ACTION_CHARACTERISTIC_WRITE_FAIL";

    /**
     * 特征值UUID；类型：UUID
     */
    public final static String EXTRA_CHARACTERISTIC_UUID =
        "com.iflytek.hi_panda_parent.bluetooth.le.CHARACTERISTIC_UUID";

    /**
     * 特征值数据；类型：byte[]
     */
    public final static String EXTRA_DATA =
        "com.iflytek.hi_panda_parent.bluetooth.le.EXTRA_DATA";

    /**
     * 设备地址，用于设备定位。
     */
    public final static String EXTRA_DEVICE_ADDRESS =
        "com.iflytek.hi_panda_parent.bluetooth.le.EXTRA_DEVICE_ADDRESS";

    /**
     * 新的蓝牙连接状态；类型：int
     */
    public final static String EXTRA_DEVICE_NEW_CONNECTION_STATE =
        "com.iflytek.hi_panda_parent.bluetooth.le.EXTRA_DEVICE_NEW_CONNECTION_STATE";

    /**
     * 10000 ms is 10 seconds; startScan and setScanning post scanTimeoutTask with this delay, and
     * stopping a scan removes it.
     */
    private static final long SCAN_PERIOD_MS = 10000;  // 扫描超时时间(毫秒)

    /**
     * Result codes of initialize(), separate from the connection STATE_ values even where the
     * numbers match; STATE_UNKNOWN (-1) means initialize has not run yet, and initialize can also
     * return 3 or 4.
     */
    private static final int STATE_READY = 0;
    private static final int STATE_NO_API = 1;
    private static final int STATE_NO_BLE = 2;

    // 消息对象值
    private static final int MSG_CONNECTION_STATE = 10;
    /**
     * Bundle keys read from a MSG_CONNECTION_STATE message: the device address string and the new
     * STATE_ value as an int.
     */
    private static final String KEY_ADDRESS = "address";  // 设备地址
    private static final String KEY_STATE = "state";  // 设备连接状态

    /**
     * Once this leaves STATE_UNKNOWN, initialize returns it unchanged, so a failed result sticks
     * just like success.
     */
    private int initState = STATE_UNKNOWN;  // 蓝牙模块初始化状态
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private BroadcastReceiver stateReceiver;  // 蓝牙状态变化接收器

    /**
     * Created only in initialize; it stays null before that, which closeAllConnections checks for.
     */
    ArrayList<DeviceWrapper> devices;  // 可用设备列表
    /**
     * Set when a scan starts and cleared when it stops, so a second start or stop in a row does
     * nothing.
     */
    boolean scanning;  // 指示当前是否处于设备搜索状态

    private BluetoothAdapter.LeScanCallback leScanCallback;  // 设备发现监听器
    private BluetoothGattCallback gattCallback;  // GATT/Device事件处理器

    /**
     * The Handler(Callback) constructor binds to the looper of the thread that creates the
     * service, so ServiceMessageHandler runs on that thread.
     */
    Handler handler = new Handler(new ServiceMessageHandler());

    private final IBinder binder = new LocalBinder();

    /**
     * The same Runnable instance is posted and removed, which lets handler.removeCallbacks cancel
     * exactly the pending timeout.
     */
    private Runnable scanTimeoutTask = new ScanTimeoutTask(this);

    /**
     * Gives clients bound in the same process direct access to this service object.
     */
    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    /// <editor-fold desc="公共方法">

    /**
     * 蓝牙是否可用。
     * @return 返回<c>true</c>表示蓝牙可用；否则<c>false</c>
     */
    @LeServiceMarker
    public boolean isBluetoothEnabled() {
        // checkInitialized guarantees bluetoothAdapter was set by initialize before it is used
        // here.
        checkInitialized();
        return bluetoothAdapter.isEnabled();
    }

    /**
     * 开始扫描<see cref="BluetoothDevice"/>设备。
     * @return 返回<c>true</c>表示成功；否则<c>false</c>
     */
    @LeServiceMarker
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public boolean startScan() {
        checkInitialized();

        // 当前是否正处于扫描状态，则不执行任何操作
        if (scanning) return false;

        // The flag is set before the list is rebuilt and the scan starts; it stays true until
        // stopScan or the timeout task runs.
        scanning = true;

        // 清除已断开连接的设备
        HashSet<DeviceWrapper> disconnectedDevices = new HashSet<DeviceWrapper>();
        // Only devices that are connecting or connected survive; for example, with A connected, B
        // disconnected and C in error, B and C are dropped and only A remains.
        for (DeviceWrapper device : devices) {
            if (device.getConnectionState() != STATE_CONNECTING &&
                    device.getConnectionState() != STATE_CONNECTED) {
                disconnectedDevices.add(device);
            }
        }
        // Removal happens after the loop through the collected set, because removing inside the
        // for-each would throw ConcurrentModificationException.
        devices.removeAll(disconnectedDevices);
        // Receivers get CLEAR and then one FOUND per surviving device, so they can rebuild their
        // lists from scratch; in the example above, that is one FOUND for A.
        broadcastAction(ACTION_DEVICES_CLEAR);  // 广播“设备列表已清空”
        for (DeviceWrapper device : devices) {
            broadcastDeviceAddress(ACTION_DEVICE_FOUND, device.getDevice().getAddress());
        }

        // The timeout is posted before startLeScan is called; the scan's own result is returned to
        // the caller.
        handler.postDelayed(scanTimeoutTask, SCAN_PERIOD_MS);

        // 扫描设备
        return bluetoothAdapter.startLeScan(leScanCallback);
    }

    /**
     * 停止扫描<see cref="BluetoothDevice"/>设备。
     */
    @LeServiceMarker
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void stopScan() {
        checkInitialized();
        // removeCallbacks cancels the pending timeout so it cannot fire after a manual stop.
        if (scanning) {
            scanning = false;  // 清除设备扫描状态
            handler.removeCallbacks(scanTimeoutTask);

            // 停止扫描设备
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
    }

    /**
     * 获取可连接的设备列表。
     * @return 可连接的设备列表
     */
    @LeServiceMarker
    public ArrayList<DeviceWrapper> getDevices() {
        // Returns the same list object the service adds to and removes from, so callers see later
        // changes.
        return devices;
    }

    /**
     * 开始或停止扫描设备。
     * @param enable <c>true</c>表示开始扫描；<c>false</c>表示停止扫描
     */
    @SuppressLint("NewApi")
    public void setScanning(boolean enable) {
        // Works like startScan and stopScan, but DeviceExpiryFilter decides which devices are
        // dropped, and the result of startLeScan is not returned.
        checkInitialized();
        if (enable) {
            if (!scanning) {
                scanning = true;
                DeviceExpiryFilter expiryFilter = new DeviceExpiryFilter(this);
                // An explicit iterator with it.remove() deletes entries in place without a
                // concurrent-modification error.
                for (Iterator<DeviceWrapper> it = devices.iterator(); it.hasNext(); ) {
                    if (expiryFilter.test(it.next())) {
                        it.remove();
                    }
                }

                broadcastAction(ACTION_DEVICES_CLEAR);  // 广播“设备列表已清空”

                // 依次广播各设备地址
                for (DeviceWrapper device : devices) {
                    broadcastDeviceAddress(ACTION_DEVICE_FOUND, device.getDevice().getAddress());
                }

                handler.postDelayed(scanTimeoutTask, SCAN_PERIOD_MS);
                bluetoothAdapter.startLeScan(leScanCallback);  // 扫描设备
            }
        } else if (scanning) {
            scanning = false;  // 清除设备扫描状态
            handler.removeCallbacks(scanTimeoutTask);

            // 停止扫描设备
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
    }

    /**
     * 连接到指定地址的设备。
     * @param address Bluetooth device address
     * @return Whether issues connection successfully
     */
    @LeServiceMarker
    @SuppressLint("NewApi")
    public boolean connect2(final String address) {
        checkInitialized();

        // 蓝牙是否已启用
        if (!isBluetoothEnabled()) {
            Logger.error(TAG, "Bluetooth not enabled");
            return false;
        }

        // findOrAddDevice records an unknown address and broadcasts ACTION_DEVICE_FOUND, so
        // connecting to a new address also announces it.
        DeviceWrapper deviceWrapper = findOrAddDevice(address);
        if (deviceWrapper == null) {
            Logger.error(TAG, "Device wrapper not found.");
            return false;
        }

        // 在开始新的连接前，先尝试重用现有连接
        if (deviceWrapper.getGatt() != null) {
            // An existing BluetoothGatt is reconnected with connect(); the state becomes
            // CONNECTING and is broadcast only when connect() returns true.
            Logger.debug(TAG, "Trying to use an existing mBluetoothGatt for connection.");
            if (deviceWrapper.getGatt().connect()) {
                deviceWrapper.setConnectionState(STATE_CONNECTING);
                broadcastConnectionState(ACTION_GATT_CONNECTION_STATE_CHANGED,
                        address, STATE_CONNECTING);
                return true;
            } else {
                return false;
            }
        }
        else {
            // 创建新连接
            BluetoothGatt gatt = deviceWrapper.getDevice().connectGatt(this, false, gattCallback);

            // 记录新连接，并设置连接状态
            Logger.debug(TAG, "Trying to create a new connection.");
            // autoConnect is false, so Android makes a direct connection attempt; whether it
            // succeeds is reported later through gattCallback.
            deviceWrapper.setGatt(gatt);
            deviceWrapper.setConnectionState(STATE_CONNECTING);
            broadcastConnectionState(ACTION_GATT_CONNECTION_STATE_CHANGED,
                    address, STATE_CONNECTING);
            return true;
        }
    }

    /**
     * 断开连接。
     * @param address Destination device address
     */
    @LeServiceMarker
    @SuppressLint("NewApi")
    public void disconnectDevice(final String address) {
        checkInitialized();

        // 蓝牙是否已启用
        if (!isBluetoothEnabled()) {
            Logger.error(TAG, "Bluetooth not enabled.");
            return;
        }

        // An unknown address is added to the device list here, even though there is nothing to
        // disconnect.
        DeviceWrapper deviceWrapper = findOrAddDevice(address);
        if (deviceWrapper == null) {
            Logger.error(TAG, "Device wrapper not found.");
            return;
        }

        BluetoothGatt gatt = deviceWrapper.getGatt();
        if (gatt == null) {
            Logger.error(TAG, "Bluetooth gatt not initialized.");
            return;
        }

        // Only disconnect() is called; the gatt stays stored in the wrapper, so a later connect2
        // takes the reuse path, and the new state comes through gattCallback.
        gatt.disconnect();
    }

    /**
     * 写特征值。
     */
    @LeServiceMarker
    @SuppressLint("NewApi")
    public void writeCharacteristic2(DeviceWrapper deviceWrapper,
                                     BluetoothGattCharacteristic characteristic) {
        // The characteristic must already hold the value to send; the outcome arrives later
        // through gattCallback, not from this call.
        checkInitialized();

        // 蓝牙GATT是否已初始化
        if (deviceWrapper == null || deviceWrapper.getGatt() == null) {
            Logger.error(TAG, "Bluetooth gatt not initialized");
            return;
        }

        deviceWrapper.getGatt().writeCharacteristic(characteristic);
    }

    /**
     * 查询或添加指定设备。
     * @param address 设备地址
     * @return 设备包装器
     */
    @LeServiceMarker
    public DeviceWrapper findOrAddDevice(String address) {
        checkInitialized();

        if (address == null) {
            Logger.error(TAG, "Unspecified address.");
            return null;
        }

        // Android's getRemoteDevice throws IllegalArgumentException for a badly formed address
        // instead of returning null.
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Logger.error(TAG, "Device not found.");
            return null;
        }

        // 判断是否已经记录过该设备
        DeviceWrapper deviceWrapper = null;
        if (devices != null) {
            for (DeviceWrapper wrapper : devices) {
                // This is an exact, case-sensitive string match against addresses already in the
                // list, so an address is recorded at most once when callers use one consistent
                // spelling.
                if (wrapper.getDevice().getAddress().equals(address)) {
                    deviceWrapper = wrapper;
                    break;
                }
            }
        }

        if (deviceWrapper == null) {
            // 记录设备
            deviceWrapper = new DeviceWrapper(device, STATE_DISCONNECTED, null);
            devices.add(deviceWrapper);
            broadcastDeviceAddress(ACTION_DEVICE_FOUND, device.getAddress());
        }

        return deviceWrapper;
    }

    /// </editor-fold>

    /// <editor-fold desc="系统回调">

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        unregisterStateReceiver();
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Android calls onUnbind after the last client unbinds; every open GATT handle is closed
        // then, while the device list and scan state are kept.
        closeAllConnections();
        return super.onUnbind(intent);
    }

    /**
     * 初始化蓝牙模块。
     */
    @LeServiceMarker
    @SuppressLint("NewApi")
    public int initialize() {
        // Repeated calls return the first outcome without checking the hardware again.
        if (initState != STATE_UNKNOWN) {
            return initState;
        }

        // Android BLE技术要求Android 4.3(API 18)或以上版本才支持
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Logger.warn(TAG, "Unable to initialize because API level below 18.");
            initState = STATE_NO_API;
            return initState;
        }

        // 判断是否有蓝牙LE硬件功能
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Logger.warn(TAG, "Unable to initialize because system has no ble feature.");
            initState = STATE_NO_BLE;
            return initState;
        }

        // 检测是否已经初始化？
        if (bluetoothManager == null) {
            // A manager obtained on an earlier call is reused.
            bluetoothManager = (BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Logger.warn(TAG, "Unable to initialize BluetoothManager.");
                // Codes 3 and 4 have no named constant; both differ from STATE_READY, so
                // checkInitialized rejects them.
                initState = 3;  // 无法获取BluetoothManager
                return initState;
            }
        }

        // 获取蓝牙适配器
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Logger.warn(TAG, "Unable to obtain a BluetoothAdapter.");
            initState = 4;  // 无法获取BluetoothAdapter
            return initState;
        }

        // The list and listeners are created only after an adapter is found, so a failed
        // initialize leaves devices null.
        devices = new ArrayList<DeviceWrapper>();

        // 初始化监听器
        leScanCallback = new LeScanListener(this);  // 设备发现监听器
        gattCallback = new GattEventHandler(this);  // GATT事件监听器

        // Registered once per successful initialize; onDestroy undoes it through
        // unregisterStateReceiver.
        registerStateReceiver();

        // Set last, so checkInitialized passes only after every field above has been set.
        initState = STATE_READY;
        return initState;
    }

    /// </editor-fold>

    /// <editor-fold desc="内部方法">

    /**
     * 广播指定动作。
     * @param action Action of the intent.
     */
    final void broadcastAction(final String action) {
        // Sends an Intent with no extras, as used for ACTION_DEVICES_CLEAR.
        sendBroadcast(new Intent(action));
    }

    private void checkInitialized() {
        // Any initState other than STATE_READY fails, including STATE_UNKNOWN and the error codes.
        if (initState != STATE_READY) {
            throw new IllegalStateException("Not initialized.");
        }
    }

    /**
     * 注册蓝牙状态变化接收器。
     */
    private void registerStateReceiver() {
        stateReceiver = new StateChangeReceiver(this);
        IntentFilter iFilter = new IntentFilter();
        // Listens for adapter state changes and for the end of classic discovery.
        iFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        iFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(stateReceiver, iFilter);
    }

    /**
     * 注销蓝牙状态变化广播接收器。
     */
    private void unregisterStateReceiver() {
        // The null check and reset make a call without registration, or a second call, do nothing.
        if (stateReceiver != null) {
            unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
    }

    /**
     * 广播“设备发现”或“连接”
     * @param action 操作行为。（设备发现或连接）
     * @param deviceAddress 设备地址
     */
    private void broadcastDeviceAddress(String action, String deviceAddress) {
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_DEVICE_ADDRESS, deviceAddress);
        sendBroadcast(intent);
    }

    /**
     * 广播指定设备新的连接状态。
     * @param action Action of the intent.
     * @param deviceAddress 指定设备地址
     */
    private void broadcastConnectionState(String action, String deviceAddress, int newState) {
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_DEVICE_ADDRESS, deviceAddress);
        // newState is one of the STATE_ connection constants and is read back as an int extra.
        intent.putExtra(EXTRA_DEVICE_NEW_CONNECTION_STATE, newState);
        sendBroadcast(intent);
    }

    /**
     * 关闭所有连接状态，并释放相关资源。
     */
    public void closeAllConnections() {
        // 未初始化时设备列表为空
        if (devices == null) return;
        for (DeviceWrapper wrapper : devices) {
            if (wrapper.getGatt() == null) continue;
            // Below API 18 the handle is only dropped, not closed.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                wrapper.getGatt().close();
            }
            // Clearing the handle makes the next connect2 create a new connection; the wrapper's
            // stored connection state is left unchanged.
            wrapper.setGatt(null);
        }
    }

    /**
     * 广播可用的特征值数据。
     */
    @SuppressLint("NewApi")
    private void broadcastCharacteristic(String action, String deviceAddress,
                                         final BluetoothGattCharacteristic characteristic) {
        final Intent intent = new Intent(action);
        intent.putExtra(EXTRA_DEVICE_ADDRESS, deviceAddress);
        // The UUID is stored as a Serializable extra.
        intent.putExtra(EXTRA_CHARACTERISTIC_UUID, characteristic.getUuid());

        final byte[] data = characteristic.getValue();
        // EXTRA_DATA is left out when the value is null or empty, so receivers must handle a
        // missing extra.
        if (data != null && data.length > 0) {
            intent.putExtra(EXTRA_DATA, data);
        }
        sendBroadcast(intent);
    }

    /**
     * 根据UUID的数值生成UUID对象。
     * @param uuid 数值型的UUID标识符
     * @return 返回对应的UUID对象。
     */
    public static UUID uuidFromInt(int uuid) {
        try {
            // The int fills the first 8 hex digits of the Bluetooth base UUID; for example, 0x180D
            // gives 0000180d-0000-1000-8000-00805f9b34fb, and a negative int such as -1 gives its
            // two's-complement form, ffffffff.
            String strUuid = String.format("%08x-0000-1000-8000-00805f9b34fb", uuid);
            return UUID.fromString(strUuid);
        } catch (Exception ex) {
            // Any parsing or formatting failure yields null instead of an exception.
            return null;
        }
    }

    /// </editor-fold>

    /**
     * 消息处理器。
     */
    private class ServiceMessageHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // 如果是“连接状态改变”的消息，则广播“连接状态”已变化
            if (msg.what == MSG_CONNECTION_STATE) {
                String address = msg.getData().getString(KEY_ADDRESS);
                int state = msg.getData().getInt(KEY_STATE);
                // An address not yet in the list is added and announced as found before its state
                // is set.
                DeviceWrapper device = findOrAddDevice(address);
                device.setConnectionState(state);  // 设置新的连接状态

                broadcastConnectionState(ACTION_GATT_CONNECTION_STATE_CHANGED,
                        address, state);
            }
            // Returning false lets Handler fall through to its own handleMessage, which does
            // nothing for this Handler.
            return false;
        }
    }

    /**
     * 表示服务层定义的方法。
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LeServiceMarker {
    }
}
