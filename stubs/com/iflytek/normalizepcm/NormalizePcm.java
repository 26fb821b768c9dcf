/*
 * Stand-in for iFlytek's native NormalizePcm library (no registry serves it): peak
 * normalisation of 16-bit PCM, done in Java.
 */
package com.iflytek.normalizepcm;

public class NormalizePcm {
    /** The loudest sample is scaled to this level, about -1 dBFS. */
    private static final int TARGET_PEAK = 29204;

    /**
     * Scales the samples so the loudest one reaches TARGET_PEAK, and writes them to out.
     *
     * @param in       16-bit samples
     * @param size     length of the input in bytes (two per sample)
     * @param channels interleaved channels; all are scaled by the same gain
     * @param out      receives the scaled samples
     * @return the number of samples written
     */
    public static int normalizePcm(short[] in, int size, int channels, short[] out) {
        int n = Math.min(Math.min(size / 2, in.length), out.length);
        // Its caller hands it a whole WAV file and reads the result as one: a RIFF header (44
        // bytes, 22 samples' room) passes through unchanged.
        int first = n >= 22 && in[0] == 0x4952 && in[1] == 0x4646 ? 22 : 0;
        System.arraycopy(in, 0, out, 0, first);
        int peak = 0;
        for (int i = first; i < n; i++) {
            peak = Math.max(peak, Math.abs((int) in[i]));
        }
        double gain = peak == 0 ? 1.0 : (double) TARGET_PEAK / peak;
        for (int i = first; i < n; i++) {
            out[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(in[i] * gain)));
        }
        return n;
    }
}
