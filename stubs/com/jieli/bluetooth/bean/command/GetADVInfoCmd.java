package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.parameter.GetADVInfoParam;
import com.jieli.bluetooth.bean.response.ADVInfoResponse;
import com.jieli.bluetooth.utils.ParseDataUtil;

/**
 * Stand-in for the Bluetooth SDK's GetADVInfoCmd (opcode 193): the reply is a list of attributes.
 */
public class GetADVInfoCmd extends CommandBase {
    private ADVInfoResponse response;

    public GetADVInfoCmd(GetADVInfoParam param) {
        super(193, "GetADVInfoCmd", param);
    }

    public ADVInfoResponse getResponse() {
        return response;
    }

    @Override
    public void parseResponse(byte[] data) {
        response = new ADVInfoResponse(ParseDataUtil.parseAttrs(data, 0));
    }
}
