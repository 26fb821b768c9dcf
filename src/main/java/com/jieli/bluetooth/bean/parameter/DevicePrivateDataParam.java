package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.utils.CHexConver;

/**
 * @ingroup Common
 * @brief 设备端增值数据传输、请求设备增值私有数据。
 */
public class DevicePrivateDataParam extends CustomCommonParam {

    private int privateData;

    /**
     * @ingroup Common
     * @brief  构造函数
     *
     * @param privateOpCode 设备自定义的增值private数据操作码
     */
    public DevicePrivateDataParam(int privateOpCode) {
        super(2);
        // The opcode is stored as privateData and sent as a full 4-byte int, not cut to one byte
        // as in CustomDataParam.
        this.privateData = privateOpCode;
    }

    /**
     * @ingroup Common
     * @brief  获取参数数据：自定义操作码加4字节大端的增值数据操作码
     *
     * @return  byte[]类型参数数据
     */
    @Override
    public byte[] getParamData() {
        byte[] result = new byte[5];
        System.arraycopy(new byte[]{(byte) getCustomOp()}, 0, result, 0, 1);
        // The payload is always 5 bytes; for example op 0x0102 gives [2, 0, 0, 1, 2].
        System.arraycopy(CHexConver.intToBigBytes(privateData), 0, result, 1, 4);
        return result;
    }

}
