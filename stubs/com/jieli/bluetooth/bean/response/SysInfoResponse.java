package com.jieli.bluetooth.bean.response;

import com.jieli.bluetooth.bean.base.AttrBean;

import java.util.List;

/**
 * Stand-in for the Bluetooth SDK's system-info reply: the function byte and its attributes.
 */
public class SysInfoResponse {
    private final byte function;
    private final List<AttrBean> attrs;

    public SysInfoResponse(byte function, List<AttrBean> attrs) {
        this.function = function;
        this.attrs = attrs;
    }

    public byte getFunction() {
        return function;
    }

    public List<AttrBean> getAttrs() {
        return attrs;
    }

    @Override
    public String toString() {
        return "SysInfoResponse{function=" + function + ", attrs=" + attrs + '}';
    }
}
