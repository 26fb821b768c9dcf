package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.AttrBean;
import com.jieli.bluetooth.bean.base.BaseParameter;
import com.jieli.bluetooth.utils.ParseDataUtil;

import java.util.List;

/**
 * Stand-in for the Bluetooth SDK's system-info update parameter: a function byte followed by
 * length-prefixed attributes (len, type, data...).
 */
public class UpdateSysInfoParam extends BaseParameter {
    private byte function;
    private List<AttrBean> attrBeanList;

    public UpdateSysInfoParam(byte function, List<AttrBean> attrBeanList) {
        this.function = function;
        this.attrBeanList = attrBeanList;
    }

    public byte getFunction() {
        return function;
    }

    public List<AttrBean> getAttrBeanList() {
        return attrBeanList;
    }

    @Override
    public byte[] getParamData() {
        return ParseDataUtil.packAttrs(function, attrBeanList);
    }
}
