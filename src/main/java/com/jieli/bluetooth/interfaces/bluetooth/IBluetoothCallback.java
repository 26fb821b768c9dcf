package com.jieli.bluetooth.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.os.ParcelUuid;

import java.util.List;
import java.util.UUID;

/**
 * 蓝牙操作回调
 */
public interface IBluetoothCallback extends IBluetoothEventListener {
    /**
     * 当uuid服务被发现或更新的时候
     * @param device 蓝牙设备
     * @param supportRcsp 状态码
     * @param gattServices uuid服务集合
     */
    void onBleServiceDiscovery(BluetoothDevice device, int supportRcsp, List<BluetoothGattService> gattServices);

    /**
     * ble数据块变化回调
     * @param device 蓝牙设备
     * @param block 数据块
     * @param status 状态码
     */
    void onBleDataBlockChanged(BluetoothDevice device, int block, int status);

    /**
     * 当ble连接时
     * @param device 蓝牙设备
     * @param status 连接状态码
     */
    void onBleConnection(BluetoothDevice device, int status);

    /**
     * 当开启或则关闭设备通道的通知数据功能
     * @param device 蓝牙设备
     * @param serviceUUID 服务的uuid
     * @param characteristicUUID 通道uuid
     * @param isEnable true 开启接受通知 false关闭接收通知
     */
    void onBleNotificationStatus(BluetoothDevice device, UUID serviceUUID, UUID characteristicUUID, boolean isEnable);

    /**
     * 当写数据到通道时，写入数据的结果回调
     * @param device 蓝牙设备
     * @param serviceUUID 服务的uuid
     * @param characteristicUUID 通道的uuid
     * @param data 存入的数据
     * @param status 结果错误码
     */
    void onBleWriteStatus(BluetoothDevice device, UUID serviceUUID, UUID characteristicUUID, byte[] data, int status);

    /**
     * 获取设备通道数据通知回调
     * @param bluetoothDevice 蓝牙设备
     * @param serviceUUID 服务的uuid
     * @param characteristicUUID 通道的uuid
     * @param value 通道数据
     */
    void onBleDataNotification(BluetoothDevice bluetoothDevice, UUID serviceUUID, UUID characteristicUUID, byte[] value);

    /**
     * spp通道数据通知回调
     * @param bluetoothDevice 蓝牙设备
     * @param value 数据
     */
    void onSppDataNotification(BluetoothDevice bluetoothDevice, byte[] value);

    /**
     * 设备ble连接参数回调
     * @param gatt gatt对象
     * @param interval 连接间隔
     * @param latency 从机延迟
     * @param timeout 超时时间
     * @param status 回调的状态
     */
    void onConnectionUpdated(BluetoothGatt gatt, int interval, int latency, int timeout, int status);

    /**
     * 设备的uuid发现回调
     * @param device 蓝牙设备
     * @param uuids 发现的uuid
     */
    void onDeviceUuidsDiscovery(BluetoothDevice device, ParcelUuid[] uuids);

    /**
     * 设备的连接状态回调
     * @param device 蓝牙设备
     * @param status 状态码
     */
    void onBtDeviceConnectStatus(BluetoothDevice device, int status);
}
