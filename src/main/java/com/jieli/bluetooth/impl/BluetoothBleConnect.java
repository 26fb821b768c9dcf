/*
 * Manages Android BLE GATT links: it opens one GATT client per device, tracks the devices that are
 * connecting or connected, and turns framework callbacks into status codes and data, write, MTU
 * and service events passed to methods such as onBleConnection. connectBLEDevice closes any old
 * client and calls connectBluetoothGatt. onConnectionStateChange then either records the device
 * and starts the sender, or tears the link down and may retry once. writeDataToBLEDevice cuts data
 * into WRITE_DATA_BLOCK_SIZE chunks for mDataList, and SendDataThread writes them one at a time,
 * waiting for onCharacteristicWrite. The client and device lists use the instance lock, while the
 * sender coordinates on the queue's monitor.
 */
package com.jieli.bluetooth.impl;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.tool.DeviceStatusManager;
import com.jieli.bluetooth.utils.BluetoothUtil;
import com.jieli.bluetooth.utils.CHexConver;
import com.jieli.bluetooth.utils.CommonUtil;
import com.jieli.bluetooth.utils.JL_Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * @ClassName: BluetoothBleConnect
 * @Description: Bluetooth Le Connect class
 */
public abstract class BluetoothBleConnect extends BluetoothSpp{
    /**
     * Every GATT client opened by connectBluetoothGatt or recorded on connect, including ones
     * still connecting. getDeviceGatt searches it by address, so a device counts as having a GATT
     * before it has actually connected. Guarded by the instance lock.
     */
    private List<BluetoothGatt> mBluetoothGatts = new ArrayList<>();
    /**
     * Devices that reached the connected state, in connection order; getConnectedBLEDevice treats
     * the last entry as the current device. Entries are removed on disconnect callbacks, in
     * disconnectBLEDevice, or when the adapter turns off.
     */
    private List<BluetoothDevice> mConnectedDevices = new ArrayList<>();
    /**
     * Device with a connect in progress. Set by connectBLEDevice and cleared by
     * notifyBleConnectStatus for any status other than 3, so while it is set a second connect
     * request for the same device is answered with status 3 instead of opening another GATT.
     */
    private BluetoothDevice mConnectingBleDevice;
    private BluetoothDevice mNeedConnectBleDevice;
    private int failedCount;
    private BluetoothBleReceiver mBluetoothBleReceiver;

    /**
     * FIFO of chunks waiting to be written. Its monitor is also the lock and wait object shared by
     * SendDataThread, addData and wakeUp. A chunk stays at the head until its write is confirmed
     * or has failed three times.
     */
    private LinkedBlockingQueue<byte[]> mDataList = new LinkedBlockingQueue<>();
    private SendDataThread mSendDataThread;
    /**
     * Chunk currently being written, read by peek from the queue head; it is reset on each new
     * connection.
     */
    private byte[] mData = null;
    /**
     * Payload bytes per write. Starts at 20, becomes MTU minus 3 after a successful MTU change,
     * and returns to 20 on disconnect.
     */
    protected int WRITE_DATA_BLOCK_SIZE = 20;
    /**
     * Passed as the autoConnect argument to connectGatt; when true, connectBluetoothGatt also
     * calls connect on the new client.
     */
    private boolean mAutoConnect = false;
    /**
     * Whole buffer given to the latest writeDataToBLEDevice call. Each per-chunk write callback
     * reports this full buffer, not the chunk.
     */
    private byte[] mOrigData;

    public BluetoothBleConnect(Context context){
        super(context);
        // Registering in the constructor forwards ACL connect and disconnect broadcasts for the
        // object's whole life; finalize unregisters the receiver.
        registerReceiver();
    }

    public void setConnectingBleDevice(BluetoothDevice device){
        mConnectingBleDevice = device;
    }

    public BluetoothDevice getConnectingBleDevice(){
        return mConnectingBleDevice;
    }

    protected void setBleAutoConnect(boolean autoConnect){
        mAutoConnect = autoConnect;
    }

    /**
     * Closes and forgets the device's client without sending any status notification or touching
     * the connected-device list.
     */
    protected void removeGatt(BluetoothDevice device){
        BluetoothGatt gatt = getDeviceGatt(device);
        if(gatt == null) return;
        gatt.disconnect();
        gatt.close();
        mBluetoothGatts.remove(gatt);
    }

    @Override
    public boolean isConnectedBLEDevice(BluetoothDevice device) {
        // True as soon as a GATT client exists for the address, which includes a client that is
        // still connecting.
        return getDeviceGatt(device) != null;
    }

    @Override
    protected void onAdapterStatus(boolean bEnabled, boolean bHasBle) {
        super.onAdapterStatus(bEnabled, bHasBle);
        // When the adapter turns off, the connected list and the connecting device are cleared.
        // getConnectedBLEDevice then returns null, and a new connect to the same device is not
        // answered with status 3.
        if(!bEnabled){
            if(mConnectedDevices != null){
                mConnectedDevices.clear();
            }
            if(mConnectingBleDevice != null){
                mConnectingBleDevice = null;
            }
        }
    }

