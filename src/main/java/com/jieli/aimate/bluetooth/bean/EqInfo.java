/*
 * Mutable pair of an EQ mode byte and a value array; the array is stored and returned by
 * reference, never copied.
 */
package com.jieli.aimate.bluetooth.bean;

/**
 * EQ信息
 */
public class EqInfo {
    private byte mode;
    private byte[] value;

    public byte getMode() {
        return mode;
    }

    public byte[] getValue() {
        return value;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }
}
