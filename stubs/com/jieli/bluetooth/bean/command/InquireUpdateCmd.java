package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.parameter.InquireUpdateParam;
import com.jieli.bluetooth.bean.response.InquireUpdateResponse;

/**
 * Stand-in for the Bluetooth SDK's InquireUpdateCmd (opcode 226): the reply's first byte says
 * whether the device can update (0 = yes).
 */
public class InquireUpdateCmd extends CommandBase {
    private InquireUpdateResponse response;

    public InquireUpdateCmd(InquireUpdateParam param) {
        super(226, "InquireUpdateCmd", param);
    }

    public InquireUpdateResponse getResponse() {
        return response;
    }

    @Override
    public void parseResponse(byte[] data) {
        if (data != null && data.length > 0) {
            response = new InquireUpdateResponse(data[0] & 0xFF);
        }
    }
}
