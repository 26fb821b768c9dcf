package com.jieli.bluetooth.utils;

/**
 * Stand-in for the Bluetooth SDK's hex/byte helpers (CHexConver). Multi-byte values are
 * big-endian.
 */
public class CHexConver {

    public static String byte2HexStr(byte[] data, int len) {
        if (data == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len && i < data.length; i++) {
            if (i > 0) sb.append(' ');
            sb.append(String.format("%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }

    public static int byteToInt(byte b) {
        return b & 0xFF;
    }

    public static byte intToByte(int value) {
        return (byte) value;
    }

    public static int bytesToInt(byte high, byte low) {
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    public static int bytesToInt(byte[] data) {
        int value = 0;
        if (data == null) return 0;
        for (byte b : data) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    public static byte[] intToBigBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }
}
