package com.jieli.bluetooth.bean.base;

/**
 * Stand-in for the Bluetooth SDK's error bean: a code (error class), a sub-code, a message and the
 * opcode of the command it concerns.
 */
public class BaseError {
    private int code;
    private int subCode;
    private String message;
    private int opCode = -1;

    public BaseError(int code, int subCode, String message) {
        this.code = code;
        this.subCode = subCode;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public int getSubCode() {
        return subCode;
    }

    public String getMessage() {
        return message;
    }

    public int getOpCode() {
        return opCode;
    }

    public void setOpCode(int opCode) {
        this.opCode = opCode;
    }

    @Override
    public String toString() {
        return "BaseError{code=" + code + ", subCode=" + subCode + ", opCode=" + opCode + ", message='" + message + "'}";
    }
}
