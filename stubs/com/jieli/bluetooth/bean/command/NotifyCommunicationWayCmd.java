package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.parameter.NotifyCommunicationWayParam;

/**
 * Stand-in for the Bluetooth SDK's NotifyCommunicationWayCmd (opcode 11): tells the device which
 * link (0 = BLE, 1 = SPP) to use.
 */
public class NotifyCommunicationWayCmd extends CommandBase {

    public NotifyCommunicationWayCmd(NotifyCommunicationWayParam param) {
        super(11, "NotifyCommunicationWayCmd", param);
    }

    @Override
    public NotifyCommunicationWayParam getParam() {
        return (NotifyCommunicationWayParam) super.getParam();
    }
}
