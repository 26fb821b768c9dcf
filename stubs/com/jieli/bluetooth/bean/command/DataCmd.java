package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.parameter.DataParam;

/**
 * Stand-in for the Bluetooth SDK's data command (opcode 1): the parameter carries a sub-opcode and
 * data bytes; the device does not reply to it.
 */
public class DataCmd extends CommandBase {

    public DataCmd(DataParam param) {
        super(1, "DataCmd", param);
        setType(TYPE_NO_RESPONSE);
    }

    @Override
    public DataParam getParam() {
        return (DataParam) super.getParam();
    }
}
