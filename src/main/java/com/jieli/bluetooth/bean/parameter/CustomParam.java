/*
 * Wraps a raw byte array that is sent unchanged as the parameter payload, with a hex rendering for
 * logging.
 */
package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.BaseParameter;
import com.jieli.bluetooth.utils.CHexConver;

/**
 * Custom parameter
 */
public class CustomParam extends BaseParameter {
    private byte[] data;

    public CustomParam(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public byte[] getParamData() {
        // A null array becomes an empty payload rather than null. A non-null array is returned as
        // the same instance, so later changes to it appear in what is sent.
        return data == null ? new byte[0] : data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CustomParam{" +
                "data=" + (data == null ? "null" : CHexConver.byte2HexStr(data, data.length)) +
                '}';
    }

    public CustomParam() {
    }
}
