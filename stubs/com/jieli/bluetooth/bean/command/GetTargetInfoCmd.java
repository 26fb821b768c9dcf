package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.parameter.GetTargetInfoParam;
import com.jieli.bluetooth.bean.response.TargetInfoResponse;
import com.jieli.bluetooth.utils.ParseDataUtil;

/**
 * Stand-in for the Bluetooth SDK's GetTargetInfoCmd (opcode 3): the reply is a list of attributes
 * read into a TargetInfoResponse.
 */
public class GetTargetInfoCmd extends CommandBase {
    private TargetInfoResponse response;

    public GetTargetInfoCmd(GetTargetInfoParam param) {
        super(3, "GetTargetInfoCmd", param);
    }

    @Override
    public GetTargetInfoParam getParam() {
        return (GetTargetInfoParam) super.getParam();
    }

    public TargetInfoResponse getResponse() {
        return response;
    }

    @Override
    public void parseResponse(byte[] data) {
        response = new TargetInfoResponse(ParseDataUtil.parseAttrs(data, 0));
    }
}
