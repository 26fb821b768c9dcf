/*
 * Carries one block of firmware data and returns it as the payload, in place of whatever the
 * parent block parameter would send.
 */
package com.jieli.bluetooth.bean.parameter;

import java.util.Arrays;

/**
 * Firmware block response parameter
 */
public class FirmwareUpdateBlockResponseParam extends FirmwareUpdateBlockParam {

    private byte[] blockData;

    public FirmwareUpdateBlockResponseParam(byte[] blockData) {
        this.blockData = blockData;
    }

    public byte[] getBlockData() {
        return blockData;
    }

    @Override
    public byte[] getParamData() {
        // The stored array is returned directly. A null block stays null, and setBlockData
        // replaces what the next call returns.
        return blockData;
    }

    public void setBlockData(byte[] blockData) {
        this.blockData = blockData;
    }

    @Override
    public String toString() {
        return "FirmwareUpdateBlockResponseParam{" +
                "blockData=" + Arrays.toString(blockData) +
                '}';
    }
}
