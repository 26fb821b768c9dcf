package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.parameter.CustomParam;

/**
 * Stand-in for the Bluetooth SDK's custom command (opcode 255): raw bytes each way; the reply is
 * carried as a CustomParam holding the device's bytes.
 */
public class CustomCmd extends CommandBase {
    private CustomParam response;

    public CustomCmd(CustomParam param) {
        super(255, "CustomCmd", param);
    }

    @Override
    public CustomParam getParam() {
        return (CustomParam) super.getParam();
    }

    public CustomParam getResponse() {
        return response;
    }

    public void setResponse(CustomParam response) {
        this.response = response;
    }

    @Override
    public byte[] getResponseData() {
        return response == null ? new byte[0] : response.getParamData();
    }

    @Override
    public void parseParam(byte[] data) {
        setParam(new CustomParam(data));
    }

    @Override
    public void parseResponse(byte[] data) {
        response = new CustomParam(data);
    }
}
