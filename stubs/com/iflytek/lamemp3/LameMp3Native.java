package com.iflytek.lamemp3;

import de.sciss.jump3r.lowlevel.LameEncoder;

import javax.sound.sampled.AudioFormat;

/**
 * Stand-in for the native library libLameMp3 (the LAME MP3 encoder built for the app; no registry
 * serves it). It does the native part of {@link LameMp3} with jump3r, the Java port of LAME. The
 * MP3 is written at the input sample rate.
 */
final class LameMp3Native {
    private static LameEncoder encoder;
    private static int channels;

    private LameMp3Native() {
    }

    static void lameInit(int wavSampRate, int wavChannel, int mp3SampRate, int mp3Bitrate, int mp3Quality) {
        lameClose();
        channels = wavChannel;
        AudioFormat source = new AudioFormat(wavSampRate, 16, wavChannel, true, false);
        encoder = new LameEncoder(source, mp3Bitrate,
                wavChannel == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO,
                mp3Quality, false);
    }

    /**
     * With a right channel the two are interleaved; without one, the left array is taken as the
     * whole input in the configured channel layout. Returns the MP3 bytes written, or -1 when the
     * output buffer is too small or init was not called.
     */
    static int lameEncode(short[] pcmBufferLeft, short[] pcmBufferRight, int samples, byte[] mp3buf) {
        if (encoder == null) {
            return -1;
        }
        boolean interleave = pcmBufferRight != null && channels == 2;
        int count = interleave ? samples * 2 : samples;
        byte[] pcm = new byte[count * 2];
        for (int i = 0; i < count; i++) {
            short s = interleave ? ((i & 1) == 0 ? pcmBufferLeft[i / 2] : pcmBufferRight[i / 2]) : pcmBufferLeft[i];
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        try {
            return encoder.encodeBuffer(pcm, 0, pcm.length, mp3buf);
        } catch (ArrayIndexOutOfBoundsException e) {
            return -1;
        }
    }

    static int lameFlush(byte[] mp3buf) {
        return encoder == null ? -1 : encoder.encodeFinish(mp3buf);
    }

    static void lameClose() {
        if (encoder != null) {
            encoder.close();
            encoder = null;
        }
    }
}
