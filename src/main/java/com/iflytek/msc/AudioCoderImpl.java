/*
 * Implements the AudioCoder contract on top of a Codec chosen by the LIBRARY parameter, which is
 * mapped to a class in sLibs and built by reflection. Encode and decode each keep their own init
 * flag, instance info, copy buffer and result object. The first call on a side runs the codec's
 * init, and later calls go through code(). A call with isLast set runs fini, so the next call
 * starts a fresh stream. All public work is serialised on the shared sSyncObj lock, and destroy
 * finishes any open side and clears the singleton.
 */
package com.iflytek.msc;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 *
 *音频编解码器实现类，依赖于自定义的编解码动态库
 */
public class AudioCoderImpl extends AudioCoder {
    /**
     *
     * 日志标识
     */
    private static final String TAG = "AudioCoder";

    /**
     * 保存默认的编解码库名称。
     */
    public static final String DEF_LIBRARY = Library.NAME_SPEEX;

    /**
     * 保存编解码库名称和编解码类Class的对应关系。
     */
    private static final Map<String, Class<?>> sLibs = new HashMap<String, Class<?>>();

    static {
        // 加入新编解码动态库或编解码类时，需在此处添加新的映射
        sLibs.put(Library.NAME_SPEEX, SpeexCodec.class);
    }

    /**
     * 编解码器。
     */
    private Codec mCodec = null;

    /**
     * AudioCoder参数列表。
     */
    private HashParam mHashParam = new HashParam();

    /**
     * AudioCoder编码等级。
     */
    private short mLevel = 0;

    /**
     * 编码初始化标识。
     */
    private boolean mIsEncodeInit = false;

    /**
     * 编码实例信息。
     */
    private Codec.InstanceInfo mEncodeInfo = new Codec.InstanceInfo();

    /**
     * 编码原始数据。
     */
    private byte[] mEncodeOrigin = new byte[MAX_BUF_LEN];

    /**
     * 编码结果。
     */
    private CoderResult mEncodeResult = new CoderResult();

    /**
     * 解码初始化标识。
     */
    private boolean mIsDecodeInit = false;

    /**
     * 解码实例信息。
     */
    private Codec.InstanceInfo mDecodeInfo = new Codec.InstanceInfo();

    /**
     * 解码原始数据。
     */
    private byte[] mDecodeOrigin = new byte[MAX_BUF_LEN];

    /**
     * 解码结果。
     */
    private CoderResult mDecodeResult = new CoderResult();

    /**
     * 构造函数。
     *
     * @param param
     */
    public AudioCoderImpl(String param) {
        super(param);

        mHashParam.initWithParam(param);
        // The LIBRARY value selects the Codec class; if it is missing or unmapped, mCodec stays
        // null and createCoder(String) discards this coder.
        mCodec = createCodec(mHashParam.getString(LIBRARY), "aspeex");
        // The current level, 0 at this point, is passed as the fallback when the parameters give
        // no level.
        mLevel = (short) mHashParam.getInt(LEVEL, mLevel);
    }

