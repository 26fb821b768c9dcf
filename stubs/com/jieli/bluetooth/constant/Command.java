package com.jieli.bluetooth.constant;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Bluetooth SDK's command table: the opcodes a device may send to the app as
 * commands (others get an "unknown command" reply).
 */
public class Command {
    public static final int CMD_START_SPEECH = 4;
    public static final int CMD_STOP_SPEECH = 5;
    public static final int CMD_SYS_INFO_AUTO_UPDATE = 9;
    public static final int CMD_STOP_FILE_BROWSE = 13;
    public static final int CMD_STOP_LRC_GET = 16;
    public static final int CMD_STOP_FILE_TRANSFER = 22;
    public static final int CMD_EXIT_UPDATE_MODE = 229;
    public static final int CMD_CUSTOM = 255;

    private static final List<Integer> VALID_COMMANDS = Arrays.asList(CMD_START_SPEECH, CMD_STOP_SPEECH,
            CMD_SYS_INFO_AUTO_UPDATE, CMD_STOP_FILE_BROWSE, CMD_STOP_LRC_GET, CMD_STOP_FILE_TRANSFER, CMD_EXIT_UPDATE_MODE, CMD_CUSTOM);

    public static List<Integer> getValidCommandList() {
        return VALID_COMMANDS;
    }
}
