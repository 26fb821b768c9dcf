/*
 * Drives automatic reconnection to a remembered Bluetooth device through a shared
 * IBluetoothOperation, using the BLE address cached by DeviceAddrManager and the EDR address
 * mapped to it. Starting a reconnect sets needReconnect and schedules a repeating ReConnectTask on
 * a Timer; each run either connects directly or starts an 8 second BLE scan, and scan results
 * arrive in the callback's onDiscovery, which stops the timer and connects the match. Connection
 * callbacks for a matching device restart the task up to three times, while a 30 second
 * main-thread timeout, screen-off or a status of 1 stops everything through stopReconnectTask.
 * Screen-on starts the timed fast reconnect, and a separate queue lets bonded devices be connected
 * one at a time.
 */
package com.jieli.bluetooth.tool;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.ParcelUuid;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jieli.bluetooth.bean.BleScanMessage;
import com.jieli.bluetooth.bean.BluetoothOption;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.interfaces.IScreenEventListener;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothCallback;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothOperation;
import com.jieli.bluetooth.utils.BluetoothUtil;
import com.jieli.bluetooth.utils.CommonUtil;
import com.jieli.bluetooth.utils.JL_Log;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * 设备重连管理
 */
public class DeviceReConnectManager {
    private static String logTag = "DeviceReConnectManager";
    /**
     * Volatile so that the double-checked locking in getInstance sees a fully constructed manager
     * from other threads.
     */
    private static volatile DeviceReConnectManager instance; //单例

    private ScreenEventManager screenEventManager;

    private DeviceAddrManager deviceAddrManager;

    private IBluetoothOperation bluetoothOperation;

    /**
     * Both are replaced on every startTimer and set to null by stopTimer, so a non-null timer
     * means a periodic reconnect scan is scheduled.
     */
    private ReConnectTask reconnectTask;
    private Timer timer;

    /**
     * Holds at most 10 bonded devices; put blocks the caller while the queue is full, and poll in
     * tryToStartBleBondDeviceRecConnect drains it in insertion order.
     */
    private ArrayBlockingQueue<BluetoothDevice> boundDeviceQueue = new ArrayBlockingQueue<>(10);

    /**
     * Device currently being connected from the bonded queue; it is reset to null at the start of
     * every tryToStartBleBondDeviceRecConnect call.
     */
    private BluetoothDevice taskDevice;

    /**
     * 需要进行重连
     */
    private volatile boolean needReconnect;
    /**
     * true 进入升级链接模式
     */
    private boolean enterUpdateMode = false;
    /**
     * Set only when tryToUnPair reports that unpairing started, and cleared when onBondStatus
     * reports BOND_NONE for the same device.
     */
    private BluetoothDevice unpairDevice;
    /**
     * 快速连接开始时间
     */
    private long fastConnectStartTime = 0;
    /**
     * 快速连接剩余时间
     */
    private long leftTimeoutTime = 0;
    /**
     * Explicit target address, matched by checkIsReconnectDevice whatever the device type; it is
     * cleared by setWaitingForUpdate(false) and by finalize.
     */
    private String reconnectAddress;
    /**
     * Counts failed or disconnected connection reports for the reconnect device in onConnection;
     * it is reset only by stopReconnectTask.
     */
    private int retryCount;
    private boolean firstReConnect;
    private boolean waitingForUpdate;

    private void init(@NonNull IBluetoothOperation bluetoothOperation) {
        this.bluetoothOperation = bluetoothOperation;
        bluetoothOperation.registerBluetoothCallback(bluetoothCallback);
        deviceAddrManager = DeviceAddrManager.getInstance();
        screenEventManager = ScreenEventManager.getInstance();
        screenEventManager.registerScreenEventListener(screenEventListener);
    }


    /**
     * Looks up the device the system already holds connected at targetAddress. It returns null for
     * an empty address or an empty or null system list, and otherwise the first non-classic device
     * with that address that BluetoothUtil still reports as connected.
     */
    private BluetoothDevice findConnectedDeviceByAddress(String targetAddress) {
        List<BluetoothDevice> connectedList = BluetoothUtil.getSystemConnectedBtDeviceList();
        if (TextUtils.isEmpty(targetAddress) || connectedList == null || connectedList.size() <= 0)
            return null;
        for (BluetoothDevice btDevice : connectedList) {
            // Classic-only devices are skipped, so only LE or dual-mode entries can satisfy a BLE
            // address lookup.
            if ((btDevice.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC)) continue;
            if (targetAddress.equals(btDevice.getAddress())
                    && BluetoothUtil.isBTConnected(btDevice)) {
                return btDevice;
            }
        }
        return null;
    }

