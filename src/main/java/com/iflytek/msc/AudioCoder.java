package com.iflytek.msc;

/**
 * 音频编解码器类，提供音频编解码功能。
 *
 */
public abstract class AudioCoder {
    /**
     * 设置编解码库参数key，参数值见值{@link AudioCoderImpl.Library}。
     */
    public static final String LIBRARY = "lib";

    /**
     * 设置编解码模式参数key。
     */
    public static final String MODE = "mode";

    /**
     * 设置编解码质量参数key。
     */
    public static final String LEVEL = "level";

    /**
     * 编解码器输入输出最大缓冲字节长度。
     */
    public static final int MAX_BUF_LEN = 32 * 1024;

    /**
     * AudioCoder编解码结果数据结构。
     *
     */
    public static class CoderResult {
        /**
         * 编码或解码后的数据所存放的buffer。
         */
        public byte[] buffer = null;
        /**
         * 存放数据的buffer偏移量。
         */
        public int offset = 0;
        /**
         * 存放数据的buffer有效数据长度。
         */
        public int length = 0;
        /**
         * 编解码结果错误码0表示成功。
         */
        public int error = 0;
    };

    /**
     * 对buffer的数据进行编码。
     *
     * @param buffer
     *            需编码的buffer
     * @param offset
     *            编码的buffer起始位置
     * @param length
     *            编码的buffer长度
     * @param isLast 是否编码结束。如果为true时，会将缓存中所有数据进行编码
     *            （算法延迟的数据），并返回编码结果.请注意，如果需要重复使用当前AudioCoder的实例
     *            进行编码，isLast 必须在编码最后一块数据时设置为true。
     *
     * @return 返回编码结果
     */
    public abstract CoderResult encode(byte[] buffer, int offset, int length,
                                       boolean isLast);

    /**
     * 对buffer的数据进行解码。
     *
     * @param buffer
     *            需解码的buffer
     * @param offset
     *            解码的buffer起始位置
     * @param length
     *            解码的buffer长度
     * @param isLast 是否解码结束。如果为true时，会将缓存中所有数据进行解码
     *            （算法延迟的数据），并返回解码结果.请注意，如果需要重复使用当前AudioCoder实例
     *            进行解码，isLast 必须在解码最后一块数据时设置为true。
     *
     * @return 解码结果
     *
     */
   public abstract  CoderResult decode(byte[] buffer, int offset, int length,
                                boolean isLast);

    /**
     * 销毁编解码器。正确使用编解码器，必须明确调用destroy()接口释放资源。
     *
     * @return 销毁结果 true:成功， false:失败。
     */
    public abstract boolean destroy();

    /**
     * 设置编解码器参数。
     *
     * @param key
     *            配置项key，可以字段{@link #LIBRARY}、{@link #MODE}、{@link #LEVEL}。
     * @param value
     *            key对应的value。
     */
    public abstract void setParameter(String key, String value);

    /**
     * 创建音频编解码器对象，进行编解码之前，在单进程内必须调用本方法创建新的编解码器或者通过{@link #getCoder()}
     * 返回编解码器实例。若编解码器已创建，则直接返回已创建的实例。
     *
     * @param param
     *            编解码器参数。
     *
     * @return 编解码器实例。如果创建失败，返回为null。
     */
    public static AudioCoder createCoder(String param) {
        // Process-wide singleton: once created, later calls return the existing instance and
        // ignore param.
        synchronized (sSyncObj) {
            if (null == sInstance) {
                sInstance = AudioCoderImpl.createCoder(param);
            }
        }

        // Read outside the lock, so another thread calling destroy() can have already cleared it.
        return sInstance;
    }

    /**
     * 创建音频编解码器对象，与createCoder(String)功能一致，使用Msc默认参数构建 编解码器对象。若编解码器已创建，
     * 则直接返回已创建的实例。
     *
     * @return 编解码器实例。
     */
    public static AudioCoder createCoder() {
        // Default parameters apply only if no instance exists yet.
        synchronized (sSyncObj) {
            if (null == sInstance) {
                sInstance = AudioCoderImpl.createCoder();
            }
        }

        return sInstance;
    }

    /**
     * 获取单一编解码器实例，若编解码器实例存在，则返回已创建的编解码器；若不存在，需
     * 显式调用createCoder()创建编解码器实例。
     *
     * @return 编解码器实例。
     */
    public static AudioCoder getCoder() {
        // Returns null until createCoder succeeds, and again after destroy().
        synchronized (sSyncObj) {
            return sInstance;
        }
    }

    /**
     * 构造方法。
     *
     */
    protected AudioCoder(String param) {
        /**
         * 初始化，保留函数。
         *
         */
    }

    /**
     * 同步对象。
     */
    protected static Object sSyncObj = new Object();

    /**
     * 单一实例。
     */
    protected static AudioCoder sInstance = null;
};
