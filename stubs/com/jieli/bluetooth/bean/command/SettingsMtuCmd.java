package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.parameter.CustomParam;
import com.jieli.bluetooth.bean.response.SettingsMtuResponse;
import com.jieli.bluetooth.utils.CHexConver;

/**
 * Stand-in for the Bluetooth SDK's SettingsMtuCmd (opcode 209): proposes an MTU (2 bytes); the
 * reply holds the MTU the device accepted.
 */
public class SettingsMtuCmd extends CommandBase {
    private SettingsMtuResponse response;

    public SettingsMtuCmd(int mtu) {
        super(209, "SettingsMtuCmd", new CustomParam(new byte[]{(byte) (mtu >> 8), (byte) mtu}));
    }

    public SettingsMtuResponse getResponse() {
        return response;
    }

    @Override
    public void parseResponse(byte[] data) {
        if (data != null && data.length >= 2) {
            response = new SettingsMtuResponse(CHexConver.bytesToInt(data[0], data[1]));
        }
    }
}