    @Override
    protected void onBondStatus(BluetoothDevice device, int status) {
        super.onBondStatus(device, status);
    }

    @Override
    public void connectBLEDevice(BluetoothDevice device) {
        if(device == null){
            JL_Log.w(TAG, "-connectBLEDevice- connect to ble device is null");
            return;
        }
        JL_Log.w(TAG, "-connectBLEDevice- connect to ble device : " + device.getName());
        // Both the BLE scan and the device scan are stopped before a connect attempt starts.
        if(isScanning()){
            JL_Log.w(TAG, "-connectBLEDevice- stopBLEScan: ");
            stopBLEScan();
            stopDeviceScan();
        }
        //=====判断是否正在连接
        if(BluetoothUtil.deviceEquals(mConnectingBleDevice, device)){
            JL_Log.w(TAG, "-connectBLEDevice- CONNECTION_CONNECTING ");
            notifyBleConnectStatus(device, 3);
            return;
        }
        //=============判断是否处于已连接状态
        if(BluetoothUtil.deviceEquals(getConnectedBLEDevice(), device)){
            JL_Log.w(TAG, "-connectBLEDevice- CONNECTION_CONNECTED ");
            notifyBleConnectStatus(device, 4);
            return;
        }
        // Under the lock, stale clients for this device are closed and dropped before a new one is
        // made, so getDeviceGatt cannot return an old client. The connected check is repeated here
        // because the lists may have changed since the unlocked check above.
        synchronized (this){
            BluetoothDevice mBluetoothDevice = getConnectedBLEDevice();
            List<BluetoothGatt> mRemoveBluetoothGatts = new ArrayList<>();
            //=============关闭该设备已有的gatt连接============
            for(int i = 0; i < mBluetoothGatts.size(); i++){
                BluetoothGatt bluetoothGatt = mBluetoothGatts.get(i);
                if(BluetoothUtil.deviceEquals(device, bluetoothGatt.getDevice())){
                    if(BluetoothUtil.deviceEquals(mBluetoothDevice, device)){
                        JL_Log.w(TAG, "-connectBLEDevice- CONNECTION_CONNECTED  2222 ");
                        notifyBleConnectStatus(device, 4);
                        return;
                    }
                    JL_Log.e(TAG, "-connectBLEDevice- close gatt " + Thread.currentThread().getName());
                    bluetoothGatt.disconnect();
                    bluetoothGatt.close();
                    mRemoveBluetoothGatts.add(bluetoothGatt);
                }
            }
            // Removal happens after the loop so that the indexed iteration is not disturbed.
            if(mRemoveBluetoothGatts.size() > 0) {
                mBluetoothGatts.removeAll(mRemoveBluetoothGatts);
            }
            // The device is marked as connecting before the client is opened, so
            // notifyBleConnectStatus accepts callbacks for it.
            mConnectingBleDevice = device;
            mNeedConnectBleDevice = null;
            connectBluetoothGatt(device);
        }
    }

