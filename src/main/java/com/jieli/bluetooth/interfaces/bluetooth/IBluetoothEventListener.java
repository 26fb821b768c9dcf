package com.jieli.bluetooth.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.BleScanMessage;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;

/**
 * 蓝牙设备事件接口
 */
public interface IBluetoothEventListener {
    /**
     * 扫描结果回调
     * @param device 蓝牙设备
     * @param bleScanMessage ble扫描广播数据内容信息
     */
    void onDiscovery(BluetoothDevice device, BleScanMessage bleScanMessage);

    /**
     * 扫描蓝牙设备结果回调
     * @param device 蓝牙设备
     */
    @Deprecated
    void onDiscovery(BluetoothDevice device);

    /**
     * 蓝牙连接结果回调
     * @param device 蓝牙设备
     * @param status 状态码
     */
    void onConnection(BluetoothDevice device, int status);

    /**
     * 该设备触发设备弹窗
     * @param device 蓝牙设备
     * @param bleScanMessage ble扫描广播数据内容信息
     */
    void onShowDialog(BluetoothDevice device, BleScanMessage bleScanMessage);

    /**
     * 扫描的状态变化结果回调
     * @param isOpen true 开始扫描 false 停止扫描
     * @param isBleScan true ble扫描 false spp扫描
     */
    void onDiscoveryStatus(boolean isOpen, boolean isBleScan);

    /**
     * spp通道连接状态回调
     * @param device 蓝牙设备
     * @param status 状态码
     */
    void onSppStatus(BluetoothDevice device, int status);

    /**
     * spp数据回调
     * @param device 蓝牙设备
     * @param data spp数据内容
     */
    void onDeviceData(BluetoothDevice device, byte[] data);

    /**
     * 设备语音VAD结束的回调
     * @param device 蓝牙设备
     */
    void onDeviceVadEnd(BluetoothDevice device);
    /**
     * 设备命令通知
     * @param device 蓝牙设备
     * @param command 命令
     */
    void onDeviceCommand(BluetoothDevice device, CommandBase command);

    /**
     * 设备语音数据通知
     * @param device 蓝牙设备
     * @param data 语音数据
     */
    void onDeviceVoiceData(BluetoothDevice device, byte[] data);

    /**
     * 异常错误回调
     * @param error 异常错误
     */
    void onError(BaseError error);

    /**
     * 蓝牙adapter状态变化回调
     * @param isOpen true打开 false关闭
     * @param isA2dpBtDevice 状态标志
     */
    void onAdapterStatus(boolean isOpen, boolean isA2dpBtDevice);

    /**
     * 蓝牙设备配对结果回调
     * @param device 蓝牙设备
     * @param status 结果状态码
     */
    void onBondStatus(BluetoothDevice device, int status);

    /**
     * hfp状态改变后的回调
     * @param device 蓝牙设备
     * @param status 状态码
     */
    void onHfpStatus(BluetoothDevice device, int status);

    /**
     * a2dp状态改变后的回调
     * @param device 蓝牙设备
     * @param status 状态码
     */
    void onA2dpStatus(BluetoothDevice device, int status);
}
