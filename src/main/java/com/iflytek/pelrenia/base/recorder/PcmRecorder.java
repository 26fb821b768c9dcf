/*
 * Captures PCM audio in 40 ms chunks and hands it to a RecordCallback. start posts message 0, and
 * the handler then runs startRecordingNow: it resets per-start state, fires onStart, starts
 * AudioRecord, does one read and schedules an 80 ms timer. Reads first come from AudioRecord
 * periodic notifications. If the timer fires or a gap over 80 ms appears, startReading hands reads
 * to a polling loop on TaskExecutor, and the reading flag keeps the two paths from reading
 * together. Every read, the release and queue draining hold the shared LOCK. stop posts message 1,
 * which releases the AudioRecord.
 */
package com.iflytek.pelrenia.base.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;

import com.iflytek.ys.core.thread.TaskExecutor;
import com.iflytek.ys.core.util.log.Logger;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;

class PcmRecorder {

    private static final String TAG = "PcmRecorder";

    /**
     * Static, so it is shared by every instance and serializes reads, release and draining across
     * all recorders.
     */
    final static byte[] LOCK = new byte[0];

    AudioRecord audioRecord;
    RecordCallback callback;

    private byte[] readBuffer;
    private int queueSize;
    private ArrayBlockingQueue<byte[]> queue;
    private byte[] queueBuffer;

    /**
     * true while the polling loop owns reading. It is volatile because timer, executor and
     * listener threads all touch it.
     */
    volatile boolean reading;

    private long lastReadTime;
    /**
     * Stays false until a chunk contains a non-zero byte. Until then each chunk adds 40 to
     * silentMillis, and reaching 5000 (125 chunks) calls onError.
     */
    private boolean hasSound;
    private int silentMillis;

    private long startTime;

    public PcmRecorder() {
        this(1, (short) 1, (short) 16, 16000, 5);
    }

