package com.jieli.bluetooth.bean;

import com.jieli.bluetooth.utils.CHexConver;

/**
 * Stand-in for the Bluetooth SDK's scan message: the advertisement (scan record) of a discovered
 * device.
 */
public class BleScanMessage {
    private byte[] scanRecord;

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public void setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
    }

    @Override
    public String toString() {
        return "BleScanMessage{scanRecord=" + (scanRecord == null ? "null" : CHexConver.byte2HexStr(scanRecord, scanRecord.length)) + '}';
    }
}
