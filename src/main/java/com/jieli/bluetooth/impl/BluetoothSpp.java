/*
 * Keeps one classic Bluetooth serial (SPP over RFCOMM) link at a time on top of
 * BluetoothBreProfiles. connectSPPDevice stops scanning and drops any other connected device,
 * keeping it as mLastDevice. It then either starts pairing, which onBondStatus later resumes, or
 * starts a ConnectionThread that opens the socket. Once connected, a ReceiveDataThread reads the
 * input stream and passes each chunk to onSppDataNotification until reading fails, then tears the
 * link down through disconnectSPPDevice. Every state report goes through notifySppState, which
 * here uses 0 for disconnected, 1 for connected, 2 for failed, 3 for connecting and 4 for already
 * connected.
 */
package com.jieli.bluetooth.impl;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.jieli.bluetooth.constant.BluetoothConstant;
import com.jieli.bluetooth.tool.DeviceAddrManager;
import com.jieli.bluetooth.utils.BluetoothUtil;
import com.jieli.bluetooth.utils.CommonUtil;
import com.jieli.bluetooth.utils.JL_Log;

import java.io.InputStream;
import java.io.OutputStream;

public abstract class BluetoothSpp extends BluetoothBreProfiles {
    /**
     * Set only by ConnectionThread after the socket connects; cleared on disconnect, when the
     * adapter turns off, or by a 0 or 2 report.
     */
    private BluetoothDevice mConnectedDevice;
    /**
     * Device now being paired or connected; isSppConnecting reports whether this is non-null.
     */
    private BluetoothDevice mConnectingSppDevice;
    /**
     * Device that was connected before a switch to another one; notifySppState sends its reports
     * to disconnectByProfiles instead of onSppStatus.
     */
    private BluetoothDevice mLastDevice;
    /**
     * True while a pairing started by connectSPPDevice is pending, so onBondStatus knows to go on
     * to the SPP connection.
     */
    private boolean isNeedConnectSpp;
    private BluetoothSerialReceiver mBluetoothSerialReceiver;
    /**
     * Socket and streams are opened by ConnectionThread and closed and nulled by
     * disconnectSPPDevice, which also ends ReceiveDataThread.
     */
    private BluetoothSocket bluetoothSocket;
    private InputStream bluetoothInputStream;
    private OutputStream bluetoothOutputStream;
    private ConnectionThread mConnectionThread;
    private ReceiveDataThread mReceiveDataThread;

    public BluetoothSpp(Context mContext) {
        super(mContext);
    }

    /**
     * Asking for the device that is already connected reports 4. A different connected device is
     * first disconnected: if A is connected and B is requested, mLastDevice becomes A, so A's 0
     * report becomes disconnectByProfiles(A) and B proceeds.
     */
    @Override
    public synchronized void connectSPPDevice(BluetoothDevice mDevice) {//connect spp
        if(isDeviceScanning()){
            stopDeviceScan();
        }
        if(null != mConnectedDevice){
            if(BluetoothUtil.deviceEquals(mConnectedDevice, mDevice)){
                JL_Log.i(TAG,"-connectSPPDevice- connecting, mConnectedDevice : "+ mConnectedDevice.getName());
                notifySppState(mDevice, 4);
                return;
            }
            mLastDevice = mConnectedDevice;
            disconnectSPPDevice(mLastDevice);
        }
        // A second request for a device already being paired or connected only repeats the 3
        // report.
        if(BluetoothUtil.deviceEquals(mConnectingSppDevice, mDevice)){
            JL_Log.i(TAG,"-connectSPPDevice- CONNECTION_CONNECTING ");
            notifySppState(mDevice, 3);
            return;
        }
        BluetoothDevice cacheDevice = getCacheEdrDevice(mDevice);
        JL_Log.i(TAG, "-connectSPPDevice- device : " + (null == cacheDevice ? "null" : cacheDevice.getName()));
        // An unresolved or LE-only device cannot carry SPP, so this reports 2, possibly with a
        // null device.
        if(null == cacheDevice || cacheDevice.getType() == BluetoothDevice.DEVICE_TYPE_LE){
            JL_Log.w(TAG,"-connectSPPDevice- ret : false....... ");
            notifySppState(cacheDevice, 2);
            return;
        }
        boolean isPaired = isPaired(cacheDevice);
        JL_Log.i(TAG, "-connectSPPDevice- isPaired : " + isPaired);
        //if device paired , try to connect spp else , try to pair . -then connect spp.
        if (!isPaired) {
            // The result is stored in isNeedConnectSpp so that only a pairing started here leads
            // onBondStatus to connect.
            boolean ret = tryToPair(cacheDevice);
            isNeedConnectSpp = ret;
            JL_Log.i(TAG, "-connect spp- pair ret : " + ret);
            if (!ret) {
                notifySppState(cacheDevice , 2);
            } else {
                mConnectingSppDevice = cacheDevice;
            }
            return;
        }
        startConnectSpp(cacheDevice);
    }
    /**
     * Starts a new ConnectionThread only when none is running or the current one has finished its
     * connect attempt; otherwise the call does nothing.
     */
    private void startConnectSpp(BluetoothDevice mDevice){
        JL_Log.i(TAG,"-startConnectSpp- device : "+ (null == mDevice ? "null" : mDevice.getName())
                +", mConnectionThread : "+mConnectionThread);
        if(null == mDevice){
            return;
        }
        if(null == mConnectionThread || !mConnectionThread.isConnecting){
            mConnectingSppDevice = mDevice;
            mConnectionThread = new ConnectionThread(mDevice);
            mConnectionThread.start();
        }
    }

