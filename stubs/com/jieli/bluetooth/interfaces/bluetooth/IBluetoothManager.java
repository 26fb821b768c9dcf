package com.jieli.bluetooth.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.BluetoothOption;
import com.jieli.bluetooth.bean.HistoryBluetoothDevice;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.interfaces.IActionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Bluetooth SDK's manager interface, as the in-tree JL_BluetoothManager
 * implements it.
 */
public interface IBluetoothManager {
    boolean isBluetoothEnabled();

    boolean openOrCloseBluetooth(boolean enable);

    void configure(BluetoothOption bluetoothOption);

    boolean addEventListener(IBluetoothEventListener listener);

    boolean removeEventListener(IBluetoothEventListener listener);

    int scan(int timeoutMs);

    int scan(int scanType, int timeoutMs);

    int stopScan();

    List<HistoryBluetoothDevice> getHistoryBluetoothDeviceList();

    ArrayList<BluetoothDevice> getFoundedBluetoothDevices();

    void clearHistoryDeviceRecord();

    void removeHistoryDevice(HistoryBluetoothDevice device, IActionCallback<HistoryBluetoothDevice> callback);

    void connect(BluetoothDevice device);

    void startConnectByBreProfiles(BluetoothDevice device);

    boolean disconnectByProfiles(BluetoothDevice device);

    void disconnect(BluetoothDevice device);

    void disconnect();

    int unPair(BluetoothDevice device);

    boolean isConnectedByProfile(BluetoothDevice device);

    BluetoothDevice getConnectedDevice();

    void synchronizationBtDeviceStatus();

    boolean fastConnect();

    String getMappedDeviceAddress(String address);

    /** Raw bytes received from the device; may hold several packets. */
    void receiveDataFromDevice(BluetoothDevice device, byte[] receivedData);

    void errorEventCallback(BaseError error);

    void sendData(CommandBase command, byte[] data);

    void sendCommandAsync(CommandBase command, int timeoutMs, CommandCallback callback);

    void sendCommandResponse(CommandBase command);

    boolean sendDataToDevice(BluetoothDevice device, byte[] data);
}
