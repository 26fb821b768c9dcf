/*
 * Builds a custom payload whose first byte is the fixed custom op 1. A private op code byte
 * follows it, and then any caller data.
 */
package com.jieli.bluetooth.bean.parameter;

/**
 * Custom data parameter
 */
public class CustomDataParam extends CustomCommonParam {

    private int privateOpCode;
    private byte[] data;

    public CustomDataParam(int privateOpCode, byte[] data) {
        super(1);
        this.privateOpCode = privateOpCode;
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public byte[] getParamData() {
        byte[] result;
        // Null or empty data still yields the two header bytes. For example, privateOpCode 3 with
        // data {9, 8} produces {1, 3, 9, 8}.
        if ((data == null) || (data.length == 0)) {
            result = new byte[]{(byte) getCustomOp(), (byte) privateOpCode};
        } else {
            result = new byte[data.length + 2];
            // The two header bytes are written first, so the data copy can start at index 2.
            System.arraycopy(new byte[]{(byte) getCustomOp(), (byte) privateOpCode}, 0, result, 0, 2);
            System.arraycopy(data, 0, result, 2, data.length);
        }
        return result;
    }

    public int getPrivateOpCode() {
        return privateOpCode;
    }
}
