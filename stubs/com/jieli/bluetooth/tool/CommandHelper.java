package com.jieli.bluetooth.tool;

import com.jieli.bluetooth.bean.base.CommandBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Bluetooth SDK's CommandHelper: remembers each command sent, by opcode and
 * sequence number, so the device's reply can be read back into it.
 */
public class CommandHelper {
    private static volatile CommandHelper instance;
    private final Map<Long, CommandBase> commands = new HashMap<>();

    public static CommandHelper getInstance() {
        if (instance == null) {
            synchronized (CommandHelper.class) {
                if (instance == null) instance = new CommandHelper();
            }
        }
        return instance;
    }

    private static long key(int opCode, int sn) {
        return ((long) (opCode & 0xFF) << 8) | (sn & 0xFF);
    }

    public synchronized void putCommandBase(CommandBase command) {
        if (command != null) commands.put(key(command.getId(), command.getOpCodeSn()), command);
    }

    public synchronized CommandBase getCommandBase(int opCode, int sn) {
        return commands.get(key(opCode, sn));
    }

    public synchronized CommandBase removeCommandBase(int opCode, int sn) {
        return commands.remove(key(opCode, sn));
    }
}
