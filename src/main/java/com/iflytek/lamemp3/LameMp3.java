package com.iflytek.lamemp3;

/**
 * JNI wrapper for an MP3 encoder; the native library loads when the class is first used.
 */
public class LameMp3 {

    static {
        // Throws UnsatisfiedLinkError at class load if libLameMp3 is not packaged.
        System.loadLibrary("LameMp3");
    }

    /**
     * lame init
     * @param wavSampRate input wav sampleRate
     * @param wavChannel input wav channel
     * @param mp3SampRate out mp3 sampleRate
     * @param mp3Bitrate out mp3 bitRate
     * @param mp3Quality Encoding quality
     */
    public static native void lameInit(int wavSampRate,
                                               int wavChannel,
                                               int mp3SampRate,
                                               int mp3Bitrate,
                                               int mp3Quality);

    /**
     * two channel pcm data，return mp3 data
     * @param pcmBufferLeft left channel pcm buf
     * @param pcmBufferRight right channel pcm buf
     * @param samples number of short
     * @param mp3buf out put mp3 data
     */
    public static native int lameEncode(short[] pcmBufferLeft,
                                         short[] pcmBufferRight,
                                         int samples, byte[] mp3buf);

    /**
     * flush mp3 data
     * @param mp3buf
     */
    public static native int lameFlush(byte[] mp3buf);
    /**
     * close lame
     */
    public static native void lameClose();

}
