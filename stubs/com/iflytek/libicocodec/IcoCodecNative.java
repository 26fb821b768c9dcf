package com.iflytek.libicocodec;

/**
 * Stand-in for the native library libicocodec (iFlytek's voice-message codec; no registry serves
 * it). It does the native part of {@link ICOCodec} in Java, with 4:1 IMA ADPCM frames: a decoded
 * frame is 320 16-bit little-endian mono samples (640 bytes), an encoded frame is a 4-byte header
 * (start predictor as 16-bit little-endian, step index, 0) and 160 bytes of 4-bit codes, low
 * nibble first.
 */
final class IcoCodecNative {
    private static final int SAMPLES = 320;
    private static final int DECODE_FRAME = SAMPLES * 2;
    private static final int ENCODE_FRAME = 4 + SAMPLES / 2;

    private static final int[] STEPS = {
            7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37, 41, 45, 50, 55, 60,
            66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307, 337, 371,
            408, 449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552, 1707,
            1878, 2066, 2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132,
            7845, 8630, 9493, 10442, 11487, 12635, 13899, 15289, 16818, 18500, 20350, 22385, 24623,
            27086, 29794, 32767};
    private static final int[] INDEX_SHIFT = {-1, -1, -1, -1, 2, 4, 6, 8};

    /** Encoder state, carried from frame to frame until reset. */
    private static int encPredictor;
    private static int encIndex;

    private IcoCodecNative() {
    }

    static int getEncodeFrameSize() {
        return ENCODE_FRAME;
    }

    static int getDecodeFrameSize() {
        return DECODE_FRAME;
    }

    static void initCodec(int mode) {
        reset(mode);
    }

    static void reset(int mode) {
        if ((mode & ICOCodec.MODE_ENCODE) != 0) {
            encPredictor = 0;
            encIndex = 0;
        }
    }

    static boolean encode(byte[] audioBuf, byte[] audioData) {
        if (audioBuf == null || audioData == null || audioBuf.length < DECODE_FRAME
                || audioData.length < ENCODE_FRAME) {
            return false;
        }
        audioData[0] = (byte) encPredictor;
        audioData[1] = (byte) (encPredictor >> 8);
        audioData[2] = (byte) encIndex;
        audioData[3] = 0;
        for (int i = 0; i < SAMPLES; i++) {
            int sample = (short) ((audioBuf[2 * i] & 0xFF) | (audioBuf[2 * i + 1] << 8));
            int diff = sample - encPredictor;
            int code = 0;
            if (diff < 0) {
                code = 8;
                diff = -diff;
            }
            int step = STEPS[encIndex];
            if (diff >= step) {
                code |= 4;
                diff -= step;
            }
            if (diff >= step >> 1) {
                code |= 2;
                diff -= step >> 1;
            }
            if (diff >= step >> 2) {
                code |= 1;
            }
            encPredictor = next(encPredictor, encIndex, code);
            encIndex = nextIndex(encIndex, code);
            int at = 4 + i / 2;
            audioData[at] = (byte) ((i & 1) == 0 ? code : (audioData[at] & 0x0F) | (code << 4));
        }
        return true;
    }

    static boolean decode(byte[] audioData, byte[] audioBuf) {
        if (audioData == null || audioBuf == null || audioData.length < ENCODE_FRAME
                || audioBuf.length < DECODE_FRAME) {
            return false;
        }
        int predictor = (short) ((audioData[0] & 0xFF) | (audioData[1] << 8));
        int index = audioData[2] & 0xFF;
        if (index >= STEPS.length) {
            return false;
        }
        for (int i = 0; i < SAMPLES; i++) {
            int packed = audioData[4 + i / 2] & 0xFF;
            int code = (i & 1) == 0 ? packed & 0x0F : packed >> 4;
            predictor = next(predictor, index, code);
            index = nextIndex(index, code);
            audioBuf[2 * i] = (byte) predictor;
            audioBuf[2 * i + 1] = (byte) (predictor >> 8);
        }
        return true;
    }

    private static int next(int predictor, int index, int code) {
        int step = STEPS[index];
        int delta = step >> 3;
        if ((code & 4) != 0) {
            delta += step;
        }
        if ((code & 2) != 0) {
            delta += step >> 1;
        }
        if ((code & 1) != 0) {
            delta += step >> 2;
        }
        predictor += (code & 8) != 0 ? -delta : delta;
        return Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, predictor));
    }

    private static int nextIndex(int index, int code) {
        return Math.max(0, Math.min(STEPS.length - 1, index + INDEX_SHIFT[code & 7]));
    }
}
