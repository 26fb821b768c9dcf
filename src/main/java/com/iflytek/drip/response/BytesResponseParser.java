/*
 * Returns the downloaded body bytes as the parsed result: decode forwards to decodeBytes, which
 * subclasses override to transform or check the bytes.
 */
package com.iflytek.drip.response;

/**
 * 获取二进制流的解析器
 *
 * 此时 decode 数据就是解析获取到的二进制数据，我们可以在 decodeBytes
 * 方法中增加我们自己对二进制数据的处理，如进行参数签名验证等。
 */
public abstract class BytesResponseParser extends ResponseParser<byte[]> {

    @Override
    protected byte[] decode(byte[] data) {
        return decodeBytes(data);
    }

    protected byte[] decodeBytes(byte[] data) {
        return data;
    }

}
