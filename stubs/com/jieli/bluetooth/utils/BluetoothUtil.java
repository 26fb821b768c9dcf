package com.jieli.bluetooth.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.command.DataCmd;
import com.jieli.bluetooth.bean.parameter.DataParam;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Bluetooth SDK's BluetoothUtil: device comparison and description, address
 * conversions, the command sequence counter and a few adapter queries.
 */
public class BluetoothUtil {
    private static int sn = 0;

    public static synchronized int autoIncSN() {
        sn = (sn + 1) & 0xFF;
        return sn;
    }

    public static boolean deviceEquals(BluetoothDevice a, BluetoothDevice b) {
        return a != null && b != null && a.getAddress().equals(b.getAddress());
    }

    public static String printBtDeviceInfo(BluetoothDevice device) {
        if (device == null) return "null";
        return "[" + device.getAddress() + ", type " + device.getType() + "]";
    }

    public static boolean isBleDevice(BluetoothDevice device) {
        return device != null && device.getType() == BluetoothDevice.DEVICE_TYPE_LE;
    }

    public static boolean hasBle() {
        Context context = CommonUtil.getMainContext();
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static boolean deviceHasProfile(BluetoothDevice device, UUID uuid) {
        if (device == null || uuid == null) return false;
        ParcelUuid[] uuids = device.getUuids();
        if (uuids == null) return false;
        for (ParcelUuid parcelUuid : uuids) {
            if (uuid.equals(parcelUuid.getUuid())) return true;
        }
        return false;
    }

    /** Wraps a command's data into a data command (opcode 1) whose sub-opcode is the command's id. */
    public static CommandBase createDataCmd(CommandBase command, byte[] data) {
        if (command == null || data == null) return null;
        DataParam param = new DataParam(data);
        param.setXmOpCode(command.getId());
        return new DataCmd(param);
    }

    public static String getBluetoothMacAddress() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null ? null : adapter.getAddress();
    }

    /** "AA:BB:CC:DD:EE:FF" to 6 bytes, or null when not a Bluetooth address. */
    public static byte[] addressCovertToByteArray(String address) {
        if (!BluetoothAdapter.checkBluetoothAddress(address)) return null;
        return hexStringCovertToByteArray(address);
    }

    /** Hex digits to bytes; separators (spaces, colons) are skipped. */
    public static byte[] hexStringCovertToByteArray(String hex) {
        if (TextUtils.isEmpty(hex)) return null;
        String digits = hex.replaceAll("[^0-9A-Fa-f]", "");
        if (digits.length() % 2 != 0) return null;
        byte[] out = new byte[digits.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(digits.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }

    /** A random 4-byte address for this phone. */
    public static byte[] getVirtualAddress() {
        byte[] addr = new byte[4];
        new SecureRandom().nextBytes(addr);
        return addr;
    }

    public static boolean isMatchDevice(String address, String otherAddress) {
        return !TextUtils.isEmpty(address) && address.equalsIgnoreCase(otherAddress);
    }

    /** Devices the system holds a GATT link to. */
    public static List<BluetoothDevice> getSystemConnectedBtDeviceList() {
        Context context = CommonUtil.getMainContext();
        List<BluetoothDevice> list = new ArrayList<>();
        if (context == null) return list;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager != null) {
            list.addAll(manager.getConnectedDevices(BluetoothProfile.GATT));
        }
        return list;
    }

    public static boolean isBTConnected(BluetoothDevice device) {
        Context context = CommonUtil.getMainContext();
        if (context == null || device == null) return false;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null && manager.getConnectionState(device, BluetoothProfile.GATT) == BluetoothProfile.STATE_CONNECTED;
    }
}
