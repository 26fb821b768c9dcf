/*
 * Declares native Speex encode and decode entry points. Each direction has an init call and a
 * release call.
 */
package com.iflytek.fyj2.speex;

public final class SpeexCodecJNI {
    public native int SpeexDecode(byte[] input, int inputSize, byte[] output, Integer outputSize);

    public native int SpeexDecodeInit(int mode);

    public native int SpeexDecodeRelease();

    public native int SpeexEncode(byte[] input, int inputSize, byte[] output, Integer outputSize, short option);

    public native int SpeexEncodeInit(int mode);

    public native int SpeexEncodeRelease();
}
