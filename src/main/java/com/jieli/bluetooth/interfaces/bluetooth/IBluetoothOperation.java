package com.jieli.bluetooth.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import com.jieli.bluetooth.bean.BluetoothOption;
import com.jieli.bluetooth.bean.HistoryBluetoothDevice;
import com.jieli.bluetooth.interfaces.IActionCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 蓝牙操作
 */
public interface IBluetoothOperation {
    /**
     * 设置蓝牙配置项
     * @param option 配置项
     */
    void setBluetoothOption(BluetoothOption option);

    /**
     * 获取蓝牙配置项
     * @return 配置项
     */
    BluetoothOption getBluetoothOption();

    /**
     * 判断蓝牙设备是否是认证过
     * @param bluetoothDevice 蓝牙设备
     * @return true 已认证 false未认证
     */
    boolean checkDeviceIsCertify(BluetoothDevice bluetoothDevice);

    /**
     * 发起认证
     * @param bluetoothDevice 蓝牙设备
     * @param data 认证数据
     * @return 状态码
     */
    int startCertifying(BluetoothDevice bluetoothDevice, byte[] data);

    /**
     * 从蓝牙地址获取蓝牙设备
     * @param address 蓝牙地址
     * @return 蓝牙设备
     */
    BluetoothDevice getRemoteDevice(String address);

    /**
     * 快速回连设备
     * @return 操作结果
     */
    boolean fastConnect();

    /**
     * 获取配对过的设备列表
     * @return 配对设备列表
     */
    List<BluetoothDevice> getPairedDevices();

    /**
     * 获取配对过的BLE设备列表
     * @return 配对设备列表
     */
    List<BluetoothDevice> getPairedBLEDevices();

    /**
     * 配对
     * @param bluetoothDevice 蓝牙设备
     * @return 状态码
     */
    int pair(BluetoothDevice bluetoothDevice);

    /**
     * 取消配对
     * @param bluetoothDevice 蓝牙设备
     * @return 状态码
     */
    int unPair(BluetoothDevice bluetoothDevice);

    /**
     * 移除历史记录里面的设备信息
     * @param historyDevice 历史设备
     * @param callback 结果回调
     */
    void removeHistoryDevice(HistoryBluetoothDevice historyDevice, IActionCallback<HistoryBluetoothDevice> callback);

    /**
     * 获取指定设备对应的缓存经典蓝牙设备
     * @param bluetoothDevice 蓝牙设备
     * @return 缓存对象
     */
    BluetoothDevice getCacheEdrDevice(BluetoothDevice bluetoothDevice);

    /**
     * 获取设备的gatt对象
     * @param bluetoothDevice 蓝牙设备
     * @return gatt对象
     */
    BluetoothGatt getDeviceGatt(BluetoothDevice bluetoothDevice);

    /**
     * 获取已连接的gatt对象
     * @return gatt对象
     */
    BluetoothGatt getConnectedBluetoothGatt();

    /**
     * 搜索ble设备
     * @param duration 持续时间
     * @return 状态码
     */
    int startBLEScan(long duration);

    /**
     * 停止ble扫描
     * @return 状态码
     */
    int stopBLEScan();

    /**
     * 搜索设备
     * @param duration 持续时间
     * @return 状态码
     */
    int startDeviceScan(long duration);

    /**
     * 停止设备扫描
     * @return 状态码
     */
    int stopDeviceScan();

    /**
     * 是否正在扫描
     * @return true扫描中 false未扫描
     */
    boolean isScanning();

    /***
     *  获取设备通过蓝牙协议的连接状态
     * @param bluetoothDevice 蓝牙设备
     * @return 连接状态
     */
    int isConnectedByProfile(BluetoothDevice bluetoothDevice);

    /**
     * 判断蓝牙设备是否含有hfp能力
     * @param bluetoothDevice 蓝牙设备
     * @return true 含有hfp能力 false 无hfp能力
     */
    boolean deviceHasHfp(BluetoothDevice bluetoothDevice);

    /**
     * 判断蓝牙设备是否含有a2dp能力
     * @param bluetoothDevice 蓝牙设备
     * @return true 含有a2dp能力 false 无a2dp能力
     */
    boolean deviceHasA2dp(BluetoothDevice bluetoothDevice);

    /**
     * 获取设备的a2dp连接状态
     * @param bluetoothDevice 判断设备
     * @return 连接状态
     */
    int isConnectedByA2dp(BluetoothDevice bluetoothDevice);

    /**
     * 获取设备的hfp连接状态
     * @param bluetoothDevice 判断设备
     * @return 连接状态
     */
    int isConnectedByHfp(BluetoothDevice bluetoothDevice);

