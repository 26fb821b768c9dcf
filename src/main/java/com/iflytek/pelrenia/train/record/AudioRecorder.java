/*
 * Records PCM audio into a WAV file and does all the work on its own HandlerThread. beginRecord
 * and stopRecord post messages 1 and 2, and RecorderListener posts each captured chunk as message
 * 3, so RecordHandler runs begin, appends and stop in order on that thread while AudioFileWriter
 * stores the bytes. Results reach the caller's RecordListener through RecordNotifier, and
 * releaseResources then clears the session. resetRecord cancels from the calling thread without
 * saving.
 */
package com.iflytek.pelrenia.train.record;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Message;

import com.iflytek.pelrenia.base.recorder.PcmAudioRecorderHelper;
import com.iflytek.pelrenia.base.recorder.RecordCallback;
import com.iflytek.ys.core.util.log.Logger;

/**
 * 语音文件录制工具
 */
public class AudioRecorder {

    private AudioFile audioFile;
    PcmAudioRecorderHelper recorder;
    String recordId;
    RecordListener callback;
    /**
     * Set by stopRecord and resetRecord so RecorderListener drops further chunks; cleared by
     * beginRecord and releaseResources.
     */
    boolean stopRequested = false;

    private RecordCallback writerListener = new RecorderListener(this);
    private final Context context;

    private AudioFileWriter writer;
    private RecordHandler handler;


    private void postMessage(int msgId) {
        Message msg = handler.obtainMessage();
        msg.what = msgId;
        handler.sendMessage(msg);
    }


    final void sendMessage(int emsg, Object obj) {
        Message msg = handler.obtainMessage();
        msg.what = emsg;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    final void appendAudioData(byte[] data) {
        if (writer != null) {
            writer.appendData(data);
        }
    }

    final void handleBeginRecord(String id, String path, RecordListener listener) {
        Logger.debug("AudioRecord", "handleMsgAudioBegin recordId= " + id);
        recordId = id;
        callback = listener;
        recorder.prepare(writerListener);
        // A start time of 0 or less after prepare counts as a failed recorder and ends in error
        // 608.
        if (recorder.getStartTime() <= 0L) {
            Logger.debug("AudioRecord", "handleMsgAudioBegin()| createRecorder error");
        } else {
            // Files are opened at a fixed 16000 Hz; null means no file or header could be made,
            // which is reported as 610.
            audioFile = writer.open(path, 16000);
            if (audioFile == null) {
                RecordNotifier.notifyError(callback, id, "610");
                return;
            }
            if (recorder.startRecording()) {
                RecordNotifier.notifyBegin(callback, id);
                return;
            }
        }
        // Reached when prepare or startRecording fails.
        RecordNotifier.notifyError(callback, id, "608");
    }

    final void releaseResources() {
        Logger.debug("AudioRecord", "release()");
        stopRequested = false;
        callback = null;
        recorder.release();
        audioFile = null;
        recordId = null;
    }

    final void handleStopRecord() {
        Logger.debug("AudioRecord", "handleMsgAudioStop");
        // 停止录音后可能还有剩余数据
        byte[] remaining = recorder.getRecordedData();
        // Leftover bytes are appended before the writer closes, so they are in the file before the
        // header sizes are patched.
        if (remaining != null) {
            appendAudioData(remaining);
        }
        if (writer == null) {
            RecordNotifier.notifyError(callback, recordId, "609");
            return;
        }
        writer.close();
        if (audioFile == null) {
            RecordNotifier.notifyError(callback, recordId, "609");
        } else {
            RecordNotifier.notifyFinish(callback, recordId, audioFile.getFilePath());
        }
        // Listeners are notified before this call because releaseResources clears callback and
        // recordId.
        releaseResources();
    }


    /**
     * 录制开始
     *
     * @param id   标识
     * @param path 录制音频文件的保存路径。
     * @param callback  录音回调
     */
    public void beginRecord(String id, String path, RecordListener callback) {
        Logger.debug("AudioRecord", "beginRecord()| id= " + id);
        // Cleared before posting so that chunks of the new session are not dropped.
        stopRequested = false;
        RecordRequest request = new RecordRequest(id, path, callback);
        sendMessage(1, request);


    }

    /**
     * 结束录制
     * 执行该方法后，知道回掉成功或错误才算结束
     */
    public void stopRecord() {
        Logger.debug("AudioRecord", "stopRecord()");
        stopRequested = true;
        postMessage(2);
    }

    /**
     * 重置录制。
     * 与stop不同，stop可以保存录音数据，而该方法会同时停止录制，并不使用录制数据
     */
    public void resetRecord() {
        Logger.debug("AudioRecord", "resetRecord()");
        stopRequested = true;
        // Removes queued begin, data and stop messages so none of them runs after the reset; the
        // writer is then closed directly on this thread.
        handler.removeCallbacksAndMessages(null);
        if (recorder.isRecording()) {
            writer.close();
            RecordNotifier.notifyCancel(callback, recordId);
        }
        releaseResources();
    }

    /**
     * 是否正在录音
     *
     * @return 是否正在录音
     */
    public boolean isRecording() {
        return recorder != null && recorder.isRecording();
    }

    public AudioRecorder(Context context) {
        this.context = context;
        recorder = new PcmAudioRecorderHelper(this.context);
        // One background thread at slightly raised priority handles every message for this
        // instance.
        HandlerThread thrd = new HandlerThread("AudioRecord");
        thrd.setPriority(Thread.NORM_PRIORITY + 1);
        thrd.start();
        handler = new RecordHandler(this, thrd.getLooper());
        writer = new AudioFileWriter();
    }

}
