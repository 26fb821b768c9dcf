/*
 * Sends the communication way value as a one-byte payload, so way 1 becomes {1}. The cast drops
 * the upper bits, so 256 would be sent as 0.
 */
package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.BaseParameter;

/**
 * 通知设备通讯方式参数
 */
public class NotifyCommunicationWayParam extends BaseParameter {

    private int way;

    public NotifyCommunicationWayParam(int way) {
        this.way = way;
    }

    @Override
    public byte[] getParamData() {
        return new byte[]{(byte) way};
    }

    public int getWay() {
        return way;
    }

    @Override
    public String toString() {
        return "NotifyCommunicationWayParam{" +
                "way=" + way +
                '}';
    }
}
