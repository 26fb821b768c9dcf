/*
 * Extends the target-info mask request with a fast-mode flag. Serialization is handed entirely to
 * CommandResponseBuilder.covertHostInfo, which receives this object and can read both values.
 */
package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.utils.CommandResponseBuilder;

/**
 * @ingroup Common
 * @brief 获取主机参数（用以描述设备的参数）的参数
 */
public class GetHostInfoParam extends GetTargetInfoParam {

    ///默认不支持极速模式
    public static final int FLAG_NO_SUPPORT_FAST_MODE = 0x0;
    ///支持极速模式
    public static final int FLAG_SUPPORT_FAST_MODE = 0x1;

    /**
     * Stays FLAG_NO_SUPPORT_FAST_MODE until setFastModeFlag is called.
     */
    private int fastModeFlag = FLAG_NO_SUPPORT_FAST_MODE; //!< 是否支持极速模式标志

    ///获取请求的掩码（按二进制位表示，1为获取该项，0为不获取该项）
    public GetHostInfoParam(int mask) {
        super(mask);
    }

    public int getFastModeFlag() {
        return fastModeFlag;
    }

    @Override
    public byte[] getParamData() {
        // The parent's getParamData is bypassed, so the bytes produced depend only on the builder.
        return CommandResponseBuilder.covertHostInfo(this);
    }

    public void setFastModeFlag(int fastModeFlag) {
        this.fastModeFlag = fastModeFlag;
    }

    @Override
    public String toString() {
        return "GetHostInfoParam{" +
                "mask=" + getMask() +
                ",fastModeFlag=" + fastModeFlag +
                '}';
    }
}
