/*
 * Runs the recording, playback, noise-check and upload work requested by the training web page,
 * reporting outcomes back through the JsNotifier given to setNotifier, which must be set before
 * any other call. Recording and noise detection both wait on the ReadyChecker: when it is not
 * ready, a permission listener is installed and continues the request later. Listener objects
 * write recordingId and playingId back into this controller, so these fields track the single
 * active recording and playback. Recordings go into one private directory, the only place uploads
 * may read from, and reset clears it and tears down the player, call monitor and noise check.
 */
package com.iflytek.voiceplatform.train;

import android.content.Context;
import android.os.Handler;

import app.endpoints.ApiEndpoints;
import com.iflytek.pelrenia.api.FileUploadRequest;
import com.iflytek.pelrenia.player.MediaPlayerController;
import com.iflytek.pelrenia.player.PlaybackCallback;
import com.iflytek.pelrenia.train.noise.NoiseMonitor;
import com.iflytek.pelrenia.train.record.AudioRecorder;
import com.iflytek.ys.core.delivery.request.BaseRequest;
import com.iflytek.ys.core.util.log.Logger;
import sdk.AppInfo;
import files.FileHelper;
import text.StringUtils;

import java.io.File;
import java.io.IOException;

class TrainAudioController implements AudioController {
    private static final String TAG = "TrainAudioController";
    // 语音播放器
    private MediaPlayerController player;
    private final Context context;
    // 录音机
    AudioRecorder recorder;
    // 检测录音权限
    private ReadyChecker ability;
    // 浏览器回调
    JsNotifier uiCallback;
    // 当前音频id
    String recordingId;
    // 播放的音频id
    String playingId;
    // 录音临时目录
    private String recordDir;
    // 录制时手机拨打电话状态监听接口
    private final CallStateListener phoneStateListener = new PhoneStateListener2(this);
    // 录制时，手机拨打及来电监听
    private CallStateMonitor phoneStateMonitor;
    // 播放生命周期回调
    private PlaybackCallback playerListener = new PlayerListener(this);
    // 检测主动结束监听器
    private static Runnable stopNoiseTask = new NoiseCheckStopTask();
    // 异步主动结束环境检测
    private static Handler handler;

    TrainAudioController(Context context, ReadyChecker ability) {
        this.context = context;
        this.ability = ability;
        // One recorder is built per controller and reused for every recording.
        recorder = new AudioRecorder(context);
        // All recordings live under this one directory; uploads are only accepted from inside it
        // and reset empties it.
        recordDir = FileHelper.getStorageDir(AppInfo.getAppContext(), true).getAbsolutePath()
                + File.separator + "train_records";
        // The directory is created up front so recordings have a place to be written.
        FileHelper.createDir(recordDir);
    }

    /**
     * 主动检测环境噪音
     */
    final void startNoiseCheck(String id, int time) {
        // Permission is confirmed to the page before the monitor starts, so the page sees that
        // result even if starting then fails.
        uiCallback.sendRecordPermission(id, true);
        try {
            NoiseMonitor.startNoiseCheck(AppInfo.getAppContext(),
                    new NoiseCheckListener(this, id));
            // A new Handler is created for each check, bound to the calling thread's looper, and
            // kept in a static field shared by all controllers so reset can cancel the pending
            // stop.
            handler = new Handler();
            // The duration is in seconds: a time of 5 posts the stop task 5000 ms later, which
            // ends the check with self-finish true.
            handler.postDelayed(stopNoiseTask, time * 1000);
        } catch (Exception e) {
            Logger.error(TAG, "startNoiseCheck() exception ", e);
            // Any failure while starting is reported to the page as an incomplete check.
            uiCallback.sendNoiseComplete(id, false);
        }
    }

