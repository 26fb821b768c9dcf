/*
 * Joins and mixes 16-bit PCM audio stored in files that begin with a 44-byte header. concatenate
 * strips that header from each input, appends the sample data to a temporary ".pcm" file, converts
 * it back to a WAV at the output path and deletes the temporary file. mixAudio copies clip A
 * unchanged up to a time offset. It then lays clip B over the rest of A, restarting B from its
 * first sample after each pass, and hands the combined data to the MP3 encoder. Sample scaling and
 * the 2048-byte block loops are shared by both paths through applyGain, copyPcm and mixChunks.
 */
package com.telbetia.sr.mobile.utility.AudioCompose;

import com.telbetia.sr.mobile.utility.AudioFileUtils;
import com.telbetia.sr.mobile.utility.FileUtils;
import com.obsalin.android.common.utils.AppLog;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

public class AudioComposer {

    public static final int SAMPLE_RATE = 16000;
    public static final int BYTES_PER_SAMPLE = 2;
    public static final int CHANNEL_COUNT = 1;
    /**
     * 16000 × 1 × 2 = 32000 bytes of sample data per second.
     */
    public static final int BYTE_RATE = SAMPLE_RATE * CHANNEL_COUNT * BYTES_PER_SAMPLE;
    public static final int PCM_SAMPLE_RATE = 16000;
    public final static int DEFAULT_FORMAT_TYPE = 7;
    public final static int DEFAULT_FLAG = 1;

    public final static int BUFFER_SIZE = 128;
    /**
     * Size of the header skipped in every input file before sample data is read.
     */
    private static final int WAV_HEADER_SIZE = 44;


