package com.jieli.bluetooth.impl;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jieli.bluetooth.bean.HistoryBluetoothDevice;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.command.NotifyCommunicationWayCmd;
import com.jieli.bluetooth.bean.parameter.NotifyCommunicationWayParam;
import com.jieli.bluetooth.constant.BluetoothConstant;
import com.jieli.bluetooth.interfaces.IActionCallback;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothManager;
import com.jieli.bluetooth.tool.DataHandler;
import com.jieli.bluetooth.tool.DeviceAddrManager;
import com.jieli.bluetooth.tool.DeviceReConnectManager;
import com.jieli.bluetooth.tool.DeviceStatusManager;
import com.jieli.bluetooth.tool.SpeexHandler;
import com.jieli.bluetooth.tool.VoiceManager;
import com.jieli.bluetooth.utils.BluetoothUtil;
import com.jieli.bluetooth.utils.JL_Log;

import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Bluetooth SDK's BluetoothOperationImpl, the concrete link below
 * JL_BluetoothManager. A BLE link counts as connected once the data service is found and its
 * notification is on; an SPP link once the socket is open. The maker's device authentication is
 * not rebuilt: a link that reaches that point is taken as certified. Received bytes go to the
 * DataHandler; connection changes go out as onConnection (1 connected, 0 disconnected,
 * 2 failed, 3 connecting); the voice that VoiceManager decodes goes out as onDeviceVoiceData.
 */
public class BluetoothOperationImpl extends BluetoothBleConnect {
    private final IBluetoothManager mBluetoothManager;
    final DeviceReConnectManager mDeviceReConnectManager;
    final Handler mServiceDiscoverHandler = new Handler(Looper.getMainLooper());
    private BluetoothDevice mConnectedDevice;
    private int mServiceRetry;

    public BluetoothOperationImpl(Context context, IBluetoothManager manager) {
        super(context);
        mBluetoothManager = manager;
        mDeviceReConnectManager = DeviceReConnectManager.getInstance(this);
        // The speaker's voice, decoded from its stream (VoiceManager), goes out as its voice data.
        VoiceManager.getInstance().setOnSpeexHandlerListener(new SpeexHandler.OnSpeexHandlerListener() {
            @Override
            public void onSpeexState(int state) {
            }

            @Override
            public void onStream(byte[] data) {
                onDeviceVoiceData(mConnectedDevice, data);
            }

            @Override
            public void onAsrStart(String path) {
            }

            @Override
            public void onAsrError(BaseError error) {
            }
        });
    }

    boolean isUseBle() {
        return mBluetoothOption == null || mBluetoothOption.getPriority() == 0;
    }

    void setConnectedDevice(BluetoothDevice device) {
        mConnectedDevice = device;
    }

    void setConnectingDevice(BluetoothDevice device) {
        mConnectingDevice = device;
    }

    void notifyConnectionStatus(BluetoothDevice device, int status) {
        onConnection(device, status);
    }

    void callbackConnectFailedAndReason(BluetoothDevice device, BaseError error) {
        onError(error);
        if (BluetoothUtil.deviceEquals(device, mConnectedDevice)) {
            mConnectedDevice = null;
        }
        notifyConnectionStatus(device, 2);
    }

    /** Tells the device which link to use for an update, then lets CommunicationWayCallback act on its reply. */
    void notifyDeviceCommunicationWay(BluetoothDevice device, String address, boolean isMandatoryUpdate) {
        int way = mBluetoothOption == null ? 0 : mBluetoothOption.getPriority();
        mBluetoothManager.sendCommandAsync(new NotifyCommunicationWayCmd(new NotifyCommunicationWayParam(way)), 2000,
                new CommunicationWayCallback(this, isMandatoryUpdate, device, address));
    }

    @Override
    public BluetoothDevice getConnectedDevice() {
        return mConnectedDevice;
    }

    @Override
    public boolean checkDeviceIsCertify(BluetoothDevice device) {
        return device != null && BluetoothUtil.deviceEquals(device, mConnectedDevice)
                && DeviceStatusManager.getInstance().isAuthBtDevice(device);
    }

    @Override
    public int startCertifying(BluetoothDevice device, byte[] data) {
        if (device == null) return 4097;
        DeviceStatusManager.getInstance().updateDeviceIsAuth(device, true);
        return 0;
    }

    @Override
    public boolean fastConnect() {
        if (mConnectedDevice != null || isConnecting()) return false;
        mDeviceReConnectManager.fastConnectTask();
        return true;
    }

    @Override
    public void removeHistoryDevice(HistoryBluetoothDevice historyDevice, IActionCallback<HistoryBluetoothDevice> callback) {
        if (historyDevice == null) {
            if (callback != null) callback.onError(new BaseError(1, 4097, "history device is null."));
            return;
        }
        BluetoothDevice device = getRemoteDevice(historyDevice.getAddress());
        if (device != null && BluetoothUtil.deviceEquals(device, mConnectedDevice)) {
            disconnectBtDevice(device);
        }
        List<HistoryBluetoothDevice> list = DeviceAddrManager.getInstance().getCacheBleDeviceList();
        if (list != null) {
            int index = DeviceAddrManager.getInstance().isContains(list, historyDevice.getAddress());
            if (index != -1) {
                list.remove(index);
                DeviceAddrManager.getInstance().syncHistoryBluetoothDeviceRecord(list);
            }
        }
        if (callback != null) callback.onSuccess(historyDevice);
    }

