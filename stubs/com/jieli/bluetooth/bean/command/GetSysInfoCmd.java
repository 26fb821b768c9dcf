package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.parameter.CustomParam;
import com.jieli.bluetooth.bean.response.SysInfoResponse;
import com.jieli.bluetooth.utils.CHexConver;
import com.jieli.bluetooth.utils.ParseDataUtil;

/**
 * Stand-in for the Bluetooth SDK's GetSysInfoCmd (opcode 7): asks for the attributes of one
 * function (0xFF = public) selected by a 4-byte mask; the reply is a function byte plus attributes.
 */
public class GetSysInfoCmd extends CommandBase {
    private SysInfoResponse response;

    public GetSysInfoCmd(byte function, int mask) {
        super(7, "GetSysInfoCmd", new CustomParam(join(function, mask)));
    }

    private static byte[] join(byte function, int mask) {
        byte[] m = CHexConver.intToBigBytes(mask);
        return new byte[]{function, m[0], m[1], m[2], m[3]};
    }

    public SysInfoResponse getResponse() {
        return response;
    }

    @Override
    public void parseResponse(byte[] data) {
        if (data == null || data.length == 0) return;
        response = new SysInfoResponse(data[0], ParseDataUtil.parseAttrs(data, 1));
    }
}