    public PcmRecorder(int audioSource, short channel, short bitrate, int sampleRate, int queueSize) {
        this.queueSize = queueSize;
        //每40ms读取一次
        int bufferSize = sampleRate * 40 / 1000 * bitrate * channel / 8;
        //录音机缓存
        int recorderBiffer = bufferSize * 10;
        int channelConfiguration = channel == 1 ? AudioFormat.CHANNEL_CONFIGURATION_MONO : AudioFormat.CHANNEL_CONFIGURATION_STEREO;
        int audioEncoding = bitrate == 16 ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT;
        //获取最小缓冲区大小
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfiguration, audioEncoding);
        if (Logger.isEnabled()) {
            Logger.warn(TAG, "MinBufferSize = " + minBufferSize + ", recordBufferSize = " + recorderBiffer + ", bufferSize = " + bufferSize);
        }
        recorderBiffer = recorderBiffer < minBufferSize ? minBufferSize : recorderBiffer;
        audioRecord = new AudioRecord(audioSource, sampleRate, channelConfiguration, audioEncoding, recorderBiffer);
        audioRecord.setRecordPositionUpdateListener(positionListener);
        // One notification per 40 ms of frames: 640 frames at 16 kHz.
        audioRecord.setPositionNotificationPeriod(sampleRate * 40 / 1000);
        readBuffer = new byte[bufferSize];
        // Batching is enabled only when queueSize is above 1. With 5 at 16 kHz, each flush
        // delivers 6400 bytes, which is 200 ms.
        if (queueSize > 1) {
            queueBuffer = new byte[bufferSize * queueSize];
            queue = new ArrayBlockingQueue<>(queueSize);
        }
        silentMillis = 0;
    }

    final void readAudio() {
        if (audioRecord == null) {
            return;
        }
        int ret = audioRecord.read(readBuffer, 0, readBuffer.length);

        if (warmup < 2) {
            warmup++;
        }

        if (ret > 0) {
            // bytesRead is still 0 on the first read with data, so the timer survives it. Any
            // later read with data cancels the pending 80 ms timer because reads are clearly
            // arriving.
            if (bytesRead > 0) {
                cancelTimers();
            }

            bytesRead += ret;
            if (!hasSound) {

                // An all-zero chunk counts as silence. The scan stops at the first non-zero byte.
                for (int i = 0; i < ret; i++) {
                    if (readBuffer[i] != 0) {
                        hasSound = true;
                        break;
                    }
                }
                silentMillis += 40;
                if (silentMillis >= 5000) {
                    if (callback != null) {
                        callback.onError();
                    }
                    return;
                }
            }

            long now = System.currentTimeMillis();
            // A gap over 80 ms (two periods) between successful reads switches to the polling
            // loop. lastReadTime of 0 skips this on the first read.
            if (!reading && lastReadTime > 0 && now - lastReadTime > 80) {
                startReading();
            }
            lastReadTime = now;

            // Chunks read before any sound are neither queued nor delivered.
            if (!hasSound) {
                return;
            }

            if (queueSize > 1) {
                // A copy is needed because readBuffer is overwritten on the next read.
                byte[] buffer = new byte[ret];
                System.arraycopy(readBuffer, 0, buffer, 0, ret);
                queue.add(buffer);
                // Flushing at capacity keeps add from ever exceeding the bounded queue. The same
                // queueBuffer array is handed out on every flush and overwritten by the next one.
                if (queue.size() >= queueSize) {
                    int length = 0;
                    while (!queue.isEmpty()) {
                        buffer = queue.poll();
                        if (buffer != null) {
                            System.arraycopy(buffer, 0, queueBuffer, length, buffer.length);
                            length += buffer.length;
                        }
                    }
                    if (callback != null) {
                        callback.onData(queueBuffer, length);
                    }
                }
            } else {
                if (callback != null) {
                    callback.onData(readBuffer, ret);
                }
            }
        } else {
            // A read of zero or a negative error code also counts as 40 ms of silence. Once 5000
            // is reached, each further such read calls onError again.
            if (!hasSound) {
                silentMillis += 40;
                if (silentMillis >= 5000 && callback != null) {
                    callback.onError();
                }
            }
        }
    }


    /**
     * Runs on the handler's thread for message 0, and resets per-start state before capture
     * begins.
     */
    final void startRecordingNow() {
        lastReadTime = 0;
        bytesRead = 0;
        warmup = 0;
        hasSound = false;
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "AudioPlayer create and release");
        }
        if (callback != null) {
            callback.onStart();
        }
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "startRecording really");
        }

        // A failed start is only logged. The read and the timer below still run.
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            if (Logger.isEnabled()) {
                Logger.error(TAG, "startRecording IllegalStateException", e);
            }
        }
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "startRecording readRecordData");
        }
        // Holding LOCK keeps the first read and timer setup from interleaving with listener reads
        // or release.
        synchronized (LOCK) {
            readAudio();
            scheduleReadTimer();
        }
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "startRecording success");
        }
    }


    private AudioRecord.OnRecordPositionUpdateListener positionListener = new RecordPositionListener(this);

    private TimerTask timerTask;

    private int warmup;
    private Timer timer;

    private int bytesRead = 0;

    /**
     * A fresh one-shot timer. It clears reading, and after 80 ms it switches to polling unless a
     * read with data cancels it first.
     */
    private void scheduleReadTimer() {
        timer = new Timer();
        reading = false;
        timerTask = new ReadTimerTask(this);
        timer.schedule(timerTask, 80);
    }


    /**
     * Both the Timer and its task are cancelled and nulled. This is called from readAudio under
     * LOCK and from releaseRecorder.
     */
    private void cancelTimers() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * The check and set happen under LOCK, so only one loop is submitted at a time. The loop
     * clears the flag when it exits.
     */
    final void startReading() {
        synchronized (LOCK) {
            if (!reading) {
                reading = true;
                TaskExecutor.execute2(readTask);
            }
        }
    }

    private Runnable readTask = new ReadLoopRunnable(this);

    /**
     * Holding LOCK means no read runs during release. Nulling audioRecord makes the listener and
     * the loop stop reading.
     */
    final void releaseRecorder() {
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "release");
        }
        synchronized (LOCK) {
            cancelTimers();
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
        }
    }

    /**
     * A no-arg Handler binds to the constructing thread's Looper, so PcmRecorder must be built on
     * a thread that has one.
     */
    private Handler handler = new RecorderHandler(this);

    public void setCallback(RecordCallback callback) {
        this.callback = callback;
    }

    /**
     * Sums the lengths first, then polls every chunk into one array. It returns null when batching
     * is off or the queue is empty.
     */
    public byte[] getQueuedData() {
        synchronized (LOCK) {
            if (queue == null) {
                return null;
            }
            int size = queue.size();
            if (size > 0) {
                int len = 0;
                for (byte[] buffer : queue) {
                    if (buffer != null) {
                        len += buffer.length;
                    }
                }
                byte[] data = new byte[len];
                int index = 0;
                while (!queue.isEmpty()) {
                    byte[] buffer = queue.poll();
                    if (buffer != null) {
                        System.arraycopy(buffer, 0, data, index, buffer.length);
                        index += buffer.length;
                    }
                }
                return data;
            }
            return null;
        }
    }

    /**
     * Returns false if AudioRecord is missing, uninitialized or already recording. Otherwise it
     * queues the start and records startTime for stop.
     */
    public boolean start() {
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "startRecording");
        }
        //AudioRecord为null或者recordingState不是RECORDSTATE_STOPPED的情况下不做操作，直接返回
        if (audioRecord == null || audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
            return false;
        }
        if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            return false;
        }
        handler.sendEmptyMessage(0);
        startTime = System.currentTimeMillis();
        return true;
    }

    /**
     * A stop within 500 ms of start posts the release 500 ms later. A stop 200 ms after start
     * therefore releases at about 700 ms.
     */
    public void stop() {
        long nowTime = System.currentTimeMillis();
        if (nowTime - startTime < 500) {
            handler.sendEmptyMessageDelayed(1, 500);
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    public boolean isRecording() {
        return audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
    }
}
