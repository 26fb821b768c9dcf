/*
 * Encodes a control command as a function class byte and a command byte. An optional extension
 * field, set through setExtend, can follow them. getParamData assembles the three parts in that
 * order.
 */
package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.BaseParameter;

/**
 * @ingroup Common
 * @brief 控制命令相关类型参数
 */
public class FunctionParam extends BaseParameter {
    private byte function;     //!< 命令功能类
    private byte cmd;          //!< 命令号
    private byte[] extend;     //!< 扩展字段

    public FunctionParam(byte function, byte cmd) {
        this.function = function;
        this.cmd = cmd;
    }

    public byte getCmd() {
        return cmd;
    }

    public byte[] getExtend() {
        return extend;
    }

    public byte getFunction() {
        return function;
    }

    @Override
    public byte[] getParamData() {
        byte[] param;
        // A null or empty extend yields just the two-byte header. For example, function 1, cmd 2
        // and extend {3} give {1, 2, 3}.
        if (extend != null && extend.length != 0) {
            param = new byte[2 + extend.length];
            param[0] = function;
            param[1] = cmd;
            System.arraycopy(extend, 0, param, 2, extend.length);
        } else {
            param = new byte[]{function, cmd};
        }

        return param;
    }

    public void setCmd(byte cmd) {
        this.cmd = cmd;
    }

    /**
     * The array is kept by reference, so the next getParamData call copies whatever it holds at
     * that moment.
     */
    public void setExtend(byte[] extend) {
        this.extend = extend;
    }

    public void setFunction(byte function) {
        this.function = function;
    }
}
