/*
 * Extracts the first audio track of the source, passes its samples through a platform decoder and
 * writes the raw PCM output to a temporary file named after the target. It then wraps that file as
 * a wav with AudioFileUtils.pcmToWav and deletes it. During input the listener gets progress
 * reports, then a success or failure call. The instance keeps no per-call fields, so all of a
 * decode's state lives in decode's locals.
 */
package com.telbetia.sr.mobile.utility.AudioCompose;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.telbetia.sr.mobile.utility.AudioFileUtils;
import com.telbetia.sr.mobile.utility.FileUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Decodes a compressed audio file (mp3, aac, ...) into a 16-bit PCM wav file with the platform
 * codecs. decode() runs on the caller's thread and reports to the listener before it returns.
 */
public class AudioDecoder {

    /**
     * Each dequeue waits at most 10 ms, so the loop polls instead of blocking.
     */
    private static final long TIMEOUT_US = 10000;
    private static AudioDecoder instance;

    public interface DecodeListener {
        void onDecodeSuccess();

        void onDecodeFail();

        /**
         * Progress in percent of the source duration.
         */
        void onProgress(int progress);
    }

    public static synchronized AudioDecoder getInstance() {
        if (instance == null) {
            instance = new AudioDecoder();
        }
        return instance;
    }

    public void decode(String srcPath, String wavPath, DecodeListener listener) {
        // For example "out.wav" gives "out.wav.pcm"; the finally block deletes it on every path.
        String pcmPath = wavPath + ".pcm";
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try (OutputStream out = new FileOutputStream(pcmPath)) {
            extractor.setDataSource(srcPath);
            MediaFormat format = null;
            // Only the first track whose mime starts with "audio/" is selected; the loop skips any
            // other tracks.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat f = extractor.getTrackFormat(i);
                String mime = f.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    format = f;
                    break;
                }
            }
            if (format == null) {
                throw new IOException("no audio track in " + srcPath);
            }
            // Duration is in microseconds; when it is absent it stays 0, which turns off progress
            // reports.
            long duration = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            // Starts as the source format and is replaced when the decoder reports its real output
            // format, whose sample rate and channel count go into the wav header.
            MediaFormat outputFormat = format;
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean outputDone = false;
            // Each pass offers at most one input sample and takes at most one output buffer. The
            // loop ends only when an output buffer carries end-of-stream, which can come several
            // passes after input ended.
            while (!outputDone) {
                if (!inputDone) {
                    int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer input = codec.getInputBuffer(inIndex);
                        int size = extractor.readSampleData(input, 0);
                        // A negative size means no samples are left; an empty buffer flagged
                        // end-of-stream makes the decoder flush what it holds.
                        if (size < 0) {
                            codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                            if (duration > 0) {
                                // For example, 4,500,000 µs into a 9,000,000 µs file gives 50; the
                                // time must be read before advance().
                                listener.onProgress((int) (extractor.getSampleTime() * 100 / duration));
                            }
                            extractor.advance();
                        }
                    }
                }
                // Other negative results, such as try-again-later, fall through and the loop polls
                // again.
                int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    outputFormat = codec.getOutputFormat();
                } else if (outIndex >= 0) {
                    ByteBuffer output = codec.getOutputBuffer(outIndex);
                    // Only info.size bytes starting at info.offset are decoded data.
                    byte[] chunk = new byte[info.size];
                    output.position(info.offset);
                    output.get(chunk);
                    out.write(chunk);
                    codec.releaseOutputBuffer(outIndex, false);
                    outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                }
            }
            // Closes the stream so every byte is on disk before pcmToWav reads the file.
            out.close();
            int sampleRate = outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channels = outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            if (AudioFileUtils.pcmToWav(pcmPath, wavPath, sampleRate, channels, 16)) {
                listener.onDecodeSuccess();
            } else {
                listener.onDecodeFail();
            }
        } catch (IOException | RuntimeException e) {
            listener.onDecodeFail();
        } finally {
            if (codec != null) {
                codec.release();
            }
            extractor.release();
            FileUtils.deleteFile(pcmPath);
        }
    }
}