    @Override
    public void reset() {
        Logger.debug(TAG, "reset()");
        // recorder
        recorder.resetRecord();
        // Deleting the recording directory makes earlier file paths fail the exists check, so
        // playing or uploading them reports 607.
        FileHelper.clearDir(recordDir);
        // audio player destroy
        if (player != null) {
            // Detaching the callback first keeps destroy from reaching PlayerListener and
            // notifying the page.
            player.setCallback(null);
            player.destroy2();
            player = null;
        }
        // cell phone call status monitor
        if (phoneStateMonitor != null) {
            phoneStateMonitor.release();
            phoneStateMonitor = null;
        }
        // noise check
        NoiseMonitor.stopRecord(false);
        if (handler != null) {
            // Removing the pending stop task keeps it from firing a self-finish stop after the
            // reset.
            handler.removeCallbacks(stopNoiseTask);
            handler = null;
        }
        if (ability != null) {
            // After reset the controller cannot record again: startRecord reports 603 until a new
            // controller is built.
            ability = null;
        }
    }

    @Override
    public void startRecord(String id) {
        Logger.debug(TAG, "startRecord()| id= " + id);
        if (ability == null) {
            Logger.debug(TAG, "startRecord()| ability is null");
            // Once reset has cleared ability, every start request ends here with 603.
            uiCallback.sendRecordError(id, "603", "ability is null");
            return;
        }
        if (ability.isReady()) {
            startRecordReal(id);
        } else {
            Logger.debug(TAG, "startRecord()| requestRecordPermission");
            // Not ready: the request is deferred, and the listener starts the recording with this
            // id once the checker reports success, or sends 614 on failure.
            ability.setListener(new StartRecordPermissionListener(this, id));
        }
    }

    @Override
    public void startPlay(String id, String filePath) {
        Logger.debug(TAG, "playAudio()| id= " + id + " filePath= " + filePath);
        if (StringUtils.isEmpty(id) || StringUtils.isEmpty(filePath)) {
            uiCallback.sendPlayError(id, "603", "param is illegal");
            return;
        }
        if (!FileHelper.exists(filePath)) {
            uiCallback.sendPlayError(id, "607", "file deleted");
            return;
        }
        // only one call is supported. ensure that use only one player
        if (player != null) {
            // A player that is still playing rejects the new request with 602; a finished or
            // stopped one is destroyed and replaced.
            if (player.isPlaying2()) {
                // already playing
                uiCallback.sendPlayError(id, "602", "playing, only stop supported");
                return;
            } else {
                // destroy
                player.setCallback(null);
                player.destroy2();
                player = null;
            }
        }
        // playingId must be set before the player is created, because PlayerListener reads it when
        // prepare-start is reported.
        playingId = id;
        // A fresh player for each playback keeps at most one player alive.
        player = new MediaPlayerController(context, playerListener);
        player.playByFile2(filePath);
    }

    @Override
    public String getCurrentId() {
        // Answers with the recording directory path, not an audio id; VoiceTrainerImpl clears this
        // directory at session start.
        return recordDir;
    }

    @Override
    public void stopRecord(String id) {
        Logger.debug(TAG, "stopRecord()| id= " + id);
        if (StringUtils.isEmpty(id)) {
            uiCallback.sendRecordError(id, "603", "id is empty");
            return;
        }
        // Checks run in order: empty id (603), not recording (605), id mismatch (604); only a
        // matching active recording reaches the recorder.
        if (!recorder.isRecording()) {
            uiCallback.sendRecordError(id, "605", "not recording");
            return;
        }
        if (!StringUtils.equals(recordingId, id)) {
            uiCallback.sendRecordError(id, "604", "id not match");
            return;
        }
        recorder.stopRecord();
    }

    @Override
    public void detectNoise(String id, int time) {
        Logger.debug(TAG, "startNoiseDetection()| id= " + id + ", time = " + time);
        // A missing id or a non-positive duration is answered with noise-complete false, the same
        // signal as a failed check.
        if (StringUtils.isEmpty(id) || time <= 0) {
            Logger.debug(TAG, "startNoiseDetection()| param is empty, id is null or time <= 0");
            uiCallback.sendNoiseComplete(id, false);
            return;
        }
        // check noise working state，异常，先回调上次结果
        if (NoiseMonitor.isRecording()) {
            Logger.debug(TAG, "startNoiseDetection()| working, only stop supported");
            uiCallback.sendNoiseComplete(id, false);
            return;
        }
        // request permission of record audio
        if (ability == null) {
            Logger.debug(TAG, "startNoiseDetection()| ability is null");
            uiCallback.sendRecordPermission(id, false);
        } else if (ability.isReady()) {
            startNoiseCheck(id, time);
        } else {
            Logger.debug(TAG, "startNoiseDetection()| requestRecordPermission");
            // Not ready: the id and duration are kept in the listener until the checker reports an
            // outcome.
            ability.setListener(new NoiseDetectionPermissionListener(this, id, time));
        }
    }

