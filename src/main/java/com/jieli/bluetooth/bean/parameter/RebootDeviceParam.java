/*
 * Sends the given reboot argument as one byte, keeping only its low 8 bits; for example, 1 becomes
 * {1}.
 */
package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.BaseParameter;

/**
 * 重启设备参数
 */
public class RebootDeviceParam extends BaseParameter{
    private int param;

    public RebootDeviceParam(int param){
        this.param = param;
    }
    @Override
    public byte[] getParamData() {
        return new byte[]{(byte)param};
    }

    @Override
    public String toString() {
        return "RebootDeviceParam{" +
                "param=" + param +
                '}';
    }
}
