/*
 * Holds one custom operation code and sends it as a single-byte payload. Subclasses pass a fixed
 * code to the constructor and read it back through getCustomOp when they build longer payloads.
 */
package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.BaseParameter;

import java.util.Arrays;

/**
 * Custom common parameter
 */
public class CustomCommonParam extends BaseParameter {
    private int customOp;

    public CustomCommonParam(int customOp) {
        this.customOp = customOp;
    }

    public int getCustomOp() {
        return customOp;
    }

    @Override
    public byte[] getParamData() {
        // The cast keeps only the low 8 bits, so a code of 0x105 is sent as 0x05.
        return new byte[]{(byte) customOp};
    }

    @Override
    public String toString() {
        return "CustomCommonParam{" +
                "xmOpCode=" + getXmOpCode() +
                "\nparamData=" + Arrays.toString(getParamData()) +
                "\ncustomOp=" + customOp +
                '}';
    }
}
