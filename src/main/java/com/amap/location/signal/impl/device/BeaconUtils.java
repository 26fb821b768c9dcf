/*
 * Reads iBeacon-style advertisements. getIBeaconData picks a 23-byte manufacturer payload out of a
 * ScanRecord. formatUuid, getMajor, getMinor and getTxPower read fixed offsets of that array, so
 * they expect a payload it returned. estimateDistance combines the tx power with a scan RSSI.
 */
package com.amap.location.signal.impl.device;

import android.bluetooth.le.ScanRecord;
import android.util.SparseArray;

/**
 * 信标工具类
 */
public class BeaconUtils {

    private static final byte[] HEX_DIGITS = "0123456789ABCDEF".getBytes();

    /**
     * Uses ratio = rssi/power: below 1 it returns ratio^10, otherwise 0.89976*ratio^7.7095+0.111.
     * Power -59 with rssi -65 gives a ratio of about 1.10 and a result near 2.0, while rssi -50
     * gives a ratio of 0.85 and about 0.19. A zero on either input returns -1.
     */
    public static double estimateDistance(int power, int rssi) {
        if (rssi == 0 || power == 0) {
            return -1.0d;
        }
        double ratio = rssi * 1.0 / power;
        if (ratio < 1.0) {
            return Math.pow(ratio, 10);
        } else {
            return 0.89976 * Math.pow(ratio, 7.7095) + 0.111;
        }

    }

    /**
     * Each byte becomes two uppercase digits, high nibble first, so 0xA5 gives "A5". An empty
     * array gives an empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        byte[] hexChars = new byte[bytes.length * 2];
        int val = 0;
        for (int j = 0; j < bytes.length; j++) {
            val = bytes[j] & 0xff;
            hexChars[j * 2] = HEX_DIGITS[val >> 4 & 0x0f];
            hexChars[j * 2 + 1] = HEX_DIGITS[val & 0x0f];
        }
        return new String(hexChars);
    }

    public static byte[] getIBeaconData(ScanRecord record) {
        if (record == null) {
            return null;
        }
        // A raw record of exactly 30 bytes is rejected before the manufacturer data is examined.
        if (record.getBytes() != null && record.getBytes().length == 30) {
            return null;
        }
        SparseArray<byte[]> manufacturerDataArray = record.getManufacturerSpecificData();
        if (manufacturerDataArray == null || manufacturerDataArray.size() == 0) {
            return null;
        }
        int size = manufacturerDataArray.size();
        for (int i = 0; i < size; i++) {
            int key = manufacturerDataArray.keyAt(i);
            byte[] value = manufacturerDataArray.get(key);
            // Only key 0x004c with a 23-byte value starting 0x02, 0x15 matches, and the first
            // match in key order wins.
            if (key == 0x004c && value != null && value.length == 23
                    && value[0] == 0x2 && value[1] == 0x15) {
                return value;
            }
        }
        return null;
    }

    public static String formatUuid(byte[] data) {
        byte[] bytes = new byte[16];
        // Bytes 2 to 17 become 32 hex digits split 8-4-4-4-12. Data shorter than 18 bytes makes
        // arraycopy throw.
        System.arraycopy(data, 2, bytes, 0, 16);
        String uuidString = bytesToHex(bytes);
        uuidString = uuidString.substring(0, 8) + "-" + uuidString.substring(8, 12) + "-" +
                uuidString.substring(12, 16) + "-" + uuidString.substring(16, 20) + "-" + uuidString.substring(20, 32);
        return uuidString;
    }


    public static int getTxPower(byte[] data) {
        return data[22];
    }

    public static int getMajor(byte[] data) {
        return combineUnsignedBytes(data[18], data[19]);
    }

    /**
     * Major reads bytes 18 and 19, and minor reads bytes 20 and 21, each as big-endian unsigned.
     */
    public static int getMinor(byte[] data) {
        return combineUnsignedBytes(data[20], data[21]);
    }

    /**
     * 去掉符号二进制位
     */
    public static int combineUnsignedBytes(byte a, byte b) {
        // Masking stops sign extension: 0x01 and 0xF4 give 500, whereas the unmasked byte 0xF4
        // would be -12.
        return (a & 0xFF) << 8 | b & 0xFF;
    }


}
