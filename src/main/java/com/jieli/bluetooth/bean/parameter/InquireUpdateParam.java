/*
 * Holds the update file flag bytes set through setUpdateFileFlagData and sends them unchanged as
 * the firmware-update inquiry payload.
 */
package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.BaseParameter;

import java.util.Arrays;

/**
 * 固件升级询问参数
 */
public class InquireUpdateParam extends BaseParameter {
    private byte[] updateFileFlagData;

    @Override
    public byte[] getParamData() {
        // No constructor takes this value, so the payload is null until the setter has been
        // called.
        return updateFileFlagData;
    }

    public byte[] getUpdateFileFlagData() {
        return updateFileFlagData;
    }

    public void setUpdateFileFlagData(byte[] updateFileFlagData) {
        this.updateFileFlagData = updateFileFlagData;
    }

    @Override
    public String toString() {
        return "InquireUpdateParam{" +
                "updateFileFlagData=" + Arrays.toString(updateFileFlagData) +
                '}';
    }
}
