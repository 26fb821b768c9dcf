/*
 * Sends a request mask, converted by CHexConver.intToBigBytes, as the payload for reading
 * advertising content.
 */
package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.BaseParameter;
import com.jieli.bluetooth.utils.CHexConver;

/**
 * @ingroup Common
 * @brief 获取广播携带的数据内容参数数据。
 */
public class GetADVInfoParam extends BaseParameter {

    private int mask;

    public GetADVInfoParam(int mask) {
        this.mask = mask;
    }

    public int getMask() {
        return mask;
    }

    @Override
    public byte[] getParamData() {
        // Each call re-encodes the current mask, so setMask takes effect on the next
        // serialization.
        return CHexConver.intToBigBytes(mask);
    }

    public void setMask(int mask) {
        this.mask = mask;
    }
}
