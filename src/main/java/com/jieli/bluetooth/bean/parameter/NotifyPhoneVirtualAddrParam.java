/*
 * Builds a payload of the fixed custom op 9 followed by the virtual address bytes.
 */
package com.jieli.bluetooth.bean.parameter;

/**
 * 通知设备手机虚拟地址参数
 */
public class NotifyPhoneVirtualAddrParam extends CustomCommonParam {
    private byte[] virtualAddr;

    public NotifyPhoneVirtualAddrParam(byte[] virtualAddr) {
        super(9);
        this.virtualAddr = virtualAddr;
    }

    @Override
    public byte[] getParamData() {
        int offset = 0;
        // A null or empty address still yields the one-byte payload {9}. A 6-byte address gives a
        // 7-byte payload.
        int vaLen = virtualAddr == null ? 0 : virtualAddr.length;
        byte[] param = new byte[vaLen + 1];

        param[offset] = (byte) getCustomOp();
        if (vaLen > 0) System.arraycopy(virtualAddr, 0, param, 1, vaLen);

        return param;
    }

    public byte[] getVirtualAddr() {
        return virtualAddr;
    }
}