    @Override
    public void syncHistoryBtDeviceRecord() {
        List<HistoryBluetoothDevice> list = DeviceAddrManager.getInstance().getCacheBleDeviceList();
        if (list != null) DeviceAddrManager.getInstance().syncHistoryBluetoothDeviceRecord(list);
    }

    @Override
    public void synchronizationBtDeviceStatus() {
        if (mConnectedDevice != null) notifyConnectionStatus(mConnectedDevice, 1);
    }

    @Override
    public void connectBtDevice(BluetoothDevice device) {
        if (device == null) return;
        if (device.getType() == BluetoothDevice.DEVICE_TYPE_LE || (device.getType() != BluetoothDevice.DEVICE_TYPE_CLASSIC && isUseBle())) {
            connectBLEDevice(device);
        } else {
            connectSPPDevice(device);
        }
    }

    @Override
    public void disconnectBtDevice(BluetoothDevice device) {
        if (device == null) return;
        if (getDeviceGatt(device) != null) {
            disconnectBLEDevice(device);
        } else {
            disconnectSPPDevice(device);
        }
    }

    @Override
    public void checkBleIsConnected() {
        if (mConnectedDevice != null && getDeviceGatt(mConnectedDevice) == null && getConnectedSPPDevice() == null) {
            BluetoothDevice device = mConnectedDevice;
            mConnectedDevice = null;
            notifyConnectionStatus(device, 0);
        }
    }

    @Override
    public void connectEdrDevice(BluetoothDevice device) {
        startConnectByBreProfiles(device);
    }

    @Override
    public boolean isConnecting() {
        return isBleConnecting() || isSppConnecting();
    }

    private void onLinkReady(BluetoothDevice device) {
        mServiceRetry = 0;
        startCertifying(device, null);
        mConnectedDevice = device;
        DeviceAddrManager.getInstance().saveBluetoothDeviceAddr(device, device.getType());
        DeviceAddrManager.getInstance().saveCacheBleDeviceAddr(device);
        notifyConnectionStatus(device, 1);
    }

    private void onLinkLost(BluetoothDevice device, int status) {
        if (device != null) DeviceStatusManager.getInstance().removeDeviceStatus(device);
        if (BluetoothUtil.deviceEquals(device, mConnectedDevice)) {
            mConnectedDevice = null;
            DataHandler.getInstance(mBluetoothManager).clear();
        }
        notifyConnectionStatus(device, status);
    }

    @Override
    protected void onBleConnection(BluetoothDevice device, int status) {
        super.onBleConnection(device, status);
        switch (status) {
            case 1:
                discoverBLEDeviceServices(device);
                break;
            case 3:
                notifyConnectionStatus(device, 3);
                break;
            case 0:
            case 2:
                onLinkLost(device, status);
                break;
        }
    }

    @Override
    protected void onBleServiceDiscovery(BluetoothDevice device, int status, List<BluetoothGattService> serviceList) {
        super.onBleServiceDiscovery(device, status, serviceList);
        boolean found = false;
        if (status == BluetoothGatt.GATT_SUCCESS && serviceList != null) {
            for (BluetoothGattService service : serviceList) {
                if (BluetoothConstant.UUID_SERVICE.equals(service.getUuid())) found = true;
            }
        }
        if (!found) {
            disconnectBLEDevice(device);
            callbackConnectFailedAndReason(device, new BaseError(3, 12292, "data service not found."));
            return;
        }
        if (!enableBLEDeviceNotification(device, BluetoothConstant.UUID_SERVICE, BluetoothConstant.UUID_NOTIFICATION)) {
            if (mServiceRetry++ < 1) {
                mServiceDiscoverHandler.post(new GattServiceEnableTask(this, device));
            } else {
                mServiceRetry = 0;
                disconnectBLEDevice(device);
                callbackConnectFailedAndReason(device, new BaseError(3, 12292, "notification not enabled."));
            }
        }
    }

    @Override
    protected void onBleNotificationStatus(BluetoothDevice device, UUID serviceUuid, UUID uuid, boolean isEnabled) {
        super.onBleNotificationStatus(device, serviceUuid, uuid, isEnabled);
        if (isEnabled && BluetoothConstant.UUID_NOTIFICATION.equals(uuid)) {
            onLinkReady(device);
        }
    }

    @Override
    public void onBleDataNotification(BluetoothDevice device, UUID serviceUuid, UUID uuid, byte[] data) {
        super.onBleDataNotification(device, serviceUuid, uuid, data);
        if (BluetoothConstant.UUID_NOTIFICATION.equals(uuid)) {
            DataHandler.getInstance(mBluetoothManager).addRecvData(device, data);
        }
    }

    @Override
    protected void onSppStatus(BluetoothDevice device, int status) {
        super.onSppStatus(device, status);
        if (status == 1) {
            onLinkReady(device);
        } else if (status == 0 || status == 2) {
            onLinkLost(device, status);
        }
    }

    @Override
    protected void onSppDataNotification(BluetoothDevice device, byte[] data) {
        super.onSppDataNotification(device, data);
        DataHandler.getInstance(mBluetoothManager).addRecvData(device, data);
    }
}
