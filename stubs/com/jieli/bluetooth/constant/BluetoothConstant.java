package com.jieli.bluetooth.constant;

import java.util.UUID;

/**
 * Stand-in for the Bluetooth SDK's constants: the GATT service and characteristics of the
 * speaker's data channel, and the standard SPP UUID.
 */
public class BluetoothConstant {
    public static final UUID UUID_SERVICE = UUID.fromString("0000ae00-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_WRITE = UUID.fromString("0000ae01-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_NOTIFICATION = UUID.fromString("0000ae02-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_SPP = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
}
