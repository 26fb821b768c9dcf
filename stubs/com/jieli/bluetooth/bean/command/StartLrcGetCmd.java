package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.base.CommandBase;

/**
 * Stand-in for the Bluetooth SDK's StartLrcGetCmd (opcode 15): asks the device for lyrics.
 */
public class StartLrcGetCmd extends CommandBase {

    public StartLrcGetCmd() {
        super(15, "StartLrcGetCmd");
    }
}
