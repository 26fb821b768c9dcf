/*
 * Mutable record of one status byte plus four int handle fields named for USB, sd0, sd1 and flash
 * storage, filled one at a time through the setters.
 */
package com.jieli.aimate.bluetooth.bean;

/**
 * 设备状态信息
 */
public class DevInfo {

    private byte status;

    private int usbHandler;

    private int sd0Handler;

    private int sd1Handler;

    private int flashHandler;

    /**
     * Leaves status and all four handles at 0, so a handle that was never set cannot be told apart
     * from one set to 0.
     */
    public DevInfo() {

    }

    public int getFlashHandler() {
        return flashHandler;
    }

    public int getSd0Handler() {
        return sd0Handler;
    }

    public int getSd1Handler() {
        return sd1Handler;
    }

    public byte getStatus() {
        return status;
    }

    public int getUsbHandler() {
        return usbHandler;
    }

    public void setFlashHandler(int flashHandler) {
        this.flashHandler = flashHandler;
    }

    public void setSd0Handler(int sd0Handler) {
        this.sd0Handler = sd0Handler;
    }

    public void setSd1Handler(int sd1Handler) {
        this.sd1Handler = sd1Handler;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public void setUsbHandler(int usbHandler) {
        this.usbHandler = usbHandler;
    }
}