    /**
     * Decides BLE versus SPP for a device: an LE device always goes over BLE, a dual-mode device
     * only when the option priority is 0, and a classic device or any null argument never does.
     */
    private boolean shouldConnectBle(BluetoothDevice disconnectedDevice, BluetoothOption currentOption) {
        return disconnectedDevice != null
                && currentOption != null
                && ((disconnectedDevice.getType() == BluetoothDevice.DEVICE_TYPE_LE) ||
                ((disconnectedDevice.getType() == BluetoothDevice.DEVICE_TYPE_DUAL) && currentOption.getPriority() == 0));
    }

    /**
     * The operation argument is used only when the first instance is built; later calls return the
     * existing manager and ignore it until release clears the instance.
     */
    public static DeviceReConnectManager getInstance(IBluetoothOperation bluetoothOperation) {
        if (instance == null) {
            synchronized (DeviceReConnectManager.class) {
                if (instance == null) {
                    instance = new DeviceReConnectManager(bluetoothOperation);
                }
            }
        }
        return instance;
    }


    private DeviceReConnectManager(@NonNull IBluetoothOperation bluetoothOperation) {
        init(bluetoothOperation);
    }

    /**
     * Priority 0 in the current BluetoothOption selects the BLE path; a missing operation or
     * option counts as not using BLE.
     */
    private boolean isUseBle() {
        if (bluetoothOperation != null) {
            BluetoothOption option = bluetoothOperation.getBluetoothOption();
            return option != null && option.getPriority() == 0;
        }
        return false;
    }

    /**
     * If a connection is already in progress the task is stopped instead, which also clears
     * needReconnect and the retry count.
     */
    private void startReconnectTask() {
        if (bluetoothOperation != null && bluetoothOperation.isConnecting()) {
            JL_Log.i(logTag, "--> startReconnectTask -- bt is connecting.");
            stopReconnectTask();
            return;
        }
        JL_Log.i(logTag, "--> startReconnectTask ---------<><><><>>");
        needReconnect = true;
        startTimer();
        // Removing the timeout here means every restart cancels a pending fast-connect timeout, so
        // callers that need it must post it again after this call, as fastConnectTask and
        // onConnection do.
        CommonUtil.getMainHandler().removeCallbacks(fastConnectTimeoutTask);
    }

    /**
     * Always cancels any existing timer first, so repeated starts never leave two ReConnectTasks
     * running.
     */
    private void startTimer() {
        stopTimer();
        JL_Log.i(logTag, "--> startTimer =======>");
        timer = new Timer();
        reconnectTask = new ReConnectTask();
        // First run after 200 ms, then every 10 seconds; each BLE scan it starts lasts 8000 ms,
        // which is shorter than the period.
        timer.schedule(reconnectTask, 200L, 10000L);
    }

    private void stopScan() {
        if (bluetoothOperation != null) {
            JL_Log.w(logTag, "-stopScan- >>>>>>stopBLEScan ");
            bluetoothOperation.stopBLEScan();
            bluetoothOperation.stopDeviceScan();
        }
    }