    /**
     * 对数据进行编解码。
     *
     * @param buffer
     *            编解码的数据。
     * @param offset
     *            编解码数据起始位置。
     * @param length
     *            编解码数据有效数据长度。
     * @param isLast
     *            是否编解码结束。
     * @param isEncode
     *            编解码标识：true表示编码、false表示解码。
     */
    private void code(byte[] buffer, int offset, int length, boolean isLast,
                      boolean isEncode) {
        // A fresh output holder of MAX_BUF_LEN * 128 = 32768 * 128 = 4,194,304 bytes is allocated
        // on every call; the codec writes into it and reports the byte count through bufLen.
        Codec.AudioData audioData = new Codec.AudioData(MAX_BUF_LEN * 128);
        CoderResult coderResult;
        byte[] coderOrigin;
        Codec.InstanceInfo instanceInfo;
        // The side-specific fields are picked here so one routine serves both directions; the
        // result objects are reused, so each call overwrites what the previous call on that side
        // returned.
        if (isEncode) {
            coderResult = mEncodeResult;
            coderOrigin = mEncodeOrigin;
            instanceInfo = mEncodeInfo;
        } else {
            coderResult = mDecodeResult;
            coderOrigin = mDecodeOrigin;
            instanceInfo = mDecodeInfo;
        }

        audioData.reset();
        resetResult(coderResult);
        Log.d(TAG,"code ,buffer is: " + buffer + " ,length is: " + length +
                    " ,offset is: " + offset + " ,buffer.length : "+buffer.length);
        if (null == mCodec) {
            Log.e(TAG, "code error: codec is null!");
            coderResult.error = CommonErrorCode.ERROR_ENGINE_INIT_FAIL;
        } else if (0 < length && MAX_BUF_LEN >= length && 0 <= offset
                && buffer.length - offset >= length) {

            // Accepted input is 1 to 32768 bytes lying wholly inside buffer. For example, a
            // 1000-byte buffer with offset 200 allows lengths up to 800, and 801 falls through to
            // the last branch.
            try {
                // The input is copied into the side's own MAX_BUF_LEN array, so the codec always
                // reads from index 0.
                System.arraycopy(buffer, offset, coderOrigin, 0, length);
                Log.d(TAG, "audioData buffer=" + audioData.dataBuf + ", len=" + audioData.dataBuf.length + ", mLevel=" + (int) mLevel);
                if (isEncode) {
                    coderResult.error = mCodec.encode(instanceInfo,
                            coderOrigin, length, audioData, mLevel);
                } else {
                    coderResult.error = mCodec.decode(instanceInfo,
                            coderOrigin, length, audioData);
                }

                // Buffer and length are filled only on success; on failure the result keeps the
                // codec's error, with buffer null and length 0 from the reset.
                if (0 == coderResult.error) {
                    coderResult.buffer = audioData.dataBuf;
                    coderResult.length = audioData.bufLen;
                }
            } catch (Exception e) {
                // An exception is only logged: error keeps whatever it held when the throw
                // happened, which is 0 from the reset if the codec call itself threw.
                Log.e(TAG, "speex code error:" + coderResult.error + " ," + e);
            }

        } else {
            // A call with no usable data is accepted only as the closing call: an empty isLast
            // call ends a stream with error 0 and no output, and any other call reports
            // ERROR_INVALID_PARAM (10106).
            if (isLast) {
                coderResult.error = 0;
            } else {
                coderResult.error = CommonErrorCode.ERROR_INVALID_PARAM;
            }
        }
    }

    /**
     * 创建编解码器。
     *
     * @param audioCls
     *            编解码库名称，用于查找编解码类。
     * @param library
     *            编解码动态库。
     * @return Codec实例。
     */
    private static Codec createCodec(String audioCls, String library) {
        // Returns null when the library step fails, when audioCls has no entry in sLibs, or when
        // the class cannot be built as a Codec.
        Codec codec = null;

        if (loadLibrary(library)) {
            codec = createCodec(AudioCoderImpl.sLibs.get(audioCls));
        } else {
            codec = null;
        }

        return codec;
    }

    /**
     * 创建编解码器。
     *
     * @param audioCls
     *            编解码类。
     * @return Codec实例。
     */
    private static Codec createCodec(Class<?> audioCls) {
        Codec codec = null;

        try {
            if (null != audioCls) {
                // The class needs a public no-argument constructor; a missing one throws, which is
                // logged, and codec stays null.
                Constructor<?> cons = audioCls.getConstructor();
                Object obj = cons.newInstance();
                if (null != obj && obj instanceof Codec) {
                    codec = (Codec) obj;
                }
            } else {
                Log.e(TAG, "create Codec cls is null !");
            }
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
        }

        return codec;
    }

