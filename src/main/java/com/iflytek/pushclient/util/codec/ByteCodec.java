package com.iflytek.pushclient.util.codec;

import android.util.Base64;

/**
 * Text form of bytes kept in the settings store (Base64).
 */
public class ByteCodec {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
