package com.jieli.bluetooth.bean.base;

/**
 * Stand-in for the Bluetooth SDK's command bean: opcode (id), name, parameter, the status and
 * sequence number of a round trip, and type (1 = command without reply, 2 = command that expects a
 * reply). Commands that carry a reply override parseResponse; commands a device sends override
 * parseParam.
 */
public class CommandBase {
    public static final int TYPE_NO_RESPONSE = 1;
    public static final int TYPE_WITH_RESPONSE = 2;

    private final int id;
    private final String name;
    private int type = TYPE_WITH_RESPONSE;
    private int status;
    private int opCodeSn;
    private BaseParameter param;

    public CommandBase(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public CommandBase(int id, String name, BaseParameter param) {
        this(id, name);
        this.param = param;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOpCodeSn() {
        return opCodeSn;
    }

    public void setOpCodeSn(int opCodeSn) {
        this.opCodeSn = opCodeSn;
    }

    public BaseParameter getParam() {
        return param;
    }

    public void setParam(BaseParameter param) {
        this.param = param;
    }

    /** Bytes of the parameter as sent in a command packet. */
    public byte[] getParamData() {
        byte[] data = param == null ? null : param.getParamData();
        return data == null ? new byte[0] : data;
    }

    /** Bytes sent in a reply packet to a device command; by default the parameter again. */
    public byte[] getResponseData() {
        return new byte[0];
    }

    /** Reads a device command's parameter bytes. */
    public void parseParam(byte[] data) {
    }

    /** Reads the reply bytes of a command this side sent. */
    public void parseResponse(byte[] data) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + id + ", name='" + name + "', type=" + type
                + ", status=" + status + ", sn=" + opCodeSn + ", param=" + param + '}';
    }
}
