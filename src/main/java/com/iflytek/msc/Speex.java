/*
 * Static entry points for Speex encoding and decoding that forward to SpeexNative: both init
 * methods call init, both coding methods call code, and both fini methods call fini.
 */
package com.iflytek.msc;

/**
 * Speex编解码底层接口类。
 *
 */
public class Speex {

    // Speex编码初始化。
    public static int SpeexEncodeInit(Object instance, short mode) {
        // Only the instance reaches SpeexNative; the mode, data, lengths, output holder and
        // compression are not passed on.
        return SpeexNative.init(instance);
    }

    // Speex编码。
    public static int SpeexEncode(Object instance, byte[] sSrc,
                                         int iSrcLen, Object dataCompreesed, short iCompression) {
        return SpeexNative.code(instance);
    }

    // Speex编码结束。
    public static int SpeexEncodeFini(Object instance) {
        return SpeexNative.fini(instance);
    }

    // Speex解码初始化。
    public static int SpeexDecodeInit(Object instance, short mode) {
        return SpeexNative.init(instance);
    }

    // Speex解码。
    public static int SpeexDecode(Object instance, byte[] sSrc,
                                         int iSrcLen, Object dataCompreesed) {
        return SpeexNative.code(instance);
    }

    // Speex解码结束。
    public static int SpeexDecodeFini(Object instance) {
        return SpeexNative.fini(instance);
    }
}
