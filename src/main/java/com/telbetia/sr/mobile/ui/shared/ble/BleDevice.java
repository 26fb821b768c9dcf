/*
 * Holds one Bluetooth LE peripheral found by a scan: the platform device, a display name, signal
 * strength, the raw advertisement bytes, an optional GATT handle and a connection state. The
 * advertisement is parsed lazily from the raw bytes and the cached parse is dropped whenever the
 * raw bytes are replaced. Each setState call moves the old state into previousState, so callers
 * can read the last transition. Equality and hashing use only name and device, so changes to rssi,
 * state, gatt or scan data leave an object's identity in sets and maps unchanged.
 */
package com.telbetia.sr.mobile.ui.shared.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.text.TextUtils;

import androidx.annotation.IntDef;

import com.telbetia.sr.mobile.utility.CommonUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BleDevice{
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATE_IDLE, STATE_CONNECTING, STATE_CONNECTED,STATE_DISCONNECTING, STATE_DISCONNECTED})
    public @interface ConnectionStateDef{}

    /**
     * These five values are the only ones ConnectionStateDef admits, and both state fields start
     * at STATE_IDLE.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_DISCONNECTING = 3;
    public static final int STATE_DISCONNECTED = 4;

    private BluetoothDevice device;
    @ConnectionStateDef
    private int state;
    private String name;
    private BluetoothGatt gatt;
    private int rssi;
    @ConnectionStateDef
    private int previousState;
    private byte[] rawScanRecord;
    private BleAdvertisementData scanRecord;

    /**
     * device is dereferenced at once, so it must not be null; when getName() is null or empty the
     * address becomes the name, so an unnamed peripheral still gets a label.
     */
    public BleDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.name = device.getName();
        if (TextUtils.isEmpty(this.name)) {
            this.name = device.getAddress();
        }
        this.device = device;
        this.rssi = rssi;
        this.rawScanRecord = scanRecord;
        previousState = STATE_IDLE;
        state = STATE_IDLE;
    }

    /**
     * Parses the raw bytes at most once and caches the result; returns null while no raw record is
     * held.
     */
    public BleAdvertisementData getScanRecord(){
        if(scanRecord==null && rawScanRecord!=null)
            scanRecord = new BleAdvertisementData(rawScanRecord);
        return scanRecord;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getState() {
        return state;
    }

    /**
     * The current state is saved before being replaced, so setting the same value twice leaves
     * previousState equal to state.
     */
    public void setState(@ConnectionStateDef int state) {
        this.previousState = this.state;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj){
            return true;
        }
        // Comparing classes exactly means an instance of a subclass never equals a plain
        // BleDevice.
        if (obj == null || getClass() != obj.getClass()) return false;
        BleDevice that = (BleDevice) obj;
        // rssi, gatt, state and scan data are left out, so a rescanned device with new signal
        // strength still matches its earlier entry.
        return CommonUtils.isEqualSafe(name, that.name) &&
                CommonUtils.isEqualSafe(device, that.device);
    }



    public int getPreviousState() {
        return previousState;
    }

    public byte[] getRawScanRecord() {
        return rawScanRecord;
    }

    /**
     * Dropping the parsed record makes the next getScanRecord parse the new bytes instead of
     * returning data from the old advertisement.
     */
    public void setRawScanRecord(byte[] rawScanRecord) {
        this.rawScanRecord = rawScanRecord;
        this.scanRecord = null;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, which keeps equal objects hashing alike.
        return CommonUtils.hashAll(name, device);
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }
}