    /**
     * 创建AudioCoder对象。
     *
     * @return 编解码器实例。
     */
    public static AudioCoder createCoder() {
        // Builds a new coder on every call; only the AudioCoder factory methods store the result
        // in sInstance and hand it back later.
        return createCoder(getAudiocoderParams());
    }

    /**
     * 获取默认编解码参数。
     *
     * @return 编解码器参数，lib=speex,mode=1,level=7。
     */
    private static String getAudiocoderParams() {
        // With these defaults (lib=speex, mode=1, level=7), the first encode initialises with mode
        // 1 and encodes at level 7.
        HashParam params = new HashParam();

        params.putParam(LIBRARY, DEF_LIBRARY);
        params.putParam(MODE, "1");
        params.putParam(LEVEL, "7");

        return params.toString();
    }

    /**
     * 加载动态库
     *
     * @param libName
     *            动态库名称。
     * @return 结果：true 表示加载成功，false 表示加载失败。
     *
     */
    private static boolean loadLibrary(String libName) {
        // An empty name skips the try block and still reports success; false comes only from an
        // exception inside it.
        if (!TextUtils.isEmpty(libName)) {
            try {
                Log.d(TAG, "loadLibrary :" + libName);
                // The codec library is stood in for in Java (SpeexNative): there is nothing to load.
            } catch (Exception e) {
                Log.e(TAG, "Load library failed.");
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }

    /**
     * 重置结果。
     *
     * @param result
     *            音频编解码结果。
     */
    private static final void resetResult(CoderResult result) {
        // Called at the start of every code() pass, so a result never carries data from an earlier
        // call.
        result.buffer = null;
        result.error = 0;
        result.length = 0;
        result.offset = 0;
    }

    /*
     * 实现AudioCoder类方法描述
     *
     * @see
     * com.iflytek.msc.AudioCoder#decode(byte[], int, int, boolean)
     */
    @Override
    public CoderResult decode(byte[] buffer, int offset, int length,
                              boolean isLast) {
        Log.d(TAG, "Decode enter, buffer: " + buffer + ", offset: " + offset
                + ", length: " + length + ", iaLast: " + isLast);

        // Init is lazy: the first decode after creation, or after an isLast call, runs decodeInit
        // with mode fixed at 1. Success is judged from mDecodeInfo.errorCode, while the return
        // value goes into the result's error.
        synchronized (sSyncObj) {
            if (!mIsDecodeInit && null != mCodec) {
                mDecodeResult.error = mCodec.decodeInit(mDecodeInfo,
                        (short) 1);
                Log.d(TAG, "decode init ret:" + mDecodeInfo.errorCode);
                mIsDecodeInit = 0 == mDecodeInfo.errorCode ? true : false;
            }

            // If init failed, no decoding happens, and the result carries the init return value
            // with no new data.
            if (mIsDecodeInit) {
                code(buffer, offset, length, isLast, false);
            }

            // Fini runs after the last block is decoded and clears the flag, so a reused coder
            // initialises again on its next call.
            if (isLast && null != mCodec && mIsDecodeInit) {
                mCodec.decodeFini(mDecodeInfo);
                Log.d(TAG, "decode fini ret:" + mDecodeInfo.errorCode);
                mIsDecodeInit = false;
            }
        }

        Log.d(TAG, "Decode leave");
        // The same object is returned on every call, so a caller must read or copy its buffer
        // before the next decode.
        return mDecodeResult;
    }

    /*
     * 实现AudioCoder类方法描述
     *
     * @see com.iflytek.msc.AudioCoder#destroy()
     */
    @Override
    public boolean destroy() {
        Log.d(TAG, "Destroy coder enter");
        synchronized (sSyncObj) {
            if (null != mCodec) {
                // Fini is called only for sides whose init succeeded and whose stream was not
                // already closed by an isLast call.
                if (mIsEncodeInit) {
                    mCodec.encodeFini(mEncodeInfo);
                }

                if (mIsDecodeInit) {
                    mCodec.decodeFini(mDecodeInfo);
                }

                mCodec = null;
            }

            // Clearing sInstance lets the next AudioCoder.createCoder build a new coder instead of
            // returning this destroyed one.
            sInstance = null;
        }

        Log.d(TAG, "Destroy coder leave");
        return true;
    }

    /*
     * 实现AudioCoder类方法描述
     *
     * @see
     * com.iflytek.msc.AudioCoder#encode(byte[], int, int, boolean)
     */
    @Override
    public CoderResult encode(byte[] buffer, int offset, int length,
                              boolean isLast) {
        Log.d(TAG, "Encode enter, buffer: " + buffer + ", offset: "
                + offset + ", length: " + length + ", iaLast: " + isLast);
        synchronized (sSyncObj) { // 同步buffer处理
            try {
                // Mode is read from the parameters only when a new encode stream starts, so a MODE
                // change through setParameter applies from the next stream.
                if (!mIsEncodeInit && null != mCodec) {
                    // 读取参数
                    short mode = (short) mHashParam
                            .getInt(MODE, 0);
                    mEncodeResult.error = mCodec.encodeInit( // 初始化编码
                            mEncodeInfo, mode);
                    Log.d(TAG, "encode init ret:" + mEncodeInfo.errorCode);
                    mIsEncodeInit = 0 == mEncodeInfo.errorCode ? true : false;
                }

                if (mIsEncodeInit) { // 已初始化
                    code(buffer, offset, length, isLast, true); // 编码
                }

                if (isLast && null != mCodec && mIsEncodeInit) { // 编码结束
                    mCodec.encodeFini(mEncodeInfo); // 清理
                    Log.d(TAG, "encode fini ret:" + mEncodeInfo.errorCode);
                    mIsEncodeInit = false;
                }
            } catch (Exception e) { // 异常处理
                // Exceptions from init, code or fini are only logged, and mEncodeResult is
                // returned as it stands.
                Log.e(TAG, "speex code failed");
            }
        }

        Log.d(TAG, "Encode leave encode buffer is: " + mEncodeResult.buffer);
        return mEncodeResult; // 返回编码结果
    }

    /*
     * 实现AudioCoder类方法描述
     *
     * @see
     * com.iflytek.msc.AudioCoder#setParameter(java.lang.String,
     * java.lang.String)
     */
    @Override
    public void setParameter(String key, String value) {
        Log.d(TAG, "Set coder parameter enter, key: " + key + ", value: "// 记录传入参数
                + value);
        synchronized (sSyncObj) { // 同步
            // An empty key is ignored, and an empty value removes the key instead of storing it.
            if (!TextUtils.isEmpty(key)) {
                if (TextUtils.isEmpty(value)) {
                    mHashParam.remove(key); // 清除参数
                } else {
                    mHashParam.putParam(key, value); // 更新参数
                }

                // Level is recomputed after every change, with the current level as fallback, and
                // applies to the next encode call without a new init.
                mLevel = (short) mHashParam.getInt(LEVEL, mLevel);
            }
        }

        Log.d(TAG, "Set coder parameter leave"); // 参数更新结束
    }

    /**
     * 创建AudioCoder实例对象。
     *
     * @param param
     *            AudioCoder参数列表。
     * @return AudioCoder实例。
     */
    public static AudioCoder createCoder(String param) {
        Log.d(TAG, "Create coder enter,  param: " + param);

        AudioCoderImpl coder = null;
        synchronized (sSyncObj) {
            coder = new AudioCoderImpl(param);
            // A coder whose Codec could not be built is dropped, so callers get null instead of a
            // coder with no codec.
            if (null == coder.mCodec) {
                coder = null;
            }
        }
        Log.d(TAG, "Create coder leave.");
        return coder;
    }

    /**
     * 音频编解码库。
     *
     */
    public static class Library {
        /**
         * Speex编解码库。
         */
        public static final String NAME_SPEEX = "speex";
    }
}
