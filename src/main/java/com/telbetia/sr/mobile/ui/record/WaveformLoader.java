/*
 * Decodes the audio track of a file on a background AsyncTask and turns the decoded 16-bit samples
 * into a short array of bar levels for a waveform. start creates a fresh WaveformTask from the
 * loader's settings and runs it, cancelling any task still running first; stop only cancels. The
 * task opens the first audio track with MediaExtractor and MediaCodec and collects every decoded
 * sample in one growing array. It then reports partial waveforms through onWaveformProgress and
 * the final one through onWaveformReady, or calls onWaveformError when no decoder could be set up.
 * Listener calls come from doInBackground, so they arrive on a worker thread, not the main thread.
 */
package com.telbetia.sr.mobile.ui.record;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class WaveformLoader {

    private WaveformTask task;
    /**
     * Highest level toLevel can return; it is handed to each new task.
     */
    private int levels;
    /**
     * Starting gap between progress reports in milliseconds; each task copies it and doubles its
     * own copy after every report.
     */
    private long progressIntervalMs;
    private WaveformListener listener;
    /**
     * Milliseconds of audio per point in progress waveforms; the final waveform uses a fixed 50 ms
     * per point instead.
     */
    private int pointIntervalMs;

    /**
     * 构造函数
     *
     * @param levels 波形段数
     */
    public WaveformLoader(int levels, long progressIntervalMs, int pointIntervalMs, WaveformListener listener) {
        this.levels = levels;
        this.progressIntervalMs = progressIntervalMs;
        this.listener = listener;
        this.pointIntervalMs = pointIntervalMs;
    }

    /**
     * Reads size little-endian 16-bit samples from bytes and keeps only their magnitude. Example:
     * bytes 0x34, 0x12 give 0x1234 = 4660, and bytes 0x18, 0xFC give -1000, which is stored as
     * 1000. bytes must hold at least 2 * size entries.
     */
    private static short[] toShortSamples(byte[] bytes, int size) {
        short[] samples = new short[size];
        for (int i = 0; i < size; i++) {
            int lo = bytes[2 * i] & 0xFF;
            int hi = bytes[2 * i + 1] & 0xFF;
            samples[i] = (short) Math.abs((short) (hi << 8 | lo));
        }
        return samples;
    }

    /**
     * A new task is created on every call because an AsyncTask can be executed only once. The old
     * task is cancelled first, so its decode loop stops and skips its ready callback.
     */
    public void start(String filePath) {
        if (task != null && !task.isCancelled()) {
            task.cancel(true);
        }
        task = new WaveformTask(levels, progressIntervalMs, pointIntervalMs, listener);
        task.execute(filePath);
    }

    public void stop() {
        if (task != null && !task.isCancelled()) {
            task.cancel(true);
        }
    }

    /**
     * Owns the extractor and codec for one file: they are created in openAudioTrack, used in
     * decodeLoop and released by releaseCodec at the end of doInBackground.
     */
    private static class WaveformTask extends AsyncTask<String, Void, Void> {
        /**
         * Wait for both dequeue calls, in microseconds, so each loop pass returns quickly and
         * cancellation is checked often.
         */
        private static final long TIMEOUT_US = 8000;
        /**
         * Filled by openAudioTrack; it stays 0 if no audio track is found, and that is the value
         * sent with onWaveformError.
         */
        private long durationMs = 0;
        private MediaExtractor extractor;
        private MediaCodec codec;
        private String path;
        private short[] samples;
        private int levels;
        private long progressIntervalMs;
        private WaveformListener listener;
        private int pointIntervalMs;

        public WaveformTask(int levels, long progressIntervalMs, int pointIntervalMs, WaveformListener listener) {
            this.levels = levels;
            this.progressIntervalMs = progressIntervalMs;
            this.listener = listener;
            this.pointIntervalMs = pointIntervalMs;
        }

        /**
         * Each call allocates a new array of the old length plus data.length and copies both in,
         * keeping decode order; the first call just copies data.
         */
        private void appendSamples(short[] data) {
            if (samples == null) {
                samples = new short[data.length];
                System.arraycopy(data, 0, samples, 0, data.length);
            } else {
                int size = samples.length;
                short[] temp = new short[size];
                System.arraycopy(samples, 0, temp, 0, size);
                samples = new short[size + data.length];
                System.arraycopy(temp, 0, samples, 0, temp.length);
                System.arraycopy(data, 0, samples, temp.length, data.length);
            }
        }

        /**
         * Feeds the extractor into the codec and drains its output in one loop. It ends when an
         * output buffer carries the end-of-stream flag or the task is cancelled.
         */
        private void decodeLoop() {
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            // Presentation time of the last sample queued to the codec, used as the current
            // position for progress reports.
            long timeMs = 0;
            do {
                if (!inputDone) {
                    int inputId = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (inputId >= 0) {
                        ByteBuffer inputBuf = codec.getInputBuffer(inputId);
                        int chunkSize = extractor.readSampleData(inputBuf, 0);
                        long presentationTime = extractor.getSampleTime();
                        timeMs = presentationTime / 1000;
                        // A non-positive size means the extractor has no more data, so an empty
                        // end-of-stream buffer is queued and no further input is read.
                        if (chunkSize <= 0) {
                            codec.queueInputBuffer(inputId, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(inputId, 0, chunkSize, presentationTime, 0);
                            extractor.advance();
                        }
                    }
                }

                int outputId = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                // Negative status codes carry no output buffer, so only valid indices are read.
                if (outputId >= 0) {
                    ByteBuffer outputBuf = codec.getOutputBuffer(outputId);
                    byte[] chunk = new byte[info.size];
                    outputBuf.get(chunk, 0, info.size);
                    codec.releaseOutputBuffer(outputId, true);
                    // The output is 16-bit PCM with two bytes per sample, so info.size / 2 samples
                    // are read.
                    short[] samples = toShortSamples(chunk, info.size / 2);
                    appendSamples(samples);
                    // Progress fires once timeMs passes the current interval, and the interval
                    // then doubles. With interval 1000 and durationMs 10000 it fires after 1000,
                    // 2000 and 4000 ms; at 8000 the guard 10000 > 16000 fails, so no more progress
                    // is sent.
                    if (!isCancelled() && durationMs > 2 * progressIntervalMs && progressIntervalMs > 0 && timeMs > progressIntervalMs) {
                        progressIntervalMs += progressIntervalMs;
                        listener.onWaveformProgress(path, downsample(this.samples, timeMs, pointIntervalMs));
                    }
                }
            } while ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0 && !isCancelled());
            // The final waveform spans all of durationMs at 50 ms per point, so a 10000 ms file
            // gives 200 levels.
            if (listener != null && !isCancelled()) {
                listener.onWaveformReady(path, downsample(this.samples, durationMs, 50));
            }
        }

        private void openAudioTrack() throws IOException {
            extractor = new MediaExtractor();
            extractor.setDataSource(path);
            // Only the first track whose MIME type starts with "audio" is used; if none matches,
            // codec stays null and doInBackground reports an error.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mine = format.getString(MediaFormat.KEY_MIME);
                if (!TextUtils.isEmpty(mine) && mine.startsWith("audio")) {
                    extractor.selectTrack(i);
                    try {
                        durationMs = format.getLong(MediaFormat.KEY_DURATION) / 1000;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // no duration in the format: ask MediaPlayer instead
                        MediaPlayer player = new MediaPlayer();
                        player.setDataSource(path);
                        player.prepare();
                        // MediaPlayer.getDuration already returns milliseconds, so no division is
                        // needed, unlike the microsecond KEY_DURATION read above.
                        durationMs = player.getDuration();
                        player.release();
                    }

                    // The decoder matches the track's MIME type and is configured without an
                    // output surface, so decoded data is read back from output buffers.
                    codec = MediaCodec.createDecoderByType(mine);
                    codec.configure(format, null, null, 0);
                    codec.start();
                    break;
                }
            }
        }

        /**
         * Runs at the end of doInBackground whether or not decoding happened; each handle is
         * nulled, so a second call does nothing.
         */
        private void releaseCodec() {
            if (extractor != null) {
                extractor.release();
                extractor = null;
            }
            if (codec != null) {
                codec.stop();
                codec.release();
                codec = null;
            }
        }

        /**
         * Maps samples onto durationMs / msPerLevel points by taking every dataStep-th sample,
         * converting it to 20 * log10(value) and scaling the result with toLevel. Example: 10000
         * ms at 50 ms gives 200 points, and with 441000 samples the step is 2205. A sample of 1000
         * gives 60, which toLevel with 6 levels turns into 4. With no samples yet, every point is
         * 1.
         */
        private short[] downsample(short[] samples, long durationMs, long msPerLevel) {
            int size = (int) (durationMs / msPerLevel);
            short[] shorts = new short[size];
            if (samples == null) {
                Arrays.fill(shorts , (short)1);
                return shorts;
            }
            int dataStep = samples.length / size;
            for (int i = 0; i < size; i++) {
                int index = i * dataStep;
                if (index < samples.length) {
                    shorts[i] = toLevel((short) (20 * Math.log10(samples[index])), levels);
                } else {
                    shorts[i] = 1;
                }

            }
            return shorts;
        }

        @Override
        protected Void doInBackground(String... strings) {
            this.path = strings[0];
            // ready turns false when the file cannot be opened or no audio decoder was created;
            // only then is onWaveformError sent, after the resources are released.
            boolean ready = true;
            try {
                openAudioTrack();
                ready = codec != null;
            } catch (IOException e) {
                ready = false;
                e.printStackTrace();
            }
            if (ready) {
                decodeLoop();
            }
            releaseCodec();
            if (!ready && listener != null) {
                listener.onWaveformError(path, durationMs);
            }
            return null;
        }

        /**
         * Clamps the value to 38.1..74, splits the 36 units above 38 into levels equal steps and
         * rounds up, so results run from 1 to levels. Example with 6 levels: 74 gives 6, 50 gives
         * 2, and anything at or below 38 gives 1. A levels value below 1 always yields 1.
         */
        public short toLevel(short longsound, int levels) {
            if (levels < 1) {
                return 1;
            }

            double db = longsound;
            if (db > 74) {
                db = 74;
            } else if (db <= 38) {
                db = 38.1f;
            }

            return (short) Math.ceil((db - 38) / (36.0 / levels));
        }
    }

    /**
     * Receives waveform results together with the decoded file's path; each method is called from
     * the task's worker thread.
     */
    public interface WaveformListener {
        void onWaveformReady(String path, short[] samples);

        void onWaveformProgress(String path, short[] samples);

        void onWaveformError(String path, long durationMs);
    }
}
