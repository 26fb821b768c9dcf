/*
 * Wraps one PcmRecorder at a time for callers. prepare releases any previous recorder and builds a
 * new one at the stored sample rate, retrying at 16 kHz and then 8 kHz if construction fails.
 * startRecording starts the prepared recorder, and release detaches the callback and stops it.
 * getRecordedData drains audio still waiting in the recorder's queue. When a recorder cannot be
 * built or started, the only reaction is a logged permission check.
 */
package com.iflytek.pelrenia.base.recorder;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.iflytek.ys.core.util.log.Logger;

public class PcmAudioRecorderHelper {

    private static final String TAG = "PcmAudioRecorderHelper";
    /**
     * 录音默认采样率
     */
    private int sampleRate = 16000;
    private PcmRecorder recorder;
    private Context context;

    /**
     * Set at the end of every prepare, whether or not a recorder was created.
     */
    private long startTime;

    public PcmAudioRecorderHelper(Context context) {
        this.context = context;
    }

    /**
     * Builds a mono, 16-bit recorder with a five-chunk queue and attaches the callback. It returns
     * null if the constructor or setCallback throws, so callers must test for null.
     */
    private PcmRecorder createRecorderAt(int sampleRate, RecordCallback callback) {
        if (Logger.isEnabled()) {
            Logger.info(TAG, "getRecorder, sampleRate is " + sampleRate);
        }
        PcmRecorder recorder = null;
        try {
            int source = AudioSource.getSource();
            Logger.info(TAG, "getRecorder, AudioSource is " + source);
            recorder = new PcmRecorder(source, (short) 1, (short) 16, sampleRate, 5);
            recorder.setCallback(callback);
        } catch (Exception e) {
            if (Logger.isEnabled()) {
                Logger.error(TAG, "getRecorder Exception", e);
            }
            if (null != recorder) {
                recorder.stop();
                recorder = null;
            }

        }
        return recorder;
    }

    public void prepare(RecordCallback callback) {
        // Releasing first means at most one recorder is held, and the old one stops sending events
        // to its callback.
        release();

        recorder = createRecorderAt(sampleRate, callback);
        Logger.debug(TAG, "createDefRecorder");
        if (null == recorder) {
            // With the default 16000, a failed first try skips this branch and goes straight to
            // 8000. After a failure at 8000, nothing else is tried.
            if (sampleRate != 16000) {
                sampleRate = 16000;
                recorder = createRecorderAt(sampleRate, callback);
                Logger.debug(TAG, "create16KRecorder");
            }

            if (null == recorder && sampleRate != 8000) {
                sampleRate = 8000;
                recorder = createRecorderAt(sampleRate, callback);
                Logger.debug(TAG, "create8KRecorder");
            }
        }
        // The permission check only logs. It does not request the permission or report back to the
        // caller.
        if (null == recorder) {
            checkRecordPermission();
            Logger.debug(TAG, "createRecorder=null");
        }
        startTime = System.currentTimeMillis();
    }

    public boolean startRecording() {
        // Requires a non-null recorder from prepare. true means the start message was posted, not
        // that audio has started to flow.
        boolean result = recorder.start();
        if (result) {
            Logger.debug(TAG, "startRecording" + System.currentTimeMillis());
        } else {
            checkRecordPermission();
            Logger.debug(TAG, "startRecording error");
        }
        return result;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Checks RECORD_AUDIO for this process's pid and uid, and only logs when it is not granted.
     */
    public void checkRecordPermission() {
        // 检测录音权限
        int ret = context.checkPermission(Manifest.permission.RECORD_AUDIO,
                android.os.Process.myPid(), Process.myUid());
        if (ret != PackageManager.PERMISSION_GRANTED) {
            if (Logger.isEnabled()) {
                Logger.info(TAG, "checkRecorderPermission ret = " + ret);
            }
            Logger.debug(TAG, "PackageManager.PERMISSION_GRANTED_NOT");
        }
    }

    /**
     * Returns and removes chunks still waiting below the flush threshold. It returns null when
     * there is no recorder or nothing is queued.
     */
    public byte[] getRecordedData() {
        if (recorder == null) {
            return null;
        }
        return recorder.getQueuedData();
    }

    /**
     * The callback is cleared before stop so no further events reach the caller. The actual
     * release runs later on the recorder's handler.
     */
    public void release() {
        if (recorder != null) {
            recorder.setCallback(null);
            recorder.stop();
            recorder = null;
        }
    }

    public boolean isRecording() {
        return recorder != null && recorder.isRecording();
    }
}
