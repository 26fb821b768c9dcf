package com.jieli.bluetooth.utils;

import com.jieli.bluetooth.bean.parameter.GetHostInfoParam;

/**
 * Stand-in for the Bluetooth SDK's CommandResponseBuilder: the bytes the app answers a host-info
 * query with (mask, 4 bytes; platform; fast-mode flag).
 */
public class CommandResponseBuilder {

    public static byte[] covertHostInfo(GetHostInfoParam param) {
        byte[] out = new byte[6];
        System.arraycopy(CHexConver.intToBigBytes(param.getMask()), 0, out, 0, 4);
        out[4] = param.getPlatform();
        out[5] = (byte) param.getFastModeFlag();
        return out;
    }
}
