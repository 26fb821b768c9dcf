/*
 * Serializes the stored data, prefixed by one byte of the inherited opcode when getXmOpCode is
 * positive.
 */
package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.BaseParameter;

/**
 * 带data属性的参数
 */
public class DataParam extends BaseParameter {
    private byte[] data;

    public DataParam(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public byte[] getParamData() {
        int offset = 0;
        byte[] param = null;
        if (data != null) {
            // The extra leading byte is allocated only when the opcode is positive. Opcode 2 with
            // data {7, 7} gives {2, 7, 7}, while opcode 0 gives {7, 7}.
            param = new byte[getXmOpCode() > 0 ? data.length + 1 : data.length];
            if (getXmOpCode() > 0) {
                System.arraycopy(new byte[]{(byte) getXmOpCode()}, 0, param, offset, 1);
                offset++;
            }
            System.arraycopy(data, 0, param, offset, data.length);
        }
        // Null data returns null, not an empty array.
        return param;
    }
}
