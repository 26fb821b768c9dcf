package com.jieli.bluetooth.tool;

import com.jieli.bluetooth.bean.base.BasePacket;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.command.CustomCmd;
import com.jieli.bluetooth.bean.command.StopFileBrowseCmd;
import com.jieli.bluetooth.bean.command.StopFileTransferCmd;
import com.jieli.bluetooth.bean.command.StopLrcGetCmd;
import com.jieli.bluetooth.bean.command.StopSpeechCmd;
import com.jieli.bluetooth.bean.command.UpdateSysInfoCmd;
import com.jieli.bluetooth.bean.parameter.StopSpeechParam;

import java.util.ArrayList;

/**
 * Stand-in for the Bluetooth SDK's ParseHelper: turns commands into packets and packets into
 * frame bytes, and reads frames back.
 * Frame: FE DC BA | flag (bit7 command, bit6 wants reply) | opcode | length (2, big-endian) |
 * body | EF. Body of a command: sn, parameter; of a reply: status, sn, data. For opcode 1 the
 * first parameter byte is the sub-opcode.
 */
public class ParseHelper {
    private static final byte[] HEAD = {(byte) 0xFE, (byte) 0xDC, (byte) 0xBA};
    private static final byte END = (byte) 0xEF;
    private static final int FRAME_OVERHEAD = 8;
    private static volatile int maxCommunicationMtu = 530;

    public static void setMaxCommunicationMtu(int mtu) {
        maxCommunicationMtu = mtu;
    }

    /**
     * @param type 1 = send as a command, 0 = send as the reply to a device command
     * @return the packet, or null when the command does not fit the link's MTU
     */
    public static BasePacket convert2BasePacket(CommandBase command, int type) {
        if (command == null) return null;
        BasePacket packet = new BasePacket();
        packet.setType(type);
        packet.setOpCode(command.getId());
        packet.setOpCodeSn(command.getOpCodeSn());
        byte[] data;
        if (type == 1) {
            packet.setHasResponse(command.getType() == CommandBase.TYPE_WITH_RESPONSE ? 1 : 0);
            data = command.getParamData();
        } else {
            packet.setStatus(command.getStatus());
            data = command.getResponseData();
        }
        if (data == null) data = new byte[0];
        if (data.length + FRAME_OVERHEAD + 2 > maxCommunicationMtu) return null;
        if (command.getId() == 1 && data.length > 0) {
            packet.setXmOpCode(data[0] & 0xFF);
        }
        packet.setParamData(data);
        return packet;
    }

    /** Frame bytes of a packet built by convert2BasePacket (for opcode 1 the payload already holds the sub-opcode). */
    public static byte[] packSendBasePacket(BasePacket packet) {
        byte[] param = packet.getParamData() == null ? new byte[0] : packet.getParamData();
        boolean isCommand = packet.getType() == 1;
        int bodyLen = param.length + (isCommand ? 1 : 2);
        byte[] frame = new byte[bodyLen + FRAME_OVERHEAD];
        System.arraycopy(HEAD, 0, frame, 0, 3);
        int flag = (isCommand ? 0x80 : 0) | (packet.getHasResponse() == 1 ? 0x40 : 0);
        frame[3] = (byte) flag;
        frame[4] = (byte) packet.getOpCode();
        frame[5] = (byte) (bodyLen >> 8);
        frame[6] = (byte) bodyLen;
        int pos = 7;
        if (!isCommand) frame[pos++] = (byte) packet.getStatus();
        frame[pos++] = (byte) packet.getOpCodeSn();
        System.arraycopy(param, 0, frame, pos, param.length);
        frame[frame.length - 1] = END;
        return frame;
    }

    /**
     * Length of the first whole frame at the start of data: 0 when more bytes are needed, -1 when
     * data does not start with a frame head.
     */
    public static int frameLength(byte[] data, int offset, int count) {
        if (count < 3) return 0;
        if (data[offset] != HEAD[0] || data[offset + 1] != HEAD[1] || data[offset + 2] != HEAD[2]) return -1;
        if (count < 7) return 0;
        int bodyLen = ((data[offset + 5] & 0xFF) << 8) | (data[offset + 6] & 0xFF);
        int total = bodyLen + FRAME_OVERHEAD;
        if (count < total) return 0;
        return data[offset + total - 1] == END ? total : -1;
    }

    /** Reads every whole frame in data; bytes outside frames are skipped. */
    public static ArrayList<BasePacket> findPacketData(byte[] data) {
        ArrayList<BasePacket> list = new ArrayList<>();
        if (data == null) return list;
        int pos = 0;
        while (pos < data.length) {
            int len = frameLength(data, pos, data.length - pos);
            if (len == 0) break;
            if (len < 0) {
                pos++;
                continue;
            }
            BasePacket packet = readFrame(data, pos, len);
            if (packet != null) list.add(packet);
            pos += len;
        }
        return list;
    }

    private static BasePacket readFrame(byte[] data, int offset, int len) {
        int flag = data[offset + 3] & 0xFF;
        boolean isCommand = (flag & 0x80) != 0;
        int bodyLen = len - FRAME_OVERHEAD;
        int pos = offset + 7;
        if (bodyLen < (isCommand ? 1 : 2)) return null;
        BasePacket packet = new BasePacket();
        packet.setType(isCommand ? 1 : 0);
        packet.setHasResponse((flag & 0x40) != 0 ? 1 : 0);
        packet.setOpCode(data[offset + 4] & 0xFF);
        if (!isCommand) packet.setStatus(data[pos++] & 0xFF);
        packet.setOpCodeSn(data[pos++] & 0xFF);
        byte[] param = new byte[offset + 7 + bodyLen - pos];
        System.arraycopy(data, pos, param, 0, param.length);
        if (packet.getOpCode() == 1 && param.length > 0) {
            packet.setXmOpCode(param[0] & 0xFF);
            byte[] rest = new byte[param.length - 1];
            System.arraycopy(param, 1, rest, 0, rest.length);
            param = rest;
        }
        packet.setParamData(param);
        return packet;
    }

    /**
     * A device command becomes a new command bean with its parameter read; a reply is read into
     * the command it answers (found by opcode and sequence number), or null when none was sent.
     */
    public static CommandBase convert2Command(BasePacket packet) {
        if (packet == null) return null;
        if (packet.getType() == 1) {
            CommandBase command = newDeviceCommand(packet.getOpCode());
            command.setOpCodeSn(packet.getOpCodeSn());
            command.setType(packet.getHasResponse() == 1 ? CommandBase.TYPE_WITH_RESPONSE : CommandBase.TYPE_NO_RESPONSE);
            command.parseParam(packet.getParamData());
            return command;
        }
        CommandBase command = CommandHelper.getInstance().getCommandBase(packet.getOpCode(), packet.getOpCodeSn());
        if (command == null) return null;
        command.setStatus(packet.getStatus());
        if (packet.getStatus() == 0) {
            command.parseResponse(packet.getParamData());
        }
        return command;
    }

    private static CommandBase newDeviceCommand(int opCode) {
        switch (opCode) {
            case 5:
                return new StopSpeechCmd(new StopSpeechParam());
            case 9:
                return new UpdateSysInfoCmd(null);
            case 13:
                return new StopFileBrowseCmd();
            case 16:
                return new StopLrcGetCmd();
            case 22:
                return new StopFileTransferCmd(0);
            case 255:
                return new CustomCmd(null);
            default:
                return new CommandBase(opCode, "DeviceCmd" + opCode);
        }
    }
}
