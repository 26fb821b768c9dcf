package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.BaseParameter;
import com.jieli.bluetooth.utils.CHexConver;

/**
 * @ingroup Common
 * @brief 修改BLE广播功能开关，用以控制设备的BLE广播功能是否运行的参数
 */
public class RequestAdvOpParam extends BaseParameter {
    private int op;

    public RequestAdvOpParam(int op) {
        this.op = op;
    }

    public int getOp() {
        return op;
    }

    /**
     * @ingroup Common
     * @brief  获取BLE广播功能操作参数的byte数组
     *
     * @return byte[]
     */
    @Override
    public byte[] getParamData() {
        // The value is squeezed to one byte by intToByte, so only one byte is sent.
        return new byte[]{CHexConver.intToByte(op)};
    }

    public void setOp(int op) {
        this.op = op;
    }

    @Override
    public String toString() {
        return "RequestAdvOpParam{" +
                "op=" + op +
                "} " + super.toString();
    }
}
