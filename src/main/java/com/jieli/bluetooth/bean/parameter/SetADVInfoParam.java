/*
 * Holds a prebuilt advertising payload and returns it unchanged as the parameter data, including
 * null. setPayload replaces what the next call sends.
 */
package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.BaseParameter;

/**
 * @ingroup Common
 * @brief 更新广播携带的数据内容参数
 */
public class SetADVInfoParam extends BaseParameter {

    private byte[] payload;

    public SetADVInfoParam(byte[] payload) {
        this.payload = payload;
    }

    @Override
    public byte[] getParamData() {
        return payload;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
