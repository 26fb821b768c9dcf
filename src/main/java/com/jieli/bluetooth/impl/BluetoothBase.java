/*
 * Provides the shared base for Bluetooth operations. It holds the default adapter, the
 * configuration option, the connecting device and a set of listener callbacks. The constructor
 * stores the main context and registers a broadcast receiver for adapter state changes, which
 * turns STATE_ON and STATE_OFF into onAdapterStatus events. Subclasses report events through the
 * protected on* methods. Each one posts a task to the main handler, and that task loops over a
 * copy of the listener set, so every listener call runs later on the main thread. A static,
 * class-locked guard loads the native library at most once per process.
 */
package com.jieli.bluetooth.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.ParcelUuid;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jieli.bluetooth.bean.BleScanMessage;
import com.jieli.bluetooth.bean.BluetoothOption;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothCallback;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothOperation;
import com.jieli.bluetooth.interfaces.bluetooth.JieLiLibLoader;
import com.jieli.bluetooth.tool.DeviceAddrManager;
import com.jieli.bluetooth.utils.BluetoothUtil;
import com.jieli.bluetooth.utils.CommonUtil;
import com.jieli.bluetooth.utils.JL_Log;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * <p>蓝牙操作基类</p>
 */
public abstract class BluetoothBase implements IBluetoothOperation {
    /* 默认lib包加载接口 */
    public static final JieLiLibLoader sLocalLibLoader = new JieLiLibLoader() {
        // Default loader. It hands the bare library name to System.loadLibrary, which resolves it
        // to the platform's shared library file in the app's native library path.
        @Override
        public void loadLibrary(String libName) {
            System.loadLibrary(libName);
        }
    };
    /* lib包是否加载标志 */
    private static volatile boolean mIsLibLoaded = false;
    /* 蓝牙功能回调集合 */
    private HashSet<IBluetoothCallback> mBluetoothCallbackSet;
    /* 蓝牙生命周期监听器 */
    private BluetoothAdapterReceiver mBluetoothAdapterReceiver;
    /* TAG */
    protected String TAG = this.getClass().getSimpleName();
    /* 当前正在连接的设备 */
    public BluetoothDevice mConnectingDevice;
    /* 蓝牙功能 */
    protected BluetoothAdapter mBluetoothAdapter;
    /* 蓝牙功能配置 */
    protected BluetoothOption mBluetoothOption;
    /* 是否包含BLE功能 */
    private boolean mHasBle = false;

    /**
     * The main context must be stored first, because registerReceiver reads it back through
     * CommonUtil.getMainContext().
     */
    public BluetoothBase(@NonNull Context context) {
        CommonUtil.setMainContext(context);
        // May be null on hardware without Bluetooth. Later methods check for null, and some of
        // them try to fetch the adapter again.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mHasBle = BluetoothUtil.hasBle();
        registerReceiver();
    }

    /**
     * 加载第三方资源包
     *
     * @param jieLiLibLoader jieli 库文件加载接口。 <br/>库文件默认加载功能接口：{{@link #sLocalLibLoader}}。<br/>如果遇到无法加载库的情况，请用自定义加载功能替换<br/>
     */
    public static void loadLibrariesOnce(JieLiLibLoader jieLiLibLoader) {
        // Locks on the class object, so concurrent first calls from different instances or threads
        // cannot both load the library.
        synchronized (BluetoothBase.class) {
            if (!mIsLibLoaded) {
                // A null loader falls back to the default System.loadLibrary loader. Callers only
                // need their own loader when the default cannot find the library.
                if (jieLiLibLoader == null) {
                    jieLiLibLoader = sLocalLibLoader;
                }
                jieLiLibLoader.loadLibrary("jl_bluetooth");
                // The flag is set only after loadLibrary returns normally. If loading throws, the
                // flag stays false and a later call will try again.
                mIsLibLoaded = true;
            }
        }
    }

    /**
     * 注册广播
     */
    private void registerReceiver() {
        // Guards against registering twice. Without it a second receiver would deliver every state
        // change twice.
        if (mBluetoothAdapterReceiver == null) {
            mBluetoothAdapterReceiver = new BluetoothAdapterReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            // The filter holds only ACTION_STATE_CHANGED, so the receiver never sees other adapter
            // broadcasts.
            CommonUtil.getMainContext().registerReceiver(mBluetoothAdapterReceiver, filter);
        }
    }

