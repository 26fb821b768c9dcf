package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.parameter.UpdateSysInfoParam;
import com.jieli.bluetooth.utils.ParseDataUtil;

/**
 * Stand-in for the Bluetooth SDK's UpdateSysInfoCmd (opcode 9): sent by the device when its state
 * changes; a function byte followed by attributes.
 */
public class UpdateSysInfoCmd extends CommandBase {

    public UpdateSysInfoCmd(UpdateSysInfoParam param) {
        super(9, "UpdateSysInfoCmd", param);
    }

    @Override
    public UpdateSysInfoParam getParam() {
        return (UpdateSysInfoParam) super.getParam();
    }

    @Override
    public void parseParam(byte[] data) {
        if (data == null || data.length == 0) return;
        setParam(new UpdateSysInfoParam(data[0], ParseDataUtil.parseAttrs(data, 1)));
    }
}