    protected void connectBluetoothGatt(BluetoothDevice device){
        JL_Log.i(TAG, "-connectBluetoothGatt- ");
        if(device == null){
            JL_Log.i(TAG, "-connectBluetoothGatt- device is null");
            if(mConnectingBleDevice != null) {
                notifyBleConnectStatus(mConnectingBleDevice, 2);
            }
            return;
        }
        BluetoothGatt bluetoothGatt;
        // From Android M the LE transport is requested explicitly; older versions use the
        // three-argument overload, which has no transport parameter.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            bluetoothGatt = device.connectGatt(CommonUtil.getMainContext(), mAutoConnect, mBluetoothGattCallback, BluetoothDevice.TRANSPORT_LE);
        }else {
            bluetoothGatt = device.connectGatt(CommonUtil.getMainContext(), mAutoConnect, mBluetoothGattCallback);
        }
        // A null client means the attempt could not start. This is reported as status 2, which
        // also clears mConnectingBleDevice.
        if(bluetoothGatt == null){
            JL_Log.i(TAG, "-connectBluetoothGatt- bluetoothGatt is null.");
            notifyBleConnectStatus(device, 2);
            return;
        }
        if(mAutoConnect) {
            bluetoothGatt.connect();
        }
        // The client is stored right away so that disconnect and lookup calls work while the
        // connection is still pending. The contains check avoids a duplicate when onBleConnected
        // adds the same client again.
        synchronized (this){
            if(!mBluetoothGatts.contains(bluetoothGatt)){
                mBluetoothGatts.add(bluetoothGatt);
            }
        }
        JL_Log.i(TAG, "-connectBluetoothGatt- start ble connect.");
    }

    @Override
    public int disconnectBLEDevice(BluetoothDevice device) {
        //============已经处于扫描状态, 需要先关闭掉扫描==============
        JL_Log.e(TAG, " --------------disconnectBLEDevice --------------"+Thread.currentThread().getName());
        // Any ongoing BLE scan is stopped before the link is torn down.
        if(isBleScanning()) {
            JL_Log.w(TAG, "-disconnectBLEDevice- stopBLEScan: ");
            stopBLEScan();
        }
        try {
            BluetoothGatt gatt = getDeviceGatt(device);
            // With no client for the device, 8193 is returned and nothing is notified.
            if(gatt == null) return 8193;
            JL_Log.e(TAG, "ble ConnectionStateChange: close gatt 3 " + Thread.currentThread().getName());
            // The client is closed here rather than left to a disconnect callback, and status 0 is
            // sent directly by this method below.
            gatt.disconnect();
            gatt.close();
            synchronized (this) {
                if(mBluetoothGatts.contains(gatt)) {
                    mBluetoothGatts.remove(gatt);
                    JL_Log.e(TAG, "ble ConnectionStateChange: remove gatt 4 " + Thread.currentThread().getName()
                    );
                }
                BluetoothDevice bluetoothDevice = null;
                // Devices are matched by address string, so a different BluetoothDevice instance
                // with the same address is removed too.
                for (BluetoothDevice btDevice : mConnectedDevices) {
                    if (btDevice.getAddress().equals(device.getAddress())) {
                        bluetoothDevice = btDevice;
                        break;
                    }
                }
                if (bluetoothDevice != null) {
                    mConnectedDevices.remove(bluetoothDevice);
                }
            }
            notifyBleConnectStatus(device, 0);
            // Stopping the sender and resetting the block size means the next connection starts
            // with 20-byte chunks until a new MTU is negotiated.
            stopSendDataThread();
            WRITE_DATA_BLOCK_SIZE = 20;
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public BluetoothGatt getConnectedBluetoothGatt() {
        return getDeviceGatt(getConnectedBLEDevice());
    }

    public boolean isBleConnecting(){
        JL_Log.i(TAG, "-isBleConnecting- mConnectingBleDevice : " + mConnectingBleDevice);
        return mConnectingBleDevice != null;
    }

    /**
     * Copies the list under the lock and returns its last element, which is the most recently
     * connected device, or null when there is none.
     */
    protected BluetoothDevice getConnectedBLEDevice() {
        synchronized (this) {
            List<BluetoothDevice> list = new ArrayList<>(mConnectedDevices);
            return list.size() == 0 ? null : list.get(list.size() - 1);
        }
    }

    protected List<BluetoothDevice> getConnectedDevices(){
        synchronized (this){
            return new ArrayList<>(mConnectedDevices);
        }
    }

    @Override
    public BluetoothGatt getDeviceGatt(BluetoothDevice connectedDevice){
        if(connectedDevice == null) return null;
        BluetoothGatt deviceGatt = null;
        synchronized (this){
            // Linear search by address, where the first matching client wins; a null device gives
            // null.
            for(BluetoothGatt bluetoothGatt : mBluetoothGatts){
                if(connectedDevice.getAddress().equals(bluetoothGatt.getDevice().getAddress())){
                    deviceGatt = bluetoothGatt;
                    break;
                }
            }
        }

        return deviceGatt;
    }

    /**
     * Asks for a larger MTU on the main thread and returns 0 at once, or 4114 if the device has no
     * client. The outcome arrives later through onBleDataBlockChanged. Example: blockSize 244
     * requests MTU 247, and a successful onMtuChanged with 247 sets WRITE_DATA_BLOCK_SIZE to 244.
     */
    protected int setBleDataBlockSize(final BluetoothDevice device, final int blockSize){
        final BluetoothGatt gatt = getDeviceGatt(device);
        if(gatt == null){
            JL_Log.e(TAG, "--setBleDataBlockSize-- 11111");
            return 4114;
        }
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // requestMtu needs Lollipop. Below it, or when the request is refused,
                // onBleDataBlockChanged is called with the unchanged size and code 4115.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    JL_Log.e(TAG, "--setBleDataBlockSize-- 22222");
                    //=====MTU比数据块多3个字节
                    if(!gatt.requestMtu(blockSize + 3)){
                        JL_Log.e(TAG, "--setBleDataBlockSize-- 33333");
                        onBleDataBlockChanged(device, WRITE_DATA_BLOCK_SIZE, 4115);
                    }
                }else {
                    JL_Log.e(TAG, "--setBleDataBlockSize-- 44444");
                    onBleDataBlockChanged(device, WRITE_DATA_BLOCK_SIZE, 4115);
                }
            }
        });
        return 0;
    }

    /**
     * Enables notifications on one descriptor in two stages, each tried up to three times with 50
     * ms pauses: setting the local value, then writing it to the device. retryCount is reset after
     * the value is set, so the write gets its own three attempts, and isSkipSetValue keeps write
     * retries from setting the value again. Example: writeDescriptor fails at counts 1 and 2 and
     * succeeds on the third try, giving true; a third failure gives false. Each stage can block
     * its caller for about 100 ms.
     */
    private boolean tryToWriteDescriptor(final BluetoothGatt bluetoothGatt, BluetoothGattDescriptor clientCharacteristicConfig, int retryCount, boolean isSkipSetValue){
        boolean ret;
        if(!isSkipSetValue){
            ret = clientCharacteristicConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            JL_Log.i(TAG, "..descriptor : .setValue  ret : " + ret);
            if(!ret){
                retryCount++;
                if(retryCount >= 3) return false;
                JL_Log.i(TAG, "-tryToWriteDescriptor- : retryCount : " + retryCount + ", isSkipSetValue :  " + false);
                SystemClock.sleep(50);
                return tryToWriteDescriptor(bluetoothGatt, clientCharacteristicConfig, retryCount, false);
            }
            retryCount = 0;
        }
        ret = bluetoothGatt.writeDescriptor(clientCharacteristicConfig);
        JL_Log.i(TAG, "..bluetoothGatt : .writeDescriptor  ret : " + ret);
        if(!ret){
            retryCount++;
            if(retryCount >= 3) return false;
            JL_Log.i(TAG, "-tryToWriteDescriptor- 2222 : retryCount : " + retryCount + ", isSkipSetValue :  " + true);
            SystemClock.sleep(50);
            return tryToWriteDescriptor(bluetoothGatt, clientCharacteristicConfig, retryCount, true);
        }
        return ret;
    }

    /**
     * Turns on local notification for the characteristic, then writes the enable value to every
     * descriptor it has. The return value reflects only the last descriptor written. It is false
     * when there are no descriptors or any lookup finds nothing. The device confirms each
     * descriptor through onDescriptorWrite.
     */
    public boolean enableBLEDeviceNotification(BluetoothDevice bluetoothDevice, UUID serviceUuid, UUID characteristicUuid) {
        BluetoothGatt bluetoothGatt = getDeviceGatt(bluetoothDevice);
        if (bluetoothGatt == null) {
            JL_Log.w(TAG, "bluetooth gatt is null....");
            return false;
        }
        BluetoothGattService gattService = bluetoothGatt.getService(serviceUuid);
        if (gattService == null) {
            JL_Log.w(TAG, "bluetooth gatt service is null....");
            return false;
        }
        BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(characteristicUuid);
        if (characteristic == null) {
            JL_Log.w(TAG, "bluetooth characteristic is null....");
            return false;
        }
        boolean ret = bluetoothGatt.setCharacteristicNotification(characteristic, true);
        if (ret) {
            List<BluetoothGattDescriptor> descriptorLists = characteristic.getDescriptors();
            if (descriptorLists == null || descriptorLists.size() == 0) {
                ret = false;
            }
            if (descriptorLists != null) {
                JL_Log.d(TAG, "descriptors size = " + descriptorLists.size());
                for (BluetoothGattDescriptor descriptor : descriptorLists) {
                    ret = tryToWriteDescriptor(bluetoothGatt, descriptor, 0, false);
                    if(!ret){
                        JL_Log.w(TAG, "tryToWriteDescriptor failed....");
                    }
                }
            }
        } else {
            JL_Log.w(TAG, "setCharacteristicNotification is failed....");
        }
        JL_Log.w(TAG, "enableBLEDeviceNotification ret : " + ret);
        return ret;
    }

    /**
     * Starts service discovery, with results delivered through onServicesDiscovered. A missing
     * client or a failure to start is reported as status 2.
     */
    protected boolean discoverBLEDeviceServices(BluetoothDevice device) {
        JL_Log.i(TAG, "-discoverBLEDeviceServices- device ： " + device);
        BluetoothGatt bluetoothGatt = getDeviceGatt(device);
        if (bluetoothGatt == null) {
            JL_Log.i(TAG, "-discoverBLEDeviceServices- no bluetoothGatt");
            notifyBleConnectStatus(device, 2);
            return false;
        }
        boolean isDiscovery = bluetoothGatt.discoverServices();
        if (!isDiscovery) {
            JL_Log.i(TAG, "-discoverBLEDeviceServices- discoverServices failed.");
            notifyBleConnectStatus(device, 2);
        }
        JL_Log.i(TAG, "-discoverBLEDeviceServices- discoverServices ret : " + isDiscovery);
        return isDiscovery;
    }

    @Override
    public synchronized int writeDataToBLEDevice(BluetoothDevice bluetoothDevice, UUID serviceUuid, UUID characteristicUuid, byte[] writeData) {
        BluetoothGatt bluetoothGatt = getDeviceGatt(bluetoothDevice);
        if (bluetoothGatt == null) {
            JL_Log.w(TAG, "writeDataToBLEDevice----> bluetoothGatt is null");
            return 8193;
        }
        BluetoothGattService gattService = bluetoothGatt.getService(serviceUuid);
        if (gattService == null) {
            JL_Log.w(TAG, "writeDataToBLEDevice----> gattService is null");
            return 4112;
        }
        BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(characteristicUuid);
        if (characteristic == null) {
            JL_Log.w(TAG, "writeDataToBLEDevice----> characteristic is null");
            return 4112;
        }
        if (writeData == null || writeData.length == 0) {
            JL_Log.w(TAG, "writeDataToBLEDevice----> writeData is null");
            return 4097;
        }
        //======写数据逻辑, 加入队列，再从队列取出数据==============
        //=======加入队列，分包=====
        int length = writeData.length;
        int itemNum = length / WRITE_DATA_BLOCK_SIZE; //完整包的个数
        //======分成n包,循环发送 ====
        mOrigData = writeData;
        for (int i = 0; i < itemNum; i++) {
            byte[] itemBuffer = new byte[WRITE_DATA_BLOCK_SIZE];
            System.arraycopy(writeData, i * WRITE_DATA_BLOCK_SIZE, itemBuffer, 0, WRITE_DATA_BLOCK_SIZE);
            addSendData(bluetoothGatt, characteristic, itemBuffer);
        }
        //==============发送剩余的数据=====================
        int remainLen = length % WRITE_DATA_BLOCK_SIZE;
        // Only a non-zero remainder adds a short final chunk, so a 40-byte payload yields exactly
        // two full chunks.
        if (length % WRITE_DATA_BLOCK_SIZE != 0) {
            byte[] remainBuf = new byte[remainLen];
            System.arraycopy(writeData, length - remainLen, remainBuf, 0, remainLen);
            addSendData(bluetoothGatt, characteristic, remainBuf);
        }

        return 0;
    }

    /**
     * Chunks are queued only while a sender thread is running. With none running, the chunk is not
     * stored and writeDataToBLEDevice still returns 0.
     */
    private void addSendData(final BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic, final byte[] itemBuffer){
        if(mSendDataThread != null && mSendDataThread.isRunning) {
            mSendDataThread.addData(bluetoothGatt, characteristic, itemBuffer);
        }
    }

    /**
     * Records the client and device under the lock and clears leftover queue data from an earlier
     * link before reporting status 1 and starting the sender.
     */
    private void onBleConnected(final BluetoothGatt bluetoothGatt, final BluetoothDevice device) {
        synchronized (this) {
            if (!mBluetoothGatts.contains(bluetoothGatt)) {
                mBluetoothGatts.add(bluetoothGatt);
            }
            mDataList.clear();
            mData = null;
            if (!isContainsBleDevice(device)) {
                mConnectedDevices.add(device);
            }
        }
        notifyBleConnectStatus(device, 1);
        startSendDataThread();
    }

    private void startSendDataThread(){
        // A new thread is made only when none is running, so repeated connects reuse the live
        // sender.
        if(mSendDataThread == null || !mSendDataThread.isRunning){
            mSendDataThread = new SendDataThread();
            mSendDataThread.start();
        }
    }

    /**
     * stopThread lets the loop finish, and the thread clears the queue on exit.
     */
    private void stopSendDataThread(){
        if(mSendDataThread != null){
            mSendDataThread.stopThread();
            mSendDataThread = null;
        }
    }

    /**
     * Hands the write result to a waiting sender; with no thread, the result is ignored.
     */
    private void wakeUpSendDataThread(int status){
        if(mSendDataThread != null){
            mSendDataThread.wakeUp(status);
        }
    }

    /**
     * Central status gate. While another connect is in progress, a status for a device that is
     * neither connected nor the one being connected is dropped. Otherwise the single-retry flag is
     * reset, the connecting device is cleared unless the status is 3, and onBleConnection receives
     * the status.
     */
    private void notifyBleConnectStatus(BluetoothDevice device, int status){
        if(!isContainsBleDevice(device)) {
            if(mConnectingBleDevice != null){
                if(!BluetoothUtil.deviceEquals(device, mConnectingBleDevice)){
                    JL_Log.e(TAG, "-notifyBleConnectStatus- device is not equals. device : "
                            + BluetoothUtil.printBtDeviceInfo(device) + ", mConnectingBleDevice : "
                            + BluetoothUtil.printBtDeviceInfo(mConnectingBleDevice));
                    return;
                }
            }
        }
        isTry = false;
        if(status != 3){
            mConnectingBleDevice = null;
        }
        JL_Log.i(TAG, "-notifyBleConnectStatus- status ： " + status);
        onBleConnection(device, status);
    }

    /**
     * Resets the retry bookkeeping and reports status 2.
     */
    private void callbackConnectBleFailed(BluetoothDevice bluetoothDevice){
        JL_Log.i(TAG, "-callbackConnectBleFailed- device : "+ BluetoothUtil.printBtDeviceInfo(bluetoothDevice));
        failedCount = 0;
        mNeedConnectBleDevice = null;
        notifyBleConnectStatus(bluetoothDevice, 2);
    }

    /**
     * Allows one automatic reconnect after a failing disconnect. It is set when a retry is
     * scheduled and cleared by the next status notification or a successful connection.
     */
    private boolean isTry = false;

    private final BluetoothGattCallback mBluetoothGattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (gatt == null) return;
            BluetoothDevice device = gatt.getDevice();
            JL_Log.e(TAG, "ble ConnectionStateChange device :" + device.getName() + " , status:" + status + " newState:" + newState);
            // Only a successful status with a non-disconnected state counts as progress. Any
            // failure status, even one with a connected state, goes to the teardown branch.
            if (status == BluetoothGatt.GATT_SUCCESS && newState != BluetoothProfile.STATE_DISCONNECTED) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    isTry = false;
                    onBleConnected(gatt, gatt.getDevice());
                } else if (newState == BluetoothProfile.STATE_CONNECTING) {
                    notifyBleConnectStatus(device, 3);
                }
            } else {//============BLE连接断开的情况================
                boolean isExit = false;
                BluetoothDevice btDevice = null;
                // Under the instance lock, the client is closed and removed and the device is
                // dropped from the connected list, so lookups stop returning it. isExit records
                // whether the device had been fully connected.
                synchronized (BluetoothBleConnect.this){
                    for (BluetoothDevice connectedDevice : mConnectedDevices) {
                        if (connectedDevice.getAddress().equals(device.getAddress())) {
                            btDevice = connectedDevice;
                            isExit = true;
                            break;
                        }
                    }
                    if(btDevice != null){
                        mConnectedDevices.remove(btDevice);
                    }
                    gatt.close();
                    if(mBluetoothGatts.contains(gatt)) {
                        JL_Log.e(TAG, "ble ConnectionStateChange: close gatt 1 " + Thread.currentThread().getName()
                        );
                        mBluetoothGatts.remove(gatt);
                    }
                }
                //=====status 8: 连接超时
                if(isExit && status == 8 && !isTry && !(DeviceStatusManager.getInstance().isAuthBtDevice(device))){
                    JL_Log.i(TAG, "connection time. retry...");
                    isTry = true;
                    CommonUtil.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mConnectingBleDevice = null;
                            connectBLEDevice(device);
                        }
                    }, 1000);
                    return;
                }
                // Without a retry, a formerly connected device reports 0 and a device that never
                // connected reports 2. Status 133 or 62 on a never-connected device gets the same
                // single delayed retry instead.
                if (isExit) {
                    JL_Log.w(TAG, "found connect device....");
                    notifyBleConnectStatus(device, 0);
                } else {
                    JL_Log.w(TAG, "not found connect device.");
                    if((status == 133 || status == 62) && !isTry){
                        JL_Log.i(TAG, "not found connect device. retry...");
                        isTry = true;
                        CommonUtil.getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mConnectingBleDevice = null;
                                connectBLEDevice(device);
                            }
                        }, 1000);
                        return;
                    }
                    notifyBleConnectStatus(device, 2);
                }
                // The sender thread and block size are reset on every teardown that is not
                // retried.
                stopSendDataThread();
                WRITE_DATA_BLOCK_SIZE = 20;
            }
        }

        @Override
        public void onConnectionUpdated(BluetoothGatt gatt, int interval, int latency,
                                        int timeout, int status) {
            if (gatt == null) return;
            BluetoothDevice device = gatt.getDevice();
            JL_Log.e(TAG, "onConnectionUpdated :: device :"+BluetoothUtil.printBtDeviceInfo(device) + " , interval:" + interval+ " latency:" + latency+",timeout = "+timeout+", status = "+status);
            // Connection parameter updates are passed straight to onConnectionUpdatedCallback.
            onConnectionUpdatedCallback(gatt, interval, latency, timeout, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);

            // On success, chunks still queued were cut for the old size and are discarded. A
            // failed status keeps the old size, which is reported along with the status.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                //=====数据块大小为MTU减去3个字节
                WRITE_DATA_BLOCK_SIZE = mtu - 3;
                mDataList.clear();
            }
            JL_Log.e(TAG, "--onMtuChanged-- WRITE_DATA_BLOCK_SIZE : "+(WRITE_DATA_BLOCK_SIZE));
            onBleDataBlockChanged(gatt.getDevice(), WRITE_DATA_BLOCK_SIZE, status);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            JL_Log.w(TAG, "onServicesDiscovered........"+status);
            // Passes the status and the discovered service list to onBleServiceDiscovery.
            onBleServiceDiscovery(gatt.getDevice(), status, gatt.getServices());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            // Incoming notifications are forwarded with their service and characteristic UUIDs.
            final byte[] receiveData = characteristic.getValue();
            final UUID servicesUuid = characteristic.getService().getUuid();
            final UUID characteristicUuid = characteristic.getUuid();
            BluetoothDevice device = gatt.getDevice();
            onBleDataNotification(device, servicesUuid, characteristicUuid, receiveData);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            JL_Log.w(TAG, "onCharacteristicWrite---->, status = " + status + ", mDataList size : " + mDataList.size());
            // Waking the sender first lets it poll or retry the head chunk. This callback fires
            // once per chunk, each time reporting the full mOrigData.
            wakeUpSendDataThread(status);
            UUID serviceUuid = characteristic.getService().getUuid();
            UUID characteristicUuid = characteristic.getUuid();
            onBleWriteStatus(gatt.getDevice(), serviceUuid, characteristicUuid, mOrigData, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            // The UUIDs stay null when the descriptor has no characteristic, and success is
            // reduced to a boolean for onBleNotificationStatus.
            UUID charChUuid=null;
            UUID serviceUuid = null;
            BluetoothGattCharacteristic ch = descriptor.getCharacteristic();
            if (ch != null) {
                charChUuid = ch.getUuid();
                serviceUuid = ch.getService().getUuid();
            }
            JL_Log.i("onDescriptorWrite UUID",
                    charChUuid != null ? charChUuid.toString(): "");
            BluetoothDevice device = gatt.getDevice();
            onBleNotificationStatus(device, serviceUuid, charChUuid, status == BluetoothGatt.GATT_SUCCESS);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
            if(gatt != null) {
                JL_Log.i("onReliableWriteCompleted device", gatt.getDevice() != null ? gatt.getDevice().getName() : "null");
            }
        }
    };

    /**
     * Writes queued chunks one at a time. It holds the mDataList monitor for its whole loop and
     * releases it only inside wait, so addData and wakeUp can notify only while it waits for data
     * or for a write result. A chunk is removed after a GATT_SUCCESS result. Otherwise it is
     * retried with 50 ms pauses and dropped after three failures, with a call to onError.
     */
    private class SendDataThread extends Thread {
        /**
         * Client and characteristic from the most recent addData; every queued chunk is written
         * with these.
         */
        private BluetoothGatt gatt;
        private BluetoothGattCharacteristic characteristic;
        private volatile boolean isRunning;
        /**
         * True while a write was accepted and its onCharacteristicWrite result is still awaited.
         */
        private volatile boolean isWaitingResult;
        private volatile boolean isQueueEmpty;
        /**
         * Result from the last write callback; -1 means there is none yet or the write was not
         * accepted.
         */
        private volatile int writeStatus = -1;
        private int failureCount = 0;

        /**
         * Puts a chunk in the queue and wakes the thread only when it is idle waiting for data.
         * While a result is awaited, the next notify must come from wakeUp.
         */
        private boolean addData(final BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic, final byte[] writeData){
            JL_Log.w(TAG, "-SendDataThread- addData >>>>> .");
            this.gatt = bluetoothGatt;
            this.characteristic = characteristic;
            boolean isSuccess = true;
            try {
                mDataList.put(writeData);
            }catch (Exception e){
                e.printStackTrace();
                isSuccess = false;
            }
            if(isSuccess) {
                synchronized (mDataList) {
                    if(isQueueEmpty && !isWaitingResult) {
                        isQueueEmpty = false;
                        mDataList.notify();
                    }
                }
            }
            return isSuccess;
        }

        /**
         * Clears isRunning, then wakes the thread with a success status. Its wait returns, the
         * current head is polled, and the loop ends.
         */
        private synchronized void stopThread(){
            JL_Log.w(TAG, "-SendDataThread- stopThread >>>>> .");
            this.isRunning = false;
            wakeUp(BluetoothGatt.GATT_SUCCESS);
        }

        /**
         * Stores the write result before notifying, so the thread reads it after its wait returns.
         * notifyAll is used when the queue was also empty; otherwise a single waiter is woken.
         */
        private void wakeUp(int status){
            JL_Log.w(TAG, "-SendDataThread- wakeUp >>>>> .");
            writeStatus = status;
            synchronized (mDataList) {
                if(isWaitingResult){ //=====等待发送结果
                    if (isQueueEmpty) {
                        mDataList.notifyAll();
                    } else {
                        mDataList.notify();
                    }
                }else if(isQueueEmpty){
                    mDataList.notify();
                }
            }
        }

        @Override
        public void run() {
            JL_Log.i(TAG, "SendDataThread start");
            synchronized (mDataList) {
                while (isRunning) {
                    isWaitingResult = false;
                    if (mDataList.isEmpty()) {
                        isQueueEmpty = true;
                        JL_Log.w(TAG, "SendDataThread----> data list is empty., waiting for data");
                        try {
                            mDataList.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    isQueueEmpty = false;
                    // Uses peek, not poll, so the chunk stays queued until its result is known and
                    // a failed write can resend it.
                    mData = mDataList.peek();
                    if (mData != null && mData.length > 0) {
                        JL_Log.w(TAG, "writeDataToBLEDevice----> 666, data [" + CHexConver.byte2HexStr(mData, mData.length > 20 ? 20 : mData.length) + "]");
                        characteristic.setValue(mData);
                        boolean isWritten = gatt.writeCharacteristic(characteristic);
                        // If the stack refuses the write, no callback will come. Status -1 then
                        // sends the chunk straight into the failure path without waiting.
                        isWaitingResult = isWritten;
                        if (!isWritten) {
                            writeStatus = -1;
                        }
                        JL_Log.w(TAG, "writeDataToBLEDevice----> 9999, waiting fo result.");
                        try {
                            if (isWritten) {
                                mDataList.wait();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        JL_Log.w(TAG, "writeDataToBLEDevice----> AAAAA, send status : " + writeStatus);
                        // Example: three failures in a row raise failureCount to 3, so the chunk
                        // is dropped, the counter resets and onError is called. A success in
                        // between resets the count.
                        if (writeStatus == BluetoothGatt.GATT_SUCCESS) {
                            failureCount = 0;
                            mDataList.poll();
                            writeStatus = -1;
                        } else {
                            failureCount++;
                            if (failureCount >= 3) {
                                failureCount = 0;
                                mDataList.poll();
                                writeStatus = -1;
                                onError(new BaseError(3, 12290, "send data failed."));
                            }
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // After the loop, the queue is emptied and mSendDataThread is cleared, so
            // startSendDataThread will make a new thread.
            isWaitingResult = false;
            writeStatus = -1;
            if(mDataList != null){
                mDataList.clear();
            }
            mSendDataThread = null;
            JL_Log.i(TAG, "SendDataThread exit");
        }

        @Override
        public synchronized void start() {
            // isRunning is set before the thread runs so that its loop does not exit at once.
            isRunning = true;
            super.start();
        }

        private SendDataThread(){
            super("SendDataThread");
        }
    }

    private class BluetoothBleReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null) return;
            String action = intent.getAction();
            // Broadcasts without an action or device are ignored. ACL link changes are forwarded
            // as 1 for connected and 0 for disconnected.
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if(TextUtils.isEmpty(action) || bluetoothDevice == null) return;
            switch (action){
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    JL_Log.i(TAG, "BluetoothSerialReceiver: ACTION_ACL_CONNECTED, device : "+BluetoothUtil.printBtDeviceInfo(bluetoothDevice));
                    onBtDeviceConnectStatus(bluetoothDevice, 1);
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    JL_Log.i(TAG, "BluetoothSerialReceiver: ACTION_ACL_DISCONNECTED, device : "+ BluetoothUtil.printBtDeviceInfo(bluetoothDevice));
                    onBtDeviceConnectStatus(bluetoothDevice, 0);
                    break;
            }
        }
    }

    /**
     * Matches with BluetoothUtil.deviceEquals and takes no lock itself; onBleConnected calls it
     * while holding the instance lock.
     */
    private boolean isContainsBleDevice(final BluetoothDevice device){
        boolean isFound = false;
        for (BluetoothDevice bluetoothDevice : mConnectedDevices) {
            if (BluetoothUtil.deviceEquals(device, bluetoothDevice)) {
                isFound = true;
                break;
            }
        }
        JL_Log.i(TAG, "-isContainsBleDevice- isFound ： " + isFound);
        return isFound;
    }

    @Override
    protected void finalize() {
        // Unregisters the ACL receiver that the constructor registered, then runs the superclass
        // finalizer.
        unregisterReceiver();
        super.finalize();
    }

    private void unregisterReceiver(){
        if(mBluetoothBleReceiver != null) {
            CommonUtil.getMainContext().unregisterReceiver(mBluetoothBleReceiver);
            mBluetoothBleReceiver = null;
        }
    }

    private void registerReceiver(){
        // The null check keeps the receiver from being registered twice.
        if(mBluetoothBleReceiver == null) {
            mBluetoothBleReceiver = new BluetoothBleReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            CommonUtil.getMainContext().registerReceiver(mBluetoothBleReceiver, filter);
        }
    }

    private void printBleGattServices(final BluetoothDevice device, final BluetoothGatt gatt, int num){
        // Debug dump of the service, characteristic and descriptor tree. It does nothing when
        // logging is off and skips null entries at each level.
        if(!JL_Log.isLog()) return;
        JL_Log.d(TAG, "[[============================Bluetooth[" + device.getName() + "] Services [" + num + "]=================================]]\n");
        List<BluetoothGattService> serviceList = gatt.getServices();
        if(serviceList != null) {
            JL_Log.d(TAG, "[[======Service Size:" + serviceList.size() + "======================\n");
            for (BluetoothGattService gattService : serviceList) {
                if (gattService == null) continue;
                JL_Log.d(TAG, "[[======Service:" + gattService.getUuid() + "======================\n");
                List<BluetoothGattCharacteristic> characteristicList = gattService.getCharacteristics();
                if (characteristicList == null) continue;
                JL_Log.d(TAG, "[[[[=============characteristics Size:" + characteristicList.size() + "======================\n");
                for (BluetoothGattCharacteristic characteristic : characteristicList) {
                    if (characteristic == null) continue;
                    JL_Log.d(TAG, "[[[[=============characteristic:" + characteristic.getUuid() + ",write type : " + characteristic.getWriteType() + "======================\n");
                    List<BluetoothGattDescriptor> gattDescriptorList = characteristic.getDescriptors();
                    if (gattDescriptorList != null) {
                        JL_Log.d(TAG, "[[[[[[=============descriptors Size:" + gattDescriptorList.size() + "======================\n");
                        for (BluetoothGattDescriptor bluetoothGattDescriptor : gattDescriptorList) {
                            if (bluetoothGattDescriptor != null) {
                                JL_Log.d(TAG, "[[[[[[=============descriptor:" + bluetoothGattDescriptor.getUuid() + ",permission:" + bluetoothGattDescriptor.getPermissions()
                                        + "\nvalue : " + (bluetoothGattDescriptor.getValue() == null ? "null" : CHexConver.byte2HexStr(bluetoothGattDescriptor.getValue(), bluetoothGattDescriptor.getValue().length))
                                        + "======================\n");
                            }
                        }
                    }
                }
            }
        }
        JL_Log.d(TAG, "[[============================Bluetooth[" + device.getName() + "] Services show End=================================]]\n");
    }

}
