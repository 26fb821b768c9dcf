/*
 * Handles 16-bit little-endian audio in three ways: it rescales loudness using a histogram of
 * sample amplitudes, wraps raw PCM in a 44-byte WAV header, and streams PCM or WAV data through
 * the LameMp3 encoder into an MP3 file. normalizeWav and encodeWavToMp3 both treat the input as
 * WAV when its first four bytes read RIFF, and then skip a fixed 44-byte header. The byte and
 * short helpers handle the little-endian packing in both directions.
 */
package com.telbetia.sr.mobile.utility;

import android.text.TextUtils;

import com.iflytek.lamemp3.LameMp3;
import com.obsalin.android.common.utils.AppLog;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.charset.StandardCharsets;

/**
 * @className: AudioFileUtils
 */
public class AudioFileUtils {
    public static final int BUCKET_WIDTH = 10;
    // 32767 / BUCKET_WIDTH + 1
    public static final int BUCKET_COUNT = 3277;

    /**
     * 音量归一化wav
     */
    public static int normalizeWav(short[] srcSamples, int len, int threshold, short[] dstSamples) {
        AppLog.debug("wavNormalize", "xxxxx1111111");

        // Returns -1 when either array is null or len is zero, and 0 on success. len is a byte
        // count: 44 header bytes are subtracted from it and the rest is halved to get the sample
        // count.
        if (srcSamples == null || dstSamples == null || len == 0) {
            return -1;
        }
        // Despite its name, this array is an amplitude histogram. Bucket k counts the samples
        // whose absolute value lies in [10k, 10k+9].
        short[] normalizeSamples = new short[BUCKET_COUNT];

        // Packs the first two shorts back into little-endian bytes, which rebuilds the source's
        // first four bytes so they can be compared with the RIFF tag.
        ByteBuffer headerBuffer = ByteBuffer.allocate(4);
        for (int i = 0; i < 2; i++) {
            headerBuffer.put(shortToLeBytes(srcSamples[i]));
        }
        
        byte[] wavHeader = headerBuffer.array();

        AppLog.debug("wavNormalize", "xxxxx222222222");

        AppLog.debug("wavHeader", "" + new String(wavHeader));

        int headSize = 0;


        boolean isWav = TextUtils.equals(new String(wavHeader), "RIFF");

        int temp = 0;

        if (isWav) {
            // 22 shorts equal 44 bytes. headSize offsets the destination and temp offsets the
            // source; both are 22 for WAV input and 0 for raw PCM.
            headSize = 44 / 2;
            temp = 22;
            //复制头到目标buffer
            System.arraycopy(srcSamples, 0, dstSamples, 0, headSize);
            len -= 44;
        }

        AppLog.debug("wavNormalize", "xxxxx333333333");
        int sampleLen = len / 2;

        //计算原始音频信息
        for (int i = 0; i < sampleLen; i++) {
            int sValue = Math.abs(srcSamples[i + temp]);
            // Math.abs of -32768 gives 32768, which falls in bucket 3276, the last of the 3277
            // buckets.
            int index = sValue / BUCKET_WIDTH;
            if (index < BUCKET_COUNT) {
                normalizeSamples[index]++;
            }
        }
        AppLog.debug("wavNormalize", "xxxxx444444444");
        // threshold is measured in ten-thousandths of the sample count. For example, 16000 samples
        // with threshold 10 allow 16 samples.
        int standardThreshold = sampleLen * threshold / 10000;
        int bucketIndex = BUCKET_COUNT - 1;
        int curCount = 0;
        // Scans down from the loudest bucket and stops at the first bucket where the running count
        // of samples at or above it exceeds the allowance. If the count never exceeds it,
        // bucketIndex ends at -1.
        for (; bucketIndex >= 0; bucketIndex--) {
            curCount += normalizeSamples[bucketIndex];
            if (curCount > standardThreshold) {
                break;
            }
        }

        // The cast to short truncates bucketIndex * BUCKET_WIDTH; bin 1500 gives 15000 and a rate
        // of 2.0. A zero or negative divisor leaves the samples at their original level.
        short peakValue = (short) (bucketIndex * BUCKET_WIDTH);
        float normalizeRate = peakValue > 0 ? (float) (30000.0 / peakValue) : 1.0f;

        AppLog.debug("wavNormalize", "xxxxx555555555");
        for (int i = 0; i < sampleLen; i++) {
            float sValue = srcSamples[i + temp] * normalizeRate;
            // Rounds half away from zero, so 2.5 becomes 3 and -2.5 becomes -3, before the value
            // is clamped to the short range.
            int roundValue = (int) (sValue > 0 ? sValue + 0.5 : sValue - 0.5);
            if (roundValue > 32767) {
                roundValue = 32767;
            }

            if (roundValue < -32768) {
                roundValue = -32768;
            }

            dstSamples[i + headSize] = (short) roundValue;
        }

        AppLog.debug("wavNormalize", "xxxxx66666666");

        return 0;
    }