    /**
     * 注销广播
     */
    private void unregisterReceiver() {
        if (mBluetoothAdapterReceiver != null) {
            CommonUtil.getMainContext().unregisterReceiver(mBluetoothAdapterReceiver);
            // Cleared so that a repeated call skips a second unregisterReceiver, which would throw
            // for a receiver that is no longer registered.
            mBluetoothAdapterReceiver = null;
        }
    }

    /**
     * 关闭蓝牙功能
     *
     * @return true-关闭蓝牙的操作成功，false-关闭蓝牙失败
     */
    @Override
    public boolean disableBluetooth() {
        // With no adapter, nothing is reported to listeners and the call fails.
        if (mBluetoothAdapter == null) return false;
        // An adapter that is already off skips disable() and falls through to report off. Only a
        // refused disable request on an enabled adapter returns false.
        if (mBluetoothAdapter.isEnabled() && !mBluetoothAdapter.disable()) {
            return false;
        }
        // Reported at once, before the system finishes turning off. The receiver will usually
        // report off again when STATE_OFF arrives, so listeners can see two off events for one
        // call.
        onAdapterStatus(false, mHasBle);
        return true;
    }

    /**
     * 开启蓝牙功能
     *
     * @return true-开启蓝牙操作成功，false-开启蓝牙失败
     */
    @Override
    public boolean enableBluetooth() {
        // Unlike disableBluetooth, a missing adapter is still reported to listeners, as off.
        if (mBluetoothAdapter == null) {
            JL_Log.i(TAG, "-enableBluetooth- mBluetoothAdapter is null.");
            onAdapterStatus(false, mHasBle);
            return false;
        }
        // BLE support is re-read here so that this report and later receiver reports use a fresh
        // value.
        mHasBle = BluetoothUtil.hasBle();
        // An adapter that is already on is reported as on straight away. Otherwise the on event
        // comes later from the receiver, once the system broadcasts STATE_ON.
        if (mBluetoothAdapter.isEnabled()) {
            onAdapterStatus(true, mHasBle);
        } else {
            // enable() only starts an asynchronous request. Only a refused request is reported
            // here, as off.
            if (!mBluetoothAdapter.enable()) {
                onAdapterStatus(false, mHasBle);
            }
        }
        return true;
    }

    @Override
    protected void finalize() throws Throwable {
        // The receiver is removed only here, since unregisterReceiver is private and has no other
        // caller in this class.
        unregisterReceiver();
        super.finalize();
    }

    /**
     * 获取蓝牙功能配置参数
     *
     * @return BluetoothOption  蓝牙功能配置参数
     */
    @Override
    public BluetoothOption getBluetoothOption() {
        return mBluetoothOption;
    }

    /**
     * 根据蓝牙设备类型，获取正确有效的蓝牙地址
     *
     * @param device 需要查询的蓝牙设备
     * @return 有效的蓝牙设备(部分设备需要转换地址，才能正常使用)
     */
    @Override
    public BluetoothDevice getCacheEdrDevice(BluetoothDevice device) {
        // A null device gives a null result, with no lookup.
        if (device == null) {
            return null;
        }
        int type = device.getType();
        // Only LE and dual-mode devices are mapped. Classic devices are returned unchanged.
        if (type == BluetoothDevice.DEVICE_TYPE_LE || type == BluetoothDevice.DEVICE_TYPE_DUAL) {
            // DeviceAddrManager is asked for the address stored against this device's address.
            String breAddr = DeviceAddrManager.getInstance().getDeviceAddr(device.getAddress());
            JL_Log.w(TAG, "getCacheEdrDevice >>> bre Addr :" + breAddr);
            // With no stored address, or an empty one, the original device is returned. When a
            // stored address yields a valid remote device, that device replaces the input;
            // otherwise the input is kept.
            if (!TextUtils.isEmpty(breAddr)) {
                BluetoothDevice breDevice = getRemoteDevice(breAddr);
                if (breDevice != null) {
                    device = breDevice;
                }
            }
        }
        return device;
    }

