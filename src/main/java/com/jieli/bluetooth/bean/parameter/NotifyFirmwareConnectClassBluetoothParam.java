/*
 * Passes the given address bytes through unchanged as the payload and shows them in hex in
 * toString.
 */
package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.BaseParameter;
import com.jieli.bluetooth.utils.CHexConver;

/**
 * 通知设备回连地址参数
 */
public class NotifyFirmwareConnectClassBluetoothParam extends BaseParameter {
    private byte[] addrssData;

    public NotifyFirmwareConnectClassBluetoothParam(byte[] addrssData) {
        this.addrssData = addrssData;
    }

    public byte[] getAddrssData() {
        return addrssData;
    }

    @Override
    public byte[] getParamData() {
        // The stored array itself is returned, including null.
        return addrssData;
    }

    public void setAddrssData(byte[] addrssData) {
        this.addrssData = addrssData;
    }

    @Override
    public String toString() {
        // Needs a non-null address, because it reads the array's length. The parent's toString is
        // appended on a new line.
        return "NotifyFirmwareConnectClassBluetoothParam{" +
                "addrssData=" + CHexConver.byte2HexStr(addrssData, addrssData.length) +
                "}\n" + super.toString();
    }
}
