package com.jieli.bluetooth.constant;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Bluetooth SDK's private (opcode 240) command table: the first payload byte
 * names the private command.
 */
public class PrivateCommand {
    private static final List<Integer> PRIVATE_COMMANDS = Arrays.asList(1, 2, 3, 4, 5, 6, 8);

    public static List<Integer> getPrivateCommandList() {
        return PRIVATE_COMMANDS;
    }
}
