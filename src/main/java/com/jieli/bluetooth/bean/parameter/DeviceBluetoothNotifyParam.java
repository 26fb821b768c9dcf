/*
 * Sends a two-byte payload: the fixed custom op 5 followed by the low byte of the Bluetooth
 * operation value.
 */
package com.jieli.bluetooth.bean.parameter;

/**
 * 设备蓝牙状态通知参数
 */
public class DeviceBluetoothNotifyParam extends CustomCommonParam {
    private int btOp;

    public DeviceBluetoothNotifyParam(int btOp) {
        super(5);
        this.btOp = btOp;
    }

    public int getBtOp() {
        return btOp;
    }

    @Override
    public byte[] getParamData() {
        int offset = 0;
        byte[] param = new byte[2];

        // Unlike the parent class, this appends no extra data, so btOp 1 yields {5, 1}.
        System.arraycopy(new byte[]{(byte) getCustomOp()}, 0, param, offset, 1);
        offset++;
        System.arraycopy(new byte[]{(byte) btOp}, 0, param, offset, 1);

        return param;
    }
}