    /**
     * 判断设备是否已配对
     * @param bluetoothDevice 蓝牙设备
     * @return true 存在 false不存在
     */
    boolean isPaired(BluetoothDevice bluetoothDevice);

    /**
     * 通过蓝牙协议连接指定设备
     * @param exclusionDevice 设备
     * @return 操作结果
     */
    boolean connectByProfiles(BluetoothDevice exclusionDevice);

    /**
     * 通过蓝牙协议断开指定设备
     * @param exclusionDevice 设备
     * @return 操作结果
     */
    boolean disconnectByProfiles(BluetoothDevice exclusionDevice);

    /**
     * 同步蓝牙设备状态
     */
    void synchronizationBtDeviceStatus();

    /**
     * 同步历史蓝牙设备记录
     */
    void syncHistoryBtDeviceRecord();

    /**
     * 尝试对蓝牙进行配对
     * @param bluetoothDevice 蓝牙设备
     * @return ture进行配对 false不能进行配置对
     */
    boolean tryToPair(BluetoothDevice bluetoothDevice);

    /**
     * 尝试对蓝牙进行取消配对
     * @param bluetoothDevice 蓝牙设备
     * @return ture进行取消配对 false不能进行取消配对
     */
    boolean tryToUnPair(BluetoothDevice bluetoothDevice);

    /**
     * 通过指定设备进行连接蓝牙过程
     * @param device 蓝牙设备
     */
    void connectBtDevice(BluetoothDevice device);

    /**
     * 断开指定设备的蓝牙连接
     * @param device 蓝牙设备
     */
    void disconnectBtDevice(BluetoothDevice device);

    /**
     * 发起Ble协议连接
     * @param device 蓝牙设备
     */
    void connectBLEDevice(BluetoothDevice device);

    /**
     * 发起Ble协议断开连接
     * @param device 蓝牙设备
     * @return 状态码
     */
    int disconnectBLEDevice(BluetoothDevice device);

    /**
     * 写入数据到ble连接协议的指定uuid服务的指定通道
     * @param device 蓝牙设备
     * @param serviceUUID 服务uuid
     * @param characteristicUUID 通道uuid
     * @param data 数据
     * @return 状态码
     */
    int writeDataToBLEDevice(BluetoothDevice device, UUID serviceUUID, UUID characteristicUUID, byte[] data);

    /**
     * 判断ble是否处于连接状态
     * @param bluetoothDevice 蓝牙设备
     * @return true 连接
     */
    boolean isConnectedBLEDevice(BluetoothDevice bluetoothDevice);

    /**
     * 获取发现的蓝牙设备列表
     * @return 设备列表
     */
    ArrayList<BluetoothDevice> getDiscoveredBluetoothDevices();

    /**
     * 获取已连接的设备
     * @return 设备
     */
    BluetoothDevice getConnectedDevice();

    /**
     * 检查ble连接状态
     */
    void checkBleIsConnected();

    /**
     * 连接经典蓝牙设备
     */
    void connectEdrDevice(BluetoothDevice bluetoothDevice);

    /**
     * 连接spp设备
     */
    void connectSPPDevice(BluetoothDevice bluetoothDevice);

    /**
     * 是否连接中
     */
    boolean isConnecting();

    /**
     * 断开spp连接
     * @param bluetoothDevice 蓝牙设备
     * @return 操作结果
     */
    boolean disconnectSPPDevice(BluetoothDevice bluetoothDevice);

    /**
     * spp设备发送数据
     * @param bluetoothDevice 蓝牙设备
     * @param data 数据
     * @return true成功
     */
    boolean writeDataToSppDevice(BluetoothDevice bluetoothDevice, byte[] data);

    /**
     * 注册连接监听
     * @param bluetoothCallback 监听
     * @return true 成功
     */
    boolean registerBluetoothCallback(IBluetoothCallback bluetoothCallback);

    /**
     * 移除监听
     * @param bluetoothCallback 监听
     * @return true 成功
     */
    boolean unregisterBluetoothCallback(IBluetoothCallback bluetoothCallback);

    /**
     * 获取已连接配置蓝牙协议的设备列表
     * @return 设备列表
     */
    List<BluetoothDevice> getDevicesConnectedByProfile();

    /**
     * 通过经典蓝牙协议连接设备
     */
    void startConnectByBreProfiles(BluetoothDevice currentConnectedDevice);

    /**
     * 是否开启蓝牙
     * @return true开启 false关闭
     */
    boolean isBluetoothEnabled();


    /**
     * 开启蓝牙
     * @return true开启中 false开启失败
     */
    boolean enableBluetooth();

    /**
     * 关闭蓝牙
     * @return true关闭中 false关闭失败
     */
    boolean disableBluetooth();
}
