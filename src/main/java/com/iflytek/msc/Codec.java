package com.iflytek.msc;

/**
 *
 * 音频编解码器接口类。
 */
public abstract class Codec {
    /**
     * 默认编码模式常量。
     */
    public static final int DEF_MODE = 0;

    /**
     * 默认压缩质量。
     */
    public static final int DEF_LEVEL = 0;

    /**
     * 音频编解码数据，保存编码和解码后的数据。
     *
     */
    public static class AudioData {
        /**
         * 数据大小。
         */
        public int bufLen;
        /**
         * 存放数据的buffer。
         */
        public byte[] dataBuf;

        /**
         * 构造函数。
         *
         * @param bufLen 缓冲区大小。
         */
        public AudioData(int bufLen) {
            // For example, new AudioData(4096) allocates 4096 bytes and sets bufLen to 4096.
            this.bufLen = bufLen;
            this.dataBuf = new byte[this.bufLen];
        }

        /**
         * 初始化数据。
         */
        public void reset() {
            // Restores bufLen to full capacity before the buffer is reused.
            bufLen = dataBuf.length;
        }
    };

    /**
     * 音频编解码实例对象。
     */
    public static class InstanceInfo {
        /**
         * 编码handle对象。
         */
        public long encodeHandle = 0;
        /**
         * 解码handle对象。
         */
        public long decodeHandle = 0;

        /**
         * 错误代码。0表示成功。
         */
        public int errorCode = 0;
    };

    /**
     * 编解码库数据编码。
     *
     * @param instance
     *            编码库实现instance对象
     * @param sSrc
     *            原始音频数据
     * @param iSrcLen
     *            原始音频数据长度
     * @param dataCompressed
     *            已编码音频
     * @param iCompression
     *            压缩质量
     */
    public abstract int encode(InstanceInfo instance, byte[] sSrc, int iSrcLen,
                               AudioData dataCompressed, short iCompression);

    /**
     * 编解码库数据解码。
     *
     * @param instance
     *            解码库实现instance对象。
     * @param sSrc
     *            编码音频数据。
     * @param iSrcLen
     *            编码音频数据长度。
     * @param dataDecompressed
     *            已解码数据。
     */
    public abstract int decode(InstanceInfo instance, byte[] sSrc, int iSrcLen,
                               AudioData dataDecompressed);

    /**
     * 初始化编解码库。
     *
     * @param instance
     *            编解码器实例。
     * @param mode
     *            编解码器模式。
     */
    public abstract int encodeInit(InstanceInfo instance, short mode);

    /**
     * 释放编解码库资源。
     *
     * @param instance
     *            编解码器实例。
     */
    public abstract int encodeFini(InstanceInfo instance);

    /**
     * 初始化编解码库。
     *
     * @param instance
     *            底层编解码库的实例。
     * @param mode
     *            当前的编解码模式。
     * @return 错误码。
     */
    public abstract int decodeInit(InstanceInfo instance, short mode);

    /**
     * 释放编解码库资源。
     *
     * @param instance
     *            编解码器实例。instance中可存放编解码库实例对象。
     * @return 错误码。
     */
    public abstract int decodeFini(InstanceInfo instance);
};
