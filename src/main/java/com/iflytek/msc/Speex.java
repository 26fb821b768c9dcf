package com.iflytek.msc;

/**
 * Speex编解码底层接口类。
 *
 */
public class Speex {

    // Speex编码初始化。
    public static native int SpeexEncodeInit(Object instance, short mode);

    // Speex编码。
    public static native int SpeexEncode(Object instance, byte[] sSrc,
                                         int iSrcLen, Object dataCompreesed, short iCompression);

    // Speex编码结束。
    public static native int SpeexEncodeFini(Object instance);

    // Speex解码初始化。
    public static native int SpeexDecodeInit(Object instance, short mode);

    // Speex解码。
    public static native int SpeexDecode(Object instance, byte[] sSrc,
                                         int iSrcLen, Object dataCompreesed);

    // Speex解码结束。
    public static native int SpeexDecodeFini(Object instance);
}