    /**
     * 压缩wav 为mp3
     */
    public static boolean encodeWavToMp3(String wavPCMPath, String mp3Path, int sampleRate, int channels, int outBitRate) {
        // The encoder is initialised before the try block with sampleRate as both the input and
        // output rate and 9 as its final argument. lameClose in the finally block releases it
        // whether encoding succeeds or fails.
        LameMp3.lameInit(sampleRate, channels, sampleRate, outBitRate, 9);
        RandomAccessFile wavRandomFile = null;
        FileOutputStream mp3File = null;
        try {
            wavRandomFile = new RandomAccessFile(wavPCMPath, "r");
            mp3File = new FileOutputStream(mp3Path);

            // Each 1024-byte read yields up to 512 samples per lameEncode call, with null passed
            // as the second channel.
            byte[] readBuffer = new byte[1024];
            byte[] encodeBuffer = new byte[1024];
            if (channels == 2) {
                encodeBuffer = new byte[512];
            }

            byte[] wavHeader = new byte[4];
            wavRandomFile.read(wavHeader);

            boolean isWav = TextUtils.equals(new String(wavHeader), "RIFF");

            if (isWav) {
                wavRandomFile.seek(44);
            } else {
                wavRandomFile.seek(0);
            }

            int mp3EncodeLen = 0;
            // The last read may be short. bytesToShorts converts only the bytes actually read, so
            // leftover data from an earlier pass in readBuffer is not encoded.
            while ((mp3EncodeLen = wavRandomFile.read(readBuffer)) != -1) {
                short[] bufferSample = bytesToShorts(readBuffer, mp3EncodeLen);
                int encodedBytes = LameMp3.lameEncode(bufferSample, null, bufferSample.length, encodeBuffer);

                if (encodedBytes != 0) {
                    mp3File.write(encodeBuffer, 0, encodedBytes);
                }
            }
            //写入结束缓存
            int endByteLen = LameMp3.lameFlush(encodeBuffer);
            if (endByteLen > 0) {
                mp3File.write(encodeBuffer, 0, endByteLen);
            }

            wavRandomFile.close();
            mp3File.close();

            return true;
        } catch (Exception e) {
        } finally {
            //关闭释放lameclient
            LameMp3.lameClose();
        }

        // Reached only when an exception is thrown. The exception is swallowed and reported to the
        // caller as false.
        return false;
    }


    /**
     * Fixed format: 16 kHz, mono, 16-bit samples.
     */
    public static boolean pcmToWavDefault(String rawPath, String wavPath) {
        int rate = 16000; // 采样率
        int channels = 1; // 声道
        int bitsPerSample = 16; // 每次采样数据位数

        return pcmToWav(rawPath, wavPath, rate, channels, bitsPerSample);
    }


    /**
     * pcm转wav
     */
    public static boolean pcmToWav(String rawPath, String wavPath, int rate, int channels, int bitsPerSample) {
        FileInputStream in;
        FileOutputStream out;
        long totalAudioLen;
        long totalDataLen;
        long longSampleRate = rate;
        // Bytes per second equals channels × bits × rate / 8. For 1 channel, 16 bits and 16000 Hz
        // this is 32000.
        long byteRate = (short) channels * (short) bitsPerSample * rate / 8; // 每秒所需字节数

        byte[] data = new byte[4096];

        try {
            in = new FileInputStream(rawPath);
            out = new FileOutputStream(wavPath);
            // The whole raw file size reported by available() is written as the data length before
            // any bytes are copied.
            totalAudioLen = in.available();
            totalDataLen = totalAudioLen + 46;

            // Writes the 44-byte header in order: RIFF tag, size field, WAVE, fmt chunk (PCM
            // format 1, channels, rate, byte rate, block align, bits), then the data tag and data
            // length, all little-endian.
            out.write("RIFF".getBytes(StandardCharsets.UTF_8)); // RIFF标志
            out.write(intToLeBytes((int) totalDataLen)); // 文件长度
            out.write("WAVE".getBytes(StandardCharsets.UTF_8)); // WAVE标志
            out.write("fmt ".getBytes(StandardCharsets.UTF_8)); // 'fmt'标志
            out.write(intToLeBytes(16)); // fmt块大小
            out.write(shortToLeBytes((short) 1)); // PCM格式
            out.write(shortToLeBytes((short) channels)); // 声道数
            out.write(intToLeBytes((int) longSampleRate)); // 采样率
            out.write(intToLeBytes((int) byteRate)); // 传输速度
            // Block align is channels × bits / 8, so mono 16-bit gives 2.
            out.write(shortToLeBytes((short) ((short) channels * (short) bitsPerSample / 8))); // 一个采样多声道数据块大小
            out.write(shortToLeBytes((short) bitsPerSample)); // 每次采样数据位数
            out.write("data".getBytes(StandardCharsets. UTF_8)); // data标志
            out.write(intToLeBytes((int) totalAudioLen)); // 真实音频数据长度

            int len;
            while ((len = in.read(data)) != -1) {
                out.write(data, 0, len);
            }

            out.close();
            in.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

     /**
     * byteArr The bytes to be converted.

     * bytesSize The size of the target.

     */
    public static short[] bytesToShorts(byte[] byteArr, int bytesSize) {
        // An odd trailing byte is dropped. For example, 1023 bytes yield 511 shorts.
        short[] outSampleShort = new short[bytesSize / 2];
        ByteBuffer[] sampleBuffer = {ByteBuffer.wrap(byteArr, 0, bytesSize)};
        for (ByteBuffer buffer : sampleBuffer) {
            ShortBuffer sb = buffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
            sb.get(outSampleShort, 0, outSampleShort.length);
        }
        return outSampleShort;
    }

    /**
     * Least significant byte first, so 0x12345678 becomes 78 56 34 12.
     */
    private static byte[] intToLeBytes(int i) {
        return new byte[]{(byte) (i & 0xff), (byte) ((i >> 8) & 0xff), (byte) ((i >> 16) & 0xff),
                (byte) ((i >> 24) & 0xff)};
    }

    public static byte[] shortToLeBytes(short i) {
        return new byte[]{(byte) (i & 0xff), (byte) ((i >> 8) & 0xff)};
    }
}
