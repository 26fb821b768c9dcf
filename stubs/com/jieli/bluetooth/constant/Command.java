package com.jieli.bluetooth.constant;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Bluetooth SDK's command table: the opcodes a device may send to the app as
 * commands (others get an "unknown command" reply).
 */
public class Command {
    public static final int CMD_DATA = 1;
    public static final int CMD_GET_TARGET_INFO = 3;
    public static final int CMD_START_SPEECH = 4;
    public static final int CMD_STOP_SPEECH = 5;
    public static final int CMD_GET_SYS_INFO = 7;
    public static final int CMD_SET_SYS_INFO = 8;
    public static final int CMD_SYS_INFO_AUTO_UPDATE = 9;
    public static final int CMD_SWITCH_DEVICE_REQUEST = 11;
    public static final int CMD_START_FILE_BROWSE = 12;
    public static final int CMD_STOP_FILE_BROWSE = 13;
    public static final int CMD_START_LRC_GET = 15;
    public static final int CMD_STOP_LRC_GET = 16;
    public static final int CMD_START_FILE_TRANSFER = 27;
    public static final int CMD_STOP_FILE_TRANSFER = 28;
    public static final int CMD_GET_ADV_INFO = 193;
    public static final int CMD_SETTINGS_MTU = 209;
    public static final int CMD_INQUIRE_UPDATE = 226;
    public static final int CMD_ENTER_UPDATE_MODE = 227;
    public static final int CMD_EXIT_UPDATE_MODE = 229;
    public static final int CMD_CUSTOM_PRIVATE = 240;
    public static final int CMD_CUSTOM = 255;

    private static final List<Integer> VALID_COMMANDS = Arrays.asList(CMD_START_SPEECH, CMD_STOP_SPEECH,
            CMD_SYS_INFO_AUTO_UPDATE, CMD_STOP_FILE_BROWSE, CMD_STOP_LRC_GET, CMD_EXIT_UPDATE_MODE, CMD_CUSTOM);

    public static List<Integer> getValidCommandList() {
        return VALID_COMMANDS;
    }
}
