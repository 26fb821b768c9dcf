/*
 * Bound service that holds at most one GATT connection and reports every GATT event as a broadcast
 * limited to this app's package. The client gets the service through LocalBinder and must call
 * initialize before connect, because connect fails while no adapter is set. A successful
 * connection starts service discovery right away. Reads and writes go through the current
 * connection and are dropped when there is none. mtuRequested ties the one MTU request to the
 * first read callback of each connection. Unbinding closes the connection.
 */
package com.telbetia.sr.mobile.ui.device.connect;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.Collections;
import java.util.List;

/**
 * GATT link to one device for the BLE Wi-Fi setup of DeviceConnectBleResultActivity. Every event
 * goes out as a broadcast of this app: disconnect, services discovered, characteristic read
 * (ACTION_DATA_AVAILABLE with the uuid and the value), characteristic written, and the MTU
 * result. The MTU is asked for once per connection, after the first read, so it never overlaps
 * another GATT operation.
 */
@SuppressLint("MissingPermission")
public class BluetoothLeService extends Service {
    /**
     * Receivers match broadcasts by these exact action and extra strings, so any change here has
     * to be made in those receivers as well.
     */
    public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_GATT_MTU_CHANGED = "com.example.bluetooth.le.ACTION_GATT_MTU_CHANGED";
    public static final String ACTION_GATT_REQUEST_MTU_FAILED = "com.example.bluetooth.le.ACTION_GATT_REQUEST_MTU_FAILED";
    public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    public static final String ACTION_CHARACTERISTIC_WRITE = "com.example.bluetooth.le.ACTION_CHARACTERISTIC_WRITE";
    public static final String EXTRA_CHARACTERISTIC_UUID = "com.example.bluetooth.le.CHARACTERISTIC_UUID";
    public static final String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";

    /**
     * The size asked for; the MTU broadcasts report only success or failure, not the size actually
     * agreed.
     */
    private static final int SETUP_MTU = 512;

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    /**
     * Reset on each new connection, so every connection asks for the MTU exactly once.
     */
    private boolean mtuRequested;

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mtuRequested = false;
                // Discovery starts as soon as the link is up. Its result comes back in
                // onServicesDiscovered, where only success is broadcast.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcast(new Intent(ACTION_GATT_DISCONNECTED));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast(new Intent(ACTION_GATT_SERVICES_DISCOVERED));
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Intent intent = new Intent(ACTION_DATA_AVAILABLE);
                intent.putExtra(EXTRA_CHARACTERISTIC_UUID, characteristic.getUuid());
                intent.putExtra(EXTRA_DATA, characteristic.getValue());
                broadcast(intent);
            }
            // The MTU request follows the first read callback whether or not that read succeeded.
            if (!mtuRequested) {
                mtuRequested = true;
                // When the request cannot be sent at all, the failure is broadcast at once;
                // otherwise the outcome comes back in onMtuChanged.
                if (!gatt.requestMtu(SETUP_MTU)) {
                    broadcast(new Intent(ACTION_GATT_REQUEST_MTU_FAILED));
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // A failed write produces no broadcast, so a client waiting for this action gets no
            // signal.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Intent intent = new Intent(ACTION_CHARACTERISTIC_WRITE);
                intent.putExtra(EXTRA_CHARACTERISTIC_UUID, characteristic.getUuid());
                broadcast(intent);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            // Success and failure are both broadcast, so a client waiting on the MTU always
            // receives one of the two actions.
            broadcast(new Intent(status == BluetoothGatt.GATT_SUCCESS ? ACTION_GATT_MTU_CHANGED : ACTION_GATT_REQUEST_MTU_FAILED));
        }
    };

    private void broadcast(Intent intent) {
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * False when the phone has no Bluetooth adapter.
     */
    public boolean initialize() {
        // The adapter is cached, so later calls skip the system service lookup.
        if (bluetoothAdapter == null) {
            BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) {
                bluetoothAdapter = bluetoothManager.getAdapter();
            }
        }
        return bluetoothAdapter != null;
    }

    public boolean connect(String address) {
        // Android's address check accepts only the colon-separated uppercase form, so an address
        // in lowercase hex is rejected here and no connection is attempted.
        if (bluetoothAdapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        // Any earlier connection is closed first, so the service never holds two connections.
        close();
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        // With autoConnect false, this attempts a direct connection now, and every event from it
        // goes to gattCallback.
        bluetoothGatt = device.connectGatt(this, false, gattCallback);
        return bluetoothGatt != null;
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        // Returns an empty list when there is no connection, so callers never get null.
        return bluetoothGatt == null ? Collections.<BluetoothGattService>emptyList() : bluetoothGatt.getServices();
    }

    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothGatt != null) {
            // The boolean result is dropped, so a read that cannot be started produces no
            // broadcast at all.
            bluetoothGatt.readCharacteristic(characteristic);
        }
    }

    public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothGatt != null) {
            // As with reads, a write that cannot be started produces no broadcast.
            bluetoothGatt.writeCharacteristic(characteristic);
        }
    }

    private void close() {
        if (bluetoothGatt != null) {
            // The link is disconnected, then closed, and the field is then set to null, so the
            // read and write calls treat the service as not connected.
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Android calls this once every client has unbound, and the connection is released at that
        // point.
        close();
        return super.onUnbind(intent);
    }
}
