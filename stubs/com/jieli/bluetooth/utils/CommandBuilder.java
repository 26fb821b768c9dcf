package com.jieli.bluetooth.utils;

import com.jieli.bluetooth.bean.base.AttrBean;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.command.CustomCmd;
import com.jieli.bluetooth.bean.command.GetSysInfoCmd;
import com.jieli.bluetooth.bean.command.StopFileTransferCmd;
import com.jieli.bluetooth.bean.parameter.CustomParam;
import com.jieli.bluetooth.bean.parameter.UpdateSysInfoParam;
import com.jieli.filebrowse.bean.PathData;

import java.util.Collections;
import java.util.TimeZone;

/**
 * Stand-in for the Bluetooth SDK's CommandBuilder: builds the command beans the app sends.
 * System settings go as opcode 8 with function 0xFF and one attribute (1 = volume, 7 = time).
 */
public class CommandBuilder {
    private static final byte FUNCTION_PUBLIC = (byte) 0xFF;

    public static CommandBase buildCustomCmd(byte[] data) {
        return new CustomCmd(new CustomParam(data));
    }

    /** Every public attribute. */
    public static CommandBase buildGetPublicSysInfoCmd() {
        return buildGetPublicSysInfoCmd(-1);
    }

    /** Public attributes selected by mask (bit n = attribute type n). */
    public static CommandBase buildGetPublicSysInfoCmd(int mask) {
        return new GetSysInfoCmd(FUNCTION_PUBLIC, mask);
    }

    public static CommandBase buildSetVolumeCmd(int volume) {
        return buildSetSysInfoCmd((byte) 1, new byte[]{(byte) volume});
    }

    /** Local time in seconds since the epoch, 4 bytes. */
    public static CommandBase buildSyncTimeCmd() {
        long now = System.currentTimeMillis();
        int seconds = (int) ((now + TimeZone.getDefault().getOffset(now)) / 1000);
        return buildSetSysInfoCmd((byte) 7, CHexConver.intToBigBytes(seconds));
    }

    private static CommandBase buildSetSysInfoCmd(byte type, byte[] value) {
        return new CommandBase(8, "SetSysInfoCmd",
                new UpdateSysInfoParam(FUNCTION_PUBLIC, Collections.singletonList(new AttrBean(type, value))));
    }

    public static CommandBase buildSendPathDataCmd(PathData data) {
        return new CommandBase(12, "StartFileBrowseCmd", new CustomParam(data == null ? null : data.getData()));
    }

    /** File size (4 bytes), overwrite flag, then the UTF-8 file name. */
    public static CommandBase buildStartFileTransferCmd(String fileName, int size, boolean overwrite) {
        byte[] name = fileName == null ? new byte[0] : fileName.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        byte[] param = new byte[5 + name.length];
        System.arraycopy(CHexConver.intToBigBytes(size), 0, param, 0, 4);
        param[4] = (byte) (overwrite ? 1 : 0);
        System.arraycopy(name, 0, param, 5, name.length);
        return new CommandBase(27, "StartFileTransferCmd", new CustomParam(param));
    }

    public static CommandBase buildStopFileTransferCmd(int reason) {
        return new StopFileTransferCmd(reason);
    }
}
