package com.iflytek.msc;

/**
 * Speex编解码实现类，依赖于{@link Speex}编解码动态库。
 *
 */
public class SpeexCodec extends Codec {
    /**
     * 数据解码
     *
     * @param ins
     *            解码实例instance对象。
     * @param buffer
     *            编码数据。
     * @param len
     *            编码数据长度。
     * @param data
     *            解码后的数据。
     */
    public int decode(Codec.InstanceInfo ins, byte[] buffer, int len,
                      Codec.AudioData data) {
        // The InstanceInfo and AudioData objects are passed to the native side, which reads and
        // writes their fields.
        return Speex.SpeexDecode(ins, buffer, len, data);
    }

    /**
     * 释放底层audio编解码库资源。
     *
     * @param instance
     *            解码实例instance对象。
     */
    public int decodeFini(Codec.InstanceInfo instance) {
        return Speex.SpeexDecodeFini(instance);
    }

    /**
     * 初始化Speex audio编解码库。
     *
     * @param instance
     *            解码实例instance对象。
     * @param mode
     *            编解码模式。
     * @return 错误码。
     */
    public int decodeInit(Codec.InstanceInfo instance, short mode) {
        return Speex.SpeexDecodeInit(instance, mode);
    }

    /**
     * 数据编码。
     *
     * @param ins
     *            编码实例instance对象。
     * @param bits
     *            原始数据。
     * @param bitsBool
     *            原始数据长度。
     * @param data
     *            编码后的数据。
     * @param comp
     *            压缩质量。
     */
    public int encode(Codec.InstanceInfo ins, byte[] bits, int bitsBool,
                      Codec.AudioData data, short comp) {
        return Speex.SpeexEncode(ins, bits, bitsBool, data, comp);
    }

    /**
     * 释放audio编解码库资源。
     *
     * @param instance
     *            编码实例instance对象。
     */
    public int encodeFini(Codec.InstanceInfo instance) {
        return Speex.SpeexEncodeFini(instance);
    }

    /**
     * 初始化Speex audio编解码库。
     *
     * @param instance
     *            编码实例instance对象。
     * @param mode
     *            编解码模式。
     * @return 错误码。
     */
    public int encodeInit(Codec.InstanceInfo instance, short mode) {
        return Speex.SpeexEncodeInit(instance, mode);
    }
}
