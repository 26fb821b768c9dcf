/*
 * Measures ambient noise by recording the microphone to a temporary file and polling its peak
 * amplitude. startNoiseCheck configures and starts one MediaRecorder, then sampleAmplitude turns
 * each reading into decibels, reports it through the stored callback and reposts itself through
 * NoisePollTask every pollIntervalMs. All state is static and shared, so there is one check at a
 * time. stopRecord ends the loop by clearing the recorder, calls onStop when a recorder was
 * running, and deletes the file.
 */
package com.iflytek.pelrenia.train.noise;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import com.iflytek.ys.core.util.log.Logger;

import java.io.File;
import java.io.IOException;

import storage.StoragePaths;
import text.StringUtils;

/**
 * 环境噪音监测
 */
public class NoiseMonitor {

    private static String outputPath;

    static NoiseCallback callback;

    private static MediaRecorder recorder;

    public static void startNoiseCheck(Context context, NoiseCallback noiseCallback) throws IOException {
        Logger.debug("PhoneStateMonitor", "startNoiseCheck()");
        callback = noiseCallback;
        if (recorder == null) {
            recorder = new MediaRecorder();
        }
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        recorder.setAudioSamplingRate(44100);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        outputPath = StoragePaths.getAppDir(context, true) + "noisecheck.m4a";
        recorder.setOutputFile(outputPath);
        recorder.setOnErrorListener(new RecorderErrorListener());
        try {
            recorder.prepare();
        } catch (IOException e) {
            // A failed prepare releases and drops the recorder, so isRecording reports false, and
            // the exception still reaches the caller.
            recorder.release();
            recorder = null;
            throw e;
        }
        recorder.start();
        // The no-argument Handler binds to the calling thread's Looper, so the caller needs one
        // and every sample runs on that thread.
        if (pollHandler == null) {
            pollHandler = new Handler();
        }
        sampleAmplitude();
    }

    public static void stopRecord(boolean isSelfFinish) {
        Logger.debug("PhoneStateMonitor", "stopRecord() | isSelfFinish = " + isSelfFinish);
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            recorder.release();
            if (callback != null) {
                callback.onStop(isSelfFinish);
            }
        }
        // Clearing recorder ends the poll loop: a pollTask still in the queue finds it null and
        // does not repost.
        recorder = null;
        callback = null;
        pollHandler = null;
        // 删除临时录音文件
        if (!StringUtils.isEmpty(outputPath)) {
            File file = new File(outputPath);
            if (file.exists()) {
                file.delete();
            }
            outputPath = null;
        }
    }

    public static boolean isRecording() {
        return recorder != null;
    }

    static void sampleAmplitude() {
        try {
            if (recorder != null) {
                int amplitude = recorder.getMaxAmplitude() / amplitudeDivisor;
                //从手机获取一个[0, 32767]的范围值,转为分贝[0, 90]
                int db;
                // Example: a peak of 1000 gives 20*log10(1000) = 60 dB and 32767 gives about 90.3,
                // truncated to 90; readings of 0 or 1 give 0, which also keeps log10 away from 0.
                if (amplitude > 1) {
                    db = (int) (20 * Math.log10(amplitude));
                } else {
                    db = 0;
                }
                if (callback != null) {
                    callback.onAmplitude(db);
                }
                pollHandler.postDelayed(pollTask, pollIntervalMs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 音频采样间隔
     */
    private static int pollIntervalMs = 200;

    /**
     * 幅度数值分配策略
     */
    private static int amplitudeDivisor = 1;

    private static Handler pollHandler;

    private static Runnable pollTask = new NoisePollTask();
}