    /**
     * 获取给定蓝牙地址的蓝牙设备
     *
     * @param address 蓝牙地址
     * @return 给定蓝牙地址的蓝牙设备
     */
    @Override
    public BluetoothDevice getRemoteDevice(String address) {
        // checkBluetoothAddress accepts only the 17-character upper-case form with colons, such as
        // "00:11:22:AA:BB:CC". A lower-case or colon-less address returns null here without
        // touching the adapter.
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            return null;
        }
        // The adapter is fetched again lazily in case it was unavailable when the constructor ran.
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (mBluetoothAdapter == null) {
            JL_Log.w(TAG, "-mBluetoothAdapter- null ---- ");
            return null;
        }
        BluetoothDevice device = null;
        // Any exception from the adapter is logged and turned into a null result, so callers only
        // need to check for null.
        try {
            device = mBluetoothAdapter.getRemoteDevice(address);
        } catch (Exception e) {
            e.printStackTrace();
            JL_Log.e(TAG, "getRemoteDevice Exception " + e.getMessage());
        }
        return device;
    }

    /* 蓝牙功能是否开启 */
    @Override
    public boolean isBluetoothEnabled() {
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        // All three conditions must hold. A missing main context or a missing adapter counts as
        // disabled, not as an error.
        return CommonUtil.getMainContext() != null && mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    /**
     * 注册蓝牙功能监听器
     *
     * @param bluetoothCallback 蓝牙功能监听器
     * @return true-注册成功 false-注册失败
     */
    @Override
    public boolean registerBluetoothCallback(IBluetoothCallback bluetoothCallback) {
        boolean ret = false;
        // A null callback is rejected without creating the set.
        if (bluetoothCallback != null) {
            if (mBluetoothCallbackSet == null) {
                mBluetoothCallbackSet = new HashSet<>();
            }
            // HashSet.add returns false when an equal callback is already registered, so a
            // duplicate registration reports failure and is stored once.
            ret = mBluetoothCallbackSet.add(bluetoothCallback);
        }
        return ret;
    }

    /**
     * 设置蓝牙功能配置参数
     *
     * @param bluetoothOption 蓝牙功能配置参数
     */
    @Override
    public void setBluetoothOption(BluetoothOption bluetoothOption) {
        // The reference is stored as given and returned as-is by getBluetoothOption. Null is
        // accepted.
        this.mBluetoothOption = bluetoothOption;
    }

    /**
     * 取消注册蓝牙功能监听器
     *
     * @param bluetoothCallback 蓝牙功能监听器
     * @return true-取消注册成功 false-取消注册失败
     */
    @Override
    public boolean unregisterBluetoothCallback(IBluetoothCallback bluetoothCallback) {
        // Returns false for null, when nothing was ever registered, or when the callback was not
        // in the set.
        if (bluetoothCallback != null && mBluetoothCallbackSet != null) {
            return mBluetoothCallbackSet.remove(bluetoothCallback);
        }
        return false;
    }

    /**
     * A2DP连接状态回调
     *
     * @param device 经典蓝牙设备
     * @param status 连接状态
     */
    protected void onA2dpStatus(final BluetoothDevice device, final int status) {
        // Every dispatcher follows this pattern. The arguments are captured as finals, and
        // delivery happens later on the main thread, so callers never block on listener code.
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothCallbackSet != null) {
                    // Iterating a copy lets a listener register or unregister callbacks inside its
                    // own callback without a ConcurrentModificationException. Such changes take
                    // effect from the next dispatch.
                    Iterator iterator = (new HashSet<>(mBluetoothCallbackSet)).iterator();

                    while (iterator.hasNext()) {
                        IBluetoothCallback c = (IBluetoothCallback) iterator.next();
                        c.onA2dpStatus(device, status);
                    }
                }
            }
        });
    }

    /**
     * 蓝牙Adapter状态回调。
     *
     * @param isOn   系统蓝牙是否已经开启
     * @param hasBle 设备是否包含BLE功能
     */
    protected void onAdapterStatus(final boolean isOn, final boolean hasBle) {
        // Used by enableBluetooth, disableBluetooth and the broadcast receiver. Listeners receive
        // the on/off flag together with the BLE support flag.
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothCallbackSet != null) {
                    Iterator iterator = (new HashSet<>(mBluetoothCallbackSet)).iterator();

                    while (iterator.hasNext()) {
                        IBluetoothCallback c = (IBluetoothCallback) iterator.next();
                        c.onAdapterStatus(isOn, hasBle);
                    }
                }
            }
        });
    }

    /**
     * BLE连接状态回调。
     *
     * @param device 当前连接的设备，可能为空
     * @param status 蓝牙连接状态
     */
    protected void onBleConnection(final BluetoothDevice device, final int status) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothCallbackSet != null) {
                    Iterator iterator = (new HashSet<>(mBluetoothCallbackSet)).iterator();

                    while (iterator.hasNext()) {
                        IBluetoothCallback c = (IBluetoothCallback) iterator.next();
                        c.onBleConnection(device, status);
                    }
                }
            }
        });
    }

    /**
     * BLE数据块修改回调接口
     *
     * @param device 当前连接的设备
     * @param block  修改后的数据块大小
     * @param status {@link BluetoothGatt#GATT_SUCCESS}表示成功<br/>
     *               其他code请参考{@link android.bluetooth.BluetoothGatt}
     */
    protected void onBleDataBlockChanged(final BluetoothDevice device, final int block, final int status) {
        // Block is the new data block size as reported by the subclass, and status follows the
        // BluetoothGatt status codes described above.
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothCallbackSet != null) {
                    Iterator iterator = (new HashSet<>(mBluetoothCallbackSet)).iterator();

                    while (iterator.hasNext()) {
                        IBluetoothCallback c = (IBluetoothCallback) iterator.next();
                        c.onBleDataBlockChanged(device, block, status);
                    }
                }
            }
        });
    }

    /**
     * BLE数据回调
     *
     * @param device 当前连接的设备
     * @param uuid   特征通道UUID
     * @param data   BLE发送的数据
     */
    public void onBleDataNotification(final BluetoothDevice device, final UUID serviceUuid, final UUID uuid, final byte[] data) {
        // This dispatcher is public while the others are protected, so code outside the subclass
        // hierarchy can feed BLE notification data to listeners.
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothCallbackSet != null) {
                    Iterator iterator = (new HashSet<>(mBluetoothCallbackSet)).iterator();

                    while (iterator.hasNext()) {
                        IBluetoothCallback c = (IBluetoothCallback) iterator.next();
                        c.onBleDataNotification(device, serviceUuid, uuid, data);
                    }
                }
            }
        });
    }

    /**
     * BLE数据通道监听器状态回调
     *
     * @param device    当前连接的设备
     * @param uuid      特征通道UUID
     * @param isEnabled 是否开启通知
     * @param serviceUuid 通知所在的从服务UUID
     */
    protected void onBleNotificationStatus(final BluetoothDevice device, final UUID serviceUuid, final UUID uuid, final boolean isEnabled) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothCallbackSet != null) {
                    Iterator iterator = (new HashSet<>(mBluetoothCallbackSet)).iterator();

                    while (iterator.hasNext()) {
                        IBluetoothCallback c = (IBluetoothCallback) iterator.next();
                        c.onBleNotificationStatus(device, serviceUuid, uuid, isEnabled);
                    }
                }
            }
        });
    }

    /**
     * BLE服务回调
     *
     * @param device   当前连接的设备
     * @param serviceList 服务列表
     * @param status   服务发现状态码。{@link BluetoothGatt#GATT_SUCCESS}表示成功
     */
    protected void onBleServiceDiscovery(final BluetoothDevice device, final int status, final List<BluetoothGattService> serviceList) {
        // The same list instance is handed to every listener in turn.
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothCallbackSet != null) {
                    Iterator iterator = (new HashSet<>(mBluetoothCallbackSet)).iterator();

                    while (iterator.hasNext()) {
                        IBluetoothCallback c = (IBluetoothCallback) iterator.next();
                        c.onBleServiceDiscovery(device, status, serviceList);
                    }
                }
            }
        });
    }

    /**
     * Reports the result of a characteristic write, identified by service and characteristic UUID,
     * together with the written bytes.
     */
    protected void onBleWriteStatus(final BluetoothDevice device, final UUID serviceUuid, final UUID characteristicUuid,
                                    final byte[] data, final int status) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothCallbackSet != null) {
                    Iterator iterator = (new HashSet<>(mBluetoothCallbackSet)).iterator();

                    while (iterator.hasNext()) {
                        IBluetoothCallback c = (IBluetoothCallback) iterator.next();
                        c.onBleWriteStatus(device, serviceUuid, characteristicUuid, data, status);
                    }
                }
            }
        });
    }

    /**
     * EDR蓝牙绑定状态改变回调。
     *
     * @param device 当前连接的设备
     * @param status Bond的状态
     */
    protected void onBondStatus(final BluetoothDevice device, final int status) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothCallbackSet != null) {
                    Iterator iterator = (new HashSet<>(mBluetoothCallbackSet)).iterator();

                    while (iterator.hasNext()) {
                        IBluetoothCallback c = (IBluetoothCallback) iterator.next();
                        c.onBondStatus(device, status);
                    }
                }
            }
        });
    }

    /**
     * EDR连接状态回调。
     *
     * @param device 当前设备
     * @param status EDR设备连接状态
     */
    protected void onBtDeviceConnectStatus(final BluetoothDevice device, final int status) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothCallbackSet != null) {
                    Iterator iterator = (new HashSet<>(mBluetoothCallbackSet)).iterator();

                    while (iterator.hasNext()) {
                        IBluetoothCallback c = (IBluetoothCallback) iterator.next();
                        c.onBtDeviceConnectStatus(device, status);
                    }
                }
            }
        });
    }

    /**
     * Reports a status value per device to every listener, unlike the BLE-, SPP- and EDR-specific
     * dispatchers.
     */
    protected void onConnection(final BluetoothDevice device, final int status) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (null != mBluetoothCallbackSet) {
                    Iterator iterator = (new HashSet<>(mBluetoothCallbackSet)).iterator();
                    while (iterator.hasNext()) {
                        IBluetoothCallback c = (IBluetoothCallback) iterator.next();
                        c.onConnection(device, status);
                    }
                }
            }
        });
    }

    /**
     * Forwards to the listener method onConnectionUpdated. It passes the GATT object itself rather
     * than a device, along with the interval, latency and timeout values.
     */
    protected void onConnectionUpdatedCallback(final BluetoothGatt gatt, final int status, final int interval, final int latency, final int timeout) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothCallbackSet != null) {
                    Iterator iterator = (new HashSet<>(mBluetoothCallbackSet)).iterator();
                    while (iterator.hasNext()) {
                        IBluetoothCallback c = (IBluetoothCallback) iterator.next();
                        c.onConnectionUpdated(gatt, status, interval, latency, timeout);
                    }
                }
            }
        });
    }

    /**
     * Passes the command object to every listener.
     */
    protected void onDeviceCommand(final BluetoothDevice device, final CommandBase command) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothCallbackSet != null) {
                    Iterator iterator = (new HashSet<>(mBluetoothCallbackSet)).iterator();

                    while (iterator.hasNext()) {
                        IBluetoothCallback c = (IBluetoothCallback) iterator.next();
                        c.onDeviceCommand(device, command);
                    }
                }
            }
        });
    }

    /**
     * 设备数据回调
     *
     * @param device 设备
     * @param data   设备数据
     */
    protected void onDeviceData(final BluetoothDevice device, final byte[] data) {
        // The same byte array reference goes to every listener in turn, so a change made by one
        // listener is visible to the ones after it.
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothCallbackSet != null) {
                    Iterator iterator = (new HashSet<>(mBluetoothCallbackSet)).iterator();

                    while (iterator.hasNext()) {
                        IBluetoothCallback c = (IBluetoothCallback) iterator.next();
                        c.onDeviceData(device, data);
                    }
                }
            }
        });
    }

    /**
     * 蓝牙设备UUID搜寻回调
     *
     * @param device 搜索设备
     * @param uuids  设备的协议集合
     */
    protected void onDeviceUuidsDiscovery(final BluetoothDevice device, final ParcelUuid[] uuids) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothCallbackSet != null) {
                    Iterator iterator = (new HashSet<>(mBluetoothCallbackSet)).iterator();

                    while (iterator.hasNext()) {
                        IBluetoothCallback c = (IBluetoothCallback) iterator.next();
                        c.onDeviceUuidsDiscovery(device, uuids);
                    }
                }
            }
        });
    }

    /**
     * 设备语音数据回调
     *
     * @param device 设备
     * @param data   设备数据
     */
    protected void onDeviceVoiceData(final BluetoothDevice device, final byte[] data) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothCallbackSet != null) {
                    Iterator iterator = (new HashSet<>(mBluetoothCallbackSet)).iterator();

                    while (iterator.hasNext()) {
                        IBluetoothCallback c = (IBluetoothCallback) iterator.next();
                        c.onDeviceVoiceData(device, data);
                    }
                }
            }
        });
    }

    /**
     * A null device is dropped inside the posted task, so no listener ever receives a null
     * discovery.
     */
    protected void onDiscovery(final BluetoothDevice device) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothCallbackSet != null && null != device) {
                    // The enhanced for loop iterates a fresh copy, just as the Iterator-based
                    // dispatchers do.
                    for (IBluetoothCallback c : new HashSet<>(mBluetoothCallbackSet)) {
                        c.onDiscovery(device);
                    }
                }
            }
        });
    }

    /**
     * Same null-device rule as the single-argument overload. The scan message itself may be null
     * and is passed through unchanged.
     */
    protected void onDiscovery(final BluetoothDevice device, final BleScanMessage message) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothCallbackSet != null && null != device) {
                    for (IBluetoothCallback c : new HashSet<>(mBluetoothCallbackSet)) {
                        c.onDiscovery(device, message);
                    }
                }
            }
        });
    }

    /**
     * Carries the scanning flag plus the BLE support flag given by the caller, not the cached one.
     */
    protected void onDiscoveryStatus(final boolean isScan, final boolean hasBle) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothCallbackSet != null) {
                    Iterator iterator = (new HashSet<>(mBluetoothCallbackSet)).iterator();
                    while (iterator.hasNext()) {
                        IBluetoothCallback c = (IBluetoothCallback) iterator.next();
                        c.onDiscoveryStatus(isScan, hasBle);
                    }
                }
            }
        });
    }

    /**
     * The error object is passed through unchanged, and a null error is delivered as null.
     */
    protected void onError(final BaseError error) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (null != mBluetoothCallbackSet) {
                    Iterator iterator = (new HashSet<>(mBluetoothCallbackSet)).iterator();
                    while (iterator.hasNext()) {
                        IBluetoothCallback c = (IBluetoothCallback) iterator.next();
                        c.onError(error);
                    }
                }
            }
        });
    }

    protected void onHfpStatus(final BluetoothDevice device, final int status) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothCallbackSet != null) {
                    Iterator iterator = (new HashSet<>(mBluetoothCallbackSet)).iterator();

                    while (iterator.hasNext()) {
                        IBluetoothCallback c = (IBluetoothCallback) iterator.next();
                        c.onHfpStatus(device, status);
                    }

                }
            }
        });
    }

    /**
     * Forwards the device and its scan message to every listener's onShowDialog.
     */
    protected void onShowDialog(final BluetoothDevice device, final BleScanMessage message) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothCallbackSet != null) {
                    Iterator iterator = (new HashSet<>(mBluetoothCallbackSet)).iterator();
                    while (iterator.hasNext()) {
                        IBluetoothCallback c = (IBluetoothCallback) iterator.next();
                        c.onShowDialog(device, message);
                    }
                }
            }
        });
    }

    /**
     * Same delivery as onDeviceData, through the SPP-specific listener method.
     */
    protected void onSppDataNotification(final BluetoothDevice device, final byte[] data) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothCallbackSet != null) {
                    Iterator iterator = (new HashSet<>(mBluetoothCallbackSet)).iterator();

                    while (iterator.hasNext()) {
                        IBluetoothCallback c = (IBluetoothCallback) iterator.next();
                        c.onSppDataNotification(device, data);
                    }
                }
            }
        });
    }

    protected void onSppStatus(final BluetoothDevice device, final int status) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothCallbackSet != null) {
                    Iterator iterator = (new HashSet<>(mBluetoothCallbackSet)).iterator();
                    while (iterator.hasNext()) {
                        IBluetoothCallback c = (IBluetoothCallback) iterator.next();
                        c.onSppStatus(device, status);
                    }
                }
            }
        });
    }

    /**
     * 蓝牙状态监听器
     */
    private class BluetoothAdapterReceiver extends BroadcastReceiver {
        /**
         * Runs on the main thread by default, because registration gives no handler. A missing
         * intent or an empty action is ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    if (null == mBluetoothAdapter) return;
                    // The state is read from the adapter at delivery time rather than from the
                    // broadcast's extras.
                    int state = mBluetoothAdapter.getState();
                    JL_Log.i(TAG, "recv action : ACTION_STATE_CHANGED, state : " + state);
                    // Only the final STATE_OFF and STATE_ON states produce a callback.
                    // STATE_TURNING_ON, STATE_TURNING_OFF and any other value are logged and
                    // otherwise ignored.
                    if (BluetoothAdapter.STATE_OFF == state) {
                        onAdapterStatus(false, mHasBle);
                    } else if (BluetoothAdapter.STATE_ON == state) {
                        onAdapterStatus(true, mHasBle);
                    }
                    break;
                default:
                    break;
            }
        }

    }
}
