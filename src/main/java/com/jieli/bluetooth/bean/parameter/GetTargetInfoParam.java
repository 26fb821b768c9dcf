/*
 * Packs a request mask and a platform byte into a five-byte payload. The mask, encoded by
 * CHexConver.intToBigBytes, goes at the front and the platform goes in the last slot.
 */
package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.BaseParameter;
import com.jieli.bluetooth.utils.CHexConver;

/**
 * @ingroup Common
 * @brief 获取设备参数相关命令的参数
 */
public class GetTargetInfoParam extends BaseParameter {
    private int mask;
    /**
     * Remains 0 until setPlatform is called.
     */
    private byte platform;

    public GetTargetInfoParam(int mask) {
        this.mask = mask;
    }

    public int getMask() {
        return mask;
    }

    @Override
    public byte[] getParamData() {
        byte[] param = new byte[5];
        byte[] maskData = CHexConver.intToBigBytes(mask);
        // The copy length follows the encoded mask. That encoding must fit in the first four
        // bytes, because index 4 is then overwritten with platform.
        System.arraycopy(maskData, 0, param, 0, maskData.length);
        param[4] = platform;
        return param;
    }

    public byte getPlatform() {
        return platform;
    }

    public void setMask(int mask) {
        this.mask = mask;
    }

    public void setPlatform(byte platform) {
        this.platform = platform;
    }

    @Override
    public String toString() {
        // Only the mask is printed; platform is left out.
        return "GetTargetInfoParam{" +
                "mask=" + mask +
                '}';
    }
}
