package com.iflytek.lamemp3;

/**
 * Wrapper for an MP3 encoder (the LAME library).
 */
public class LameMp3 {

    /**
     * lame init
     * @param wavSampRate input wav sampleRate
     * @param wavChannel input wav channel
     * @param mp3SampRate out mp3 sampleRate
     * @param mp3Bitrate out mp3 bitRate
     * @param mp3Quality Encoding quality
     */
    public static void lameInit(int wavSampRate,
                                               int wavChannel,
                                               int mp3SampRate,
                                               int mp3Bitrate,
                                               int mp3Quality) {
        LameMp3Native.lameInit(wavSampRate, wavChannel, mp3SampRate, mp3Bitrate, mp3Quality);
    }

    /**
     * two channel pcm data，return mp3 data
     * @param pcmBufferLeft left channel pcm buf
     * @param pcmBufferRight right channel pcm buf
     * @param samples number of short
     * @param mp3buf out put mp3 data
     */
    public static int lameEncode(short[] pcmBufferLeft,
                                         short[] pcmBufferRight,
                                         int samples, byte[] mp3buf) {
        return LameMp3Native.lameEncode(pcmBufferLeft, pcmBufferRight, samples, mp3buf);
    }

    /**
     * flush mp3 data
     * @param mp3buf
     */
    public static int lameFlush(byte[] mp3buf) {
        return LameMp3Native.lameFlush(mp3buf);
    }
    /**
     * close lame
     */
    public static void lameClose() {
        LameMp3Native.lameClose();
    }

}
