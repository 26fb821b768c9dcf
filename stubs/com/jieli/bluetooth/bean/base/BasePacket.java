package com.jieli.bluetooth.bean.base;

import com.jieli.bluetooth.utils.CHexConver;

/**
 * Stand-in for the Bluetooth SDK's packet bean: one framed packet as sent or received.
 * type 1 = command, 0 = response; for opcode 1 (data) the sub-opcode is split off the payload.
 */
public class BasePacket {
    private int type;
    private int hasResponse;
    private int opCode;
    private int opCodeSn;
    private int status;
    private int xmOpCode;
    private byte[] paramData;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getHasResponse() {
        return hasResponse;
    }

    public void setHasResponse(int hasResponse) {
        this.hasResponse = hasResponse;
    }

    public int getOpCode() {
        return opCode;
    }

    public void setOpCode(int opCode) {
        this.opCode = opCode;
    }

    public int getOpCodeSn() {
        return opCodeSn;
    }

    public void setOpCodeSn(int opCodeSn) {
        this.opCodeSn = opCodeSn;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getXmOpCode() {
        return xmOpCode;
    }

    public void setXmOpCode(int xmOpCode) {
        this.xmOpCode = xmOpCode;
    }

    public byte[] getParamData() {
        return paramData;
    }

    public void setParamData(byte[] paramData) {
        this.paramData = paramData;
    }

    @Override
    public String toString() {
        return "BasePacket{type=" + type + ", hasResponse=" + hasResponse + ", opCode=" + opCode
                + ", sn=" + opCodeSn + ", status=" + status + ", xmOpCode=" + xmOpCode
                + ", param=[" + (paramData == null ? "" : CHexConver.byte2HexStr(paramData, paramData.length)) + "]}";
    }
}