    /**
     * A null device means whatever is connected. A non-null device that is not mConnectedDevice
     * returns false and changes nothing.
     */
    @Override
    public synchronized boolean disconnectSPPDevice(BluetoothDevice mDevice) {
        JL_Log.i(TAG,"-disconnectSPPDevice- device : "+ (null == mDevice ? "null" : mDevice.getName()));
        if(null != mDevice && !BluetoothUtil.deviceEquals(mDevice, mConnectedDevice)){
            return false;
        }
        if(isDeviceScanning()){
            stopDeviceScan();
        }
        if(isNeedConnectSpp){
            isNeedConnectSpp = false;
        }
        // Closing the socket first makes a blocked read in ReceiveDataThread throw, so that thread
        // leaves its loop.
        if(null != bluetoothSocket){
            try {
                bluetoothSocket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            bluetoothSocket = null;
        }
        if(null != bluetoothInputStream){
            try {
                bluetoothInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            bluetoothInputStream = null;
        }
        if(null != bluetoothOutputStream){
            try {
                bluetoothOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            bluetoothOutputStream = null;
        }
        if(null != mConnectingSppDevice){
            mConnectingSppDevice = null;
        }
        // The 0 report is sent before the field is cleared because notifySppState compares the
        // device with mLastDevice.
        if(null != mConnectedDevice){
            notifySppState(mConnectedDevice, 0);
            mConnectedDevice = null;
        }
        return true;
    }
    /**
     * When the adapter turns off, the references are dropped with no state report and the socket
     * is left as it is.
     */
    @Override
    protected void onAdapterStatus(boolean isOn, boolean isChanged) {
        super.onAdapterStatus(isOn, isChanged);
        if(!isOn){
            mConnectingSppDevice = null;
            mConnectedDevice = null;
        }
    }

    /**
     * Acts only when pairing for the same non-LE device was started by connectSPPDevice. Bonded
     * goes on to connect. BOND_NONE ends the attempt: it disconnects the BLE device whose address
     * DeviceAddrManager maps to this one and reports 2.
     */
    @Override
    protected void onBondStatus(BluetoothDevice device, int status) {
        super.onBondStatus(device, status);
        JL_Log.w(TAG, "spp -onBondStatus- "
                +"device : "+ BluetoothUtil.printBtDeviceInfo(device)
                +", status : "+status
                +",isNeedConnectSpp : "+isNeedConnectSpp
                +", mConnectingSppDevice : "+BluetoothUtil.printBtDeviceInfo(mConnectingSppDevice));
        if(null == device || device.getType() == BluetoothDevice.DEVICE_TYPE_LE){
            return;
        }
        if (!isNeedConnectSpp || !BluetoothUtil.deviceEquals(mConnectingSppDevice, device)) {
            return;
        }
        if (BluetoothDevice.BOND_BONDED == status) {
            isNeedConnectSpp = false;
            startConnectSpp(device);
        } else if (BluetoothDevice.BOND_NONE == status) {
            isNeedConnectSpp = false;
            String addr = device.getAddress();
            String otaAddr = DeviceAddrManager.getInstance().getDeviceAddr(addr);
            BluetoothDevice mDevice = getRemoteDevice(otaAddr);
            disconnectBLEDevice(mDevice);
            notifySppState(device , 2);
        }
    }

    /**
     * Writes only to the connected device with an open stream; returns false on null data, a
     * device mismatch, a missing stream or a write exception.
     */
    @Override
    public synchronized boolean writeDataToSppDevice(BluetoothDevice mDevice, byte[] data) {
        if(null == data){
            JL_Log.w(TAG, "-writeDataToSppDevice- data is null.");
            return false;
        }
        if(!BluetoothUtil.deviceEquals(mDevice, mConnectedDevice)){
            JL_Log.w(TAG, "-writeDataToSppDevice- device not equals.");
            return false;
        }
        if(null == bluetoothOutputStream){
            JL_Log.w(TAG, "-writeDataToSppDevice- bluetoothOutputStream is null.");
            return false;
        }
        try {
            bluetoothOutputStream.write(data);
            return true;
        } catch (Exception e) {
            JL_Log.w(TAG, "-writeDataToSppDevice- have an exception : "+e.toString());
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void finalize() {
        super.finalize();
    }

    /**
     * Reports for mLastDevice never reach onSppStatus; a 2 or 0 for it calls disconnectByProfiles,
     * other codes are dropped. For other devices, any code but 3 clears mConnectingSppDevice, and
     * 0 or 2 also clears mConnectedDevice, so a 1 keeps the connected device set.
     */
    private void notifySppState(BluetoothDevice device, int newState){
        if(null != mLastDevice && BluetoothUtil.deviceEquals(device, mLastDevice)){
            JL_Log.i(TAG,"-notifySppState- mLastDevice \uff1a "+mLastDevice.getName());
            if(newState == 2 || newState == 0) {
                disconnectByProfiles(mLastDevice);
            }
            return;
        }
        JL_Log.i(TAG, "-notifySppState- status \uff1a " + newState);
        onSppStatus(device, newState);
        if(newState != 3){
            mConnectingSppDevice = null;
            if(newState == 0 || newState == 2){
                mConnectedDevice = null;
            }
        }
    }

    protected BluetoothDevice getConnectedSPPDevice(){
        return mConnectedDevice;
    }
    public BluetoothDevice getSppConnectingDevice(){
        return mConnectingSppDevice;
    }


    /**
     * Logs ACL connect and disconnect broadcasts; it changes no connection state.
     */
    private class BluetoothSerialReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) return;
            String action = intent.getAction();
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (TextUtils.isEmpty(action) || null == device) return;
            switch (action) {
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    JL_Log.i(TAG,  "BluetoothSerialReceiver: ACTION_ACL_CONNECTED, device : " + BluetoothUtil.printBtDeviceInfo(device));
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    JL_Log.i(TAG, "BluetoothSerialReceiver: ACTION_ACL_DISCONNECTED, device : " + BluetoothUtil.printBtDeviceInfo(device));
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Registers at most one receiver on the main context; unregisterReceiver removes it and clears
     * the field so it can be registered again.
     */
    private void registerReceiver(){
        if(null == mBluetoothSerialReceiver) {
            mBluetoothSerialReceiver = new BluetoothSerialReceiver();
            IntentFilter mIntentFilter = new IntentFilter();
            mIntentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            mIntentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            CommonUtil.getMainContext().registerReceiver(mBluetoothSerialReceiver, mIntentFilter);
        }
    }
    private void unregisterReceiver(){
        if(null != mBluetoothSerialReceiver) {
            CommonUtil.getMainContext().unregisterReceiver(mBluetoothSerialReceiver);
            mBluetoothSerialReceiver = null;
        }
    }
    /**
     * Reads the socket stream until reading fails or the stream is nulled, forwarding each read as
     * a separate notification for mConnectedDevice.
     */
    private class ReceiveDataThread extends Thread{
        public ReceiveDataThread() {
            super("ReceiveDataThread");
        }

        @Override
        public void run() {
            JL_Log.i(TAG, "ReceiveDataThread start.");
            int readSize = 0;
            int position = 0;
            // Each read takes at most 4096 bytes; a read of 20 bytes gives a new 20-byte array
            // copied from offset 0, since position stays 0.
            byte[] buffer = new byte[4096];
            while (true){
                try {
                    readSize = bluetoothInputStream.read(buffer);
                    // A zero or negative count leads to a 30 ms pause and another read, not an
                    // exit.
                    if(readSize <= 0){
                        Thread.sleep(30);
                    } else {
                        byte[] recv = new byte[readSize];
                        System.arraycopy(buffer, position, recv, 0, readSize);
                        onSppDataNotification(mConnectedDevice, recv);
                    }
                } catch (Exception e) {
                    JL_Log.e(TAG, "-ReceiveDataThread- have an exception : "+e.toString());
                    e.printStackTrace();
                    break;
                }
                // disconnectSPPDevice nulls the stream, which also stops this loop.
                if(null == bluetoothInputStream) break;
            }
            // Passing null tears down whatever device is connected and sends its 0 report.
            disconnectSPPDevice(null);
            mReceiveDataThread = null;
            JL_Log.i(TAG, "ReceiveDataThread exit");
        }
    }

    /**
     * Runs one blocking connect attempt for one device, then either reports failure or marks the
     * device connected and starts the reader.
     */
    private class ConnectionThread extends Thread{
        private BluetoothDevice device;
        private boolean isConnecting;

        private ConnectionThread(BluetoothDevice device ) {
            super("ConnectionThread");
            this.device = device;
        }

        @Override
        public synchronized void run() {
            JL_Log.i(TAG, "spp connect start. mDevice : " + BluetoothUtil.printBtDeviceInfo(device));
            if (null != device) {
                // 0 on success, otherwise the failure state to report
                int ret = 2;
                try {
                    isConnecting = true;
                    mConnectingSppDevice = device;
                    notifySppState(device, 3);
                    // With no SPP UUID on the device, ret stays 2 and the attempt fails without
                    // opening a socket.
                    if (BluetoothUtil.deviceHasProfile(device, BluetoothConstant.UUID_SPP)) {
                        bluetoothSocket = device.createRfcommSocketToServiceRecord(BluetoothConstant.UUID_SPP);
                        // connect() blocks until the link is up or throws, so this runs on its own
                        // thread rather than the caller's.
                        bluetoothSocket.connect();
                        bluetoothInputStream = bluetoothSocket.getInputStream();
                        bluetoothOutputStream = bluetoothSocket.getOutputStream();
                        ret = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    JL_Log.e(TAG, "spp connect occurred exception : " + e.getMessage());
                } finally {
                    // Clearing these lets startConnectSpp start a new thread for the next request,
                    // on success or failure.
                    isConnecting = false;
                    mConnectionThread = null;
                }

                if (ret != 0) {
                    JL_Log.e(TAG, "spp connect failed.");
                    // Closes any socket or stream opened before the failure and clears the
                    // connecting device before the failure code is reported.
                    disconnectSPPDevice(null);
                    notifySppState(device, ret);
                    return;
                }
                JL_Log.i(TAG, "spp connect ok.");
                // Set before the 1 report, which clears only mConnectingSppDevice, so writes are
                // accepted once listeners learn of the connection.
                mConnectedDevice = device;
                notifySppState(device, 1);
                startReceiveDataThread();
            }
            JL_Log.i(TAG, "ConnectionThread exit");
        }
    }

    /**
     * At most one reader runs; ReceiveDataThread nulls the field when it exits so a later
     * connection can start another.
     */
    private void startReceiveDataThread() {
        if(null == mReceiveDataThread) {
            mReceiveDataThread = new ReceiveDataThread();
            mReceiveDataThread.start();
        }
    }

    /**
     * Changes what isSppConnecting returns and which device connectSPPDevice treats as already
     * connecting.
     */
    public void setConnectingSppDevice(BluetoothDevice mDevice) {
        this.mConnectingSppDevice = mDevice;
    }

    /**
     * The device given here has its later reports sent to disconnectByProfiles rather than to
     * onSppStatus.
     */
    public void setLastDevice(BluetoothDevice mLastDevice) {
        this.mLastDevice = mLastDevice;
    }

    public boolean isSppConnecting() {
        JL_Log.i(TAG,"-isSppConnecting- mConnectingSppDevice : "+mConnectingSppDevice);
        return null != mConnectingSppDevice;
    }
    public BluetoothDevice getLastDevice(){
        return mLastDevice;
    }
    /**
     * Tells callers whether a pairing started by connectSPPDevice is still waiting to go on to the
     * SPP connection.
     */
    protected boolean isNeedConnectSpp(){
        return isNeedConnectSpp;
    }
}