    @Override
    public void stopPlay(String id) {
        Logger.debug(TAG, "stopPlay()| id= " + id);
        if (StringUtils.isEmpty(id)) {
            uiCallback.sendPlayError(id, "603", "id is empty");
            return;
        }
        // With no player this check is skipped, so the request falls to the id comparison and, if
        // that passes, does nothing.
        if (player != null && !player.isPlaying2()) {
            uiCallback.sendPlayError(id, "606", "stop while not playing");
            return;
        }
        if (!StringUtils.equals(playingId, id)) {
            uiCallback.sendPlayError(id, "604", "id not match");
            return;
        }
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void uploadFile(String id, String token, String filePath, String compressCode) {
        // The token is masked in the log line; the other arguments are logged as given.
        Logger.debug(TAG, "uploadFile()| id= " + id + " token= ***"
                + " filePath= " + filePath + " compressCode= " + compressCode);
        if (StringUtils.isEmpty(id) || StringUtils.isEmpty(filePath)) {
            uiCallback.sendUploadError(id, "603", "param is empty");
            return;
        }
        // Paths outside the recording directory are refused with 603, so only files inside that
        // directory can be sent.
        if (!isInRecordDir(filePath)) {
            uiCallback.sendUploadError(id, "603", "param is illegal");
            return;
        }
        // check file exist, can't upload after file delete
        if (!FileHelper.exists(filePath)) {
            uiCallback.sendUploadError(id, "607", "file deleted");
            return;
        }
        // The current time in milliseconds goes into the request together with the app key, app
        // secret and token.
        long currentTimeMillis = System.currentTimeMillis();
        BaseRequest request = new FileUploadRequest(AppInfo.getAppKey(), AppInfo.getAppSecret(),
                token, currentTimeMillis);
        // UploadResponseCallback receives the server reply and reports success or error under this
        // id.
        request.setListener(new UploadResponseCallback(this, id));
        // Posts to the upload path under the configured base URL, with the file turned into
        // request parameters.
        request.startRequest2(0, ApiEndpoints.getBaseUrl() + "/train/uploadfile/wav",
                FileHelper.toRequestParam(filePath), false);
    }

    private boolean isInRecordDir(String filePath) {
        try {
            // Canonical paths resolve ".." segments and symbolic links, so a path such as
            // recordDir/../x no longer starts with the directory.
            String base = new File(recordDir).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            // Appending the separator stops a sibling such as train_records2 from matching the
            // prefix train_records; the directory itself does not match either.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as outside the directory.
            return false;
        }
    }

    /**
     * set callback to communicate with UI
     *
     * @param uiCallback handle callback returned
     */
    @Override
    public void setNotifier(JsNotifier uiCallback) {
        this.uiCallback = uiCallback;
    }

    /**
     * Starts a recording once permission is known; it is called directly when the checker is
     * ready, or later from StartRecordPermissionListener.
     */
    public void startRecordReal(String id) {
        Logger.debug(TAG, "startRecordReal()| id= " + id);
        if (StringUtils.isEmpty(id)) {
            uiCallback.sendRecordError(id, "603", "id is empty");
            return;
        }
        // 601 rejects a second recording while one runs, so at most one recording exists per
        // controller.
        if (recorder.isRecording()) {
            uiCallback.sendRecordError(id, "601", "recording, only stop supported");
            return;
        }
        // The call monitor is created once on first recording and kept until reset releases it.
        if (phoneStateMonitor == null) {
            phoneStateMonitor = new CallStateMonitor(context);
            phoneStateMonitor.setCallListener(phoneStateListener);
        }
        // Set before starting, so stopRecord can match the id while recording begins.
        recordingId = id;
        // Each recording gets a new RecordCallback and uses the record directory as its target.
        recorder.beginRecord(id, recordDir, new RecordCallback(this));
    }
}
