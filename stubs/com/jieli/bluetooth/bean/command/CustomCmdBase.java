package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.parameter.CustomCommonParam;

/**
 * Stand-in for the Bluetooth SDK's private command base (opcode 240): the parameter's first byte
 * names the private command. Replies carry the same bytes back.
 */
public class CustomCmdBase<P extends CustomCommonParam> extends CommandBase {

    public CustomCmdBase(String name, P param) {
        super(240, name, param);
    }

    @SuppressWarnings("unchecked")
    @Override
    public P getParam() {
        return (P) super.getParam();
    }

    @Override
    public byte[] getResponseData() {
        return getParamData();
    }
}