    /**
     * 所有声音文件采样率必须一致 位数必须一致 通道必须一致
     **/
    public static void concatenate(List<String> files, String output) {
        // The joined raw samples go to a temporary file beside the output, so the output path
        // itself only ever receives the converted WAV.
        String pcmPath = output + ".pcm";
        byte[] bs = new byte[2048];
        int len = 0;
        RandomAccessFile os = null;
        RandomAccessFile r = null;
        try {
            os = new RandomAccessFile(pcmPath, "rw");
            for (String str : files) {
                r = new RandomAccessFile(str, "rw");
                // Every input is assumed to carry the same format, so only the first 44 bytes of
                // each file are dropped and the rest is appended as is.
                r.seek(WAV_HEADER_SIZE);
                while ((len = r.read(bs)) > -1) {
                    os.write(bs, 0, len);
                }
                r.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Conversion and deletion run even if the copy loop above threw, because the exception is
        // only printed.
        AudioFileUtils.pcmToWavDefault(pcmPath, output);
        FileUtils.deleteFile(pcmPath);
    }

    /**
     * Reads each pair as a little-endian sample (low byte at i, high at i+1), scales it and clamps
     * it to the 16-bit range, e.g. 20000 × 2.0 = 40000 becomes 32767. The array passed in is
     * changed in place and also returned.
     */
    private static byte[] applyGain(byte[] buffer, float gain) {
        for (int i = 0; i < buffer.length; i += 2) {
            int sample =
                    (int) (bytesToShort(buffer[i + 1], buffer[i]) * gain);
            if (sample > Short.MAX_VALUE) {
                sample = Short.MAX_VALUE;
            }
            if (sample < Short.MIN_VALUE) {
                sample = Short.MIN_VALUE;
            }
            byte[] newBytes = shortToBytes((short) (sample));
            buffer[i + 1] = newBytes[0];
            buffer[i] = newBytes[1];
        }
        return buffer;
    }

    /**
     * Masking with 0xFF stops a negative byte from sign-extending: high 0x01 and low 0xFF give
     * 0x01FF = 511 rather than -1.
     */
    public static short bytesToShort(byte high, byte low) {
        return (short) (((high & 0xFF) << 8) | (low & 0xFF));
    }

    public static byte[] shortToBytes(short value) {
        // Returns the high byte first, so callers that store little-endian data write index 0 to
        // the higher position.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }


    private static void writeHeader(byte[] header, RandomAccessFile file) {
        try {
            file.seek(0);
            file.write(header);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies at most length bytes from the current position of srcPcm, stopping early at end of
     * file. For length 5000 it copies 2048, then 2048, then shrinks the buffer so the last read
     * takes only 904 bytes.
     */
    private static void copyPcm(RandomAccessFile srcPcm, RandomAccessFile desPcm, int length) {
        byte[] buffer = new byte[2048];
        int mLength = length;
        int current = 0;
        try {
            while (true) {
                int len = srcPcm.read(buffer);
                if (len == -1) {
                    return;
                } else {
                    desPcm.write(buffer, 0, len);
                    current += len;
                    mLength = length - current;
                    if (mLength <= 0) {
                        return;
                    }
                    if (mLength < buffer.length) {
                        buffer = new byte[mLength];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void copyPcmWithGain(RandomAccessFile srcPcm, RandomAccessFile desPcm, int length, float gain) {
        byte[] buffer = new byte[2048];
        int mLength = length;
        int current = 0;
        try {
            while (true) {
                int len = srcPcm.read(buffer);
                if (len == -1) {
                    return;
                } else {
                    buffer = applyGain(buffer, gain);
                    desPcm.write(buffer, 0, len);
                    current += len;
                    mLength = length - current;
                    if (mLength <= 0) {
                        return;
                    }
                    if (mLength < buffer.length) {
                        buffer = new byte[mLength];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 求音频的音量分贝值
     */
    private static float computeAverageVolume(RandomAccessFile sourceA) {
        try {
            byte[] abuffer = new byte[1024];
            long result = 0, sum = 0;
            int j;
            while ((j = sourceA.read(abuffer)) != -1) {
                short[] shorts = AudioFileUtils.bytesToShorts(abuffer, j);
                long sumSquare = 0;
                for (int i = 0; i < shorts.length; i++) {
                    sumSquare += shorts[i] * shorts[i];
                }
                double result0 = Math.log10((double) sumSquare / (double) shorts.length) * 10;
                sum++;
                result = (long) (result + result0);
            }
            float average = result / sum;
            AppLog.debug("audioVolume", "sum:" + result + " num:" + sum + " 分贝值:" + average);
            return average;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Turns seconds into a byte count rounded down to whole frames. For example, 1.5 s at 16000 Hz,
     * mono, 16-bit gives 48000 bytes.
     */
    private static int computeAlignedLength(float mergeAudioTime, int sampleRate, int channelCount, int bitDepth) {
        int singleBlockByteSize = (bitDepth / 8) * channelCount; //单块字节大小
        int a = (int) (mergeAudioTime * sampleRate * channelCount * (bitDepth / 8));
        int a1 = (a / singleBlockByteSize);
        return a1 * singleBlockByteSize;
    }

    /**
     * Mixing only proceeds when both clips share sample rate, bit depth and channel count;
     * otherwise it returns without creating any file.
     */
    public static void mixAudio(AudioClip audioClipA, AudioClip audioClipB, AudioClip audioClipResult, float endTimeB, float audioMixVolA, float audioMixVolB) {
        if (audioClipA.getSampleRate() != audioClipB.getSampleRate()
                || audioClipA.getBitDepth() != audioClipB.getBitDepth()
                || audioClipA.getChannels() != audioClipB.getChannels()) {
            return;
        }
        int sampleRate = audioClipB.getSampleRate();
        int channelCount = audioClipB.getChannels();
        int bitDepth = audioClipB.getBitDepth();

        RandomAccessFile sourceA = null;
        RandomAccessFile sourceB = null;
        RandomAccessFile resultFile = null;
        String mixedPcmPath = audioClipResult.getPath() + ".tempPcm";

        try {
            sourceA = new RandomAccessFile(audioClipA.getPath(), "rw");

            sourceB = new RandomAccessFile(audioClipB.getPath(), "rw");

            resultFile = new RandomAccessFile(mixedPcmPath, "rw");

            // The byte position in A's sample data where B starts, aligned to whole frames, e.g.
            // endTimeB 2.0 at 16000 Hz mono 16-bit gives 64000.
            int sourceAEndPosByte = computeAlignedLength(endTimeB, sampleRate, channelCount, bitDepth);

            // B's sample bytes without its header; each pass of the loop below overlays this many
            // bytes.
            int audioBLength = (int) sourceB.length() - WAV_HEADER_SIZE;
            sourceA.seek(WAV_HEADER_SIZE);
            // The part of A before the mix point is written to the result unchanged.
            copyPcm(sourceA, resultFile, sourceAEndPosByte);

            sourceB.seek(WAV_HEADER_SIZE);
            int current = 0;
            int mixLength = 0;
            mixLength += audioBLength;

            long sizeA = sourceA.getChannel().size();
            long endLength = sizeA - (sourceAEndPosByte + current);

            // B 循环叠加到 A 的剩余部分上
            while (endLength > 0 && mixLength > 0) {
                AppLog.debug("audioEdit", "remain:" + endLength);
                sourceB.seek(WAV_HEADER_SIZE);
                float mixVolA = audioMixVolA;
                float mixVolB = audioMixVolB;


                // Each pass resumes A right after the bytes already mixed, while B was rewound to
                // its first sample just above. For example, with 32000 bytes of B, the passes
                // start 0, 32000, 64000 bytes past the mix point.
                sourceA.seek(sourceAEndPosByte + WAV_HEADER_SIZE + current);
                mixChunks(sourceA, sourceB, resultFile, mixLength, mixVolA, mixVolB);
                current += mixLength;
                endLength = sizeA - (sourceAEndPosByte + current);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            if (sourceA != null) {
                try {
                    sourceA.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (sourceB != null) {
                try {
                    sourceB.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (resultFile != null) {
                try {
                    resultFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The raw mixed samples are passed to the encoder with the channel count fixed at 1.
        AudioFileUtils.encodeWavToMp3(mixedPcmPath, audioClipResult.getPath(), sampleRate, 1, bitDepth);
    }

    /**
     * Overlays up to length bytes of B onto A in blocks of at most 2048 bytes, scaling only B's
     * block by mixVolB before the two blocks are combined by the helper. It stops when either
     * source reaches end of file or length bytes of B have been read.
     */
    private static void mixChunks(RandomAccessFile sourceA, RandomAccessFile sourceB, RandomAccessFile resultFile, int length, float mixVolA, float mixVolB) {
        AudioComposer2 helper = AudioComposer2.createDefault();
        byte[] offset2 = new byte[2048];
        byte[] offset1 = new byte[2048];
        int mixLength = length;
        int current = 0;
        try {
            while (true) {
                int readB = sourceB.read(offset1);
                if (readB == -1) {
                    return;
                }
                int readA = sourceA.read(offset2);
                if (readA < 0) {
                    return;
                }

                offset1=applyGain(offset1, mixVolB);
                byte[] bytes = helper.composeFrames(new byte[][]{offset2, offset1});
                // Only the bytes read from both sources in this pass are written.
                resultFile.write(bytes, 0, Math.min(readA, readB));
                // Progress is counted in B's bytes, since length is B's sample length. The buffers
                // are cut to the remainder so that neither file is read past that count.
                current += readB;
                mixLength = length - current;
                if (mixLength <= 0) {
                    break;
                }
                if (mixLength < offset1.length) {
                    offset1 = new byte[mixLength];
                    offset2 = new byte[mixLength];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
