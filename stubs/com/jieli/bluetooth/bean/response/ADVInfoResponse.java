package com.jieli.bluetooth.bean.response;

import java.util.List;

import com.jieli.bluetooth.bean.base.AttrBean;

/**
 * Stand-in for the Bluetooth SDK's advertising-info reply: the attributes the device reports.
 */
public class ADVInfoResponse {
    private final List<AttrBean> attrs;

    public ADVInfoResponse(List<AttrBean> attrs) {
        this.attrs = attrs;
    }

    public List<AttrBean> getAttrs() {
        return attrs;
    }
}