    /**
     * Stopping the timer also stops both BLE and classic scans, so a scan started by ReConnectTask
     * does not outlive it; needReconnect is left unchanged here.
     */
    private void stopTimer() {
        JL_Log.i(logTag, "--> stopTimer ===============>");
        stopScan();
        if (reconnectTask != null) {
            reconnectTask.cancel();
            reconnectTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Returns true only when the device was queued; a null device or an interrupt while waiting
     * for space returns false.
     */
    public boolean addBoundDeviceTask(BluetoothDevice boundDevice) {
        if (boundDevice != null && boundDeviceQueue != null) {
            JL_Log.i(logTag, "-addBoundDeviceTask- boundDevice : " + boundDevice.getName());
            try {
                boundDeviceQueue.put(boundDevice);
                return true;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 检验是否是需要重连的设备
     *
     * @param checkDevice 被检测的设备
     * @return true : 是重连设备
     */
    public boolean checkIsReconnectDevice(BluetoothDevice checkDevice) {
        if (checkDevice != null) {
            String cacheBleAddr = deviceAddrManager.getCacheBleDeviceAddr();  //缓存BLE地址
            String cacheEdrAddr = deviceAddrManager.getDeviceAddr(cacheBleAddr);   //缓存EDR地址
            JL_Log.w(logTag, "-checkIsReconnectDevice- device : " + BluetoothUtil.printBtDeviceInfo(checkDevice)
                    + "\n, save bluetooth address : " + cacheBleAddr + ",edr addr : " + cacheEdrAddr);
            if (!TextUtils.isEmpty(reconnectAddress)) {
                JL_Log.i(logTag, "-checkIsReconnectDevice- mReconnectAddress : " + reconnectAddress);
            }
            // A device matches by the explicit reconnect address regardless of type, by the cached
            // BLE address unless it is classic-only, or by the mapped EDR address unless it is
            // LE-only; for example, a dual-mode device whose address equals the cached EDR address
            // matches.
            return checkDevice.getAddress().equals(reconnectAddress)
                    || (checkDevice.getType() != BluetoothDevice.DEVICE_TYPE_CLASSIC && checkDevice.getAddress().equals(cacheBleAddr))
                    || (checkDevice.getType() != BluetoothDevice.DEVICE_TYPE_LE && checkDevice.getAddress().equals(cacheEdrAddr));
        }
        return false;
    }

    /**
     * 是否是需要连接的任务设备
     *
     * @param device 被检测的设备
     * @return true:是
     */
    public boolean checkIsTaskDevice(BluetoothDevice device) {
        // Compares against the device polled from the bonded queue, which is null after a clearing
        // call or once the queue is drained.
        return BluetoothUtil.deviceEquals(device, taskDevice);
    }

    /**
     * 快速重连任务，亮屏时调用
     */
    public void fastConnectTask() {
        // The order matters: startReconnectTask removes the timeout callback, so the 30 second
        // timeout is posted only after it, and the start time is recorded so onDiscovery can
        // compute how much of the 30 seconds remains.
        if (bluetoothOperation != null && bluetoothOperation.isConnecting()) {
            JL_Log.i(logTag, "--> fastConnectTask -- bt is connecting.");
            stopReconnectTask();
            return;
        }
        startReconnectTask();
        fastConnectStartTime = Calendar.getInstance().getTimeInMillis();
        leftTimeoutTime = 0;
        CommonUtil.getMainHandler().postDelayed(fastConnectTimeoutTask, 30000L);
    }

    /**
     * Clears the reconnect target, stops the timer and timeout, and drops the screen listener when
     * the object is collected.
     */
    @Override
    protected void finalize() throws Throwable {
        JL_Log.w(logTag, "finalize===> ");
        reconnectAddress = null;
        stopReconnectTask();
        if (screenEventManager != null)
            screenEventManager.unregisterScreenEventListener(screenEventListener);
        super.finalize();
    }

    public String getReconnectAddress() {
        return reconnectAddress;
    }

    public boolean isEnterUpdateMode() {
        return enterUpdateMode;
    }

    public boolean isFirstReConnect() {
        return firstReConnect;
    }

    public boolean isNeedReconnect() {
        return needReconnect;
    }

    public boolean isWaitingForUpdate() {
        return waitingForUpdate;
    }

    /**
     * OTA升级后回连任务，按连接优先级连接BLE或SPP
     */
    public void otaFastConnectTask() {
        // The link type follows only the configured priority, not the device's own type: priority
        // 0 connects BLE, anything else connects SPP; nothing happens without a reconnect address
        // or remote device.
        JL_Log.i(logTag, "--> otaFastConnectTask --|| mReconnectAddress : " + reconnectAddress);
        if (!TextUtils.isEmpty(reconnectAddress)) {
            BluetoothDevice reconnectDevice = bluetoothOperation.getRemoteDevice(reconnectAddress);
            if (reconnectDevice != null) {
                JL_Log.i(logTag, "--> otaFastConnectTask -- device type : " + reconnectDevice.getType());
                if (bluetoothOperation.getBluetoothOption().getPriority() == 0) {
                    //BLE
                    JL_Log.i(logTag, "--> otaFastConnectTask -- connectBLEDevice ");
                    bluetoothOperation.connectBLEDevice(reconnectDevice);
                } else {
                    //EDR
                    JL_Log.i(logTag, "--> otaFastConnectTask -- connectSPPDevice ");
                    bluetoothOperation.connectSPPDevice(reconnectDevice);
                }
            }
        }
    }

    /**
     * 释放所有资源
     */
    public void release() {
        // Unregistering the callback first keeps late connection or discovery events from
        // restarting the task after it is stopped.
        if (bluetoothOperation != null) {
            bluetoothOperation.unregisterBluetoothCallback(bluetoothCallback);
        }
        stopReconnectTask();
        if (boundDeviceQueue != null) {
            boundDeviceQueue.clear();
        }
        if (screenEventManager != null) {
            screenEventManager.unregisterScreenEventListener(screenEventListener);
        }
        // Clearing the instance lets the next getInstance build a new manager with a fresh
        // callback registration. The screen listener is unregistered as well.
        instance = null;
    }

    public void setEnterUpdateMode(boolean enterUpdateMode) {
        this.enterUpdateMode = enterUpdateMode;
    }

    public void setFirstReConnect(boolean firstReConnect) {
        this.firstReConnect = firstReConnect;
    }

    public void setReconnectAddress(String address) {
        reconnectAddress = address;
    }

    /**
     * 标记当前是否处于等待升级状态
     *
     * @param flag true:等待升级
     */
    public void setWaitingForUpdate(boolean flag) {
        // Passing false also clears the reconnect address, and firstReConnect always ends up equal
        // to the flag.
        if (!flag) {
            JL_Log.i(logTag, "setWaitingForUpdate is false. ");
            //重置重连地址
            reconnectAddress = null;
        }
        setFirstReConnect(flag);
        waitingForUpdate = flag;
    }

    /**
     * 停止重连
     */
    public void stopReconnectTask() {
        // Resets every piece of reconnect state together: needReconnect, timer and scans, the
        // pending timeout, the retry count and both fast-connect time values.
        JL_Log.i(logTag, "--> stopReconnectTask --------->");
        needReconnect = false;
        stopTimer();
        CommonUtil.getMainHandler().removeCallbacks(fastConnectTimeoutTask);
        retryCount = 0;
        fastConnectStartTime = 0;
        leftTimeoutTime = 0;
    }

    /**
     * 如果有绑定设备需要重连，就尝试连接
     *
     * @param clear true:清除绑定数据
     */
    public void tryToStartBleBondDeviceRecConnect(boolean clear) {
        // With clear set, the queue is emptied and nothing connects. Otherwise devices are polled
        // until one passes shouldConnectBle and gets a BLE connect; each skipped device recurses
        // once, so the recursion depth is bounded by the queue's capacity of 10.
        taskDevice = null;
        if (clear) {
            if (boundDeviceQueue != null && !boundDeviceQueue.isEmpty()) {
                boundDeviceQueue.clear();
            }
            return;
        }
        if (boundDeviceQueue != null) {
            JL_Log.i(logTag, "-tryToStartBleBondDeviceRecConnect- mTaskQueue is empty : " + boundDeviceQueue.isEmpty());
            if (!boundDeviceQueue.isEmpty()) {
                taskDevice = boundDeviceQueue.poll();
                if (shouldConnectBle(taskDevice, bluetoothOperation.getBluetoothOption())) {
                    //连接Ble
                    JL_Log.i(logTag, "-tryToStartBleBondDeviceRecConnect- connectBLEDevice : " + BluetoothUtil.printBtDeviceInfo(taskDevice));
                    bluetoothOperation.connectBLEDevice(taskDevice);
                } else {
                    //跳过，尝试下一个设备
                    tryToStartBleBondDeviceRecConnect(false);
                }
            }
        }
    }

    /**
     * 尝试去解除配对
     */
    public void tryToUnPairReconnectDevice() {
        // Unpairing is attempted only on the SPP path, while waiting for an update and with a
        // reconnect address; the remote device must also not be a BLE device and must currently be
        // paired.
        if (!isUseBle() && waitingForUpdate && !TextUtils.isEmpty(reconnectAddress)) {
            BluetoothDevice reconnectDevice = bluetoothOperation.getRemoteDevice(reconnectAddress);
            JL_Log.i(logTag, "-tryToUnPairReconnectDevice- mReconnectDevice : " + BluetoothUtil.printBtDeviceInfo(reconnectDevice));
            if (reconnectDevice != null && !BluetoothUtil.isBleDevice(reconnectDevice) &&
                    bluetoothOperation.isPaired(reconnectDevice)) {
                if (bluetoothOperation.tryToUnPair(reconnectDevice)) {
                    JL_Log.i(logTag, "tryToUnPairReconnectDevice- tryToUnPair start.");
                    unpairDevice = reconnectDevice;
                }
            }
        }
    }


    /**
     * 重连任务
     */
    private class ReConnectTask extends TimerTask {
        /**
         * Runs on the Timer thread every period. It acts only while needReconnect is set, a cached
         * BLE address exists and no device is connected through the operation, so once a
         * connection exists later runs do nothing.
         */
        @Override
        public void run() {
            if (bluetoothOperation == null) return;
            String bleAddress = deviceAddrManager.getCacheBleDeviceAddr();
            JL_Log.w(logTag, "ReConnectTask -----> cacheBleAddr : " + bleAddress);
            if (needReconnect && !TextUtils.isEmpty(bleAddress) && bluetoothOperation.getConnectedDevice() == null) {
                BluetoothDevice cacheBleConnectedBySystem = findConnectedDeviceByAddress(bleAddress);
                JL_Log.w(logTag, "ReConnectTask -----> cacheBleConnectedBySystem : " + BluetoothUtil.printBtDeviceInfo(cacheBleConnectedBySystem));
                // If the system already holds the cached BLE device connected, the else branch
                // connects it directly over BLE; otherwise the configured priority decides between
                // scanning and an EDR attempt.
                if (cacheBleConnectedBySystem == null) {
                    //系统没有连接
                    boolean isUserBle = isUseBle();
                    JL_Log.w(logTag, "ReConnectTask -----> isUseBle : " + isUserBle);
                    if (isUserBle) {
                        //BLE
                        JL_Log.w(logTag, "ReConnectTask ----> start scan ble .....");
                        bluetoothOperation.startBLEScan(8000L);
                    } else {
                        // On the EDR path an empty mapped address falls back to a BLE scan, and a
                        // missing remote device stops the whole task, since no later run could
                        // succeed without one.
                        String edrAddress = deviceAddrManager.getDeviceAddr(bleAddress);
                        if (!TextUtils.isEmpty(edrAddress)) {
                            BluetoothDevice cacheEdrDevice = bluetoothOperation.getRemoteDevice(edrAddress);
                            if (cacheEdrDevice != null) {
                                // An EDR device already connected at profile level is connected
                                // over SPP straight away, without scanning.
                                int isEdrConnected = bluetoothOperation.isConnectedByProfile(cacheEdrDevice);
                                JL_Log.w(logTag, "ReConnectTask ----> isEdrConnected : " + isEdrConnected);
                                if (isEdrConnected == BluetoothProfile.STATE_CONNECTED) {
                                    //去连接
                                    JL_Log.w(logTag, "ReConnectTask---> connectSPPDevice >>>> ");
                                    bluetoothOperation.connectSPPDevice(cacheEdrDevice);
                                } else {
                                    int sdkType = deviceAddrManager.getCacheBtDeviceSdkType(bleAddress);
                                    JL_Log.w(logTag, "ReConnectTask---> sdkType : " + sdkType);
                                    // When the profile is not connected, a cached SDK type of 2 or
                                    // more still connects SPP directly, while lower types fall
                                    // back to an 8 second BLE scan.
                                    if (sdkType >= 2) {
                                        JL_Log.w(logTag, "ReConnectTask---> connectSPPDevice >>>> 222222");
                                        bluetoothOperation.connectSPPDevice(cacheEdrDevice);
                                    } else {
                                        JL_Log.w(logTag, "ReConnectTask ----> start scan ble 33333.....");
                                        bluetoothOperation.startBLEScan(8000L);
                                    }
                                }
                            } else {
                                JL_Log.w(logTag, "ReConnectTask---> stopReconnectTask >>>> because mCacheEdrDevice is null.");
                                stopReconnectTask();
                            }
                        } else {
                            JL_Log.w(logTag, "ReConnectTask ----> start scan ble 22222.....");
                            bluetoothOperation.startBLEScan(8000L);
                        }
                    }
                } else {
                    // getRemoteDevice returning null here ends the reconnect attempt rather than
                    // retrying every 10 seconds.
                    BluetoothDevice cacheBleDevice = bluetoothOperation.getRemoteDevice(bleAddress);
                    if (cacheBleDevice != null) {
                        //去连接
                        JL_Log.w(logTag, "ReConnectTask---> connectBLEDevice >>>> ");
                        bluetoothOperation.connectBLEDevice(cacheBleDevice);
                    } else {
                        JL_Log.w(logTag, "ReConnectTask---> stopReconnectTask >>>> because mCacheBleDevice is null.");
                        stopReconnectTask();
                    }
                }
            }
        }
    }

    /**
     * 蓝牙连接回调
     */
    private IBluetoothCallback bluetoothCallback = new IBluetoothCallback() {

        // Only status 1 stops reconnection outright; statuses 0 and 2 count as failures for a
        // matching device while reconnection is wanted, and any other status is ignored.
        @Override
        public void onConnection(BluetoothDevice device, int status) {
            JL_Log.e(logTag, "-onConnection- device : " + (device == null ? "" : device.getAddress()) + ", status : " + status + ", isNeedReconnect : " + needReconnect);
            if (status == 1) {
                stopReconnectTask();
            } else if (status == 2
                    || status == 0) {
                boolean isReConnectDevice = checkIsReconnectDevice(device);
                JL_Log.i(logTag, "-onConnection-  isNeedReconnect : " + needReconnect + " ,isReConnectDevice : " + isReConnectDevice);
                if (isReConnectDevice && needReconnect) {
                    retryCount++;
                    JL_Log.i(logTag, "--> retry count ---------> " + retryCount);
                    // Retries are allowed while the count is at most 3, so the fourth failure
                    // calls stopReconnectTask, which also resets the count to 0.
                    if (retryCount <= 3) {
                        startReconnectTask();
                        // startReconnectTask has just removed the timeout, so it is posted again
                        // with the time onDiscovery left; for example, a match found 12000 ms
                        // after the fast start gives 18000 ms. With leftTimeoutTime of 0 no
                        // timeout is posted again.
                        if (leftTimeoutTime > 0) {
                            JL_Log.i(logTag, "-onConnection-  leftTimeoutTime : " + leftTimeoutTime);
                            CommonUtil.getMainHandler().removeCallbacks(fastConnectTimeoutTask);
                            CommonUtil.getMainHandler().postDelayed(fastConnectTimeoutTask, leftTimeoutTime);
                        }
                    } else {
                        JL_Log.i(logTag, "--> retry 3 time ---------> stopReconnectTask");
                        stopReconnectTask();
                    }
                }
            }
        }

        @Override
        public void onBondStatus(BluetoothDevice device, int status) {
            // Only the device recorded by tryToUnPairReconnectDevice is cleared; bond changes for
            // other devices are ignored.
            if (status == BluetoothDevice.BOND_NONE && BluetoothUtil.deviceEquals(device, unpairDevice)) {
                JL_Log.w(logTag, "-onBondStatus- mUnPairDevice OK.");
                unpairDevice = null;
            }
        }

        @Override
        public void onDiscovery(BluetoothDevice device) {
            if (device == null) {
                JL_Log.e(logTag, "-onDiscovery- device is null.");
                return;
            }
            boolean isReConnectDevice = checkIsReconnectDevice(device);
            JL_Log.i(logTag, "-onDiscovery-  isNeedReconnect : " + needReconnect + " ,isReConnectDevice : " + isReConnectDevice +
                    ", mReconnectAddress :" + reconnectAddress);
            // A match stops the timer and its scans but keeps needReconnect set, so a failed
            // connection can restart the task from onConnection.
            if (needReconnect && isReConnectDevice) {
                stopTimer();
                if (fastConnectStartTime > 0) {
                    long curTime = Calendar.getInstance().getTimeInMillis();
                    // The remaining budget is 30000 ms minus the time since the fast start; the
                    // start is moved to now and the timeout removed, so onConnection can post the
                    // remainder if the connection fails.
                    leftTimeoutTime = 30000L - (curTime - fastConnectStartTime);
                    fastConnectStartTime = curTime;
                    CommonUtil.getMainHandler().removeCallbacks(fastConnectTimeoutTask);
                }
                // Discovery can report LE, dual-mode or classic devices; anything that fails
                // shouldConnectBle is connected over SPP instead.
                if (shouldConnectBle(device, bluetoothOperation.getBluetoothOption())) {
                    JL_Log.w(logTag, "-onDiscovery- connectBLEDevice >>>>>>>>>>>>>>> ");
                    bluetoothOperation.connectBLEDevice(device);
                } else {
                    JL_Log.w(logTag, "-onDiscovery- connectSPPDevice >>>>>> ");
                    bluetoothOperation.connectSPPDevice(device);
                }
            }
        }

        @Override
        public void onA2dpStatus(BluetoothDevice device, int status) {

        }

        @Override
        public void onAdapterStatus(boolean bEnabled, boolean bHasBle) {
            // Disabling the adapter only stops the timer and leaves needReconnect set, so enabling
            // it again restarts the task where it left off.
            if (!bEnabled) {
                //蓝牙不能用，就关闭Timer
                stopTimer();
            } else {
                if (needReconnect) {
                    startReconnectTask();
                }
            }
        }

        @Override
        public void onDiscoveryStatus(boolean bStart, boolean isEnableBLE) {

        }

        @Override
        public void onShowDialog(BluetoothDevice device, BleScanMessage bleScanMessage) {

        }

        @Override
        public void onBleConnection(BluetoothDevice device, int status) {

        }

        @Override
        public void onDiscovery(BluetoothDevice device, BleScanMessage bleScanMessage) {

        }

        @Override
        public void onHfpStatus(BluetoothDevice device, int status) {

        }

        @Override
        public void onSppStatus(BluetoothDevice device, int status) {

        }

        @Override
        public void onBleDataNotification(BluetoothDevice device, UUID serviceUuid, UUID characteristicsUuid, byte[] data) {

        }

        @Override
        public void onBleNotificationStatus(BluetoothDevice device, UUID serviceUuid, UUID characteristicsUuid, boolean isEnable) {

        }

        @Override
        public void onBleWriteStatus(BluetoothDevice device, UUID serviceUuid, UUID characteristicsUuid, byte[] data, int status) {

        }

        @Override
        public void onConnectionUpdated(BluetoothGatt gatt, int interval, int latency, int timeout, int status) {

        }

        @Override
        public void onBtDeviceConnectStatus(BluetoothDevice device, int status) {

        }

        @Override
        public void onError(BaseError error) {

        }

        @Override
        public void onDeviceVoiceData(BluetoothDevice device, byte[] data) {

        }

        @Override
        public void onDeviceVadEnd(BluetoothDevice device) {

        }

        @Override
        public void onSppDataNotification(BluetoothDevice device, byte[] data) {

        }

        @Override
        public void onBleDataBlockChanged(BluetoothDevice device, int block, int status) {

        }

        @Override
        public void onDeviceCommand(BluetoothDevice device, CommandBase command) {

        }

        @Override
        public void onDeviceData(BluetoothDevice device, byte[] data) {

        }

        @Override
        public void onDeviceUuidsDiscovery(BluetoothDevice device, ParcelUuid[] btClass) {

        }

        @Override
        public void onBleServiceDiscovery(BluetoothDevice device, int gattStatus, List<BluetoothGattService> gattServices) {

        }
    };

    /**
     * 快速连接超时
     */
    private Runnable fastConnectTimeoutTask = new Runnable() {
        // Posted on the main handler by fastConnectTask and onConnection; when it fires, the whole
        // reconnect state is reset.
        @Override
        public void run() {
            JL_Log.i(logTag, "-------------fastConnectTimeout----------");
            stopReconnectTask();
        }
    };

    /**
     * Screen events start and stop the fast reconnect.
     */
    private IScreenEventListener screenEventListener = new IScreenEventListener() {
        @Override
        public void onScreenOn() {
            JL_Log.i(logTag, "-onScreenOn-");
            // Fast reconnect starts only when nothing is connected and no reconnect is already
            // running, so repeated screen-on events do not reset the 30 second window.
            if (bluetoothOperation.getConnectedDevice() == null && !needReconnect) {
                JL_Log.i(logTag, "-onScreenOn-   fastConnectTask");
                fastConnectTask();
            }
        }

        @Override
        public void onScreenOff() {
            // Turning the screen off ends any reconnect in progress, including one started by the
            // OTA or bonded-device flows through needReconnect.
            JL_Log.i(logTag, "-onScreenOff-");
            stopReconnectTask();
        }

        @Override
        public void onUserPresent() {
            JL_Log.i(logTag, "-onUserPresent-");
        }
    };
}
