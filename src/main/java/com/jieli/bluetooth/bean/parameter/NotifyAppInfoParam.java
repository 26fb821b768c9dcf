/*
 * Sends the given flag as a single-byte payload; the cast keeps only its low 8 bits.
 */
package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.BaseParameter;

/**
 * 通知设备连接协议增值信息参数
 */
public class NotifyAppInfoParam extends BaseParameter{
    private int xiaoMiFlag;

    public NotifyAppInfoParam(int xiaoMiFlag){
        this.xiaoMiFlag = xiaoMiFlag;
    }
    @Override
    public byte[] getParamData() {
        return new byte[]{(byte) xiaoMiFlag};
    }

    public int getXiaoMiFlag(){
        return xiaoMiFlag;
    }
}
