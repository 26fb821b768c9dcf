/*
 * Sends the advertising notification operation as a single byte, keeping only the low 8 bits of
 * op. setOp changes the value used by the next getParamData call.
 */
package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.BaseParameter;

/**
 * @ingroup Common
 * @brief 修改设备广播的命令参数
 */
public class SetDeviceNotifyAdvInfoParam extends BaseParameter{

    private int op;

    public SetDeviceNotifyAdvInfoParam(int op) {
        this.op = op;
    }

    public int getOp() {
        return op;
    }

    @Override
    public byte[] getParamData() {
        return new byte[]{(byte) op};
    }

    public void setOp(int op) {
        this.op = op;
    }

    @Override
    public String toString() {
        return "SetDeviceNotifyAdvInfoParam{" +
                "op=" + op +
                "} " + super.toString();
    }
}
