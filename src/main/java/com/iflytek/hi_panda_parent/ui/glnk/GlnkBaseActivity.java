/*
 * Runs two Glnk connections to one device, identified by mGid: a video channel that plays a
 * GlnkPlayer into an AView, and a control channel (GlnkChannel) that carries raw bytes. The SDK
 * listener classes only turn callbacks into Messages on mVideoHandler or mControlHandler. The
 * handler callbacks then update the fields and call the abstract hooks that subclasses implement.
 * initGlnk, setGid and initVideoView must run before startVideoChannel and startControlChannel,
 * because both start methods return early on an empty gid and the renderer wraps mVideoView.
 * Snapshot, recording, talk and tracking all act through the player's data source, and movement
 * controls reach the device through sendControlState.
 */
package com.iflytek.hi_panda_parent.ui.glnk;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.call.CallRecord;
import com.iflytek.hi_panda_parent.core.codec.ControlCommandEncoder;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.utility.PermissionUtil;
import com.obsalin.android.common.log.Logger;

import glnk.client.DataSourceListener2;
import glnk.client.GlnkChannel;
import glnk.client.GlnkClient;
import glnk.media.AView;
import glnk.media.AViewRenderer;
import glnk.media.GlnkDataSource;
import glnk.media.GlnkDataSourceListener;
import glnk.media.GlnkPlayer;
import glnk.media.VideoRenderer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public abstract class GlnkBaseActivity extends BaseActivity {

    /**
     * Message codes for mVideoHandler. Each listener callback posts one of these with its payload
     * in arg1/arg2, so state changes happen on the handler's thread.
     */
    private static final int MSG_VIDEO_SIZE = 1001;

    private static final int MSG_VIDEO_AUTHORIZED = 1002;

    private static final int MSG_VIDEO_DISCONNECTED = 1003;

    private static final int MSG_VIDEO_TALKING_RESP = 1004;

    private static final int MSG_VIDEO_TALK_TIMEOUT = 1005;

    private static final int MSG_VIDEO_DATA_RATE = 1006;

    private static final String DATA_KEY = "data";

    private static final int BUFFER_SIZE = 8192;

    private static final int SAMPLE_MODE_ONE = 0x01;

    private static final int SAMPLE_MODE_TWO = 0x02;

    private static final int MAX_SAMPLE_COUNT = 3;

    private static final long HEARTBEAT_INTERVAL_MS = 3000;

    private static final long ACK_TIMEOUT_MS = 10 * 1000;

    private static final long TALK_TIMEOUT_MS = 8 * 1000;

    private static final long MIN_DURATION_MS = 1000;

    protected static final String TAG = "GLNK_CALLBACK";

    protected static final int LEVEL_LOW = 0;

    protected static final int LEVEL_MEDIUM = 1;

    protected static final int LEVEL_HIGH = 2;

    protected static final int LEVEL_MAX = 3;

    protected static final int STATE_DISCONNECTED = 0;

    protected static final int STATE_CONNECTING = 1;

    protected static final int STATE_CONNECTED = 2;

    protected static final int RESULT_SUCCESS = 0;

    protected static final int RESULT_NOT_CONNECTED = 1;

    protected static final int RESULT_FAILED = 2;

    protected static final int RESULT_TOO_SHORT = 3;

    protected static final int ERR_NOT_SUPPORTED = -2;

    protected static final int ERR_GENERIC = -1;

    /**
     * Message codes for mControlHandler. They reuse the values 1001 to 1005 of the video codes,
     * which is harmless because each set is read only by its own handler callback.
     */
    private static final int MSG_CONTROL_AUTHORIZED = 1001;

    private static final int MSG_CONTROL_PERMISSION = 1002;

    private static final int MSG_CONTROL_KEEPALIVE = 1003;

    private static final int MSG_CONTROL_DISCONNECTED = 1004;

    private static final int MSG_CONTROL_MANU_DATA = 1005;

    private static final int STATUS_ZERO = 0;

    private static final int STATUS_OK = 0;

    private static final int STATUS_NONE = 0;

    /**
     * Both handlers are built in field initializers with no Looper argument, so they use the
     * looper of the thread that constructs the activity.
     */
    private Handler mControlHandler = new Handler(new GlnkBaseActivity.ControlHandlerCallback());

    private Handler mVideoHandler = new Handler(new GlnkBaseActivity.VideoHandlerCallback());

    private GlnkChannel mControlChannel;

    private GlnkPlayer mVideoPlayer;

    private VideoRenderer mRenderer;

    protected AView mVideoView;

    /**
     * Set only from the control authorization message. It gates both sendControlBytes and the
     * keepalive loop.
     */
    private boolean mControlAuthorized;

    private boolean mVideoConnected = false;

    /**
     * Stream dimensions from the renderer's size callback. They stay 0 until the first callback,
     * and updateVideoMatrix and saveToMediaStore both skip zero values.
     */
    private int mVideoWidth, mVideoHeight;

    /**
     * Sliding window holding at most three recent data-rate samples, which onDataRate averages.
     */
    private ArrayList<Integer> mSamples = new ArrayList<>(MAX_SAMPLE_COUNT);

    /**
     * Last state reported through onLowBandwidth, kept so the hook fires only when the state
     * flips.
     */
    private boolean mLowBandwidth = false;

    /**
     * Holds 0 when idle, 1 when talking was requested and is awaiting the device response, and 2
     * once the device accepted. These match the STATE_* constants.
     */
    protected int mTalkState = GlnkBaseActivity.STATE_DISCONNECTED;

    protected String mGid;

    protected boolean mTracking = false;

    protected boolean mRecording = false;

    protected CallRecord mRecord;

    protected MoveControlView.OnMoveListener mMoveListener = new MoveControlCallback(this);

    protected HeadControlView.OnStepListener mHeadListener = new HeadControlCallback(this);

    /**
     * Runnable posted on mVideoHandler while a movement pose is active, and removed once both
     * controls report no movement.
     */
    private Runnable mAckTimeoutTask = new AckTimeoutTask(this);

    /**
     * Becomes true in initGlnk, so releaseGlnk releases the client only if this activity
     * initialized it.
     */
    private boolean mInitialized = false;

    /**
     * Must run before startVideoChannel, since the AViewRenderer created there draws into
     * mVideoView.
     */
    protected void initVideoView() {
        mVideoView = new AView(this);
        mVideoView.setBackgroundColor(getResources().getColor(R.color.black_000000));
        mVideoView.addOnLayoutChangeListener(new LayoutChangeListener(this));
    }

    protected boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    protected abstract BaseControlView getHeadControl();

    protected abstract BaseControlView getMoveControl();

    public boolean isVideoConnected() {
        return mVideoConnected;
    }

    /**
     * Forwards the decoded frame size to mVideoHandler, where the fields are stored and the
     * display matrix is recomputed.
     */
    private class VideoSizeListener implements VideoRenderer.OnVideoSizeChangedListener {

        public void onVideoSizeChanged(VideoRenderer renderer, int width, int height) {
            Message msg = mVideoHandler.obtainMessage(MSG_VIDEO_SIZE);
            msg.arg1 = width;
            msg.arg2 = height;
            msg.sendToTarget();
        }
    }

    protected void startVideoChannel() {
        // A non-null player means the channel is already running, so repeated calls do nothing. An
        // empty gid also skips the start.
        if (mVideoPlayer == null && !TextUtils.isEmpty(mGid)) {
            mRenderer = new AViewRenderer(this, mVideoView);
            mRenderer.setOnVideoSizeChangedListener(new GlnkBaseActivity.VideoSizeListener());
            GlnkDataSource source = new GlnkDataSource(GlnkClient.getInstance());
            source.setMetaData(mGid, AppContext.getInstance().getUserManager().getCurrentDevice()
                .getDeviceId(), "0", 0, 0, 2);
            source.setGlnkDataSourceListener(new GlnkBaseActivity.VideoChannelListener());
            source.setTalkVolue(2);
            // The player is prepared before it receives its source and display, and it is started
            // last, once source and renderer are attached.
            mVideoPlayer = new GlnkPlayer();
            mVideoPlayer.prepare();
            mVideoPlayer.setDataSource(source);
            mVideoPlayer.setDisplay(mRenderer);
            mVideoPlayer.start();
            Logger.info(TAG, "connect video channel");
        }
    }

    protected void releaseGlnk() {
        if (GlnkClient.supported() && mInitialized) {
            GlnkClient.getInstance().release();
        }

    }

    /**
     * Saves the current frame to the cache directory, reports the outcome through
     * onSnapshotResult, and uploads the file only on success. The name is timestamped to the
     * second, so a second snapshot in the same second reuses the path and overwrites the first
     * file.
     */
    protected void takeSnapshot() {
        if (mVideoPlayer != null && mVideoPlayer.getDataSource() != null) {
            String now = (new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()))
                .format(new Date());
            String name = "snapshot_" + now + ".jpeg";
            String file = this.getCacheDir() + "/" + name;
            boolean result = this.saveFrame(file);
            this.onSnapshotResult(result);
            if (result) {
                this.uploadScreenshot(file);
            }

        }
    }

    /**
     * A single entry point for start and stop, chosen by mRecording. Results go to onRecordResult
     * as 0 success, 1 no stream, 2 failure and 3 too short, matching the RESULT_* constants.
     */
    protected void toggleRecording() {
        if (mVideoPlayer != null && mVideoPlayer.getDataSource() != null) {
            GlnkDataSource source = (GlnkDataSource) mVideoPlayer.getDataSource();
            int count;
            if (!mRecording) {
                count = 1;
                String now = (new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss", Locale.getDefault()))
                    .format(new Date());
                File dir = new File(
                    AppContext.getInstance().getStorageManager().getVideoDir());
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                // The counter is appended to the already-extended name, so names grow
                // cumulatively. If "T.mp4" is taken the next try is "T-1.mp4", and if that is also
                // taken the next is "T-1-2.mp4".
                String name = now;

                // append a counter to the name until the path is not used by an existing record
                String path;
                for (path = AppContext.getInstance().getStorageManager().getVideoDir() + name
                    + ".mp4"; AppContext.getInstance().getRecordManager().hasRecord(
                        path); path = AppContext.getInstance().getStorageManager().getVideoDir()
                            + name + ".mp4") {
                    name = name + "-" + count;
                    ++count;
                }

                // A return of 0 from startRecordVideo means recording began. Only then is a
                // CallRecord built with the final path and name, and mRecording set.
                if (source.startRecordVideo(2, path) == 0) {
                    this.mRecord = new CallRecord();
                    this.mRecord.setDeviceId(AppContext.getInstance().getUserManager()
                        .getCurrentDevice().getDeviceId());
                    this.mRecord.setFilePath(path);
                    this.mRecord.setUserId(AppContext.getInstance().getSessionManager().getUserId());
                    this.mRecord.setStartTime(Long.valueOf(System.currentTimeMillis()));
                    this.mRecord.setName(name);
                    this.setRecording(true);
                } else {
                    this.onRecordResult(2);
                }
            } else {
                // Stopping reads the finished file's duration back through a MediaPlayer before
                // the record is kept. The record is saved only when playback is enabled and a file
                // path exists.
                source.stopRecordVideo();
                if (this.mRecord != null && AppContext.getInstance().getUserManager()
                    .isPlaybackEnabled() && !TextUtils
                        .isEmpty(this.mRecord.getFilePath())) {
                    MediaPlayer player = new MediaPlayer();
                    File file = new File(this.mRecord.getFilePath());
                    FileInputStream fis = null;

                    try {
                        fis = new FileInputStream(file);
                        player.setDataSource(fis.getFD());
                        player.prepare();
                        double length = (double) player.getDuration();
                        // Durations of 1000 ms or less, including exactly 1000, are reported as
                        // too short and not saved. Longer ones are stored in whole seconds,
                        // truncated, so 2500 ms becomes 2.
                        if (length > 1000.0D) {
                            long d = (long) (length / 1000.0D);
                            this.mRecord.setDuration(d);
                            if (!AppContext.getInstance().getRecordManager()
                                .saveRecord(this.mRecord)) {
                                this.onRecordResult(2);
                            } else {
                                // The file is added to the media store only after the record
                                // manager accepted the record.
                                this.saveToMediaStore(this, this.mRecord);
                                this.onRecordResult(0);
                            }
                        } else {
                            this.onRecordResult(3);
                        }
                    } catch (Exception e) {
                        this.onRecordResult(2);
                    } finally {
                        if (fis != null) {

                            try {
                                fis.close();
                            } catch (IOException ignored) {
                                ;
                            }
                        }

                    }

                    player.release();
                } else {
                    this.onRecordResult(2);
                }

                // mRecording is cleared on every stop path, whether the save succeeded or not.
                this.setRecording(false);
            }

        } else {
            this.onRecordResult(1);
        }
    }

    protected void stopControlChannel() {
        // Pending messages are dropped first, which also ends the keepalive loop, since that loop
        // is driven by delayed messages on this handler.
        this.mControlHandler.removeCallbacksAndMessages((Object) null);
        if (this.mControlChannel != null) {
            Logger.info("GLNK_CALLBACK", "stop control channel");
            this.mControlChannel.stop();
            this.mControlChannel.release();
            this.mControlChannel = null;
        }

    }

    protected void stopVideoChannel() {
        // Clearing the video handler also drops any pending talk timeout and the acknowledgement
        // timeout runnable.
        this.mVideoHandler.removeCallbacksAndMessages((Object) null);
        if (this.mVideoPlayer != null) {
            this.mVideoPlayer.stop();
            this.mVideoPlayer.release();
            this.mVideoPlayer = null;
            Logger.info("GLNK_CALLBACK", "stop video channel");
        }

    }

    protected void toggleTalk() {
        // A result of 0 is PackageManager.PERMISSION_GRANTED. Without microphone permission the
        // method only requests it, and onRequestPermissionsResult calls back in here.
        if (ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO")
            == 0) {
            if (this.mVideoPlayer != null && this.mVideoPlayer.getDataSource() != null) {
                synchronized (this) {
                    GlnkDataSource source = (GlnkDataSource) this.mVideoPlayer.getDataSource();
                    // From idle, a talk request is sent and an 8 s timeout message (1005,
                    // MSG_VIDEO_TALK_TIMEOUT) is posted. Any other state, including a request
                    // still awaiting its response, stops talking and returns to idle.
                    if (this.mTalkState == 0) {
                        if (source.startTalking() == 0) {
                            this.mVideoHandler.sendEmptyMessageDelayed(1005, 8000L);
                            this.setTalkState(1);
                        } else {
                            this.onTalkFailed();
                        }
                    } else {
                        source.stopTalking();
                        this.setTalkState(0);
                    }

                }
            }
        } else {
            ActivityCompat
                .requestPermissions(this, new String[] { "android.permission.RECORD_AUDIO" },
                    10014);
        }
    }

    protected void toggleTracking() {
        if (this.mVideoPlayer != null && this.mVideoPlayer.getDataSource() != null) {
            synchronized (this) {
                GlnkDataSource source = (GlnkDataSource) this.mVideoPlayer.getDataSource();
                // A nonzero result from startTracking leaves mTracking false and notifies the
                // subclass through onTrackFailed.
                if (this.mTracking) {
                    source.stopTracking();
                    this.setTracking(false);
                } else if (source.startTracking() == 0) {
                    this.setTracking(true);
                } else {
                    this.onTrackFailed();
                }

            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(6815872);
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only the microphone request raised by toggleTalk. Any denied permission ends
        // handling there, otherwise toggleTalk runs again and rechecks the permission itself.
        if (requestCode == 10014) {
            if (permissions.length == grantResults.length) {
                for (String p : permissions) {
                    if (PermissionUtil.isDenied(this, p)) {
                        return;
                    }
                }
            }

            this.toggleTalk();
        }

    }

    protected void onStop() {
        super.onStop();
        // A recording still running when the activity stops is finished through the normal stop
        // path, so its duration is measured and the record saved.
        if (this.mRecording) {
            this.toggleRecording();
        }

    }

    protected void startControlChannel() {
        // The listener posts every relevant callback to mControlHandler. Keepalive starts only
        // after a successful authorization arrives there.
        if (!TextUtils.isEmpty(this.mGid)) {
            GlnkBaseActivity.ControlChannelListener listener = new GlnkBaseActivity.ControlChannelListener();
            this.mControlChannel = new GlnkChannel(listener);
            this.mControlChannel.setMetaData(this.mGid,
                AppContext.getInstance().getUserManager().getCurrentDevice().getDeviceId(), "1", 0,
                3, 2);
            this.mControlChannel.start();
            Logger.info("GLNK_CALLBACK", "connect control channel");
        }
    }

    protected void initGlnk() {
        // The flag is set before init so releaseGlnk will release the client. The status listener
        // is attached after start.
        this.mInitialized = true;
        GlnkClient client = GlnkClient.getInstance();
        client.init(this.getApplication(), "langtao", "20141101", "1234567890", 1, 1);
        client.setStatusAutoUpdate(true);
        client.setAppKey(
            "YOUR_GLNK_APP_KEY");
        client.start();
        client.setOnDeviceStatusChangedListener(new DeviceStatusListener(this));
    }

    /**
     * The setter keeps the field and the subclass hook in step, and every change of state passes
     * through it.
     */
    private void setTracking(boolean tracking) {
        this.mTracking = tracking;
        this.onTrackingChanged(tracking);
    }

    private void setRecording(boolean recording) {
        this.mRecording = recording;
        this.onRecordingChanged(recording);
    }

    protected abstract void onTrackFailed();

    protected abstract void onTrackingChanged(boolean tracking);

    protected abstract void onRecordingChanged(boolean recording);

    private void onDataRate(int dataRate) {
        // While the window is filling, samples are only collected, so the first decision is made
        // on the fourth call and uses samples two to four. For example, 9000, 7000 and 8000 sum to
        // 24000, which is below 24576 (8192 × 3), so the state is low.
        if (mSamples.size() < 3) {
            mSamples.add(dataRate);
        } else {
            mSamples.remove(0);
            mSamples.add(dataRate);

            long sum = 0;
            for (Integer sample : mSamples) {
                sum += sample;
            }

            // low bandwidth when the average of the recent samples is below 8192
            boolean low = sum < 8192 * mSamples.size() * 1;
            if (mLowBandwidth != low) {
                mLowBandwidth = low;
                onLowBandwidth(mLowBandwidth);
            }
        }

    }

    /**
     * Every talk state change goes through here so subclasses see each transition via
     * onTalkStateChanged.
     */
    private void setTalkState(int talkState) {
        mTalkState = talkState;
        onTalkStateChanged(mTalkState);
    }

    /**
     * The hooks below are invoked from the handler callbacks or the toggle methods, on the thread
     * that owns the handlers.
     */
    protected abstract void onLowBandwidth(boolean lowBandwidth);

    protected abstract void onTalkStateChanged(int talkState);

    protected abstract void onTalkFailed();

    protected abstract void onStreamStatus(int status);

    protected abstract void onSnapshotResult(boolean success);

    /**
     * Receives one of the result codes described on toggleRecording.
     */
    protected abstract void onRecordResult(int result);

    protected abstract void onControlData(@Nullable byte[] data);

    /**
     * Receives the raw SDK code; the handler treats 1 as authorized before calling this.
     */
    protected abstract void onVideoAuthorized(int errorCode);

    protected abstract void onVideoDisconnected(int errorCode);

    protected abstract void onControlAuthorized(int errorCode);

    protected abstract void onControlPermission(int errorCode);

    protected abstract void onControlDisconnected(int errorCode);

    /**
     * Uploads the saved snapshot under the localized screenshot name for the current user. The
     * outcome is handled by ScreenShotCallback, which is registered on the task before the upload
     * begins.
     */
    private void uploadScreenshot(String file) {
        String name = this.getString(R.string.screen_shot);
        RequestTask task = new RequestTask();
        task.listeners
            .add(new ScreenShotCallback(this, task));
        AppContext.getInstance().getStorageManager()
            .uploadFile(task, AppContext.getInstance().getSessionManager().getUserId(), name,
                "jpeg",
                file);
    }

    /**
     * Returns true only when a frame was obtained and fully written. A missing player or a null
     * frame returns false without creating a file.
     */
    private boolean saveFrame(String path) {
        if (this.mVideoPlayer == null) {
            return false;
        } else {
            Bitmap bitmap = this.mVideoPlayer.getFrame();
            if (bitmap == null) {
                return false;
            } else {
                File file = new File(path);
                FileOutputStream os = null;

                boolean result;
                try {
                    os = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                    os.flush();
                    os.close();
                    return true;
                } catch (Exception e) {
                    result = false;
                } finally {
                    // This close also runs after the successful close in the try block, and
                    // closing an already closed FileOutputStream has no effect.
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException ignored) {
                            ;
                        }
                    }

                }

                return result;
            }
        }
    }

    /**
     * Besides storing the gid for the channel start methods, the gid is registered with the shared
     * client.
     */
    protected void setGid(String gid) {
        this.mGid = gid;
        GlnkClient.getInstance().addGID(gid);
    }

    @SuppressLint({ "ObsoleteSdkInt" })
    private void saveToMediaStore(Context context, CallRecord record) {
        File file = new File(record.getFilePath());
        ContentValues values = buildMediaValues(file);
        values.put("datetaken", record.getStartTime());
        values.put("duration", record.getDuration());
        if (Build.VERSION.SDK_INT > 16) {
            if (this.mVideoWidth > 0) {
                values.put("width", this.mVideoWidth);
            }

            if (this.mVideoHeight > 0) {
                values.put("height", this.mVideoHeight);
            }
        }

        values.put("mime_type", "video/mp4");
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    protected void sendControlBytes(byte[] bytes) {
        // Bytes are dropped without notice until the control channel exists and is authorized, and
        // the SDK send result is only logged.
        if (this.mControlChannel != null && this.mControlAuthorized) {
            int result = this.mControlChannel.sendManuData(bytes);
            Logger.info("GLNK_CALLBACK", "control channel send, data hex: "
                + ControlCommandEncoder.toHex(bytes)
                + " result: " + result);
        }
    }

    // scales the video to fit the view and centers it
    private void updateVideoMatrix() {
        // The zero checks avoid dividing by an unknown video size. As an example, 1280×720 video
        // (ratio 1.78) in a 1080×1920 view (ratio 0.5625) takes the first branch: scale is
        // 1080/1280 = 0.84375, the scaled height is 607.5, and the vertical offset is (1920 −
        // 607.5)/2 = 656.25.
        if (this.mRenderer != null && this.mVideoWidth != 0 && this.mVideoHeight != 0) {
            Matrix matrix = ((AViewRenderer) this.mRenderer).getMatrix();
            matrix.reset();
            int width = this.mVideoView.getWidth();
            int height = this.mVideoView.getHeight();
            float ratioVideo = this.mVideoWidth * 1.0F / (float) this.mVideoHeight;
            float ratioView = (float) width * 1.0F / (float) height;
            if (ratioVideo >= ratioView) {
                float scale = (float) width / ((float) this.mVideoWidth * 1.0F);
                matrix.postScale(scale, scale);
                matrix.postTranslate(0.0F, ((float) height - (float) this.mVideoHeight * scale) / 2.0F);
            } else {
                float scale = (float) height / ((float) this.mVideoHeight * 1.0F);
                matrix.postScale(scale, scale);
                matrix.postTranslate(((float) width - (float) this.mVideoWidth * scale) / 2.0F, 0.0F);
            }
        }

    }

    /**
     * Re-posts itself every 3 s, as message 1003 (MSG_CONTROL_KEEPALIVE), for as long as the
     * channel exists and is authorized. stopControlChannel ends the loop by clearing the handler.
     */
    private void sendKeepAlive() {
        if (this.mControlChannel != null && this.mControlAuthorized) {
            this.mControlChannel.keepliveReq();
            this.mControlHandler.sendEmptyMessageDelayed(1003, 3000L);
        }

    }

    private void startAckTimeout() {
        // Any pending timeout is removed first, so at most one is queued and each moving pose
        // restarts the 10 s count.
        this.cancelAckTimeout();
        this.mVideoHandler.postDelayed(this.mAckTimeoutTask, 10000L);
    }

    private void cancelAckTimeout() {
        this.mVideoHandler.removeCallbacks(this.mAckTimeoutTask);
    }

    /**
     * Sends both control angles and moving flags through the session manager. The timeout is armed
     * while either control is moving and cancelled once both are at rest.
     */
    private void sendPose(int angle0, int moving0, int angle1, int moving1) {
        RequestTask task = new RequestTask();
        AppContext.getInstance().getSessionManager()
            .sendRequest(task, angle0, moving0, 0, 0, angle1, moving1, false, false, false, false);
        if (moving0 == 0 && moving1 == 0) {
            this.cancelAckTimeout();
        } else {
            this.startAckTimeout();
        }

    }

    /**
     * A pressed control is reported as moving (1) and a released one as at rest (0), so releasing
     * both cancels the acknowledgement timeout.
     */
    final void sendControlState() {
        this.sendPose(this.getMoveControl().getAngle(),
            this.getMoveControl().isPressed() ? 1 : 0,
            this.getHeadControl().getAngle(),
            this.getHeadControl().isPressed() ? 1 : 0);
    }

    /**
     * Fills the common MediaStore columns from the file. The size is read when this runs, so it
     * must be called after recording has stopped and the file is complete.
     */
    private static ContentValues buildMediaValues(File file) {
        ContentValues values = new ContentValues();
        long now = System.currentTimeMillis();
        values.put("title", file.getName());
        values.put("_display_name", file.getName());
        values.put("date_modified", now);
        values.put("date_added", now);
        values.put("_data", file.getAbsolutePath());
        values.put("_size", file.length());
        return values;
    }

    /**
     * With SOURCE retention these annotations exist only at compile time and carry nothing at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    protected @interface PlaybackMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    protected @interface TalkState {
    }

    @Retention(RetentionPolicy.SOURCE)
    protected @interface ErrorCode {
        int ERROR_BASE = -2147450880;

        int ERROR_1 = -2147450879;

        int ERROR_2 = -2147450878;

        int ERROR_3 = -2147450877;

        int ERROR_4 = -2147450876;

        int ERROR_5 = -2147450875;
    }

    @Retention(RetentionPolicy.SOURCE)
    protected @interface StreamFlags {
        int FLAG_FIRST = 32768;

        int FLAG_SECOND = 32769;

        int FLAG_THIRD = 32770;
    }

    @Retention(RetentionPolicy.SOURCE)
    protected @interface ChannelMode {
    }

    /**
     * Four callbacks post messages to mVideoHandler: authorized, talking response, disconnected
     * and data rate. The rest only log or have empty bodies.
     */
    private class VideoChannelListener implements GlnkDataSourceListener {

        public void onConnecting() {
            Logger.info("GLNK_CALLBACK", "video channel onConnecting");
        }

        public void onConnected(int mode, String ip, int port) {
            Logger.info("GLNK_CALLBACK", "video channel onConnected");
        }

        public void onAuthorized(int errorCode) {
            Logger.info("GLNK_CALLBACK", "video channel onAuthorized, errorCode: " + errorCode);
            Message msg = mVideoHandler.obtainMessage(MSG_VIDEO_AUTHORIZED);
            msg.arg1 = errorCode;
            msg.sendToTarget();
        }

        public void onTalkingResp(int errorCode) {
            Logger
                .info("GLNK_CALLBACK", "video channel onTalkingResp, errorCode: " + errorCode);
            Message msg = mVideoHandler.obtainMessage(MSG_VIDEO_TALKING_RESP);
            msg.arg1 = errorCode;
            msg.sendToTarget();
        }

        public void onDisconnected(int errorCode) {
            Logger
                .info("GLNK_CALLBACK", "video channel onDisconnected, errorCode: " + errorCode);
            Message msg = mVideoHandler.obtainMessage(MSG_VIDEO_DISCONNECTED);
            msg.arg1 = errorCode;
            msg.sendToTarget();
        }

        public void onAppVideoFrameRate(int i) {
            Logger.info("GLNK_CALLBACK", "video channel onAppVideoFrameRate, i:" + i);
        }

        public void onVideoFrameRate(int i) {
            Logger.info("GLNK_CALLBACK", "video channel onVideoFrameRate, i:" + i);
        }

        public void onDataRate(int i) {
            Message msg = mVideoHandler.obtainMessage(MSG_VIDEO_DATA_RATE);
            msg.arg1 = i;
            msg.sendToTarget();
        }

        public void onJsonDataRsp(byte[] bytes) {
            Logger.info("GLNK_CALLBACK", "video channel onJsonDataRsp");
        }

        public void onModeChanged(int mode, String ipAddress, int port) {
            Logger.info("GLNK_CALLBACK",
                "video channel onModeChanged, mode:" + mode + " ip:" + ipAddress + " port:" + port);
        }

        public void onOpenVideoProcess(int i) {
            Logger.info("GLNK_CALLBACK", "video channel onOpenVideoProcess, i:" + i);
        }

        public void onReConnecting() {
            Logger.info("GLNK_CALLBACK", "video channel onReConnecting");
        }

        public void onPermision(int errorCode) {
            Logger.info("GLNK_CALLBACK", "video channel onPermision, errorCode:" + errorCode);
        }

        public void onLocalFileOpenResp(int fileId, int openRes) {
        }

        public void onLocalFileEOF() {
        }

        public void onRemoteFileResp(int fileId, int openRes, int channelNum) {
        }

        public void onLocalFilePlayingStamp(int i) {
        }

        public void onRemoteFileEOF() {
        }

        public void onEndOfFileCtrl(int i) {
        }

        public void onIOCtrlByManu(byte[] bytes) {
        }

        public void onIOCtrl(int ioMsg, byte[] bytes) {
        }
    }

    /**
     * Runs on the video handler's thread, so field updates and subclass hooks happen in one place.
     * Returning true marks every message as handled.
     */
    private class VideoHandlerCallback implements Handler.Callback {

        public boolean handleMessage(Message msg) {
            boolean authorized;
            switch (msg.what) {
                case MSG_VIDEO_SIZE:
                    mVideoWidth = msg.arg1;
                    mVideoHeight = msg.arg2;
                    updateVideoMatrix();
                    break;
                case MSG_VIDEO_AUTHORIZED:
                    // An SDK code of 1 counts as authorized. Any other code leaves mVideoConnected
                    // false, but the raw code is still passed on.
                    authorized = msg.arg1 == 1;
                    if (mVideoConnected != authorized) {
                        mVideoConnected = authorized;
                    }

                    onVideoAuthorized(msg.arg1);
                    break;
                case MSG_VIDEO_DISCONNECTED:
                    if (mVideoConnected) {
                        mVideoConnected = false;
                    }

                    onVideoDisconnected(msg.arg1);
                    break;
                case MSG_VIDEO_TALKING_RESP:
                    int error = msg.arg1;
                    // A response is acted on only while a request is pending. A code of 1 moves to
                    // talking and unmutes the microphone, and any other code returns to idle with
                    // onTalkFailed.
                    if (mTalkState == 1) {
                        if (error == 1) {
                            setTalkState(2);
                            mVideoPlayer.setMicrophoneMute(false);
                        } else {
                            setTalkState(0);
                            onTalkFailed();
                        }
                    }

                    // The timeout is removed whatever the outcome, so a late response cannot be
                    // followed by a spurious timeout failure.
                    mVideoHandler.removeMessages(1005);
                    break;
                case MSG_VIDEO_TALK_TIMEOUT:
                    // Fires only if no talking response arrived within 8 s of the request.
                    if (mTalkState == 1) {
                        setTalkState(0);
                        onTalkFailed();
                    }
                    break;
                case MSG_VIDEO_DATA_RATE:
                    onDataRate(msg.arg1);
            }

            return true;
        }
    }

    /**
     * Four callbacks post messages to mControlHandler: authorized, permission, disconnected and
     * manufacturer data. The rest only log or have empty bodies.
     */
    private class ControlChannelListener extends DataSourceListener2 {

        public void onConnecting() {
            Logger.info("GLNK_CALLBACK", "control channel onConnecting");
        }

        public void onConnected(int mode, String ip, int port) {
            Logger.info("GLNK_CALLBACK", "control channel onConnected");
        }

        public void onAuthorized(int errorCode) {
            Logger
                .info("GLNK_CALLBACK", "control channel onAuthorized, errorCode: " + errorCode);
            Message msg = mControlHandler.obtainMessage(MSG_CONTROL_AUTHORIZED);
            msg.arg1 = errorCode;
            mControlHandler.sendMessage(msg);
        }

        public void onAVStreamFormat(byte[] bytes) {
        }

        public void onPermision(int errorCode) {
            Logger.info("GLNK_CALLBACK", "control channel onPermission, errorCode: " + errorCode);
            Message msg = mControlHandler.obtainMessage(MSG_CONTROL_PERMISSION);
            msg.arg1 = errorCode;
            mControlHandler.sendMessage(msg);
        }

        public void onReConnecting() {
            Logger.info("GLNK_CALLBACK", "control channel onReconnecting");
        }

        public void onDataRate(int i) {
        }

        public void onModeChanged(int mode, String ipAddress, int port) {
            Logger.info("GLNK_CALLBACK", "control channel onModeChanged");
        }

        public void onDisconnected(int errorCode) {
            Logger.info("GLNK_CALLBACK",
                "control channel onDisconnected, errorCode: " + errorCode);
            Message msg = mControlHandler.obtainMessage(MSG_CONTROL_DISCONNECTED);
            msg.arg1 = errorCode;
            mControlHandler.sendMessage(msg);
        }

        public void onIOCtrlByManu(byte[] bytes) {
            Logger.info("GLNK_CALLBACK",
                "control channel onIOCtrlByManu, data hex: " + ControlCommandEncoder.toHex(bytes));
            // The byte payload travels in the message Bundle under "data", since arg1 and arg2
            // hold only ints.
            Bundle data = new Bundle();
            data.putByteArray("data", bytes);
            Message msg = mControlHandler.obtainMessage(MSG_CONTROL_MANU_DATA);
            msg.setData(data);
            mControlHandler.sendMessage(msg);
        }
    }

    private class ControlHandlerCallback implements Handler.Callback {

        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONTROL_AUTHORIZED:
                    // Only a code of 1 enables sending. The first keepalive is scheduled 3 s after
                    // authorization, and sendKeepAlive then repeats itself.
                    mControlAuthorized = msg.arg1 == 1;
                    if (mControlAuthorized) {
                        mControlHandler.sendEmptyMessageDelayed(1003, 3000L);
                    }

                    onControlAuthorized(msg.arg1);
                    break;
                case MSG_CONTROL_PERMISSION:
                    onControlPermission(msg.arg1);
                    break;
                case MSG_CONTROL_KEEPALIVE:
                    sendKeepAlive();
                    break;
                case MSG_CONTROL_DISCONNECTED:
                    // Disconnection only notifies the subclass, and mControlAuthorized keeps its
                    // value until the next authorization message.
                    onControlDisconnected(msg.arg1);
                    break;
                case MSG_CONTROL_MANU_DATA:
                    byte[] data = msg.getData().getByteArray("data");
                    onControlData(data);
            }

            return true;
        }
    }
}
