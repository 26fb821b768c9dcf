package com.jieli.bluetooth.bean.base;

/**
 * Stand-in for the Bluetooth SDK's command parameter base: the bytes a command carries after its
 * sequence number, and the sub-opcode of data commands.
 */
public class BaseParameter {
    private int xmOpCode;

    public int getXmOpCode() {
        return xmOpCode;
    }

    public void setXmOpCode(int xmOpCode) {
        this.xmOpCode = xmOpCode;
    }

    public byte[] getParamData() {
        return new byte[0];
    }

    @Override
    public String toString() {
        return "BaseParameter{xmOpCode=" + xmOpCode + '}';
    }
}
