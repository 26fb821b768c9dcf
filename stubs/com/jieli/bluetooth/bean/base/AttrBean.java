package com.jieli.bluetooth.bean.base;

/**
 * Stand-in for the Bluetooth SDK's attribute bean: one type-tagged attribute of a system info
 * payload.
 */
public class AttrBean {
    private byte type;
    private byte[] attrData;

    public AttrBean(byte type, byte[] attrData) {
        this.type = type;
        this.attrData = attrData;
    }

    public byte getType() {
        return type;
    }

    public byte[] getAttrData() {
        return attrData;
    }

    @Override
    public String toString() {
        return "AttrBean{type=" + type + ", len=" + (attrData == null ? 0 : attrData.length) + '}';
    }
}
