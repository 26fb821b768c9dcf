/*
 * Drives one remote monitoring video call to a device and the screen around it. A start tap checks
 * the network and calls onVideoStateChanged, which sets callState to 3 and posts a handler message
 * that places the call; the call engine's callbacks then move callState through 4, 5, 6 and 7
 * while the peer's video surface is attached, audio routing is set up and a one-second heartbeat
 * runs. callState is the shared state every control reads through the range checks near the top of
 * the class, and buttons act only in states 7 to 9. Deferred steps (finish, disconnect timeout,
 * float window, heartbeat, device control) all go through one Handler, and every way a call ends
 * meets in onCallTerminated, which cleans up, shows a reason, uploads the call record and
 * schedules the return to idle. Rotation rebuilds the layout through onConfigurationChanged and
 * initView, so view fields are looked up again while call fields carry over.
 */
package com.telbetia.sr.mobile.ui.call;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.obsalin.android.common.utils.AppLog;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.google.gson.JsonParser;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.call.CallController;
import com.telbetia.sr.mobile.controller.call.RecordFile;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.utility.CallStatusHelper;
import com.telbetia.sr.mobile.utility.NetworkUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.ToastUtils;
import com.zenrimex.cloud.JCCall;
import com.zenrimex.cloud.JCCallItem;
import com.zenrimex.cloud.JCMediaDevice;
import com.zenrimex.cloud.JCMediaDeviceVideoCanvas;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;


/**
 * 监控界面
 */
public class MonitorActivity extends BaseActivity
        implements CallController.CallScreenCallback, HeadSetPlugReceiver.StateListener {


    /**
     * Density captured from the application's display metrics on the first applyDensityScale; zero
     * means not yet captured, which also limits the DensityCallbacks registration to one. Being
     * static, it outlives this activity instance, so later scaling starts from the same base
     * instead of an already shrunk value.
     */
    private static float baseDensity;

    /**
     * Font-scaled density captured together with baseDensity and refreshed by DensityCallbacks
     * after a font size change; applyDensityScale divides it by baseDensity to keep the font
     * ratio.
     */
    static float baseScaledDensity;


    /**
     * Info type of the message that sendForceStartMonitorMessage sends when the user chooses to
     * take over a busy camera.
     */
    private static final String FORCE_START_MONITOR_ACTION = "force_start_monitor";
    /**
     * Static so the static MonitorHandler can write the heartbeat time into it; initView reassigns
     * it on each layout build, so it points at the current layout's view.
     */
    static TextView monitorDateText;
    private RelativeLayout duringMonitorLayout;
    RelativeLayout controlLayout;
    private RelativeLayout videoContainer;
    ImageView recordIcon;
    private TextView recordText;
    ImageView speakIcon;
    TextView speakText;
    ImageView muteIcon;
    private TextView muteText;
    private ImageView fullScreenIcon;
    private TextView errorText;
    private ImageView startIcon;
    private ImageView loadingIcon;
    private TextView loadingText;
    private ImageView bodyControlFrontIcon;
    private ImageView bodyControlBackIcon;
    private ImageView bodyControlLeftIcon;
    private ImageView bodyControlRightIcon;
    private ImageView imObstruction;
    private TextView tvObstruction;
    private Animation operatingAnim;
    private LinearLayout llObstruction;
    private TextView titleText;
    private SurfaceView videoSurface;
    /**
     * Static for the same reason as monitorDateText: the heartbeat branch of MonitorHandler sets
     * its progress, one step per elapsed second of recording.
     */
    static ProgressBar recordProgressBar;


    /**
     * Metadata of the recording in progress: created only when the engine starts recording, read
     * when it stops to measure and save the file, and cleared by resetRecordingUi.
     */
    private RecordFile currentRecord;
    /**
     * True from a successful videoRecord start until resetRecordingUi. Static so MonitorHandler
     * can read it, and initView uses it after a layout rebuild to show the timer and progress bar
     * again.
     */
    static boolean recording;
    private Chronometer recordTimer;
    /**
     * SystemClock.elapsedRealtime at the start of recording, shared by the chronometer base and
     * the heartbeat's progress count, so a rebuilt layout continues the same elapsed time.
     */
    static long recordStartTime;


    private static final int MSG_CALL_ACCEPTED = 0;
    private static final int MSG_FINISH_MONITOR = 1;

    private static final int MSG_CALL_RINGING = 4;
    private static final int MSG_CALL_CONNECTING = 5;
    private static final int MSG_SHOW_FLOAT_WINDOW = 6;


    /**
     * Posted 30 s after a lost network or lost audio is seen; onCallPaused, onNetStatusChanged and
     * cleanupCall remove it, and if it fires MonitorHandler calls abortCall.
     */
    private static final int MSG_DISCONNECT_TIMEOUT = 7;
    private static final int MSG_NETWORK_DISCONNECTED = 8;
    private static final int MSG_RETRY_CALL = 9;
    private static final int MSG_TERMINATE_CALL = 11;
    /**
     * Posted once per second by HeartbeatThread while heartbeatRunning is true.
     */
    private static final int MSG_HEARTBEAT = 12;


    /**
     * Call progress as this class sets it: 0 idle, 3 start requested, 4 engine call started, 5
     * ringing, 6 connected, 7 after onCallPaused, 10 local abort, 12 local terminate. The
     * float-window intent can restore any value. The range checks below read it: 1 to 9 counts as
     * a call in progress, 7 to 9 as established.
     */
    int callState = 0;
    /**
     * Engine item of the current call, null while idle. getSessionId takes its server call id,
     * which engine callbacks are matched against; resetMonitorState clears it.
     */
    JCCallItem callItem;
    /**
     * Canvas returned by startOtherVideo for the peer's video, null until it is attached and again
     * after applyStatusBarColor; showStatusText freezes and unfreezes it.
     */
    private JCMediaDeviceVideoCanvas videoCanvas;

    private boolean callConnected = false;

    /**
     * True while the landscape layout is shown. Only onConfigurationChanged sets it, and it picks
     * the layout, the styles, the video angle and what the back button does.
     */
    boolean fullScreen = false;
    /**
     * Loop condition of HeartbeatThread; clearing it lets the thread end after its current sleep
     * and at most one more heartbeat.
     */
    private boolean heartbeatRunning = false;
    /**
     * Mute state of the peer's audio, toggled by onClickIbMute and restored from the float-window
     * intent; initView shows it again after rebuilding the layout.
     */
    private boolean muted = false;
    /**
     * Set by the first onVideoRender; onClickIbRecord refuses to start recording before a frame
     * has been drawn.
     */
    private boolean videoRendered = false;
    private String deviceId;
    /**
     * Display width in pixels from initView; containerHeight is derived from it, and both are also
     * written as the width and height of a saved video.
     */
    private int screenWidth;
    private int containerHeight;
    /**
     * Frame size given to videoRecord, computed in initView only in portrait, so the size stays
     * the same while recording in landscape.
     */
    private int recordWidth;
    private int recordHeight;
    /**
     * Makes startAudioSession do its work once; stopAudioSession clears it so the next call sets
     * audio up again.
     */
    private boolean audioModeSet;
    private AudioManager audioManager;
    /**
     * Headset plug receiver, registered in startAudioSession and unregistered in stopAudioSession;
     * it reports to onHeadsetStateChanged.
     */
    private HeadSetPlugReceiver audioHelper;
    /**
     * Created unstarted in onResume or handleIntent; onCallPaused or handleIntent starts it once
     * the call is established.
     */
    private HeartbeatThread heartbeatThread;
    String userName;
    /**
     * Call target read from the intent; deviceId is derived from it by stripWidPrefix, and an
     * empty value closes the screen in handleIntent.
     */
    String number;


    /**
     * Keys of the JSON extra that a reason-8 termination carries about the user who is already
     * monitoring.
     */
    private static final String MONITOR_USER_ID = "monitor_user_id";
    private static final String MONITOR_USER_NAME = "monitor_user_name";


    /**
     * Wall-clock start of the established call, set in onCallPaused or restored from the
     * float-window intent; uploadCallRecord needs it positive and before callEndTime.
     */
    private long callStartTime = 0L;
    private long callEndTime = 0L;
    long retryDelayMs = 500L;
    long lastEventTime = 0L;

    private static final int MSG_DEVICE_CONTROL = 13;

    /**
     * Values sent as the orientation field of a device-control message: horizontal and vertical
     * for the camera arrows, the body names for the movement arrows.
     */
    private static final String HORIZONTAL = "horizontal";
    private static final String BODY_TURN_RIGHT = "body_turn_right";
    private static final String BODY_TURN_LEFT = "body_turn_left";
    private static final String BODY_GO_AHEAD = "body_go_ahead";
    private static final String BODY_GO_BACK = "body_go_back";
    private static final String BODY_STOP = "body_stop";

    /**
     * Degrees sent per tap of a direction arrow: up and down move 2 on the vertical axis, left and
     * right 6 on the horizontal axis, the sign giving the direction.
     */
    private static final int UP_STEP = 2;
    private static final int DOWN_STEP = -2;
    private static final int LEFT_STEP = 6;
    private static final int RIGHT_STEP = -6;
    /**
     * Request codes that onRequestPermissionsResult uses to tell the push-to-talk microphone
     * request from the recording storage request.
     */
    private static final int RECORD_AUDIO_REQUEST_CODE = 201;
    private static final int WRITE_STORAGE_REQUEST_CODE = 202;


    /**
     * Online info type that opens the camera-in-use dialog from onOnlineInfo.
     */
    private static final String CAMERA_IS_USING = "camera_is_using";
    /**
     * info_type of a device-control message; ORIENTATION_KEY and DEGREE_KEY are the fields of its
     * nested info_content.
     */
    private static final String DEVICE_CONTROL = "device_control";
    private static final String ORIENTATION_KEY = "orientation";
    private static final String DEGREE_KEY = "degree";
    private static final String VERTICAL = "vertical";
    private static final int HALF_TURN_DEGREE = 180;
    private String userHeadImage;

    private ScheduledExecutorService scheduler;

    /**
     * Kept so onCallTerminated can dismiss the dialog if the call ends while it is open.
     */
    private ConfirmDialog cameraInUseDialog;
    /**
     * Created with the activity on the main thread, so the messages it handles touch views on that
     * thread; it holds the activity only weakly.
     */
    private Handler monitorHandler = new MonitorHandler(this);

    /**
     * One listener shared by the four body arrows; initView attaches it again after each layout
     * rebuild.
     */
    private View.OnTouchListener bodyControlTouchListener = new ControlTouchListener(this);

    /**
     * Last obstruction state reported by the device, kept so onConfigurationChanged can show the
     * banner again on the new layout.
     */
    private boolean obstructionVisible = false;

    /**
     * Binds the views of the current layout and reapplies the state held in fields. It runs in
     * onCreate, after each rotation and from handleIntent, so it must work in the middle of a
     * call: it hides the start button, re-adds the existing video surface, restores the recording
     * timer and chooses the loading animation from callState.
     */
    private void initView() {
        setToolbarTitle2(userName);
        setToolbarEndAction(new ResumeClickListener(this), R.string.monitor_video_review);
        toolbarDivider.setVisibility(View.GONE);

        monitorDateText = findViewById(R.id.tv_monitor_date);
        errorText = findViewById(R.id.tv_error_text);
        duringMonitorLayout = findViewById(R.id.rl_during_monitor);
        videoContainer = findViewById(R.id.rl_monitor_video);
        recordIcon = findViewById(R.id.iv_record);
        recordText = findViewById(R.id.tv_record);
        speakIcon = findViewById(R.id.iv_speak);
        speakText = findViewById(R.id.tv_speak);
        recordProgressBar = findViewById(R.id.progressbar);
        speakIcon.setOnTouchListener(new SpeakTouchListener(this));
        fullScreenIcon = findViewById(R.id.iv_full_screen);
        muteIcon = findViewById(R.id.iv_mute);
        // The mute icon and label are set from the field, so a rebuilt layout keeps the current
        // mute state.
        muteIcon.setSelected(muted);
        muteText = findViewById(R.id.tv_mute);
        if (muted) {
            muteText.setText(R.string.turn_on_voice);
        } else {
            muteText.setText(R.string.turn_off_voice);
        }
        startIcon = findViewById(R.id.iv_start_monitor);
        // Hidden for states 1 to 9 so that no second start can be tapped during a call; the null
        // check allows a layout without a start button.
        if (startIcon != null) {
            startIcon.setOnClickListener(new StartClickListener(this));
            if (registerSkinReceiver()) {
                startIcon.setVisibility(View.INVISIBLE);
            }
        }
        loadingIcon = findViewById(R.id.iv_loading_anim);
        // A linear interpolator keeps the loading icon turning at a constant speed.
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.image_rotate);
        operatingAnim.setInterpolator(new LinearInterpolator());
        loadingText = findViewById(R.id.tv_loading);
        bodyControlFrontIcon = findViewById(R.id.iv_body_control_front);
        bodyControlBackIcon = findViewById(R.id.iv_body_control_back);
        bodyControlLeftIcon = findViewById(R.id.iv_body_control_left);
        bodyControlRightIcon = findViewById(R.id.iv_body_control_right);
        bodyControlFrontIcon.setOnTouchListener(bodyControlTouchListener);
        bodyControlBackIcon.setOnTouchListener(bodyControlTouchListener);
        bodyControlLeftIcon.setOnTouchListener(bodyControlTouchListener);
        bodyControlRightIcon.setOnTouchListener(bodyControlTouchListener);
        llObstruction = findViewById(R.id.ll_obstruction);
        imObstruction = findViewById(R.id.iv_obstruction);
        tvObstruction = findViewById(R.id.tv_obstruction);

        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        // Example: a 1080-pixel-wide screen gives a container height of (int)(1080 × 0.5647059) =
        // 609.
        containerHeight = (int) (screenWidth * 0.5647059f);
        // Recording size follows the container but is capped: a 720-pixel screen records 720 ×
        // 406, a 1080-pixel screen records 850 × 480. Skipped in landscape so the portrait size
        // stays.
        if (!fullScreen) {
            recordWidth = screenWidth;
            recordHeight = containerHeight;
            if (recordWidth > 850) {
                recordWidth = 850;
                recordHeight = 480;
            }
        }
        // In portrait the container gets the computed fixed size inside the ConstraintLayout; in
        // full screen it fills its parent, and controlLayout is looked up only there because
        // ScreenClickListener only toggles it in full screen.
        if (!fullScreen) {
            ViewGroup.LayoutParams params1 = new ConstraintLayout.LayoutParams(screenWidth, containerHeight);
            videoContainer.setLayoutParams(params1);
        } else {
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            videoContainer.setLayoutParams(params1);
            controlLayout = findViewById(R.id.rl_monitor_control);
        }

        // Device-specific controls are adjusted only when the device controller knows deviceId;
        // otherwise the layout's own visibility stands.
        if (AppManager.getInstance().getDeviceController().containsDevice(deviceId)) {
            if (AppManager.getInstance().getDeviceController().isFeatureEnabled("direction_control", deviceId)) {
                findViewById(R.id.cl_direction_control).setVisibility(View.VISIBLE);
                updateDirectionControls();
            } else {
                findViewById(R.id.cl_direction_control).setVisibility(View.INVISIBLE);
            }
            if (AppManager.getInstance().getDeviceController().isFeatureEnabled("move_direction_control", deviceId)) {
                findViewById(R.id.cl_body_control).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.cl_body_control).setVisibility(View.GONE);
                // The body-control frame is hidden only in portrait.
                if (!fullScreen) {
                    findViewById(R.id.rl_body_control).setVisibility(View.GONE);
                }
            }
        }

        // After a rotation the surface survives, having been removed from the old container, and
        // is put back at index 0 beneath the overlay views; the full-screen icon is shown only in
        // portrait.
        if (videoSurface != null) {
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            videoContainer.addView(videoSurface, 0, params1);
            if (!fullScreen) {
                fullScreenIcon.setVisibility(View.VISIBLE);
            }
            muteIcon.setVisibility(View.VISIBLE);
        }

        recordTimer = findViewById(R.id.chronometer_record);

        // The chronometer restarts from the static recordStartTime, so the shown time keeps
        // counting from the real start instead of from zero.
        if (recording) {
            recordIcon.setSelected(true);
            recordTimer.setBase(recordStartTime);
            recordTimer.start();
            recordTimer.setVisibility(View.VISIBLE);
            recordText.setVisibility(View.GONE);
            recordProgressBar.setVisibility(View.VISIBLE);
        }

        videoContainer.setOnClickListener(new ScreenClickListener(this));

        // The date stamp is filled in at once when the call is established; the heartbeat updates
        // it afterwards.
        if (unregisterSkinReceiver()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String date = sdf.format(new Date());
            monitorDateText.setText(date);
        }

        // The loading animation runs only for states 1 to 5; state 0 and connected or later states
        // hide it, and onVideoRender also hides it when the first frame arrives.
        if (callState > 0 && callState < 6) {
            showLoadingAnimation();
        } else {
            hideLoadingAnimation();
        }

    }




    /**
     * True for states 1 to 9, a call being set up or established. onBackPressed and onStop use it
     * to decide whether a call has to be ended or handed to the float window.
     */
    public boolean registerSkinReceiver() {
        return callState > 0 && callState <= 9;
    }

    /**
     * Gate for every call control: true only for an established call (7 to 9). For state 0 or
     * below it tells the user to start first, for 3 to 6 to wait; states 1, 2 and 10 upward return
     * false silently.
     */
    public boolean ensureToolbarViews() {
        if (unregisterSkinReceiver()) {
            return true;
        } else if (callState <= 0) {
            ToastUtils.showToast(this, getString(R.string.please_start_monitor_first));
        } else if (callState >= 3 && callState < 7) {
            ToastUtils.showToast(this, getString(R.string.monitor_starting_please_wait));
        }
        return false;
    }

    /**
     * True for states 0 to 6, before the call is established.
     */
    public boolean showOperationAd() {
        return callState >= 0 && callState <= 6;
    }

    /**
     * True for states 7 to 9, an established call; used for the date stamp, the heartbeat restart
     * and ensureToolbarViews.
     */
    public boolean unregisterSkinReceiver() {
        return callState > 6 && callState <= 9;
    }

    /**
     * The first drawn frame makes the video visible, shows the mute and full-screen icons, stops
     * the loading animation and allows recording.
     */
    @Override
    public void onVideoRender(JCMediaDeviceVideoCanvas canvas) {
        AppLog.debug("Myjustalk", "VideoRenderDidReceive");
        videoRendered = true;
        videoContainer.setVisibility(View.VISIBLE);
        muteIcon.setVisibility(View.VISIBLE);
        fullScreenIcon.setVisibility(View.VISIBLE);
        hideLoadingAnimation();
    }


    /**
     * Before state 7 the status text is always cleared. A network type of -2 shows the
     * disconnected text and arms the 30 s disconnect timeout; otherwise an ongoing phone call
     * shows the audio-busy text, and an audio receive status of -3 or lower arms the timeout while
     * clearing the text. The hasMessages checks keep repeated reports from restarting a countdown
     * already running.
     */
    private void refreshNetworkStatus() {
        if (callState < 7) {
            showStatusText("");
            return;
        }
        int status = AppManager.getInstance().getCallController().getNetworkType();

        if (status == -2) {
            showStatusText(getString(R.string.call_net_state_disconnected));

            if (!monitorHandler.hasMessages(MSG_DISCONNECT_TIMEOUT)) {
                monitorHandler.sendEmptyMessageDelayed(MSG_DISCONNECT_TIMEOUT, 30000);
                AppLog.debug("Myjustalk", "sendDisconnectedgetNet == -2");
            }

        } else {
            if (CallController.isInPhoneCall()) {
                showStatusText(getString(R.string.audio_device_in_use));
            } else {
                int audioStat = callItem.getAudioNetReceiveStatus();
                AppLog.debug("Myjustalk", "audioNetSta :" + audioStat);

                if (audioStat <= -3) {
                    if (!monitorHandler.hasMessages(MSG_DISCONNECT_TIMEOUT)) {
                        monitorHandler.sendEmptyMessageDelayed(MSG_DISCONNECT_TIMEOUT, 30000);
                        AppLog.debug("Myjustalk",
                                "sendDisconnectedaudioNetSta <= -3");
                    }
                }

                showStatusText("");
            }
        }

    }


    /**
     * 开始动画
     **/
    private void showLoadingAnimation() {
        if (startIcon != null) {
            startIcon.setVisibility(View.INVISIBLE);
        }
        if (loadingIcon != null) {
            loadingIcon.setVisibility(View.VISIBLE);
            loadingIcon.startAnimation(operatingAnim);
        }
        if (loadingText != null) {
            loadingText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 停止动画
     **/
    private void hideLoadingAnimation() {
        if (loadingIcon != null) {
            loadingIcon.clearAnimation();
            loadingIcon.setVisibility(View.INVISIBLE);
        }
        if (loadingText != null) {
            loadingText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * State 10 is set before the termination event so that event handling sees a local abort.
     * Reason 4 takes the generic error path.
     */
    final void abortCall() {
        // A running recording is stopped first, while callItem is still valid, so the file is
        // finished and saved before the call ends.
        if (recording) {
            onClickIbRecord(recordIcon);
        }
        AppManager.getInstance().getCallController().getJCCall().term(callItem, 4, "");
        callState = 10;
        onCallTerminated(getSessionId(), 4, "");
    }

    /**
     * An empty id when there is no item lets a failed start, reported as onCallTerminated with an
     * empty id, match the current call.
     */
    private String getSessionId() {
        return callItem != null ? callItem.getServerCallId() : "";
    }

    /**
     * Undoes startAudioSession. The flag is cleared first so the next call sets audio up again
     * even when there is no audio manager.
     */
    private void stopAudioSession() {
        audioModeSet = false;
        if (audioManager == null) {
            return;
        }
        audioHelper.unregister(getApplicationContext());
        // Microphone and speaker of the call item are muted before the device goes back to
        // MODE_NORMAL.
        JCCall jcCall = AppManager.getInstance().getCallController().getJCCall();
        if (callItem != null && !callItem.getMicrophoneMute()) {
            jcCall.muteMicrophone(callItem, true);
        }
        if (callItem != null && !callItem.getSpeakerMute()) {
            jcCall.muteSpeaker(callItem, true);
        }
        // Focus was requested with a null listener, so it is released with the same null listener.
        audioManager.abandonAudioFocus(null);
        if (audioManager.getMode() != AudioManager.MODE_NORMAL) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    /**
     * Resets only the recording UI and fields; it does not stop the engine, so callers stop the
     * engine recording first. onDestroy also uses it to clear the static flag.
     */
    private void resetRecordingUi() {
        recordIcon.setSelected(false);
        recording = false;
        recordTimer.stop();
        recordTimer.setVisibility(View.GONE);
        recordText.setVisibility(View.VISIBLE);
        currentRecord = null;
        recordProgressBar.setVisibility(View.GONE);
        recordProgressBar.setProgress(0);
    }

    /**
     * Start-tap entry: without a network it only shows a toast; on a mobile network the user
     * confirms the data use first. Both paths go on through onVideoStateChanged(number, true),
     * which sets state 3 and posts the message that places the call.
     */
    final void checkNetworkAndStartMonitor() {
        if (NetworkUtil.hasConnectedNetwork(this)) {
            if (NetworkUtil.isMobileNetwork(this)) {
                new ConfirmDialog.ConfirmDialogBuilder(this).setTitleRes(R.string.hint)
                        .setMessageRes(R.string.dialog_network_mobile_content)
                        .setPositiveButton(R.string.action_continue, (dialog, which) -> {
                            onVideoStateChanged(number, true);
                            dialog.dismiss();
                        })
                        .setNegativeButton(R.string.action_stop, (dialog, which) -> dialog.dismiss())
                        .show();
            } else {
                onVideoStateChanged(number, true);
            }
        } else {
            ToastUtils.showToast(this, getString(R.string.error_network));
        }
    }

    /**
     * Stream used for call audio; restoreVoiceCallVolume compares it with STREAM_MUSIC.
     */
    private int getCallOutputStreamType() {
        return AudioManager.STREAM_VOICE_CALL;
    }

    /**
     * Sets the device up for call audio once per call, from onCallConnected: communication mode,
     * audio focus, then loudspeaker on unless a wired headset is in. Engine audio is started only
     * after routing is set, and the headset receiver is registered last to follow later plug
     * changes.
     */
    private void startAudioSession() {
        if (!audioModeSet) {
            audioModeSet = true;
            AppLog.debug("audio",
                    "MtcMdm.Mtc_MdmGetAndroidAudioMode :" + AudioManager.MODE_IN_COMMUNICATION);
            if (AudioManager.MODE_IN_COMMUNICATION != audioManager.getMode()) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
            audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
            audioManager.setSpeakerphoneOn(!audioManager.isWiredHeadsetOn());
            runRequestCallTask();
            restoreVoiceCallVolume();
            audioHelper.register(getApplicationContext());
        }
    }

    /**
     * A recording is stopped first; state 12 is set before the termination so onCallTerminated
     * shows the terminating text and resets after 200 ms.
     */
    final void terminateCall() {
        if (recording) {
            onClickIbRecord(recordIcon);
        }
        callState = 12;
        AppManager.getInstance().getCallController().getJCCall().term(callItem, 0, "");
        onCallTerminated(getSessionId(), 0, "");
    }


    /**
     * In full screen, back only returns to portrait. Otherwise a call in states 1 to 9 is ended
     * before the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (fullScreen) {
            onClickIvFullScreen(null);
        } else {
            if (registerSkinReceiver()) {
                terminateCall();
            }
            finish();
        }
    }


    /**
     * Toggles the peer's audio only for an established call, flipping the icon, the field, the
     * engine mute and the label together. The float window gets the mute state even when the gate
     * refuses.
     */
    public void onClickIbMute(View view) {
        AppLog.debug("testMute", "" + view.getId());
        if (ensureToolbarViews()) {
            view.setSelected(!muted);
            muted = !muted;
            if (callItem != null) {
                AppManager.getInstance().getCallController().getJCCall().muteSpeaker(callItem, view.isSelected());
            }
            if (muted) {
                muteText.setText(R.string.turn_on_voice);
            } else {
                muteText.setText(R.string.turn_off_voice);
            }
        }
        CallFloatWindowService.setMuted(muted);
    }

    /**
     * Starts or stops recording of the peer's video. Callers are the record button, abortCall,
     * terminateCall, cleanupCall, onPhoneCallStarted, the heartbeat at the progress maximum and
     * the storage permission grant, which passes a null view; the view is not read. Both branches
     * need an established call with an item.
     */
    public void onClickIbRecord(View view) {
        if (ensureToolbarViews()) {
            if (callItem == null) {
                return;
            }
            if (!recording) {
                if (!videoRendered) {
                    ToastUtils.showToast(this, getString(R.string.monitor_not_start));
                    return;
                }
                // From API 23 storage access is asked for first; a grant comes back through
                // onRequestPermissionsResult, which calls this method again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            WRITE_STORAGE_REQUEST_CODE);
                } else {
                    // The file name is the time to the second. The album directory string is
                    // joined straight to the name, so it must end with a separator.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss", Locale.getDefault());
                    String date = sdf.format(new Date());
                    File fileDir = new File(AppManager.getInstance().getPhotoController().getAlbumDirectory());
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }

                    int tag = 1;
                    String dateForFileName = date;
                    String filePathForMtc = AppManager.getInstance().getPhotoController().getAlbumDirectory()
                            + dateForFileName + ".mp4";
                    // Names already in the saved records get numbered suffixes appended
                    // cumulatively: a taken name D becomes D-1, then D-1-2, then D-1-2-3, until
                    // one is free.
                    while (AppManager.getInstance().getSharedDataController().hasVideoRecord(filePathForMtc)) {
                        dateForFileName = dateForFileName + "-" + tag;
                        filePathForMtc = AppManager.getInstance().getPhotoController().getAlbumDirectory()
                                + dateForFileName + ".mp4";
                        tag++;
                    }
                    // The peer's (received) video is recorded, with a key frame rate of 2.
                    if (AppManager.getInstance().getCallController().getJCCall().videoRecord(callItem, true, true, recordWidth, recordHeight, filePathForMtc, false, 2)) {
                        // record start success
                        currentRecord = new RecordFile();
                        // The record holds the parent id, path, device, creation time in ms and
                        // name; the duration is added when recording stops.
                        currentRecord.setUserId(AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
                        currentRecord.setFilePath(filePathForMtc);
                        currentRecord.setDeviceId(deviceId);
                        currentRecord.setCreateTime(Long.valueOf(System.currentTimeMillis()));
                        currentRecord.setName(dateForFileName);
                        recordIcon.setSelected(true);
                        recording = true;
                        // The same elapsedRealtime value feeds the chronometer and the heartbeat's
                        // progress count.
                        recordStartTime = SystemClock.elapsedRealtime();
                        recordTimer.setBase(recordStartTime);
                        recordTimer.start();
                        recordTimer.setVisibility(View.VISIBLE);
                        recordText.setVisibility(View.GONE);
                        recordProgressBar.setVisibility(View.VISIBLE);
                    } else {
                        // record start failed
                        ToastUtils.showToast(this, getString(R.string.record_start_fail));
                    }
                }
            } else {
                // Stopping passes an empty path and zero size. The file is kept only if a record
                // exists and the user still has a token.
                if (AppManager.getInstance().getCallController().getJCCall().videoRecord(callItem, false, true, 0, 0, "", false, 2)) {
                    if (currentRecord == null
                            || TextUtils.isEmpty(AppManager.getInstance().getUserController().getUserInfoCopy().getToken())) {
                        // record finish failed
                        ToastUtils.showToast(this, getString(R.string.record_finish_fail));
                    } else {
                        // record finish success
                        if (!TextUtils.isEmpty(currentRecord.getFilePath())) {
                            // The real length is read by preparing a MediaPlayer on the file; the
                            // player is released whether or not preparing worked.
                            MediaPlayer mp = new MediaPlayer();
                            File cur = new File(currentRecord.getFilePath());
                            FileInputStream fis = null;
                            try {
                                fis = new FileInputStream(cur);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                ToastUtils.showToast(this, getString(R.string.record_start_fail));
                                AppLog.debug("Myjustalk", "record video fail 1");
                            }
                            if (fis != null) {
                                try {
                                    mp.setDataSource(fis.getFD());
                                    mp.prepare();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    ToastUtils.showToast(this, getString(R.string.record_start_fail));
                                    AppLog.debug("Myjustalk", "record video fail 2");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtils.showToast(this, getString(R.string.record_start_fail));
                                    AppLog.debug("Myjustalk", "record video fail 3");
                                }
                                // getDuration is in ms and must exceed 1000 ms; the record stores
                                // whole seconds, so 5400 ms is saved as 5.
                                double duration = mp.getDuration();
                                if (duration > 1000) {
                                    currentRecord.setDuration((long) (duration / 1000));
                                    // The record goes to the app's saved records first; only when
                                    // that succeeds is the file also added to the gallery.
                                    if (!AppManager.getInstance().getSharedDataController().saveVideoRecord(currentRecord)) {
                                        ToastUtils.showToast(this, getString(R.string.save_record_file_fail));
                                    } else {
                                        saveVideoToGallery(this, currentRecord);
                                        ToastUtils.showToast(this, getString(R.string.record_finish));
                                    }
                                } else {
                                    // record too short
                                    ToastUtils.showToast(this, getString(R.string.record_video_too_short));
                                }
                                try {
                                    fis.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // record finish video fail
                                ToastUtils.showToast(this, getString(R.string.record_video_fail));
                                AppLog.debug("Myjustalk", "record video fail 4");
                            }
                            mp.release();
                        }
                    }
                    // The UI is reset only when the engine accepted the stop; if stopping fails,
                    // the screen still shows a recording.
                    resetRecordingUi();

                } else {
                    // record finish failed
                    ToastUtils.showToast(this, getString(R.string.record_finish_fail));
                }
            }
        }
    }

    /**
     * The centre button only logs.
     */
    public void onClickIvDeviceControlCentre(View view) {
        AppLog.debug("monitor_control", "centre");

    }

    /**
     * Each tap posts one device-control message with its step and axis, handled in order on the
     * main thread by sendDeviceControlMessage.
     */
    public void onClickIvDeviceControlDown(View view) {
        if (ensureToolbarViews()) {
            AppLog.debug("monitor_control", "down");
            Message message = monitorHandler.obtainMessage(MSG_DEVICE_CONTROL, DOWN_STEP, 0, VERTICAL);
            monitorHandler.sendMessage(message);
        }
    }

    public void onClickIvDeviceControlLeft(View view) {
        if (ensureToolbarViews()) {
            AppLog.debug("monitor_control", "left");
            Message message = monitorHandler.obtainMessage(MSG_DEVICE_CONTROL, LEFT_STEP, 0, HORIZONTAL);
            monitorHandler.sendMessage(message);
        }
    }

    public void onClickIvDeviceControlRight(View view) {
        if (ensureToolbarViews()) {
            AppLog.debug("monitor_control", "right");
            Message message = monitorHandler.obtainMessage(MSG_DEVICE_CONTROL, RIGHT_STEP, 0, HORIZONTAL);
            monitorHandler.sendMessage(message);
        }
    }

    public void onClickIvDeviceControlUp(View view) {
        if (ensureToolbarViews()) {
            AppLog.debug("monitor_control", "up");
            Message message = monitorHandler.obtainMessage(MSG_DEVICE_CONTROL, UP_STEP, 0, VERTICAL);
            monitorHandler.sendMessage(message);
        }
    }

    /**
     * Only the orientation is requested here; the layout switch happens when the new configuration
     * reaches onConfigurationChanged.
     */
    public void onClickIvFullScreen(View view) {
        if (!fullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    /**
     * Rebuilds the screen for the new orientation. The density is reapplied first so the new
     * layout inflates at the scaled density, and the video surface is detached from the old
     * container before setContentView so initView can add it to the new one. Afterwards styles,
     * direction controls, network text and the obstruction banner are reapplied to the fresh
     * views.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyDensityScale(this);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AppLog.debug("test", "当前屏幕为横屏");
            fullScreen = true;
            // 隐藏状态栏
            if (Build.VERSION.SDK_INT >= 19) {
                // for new api versions.
                View decorView = getWindow().getDecorView();
                // Immersive sticky hides navigation until the user swipes, and layout-fullscreen
                // lets the video lie under the status bar.
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(uiOptions);
            } else {
                View decorView = getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(uiOptions);
            }
            // FLAG_FULLSCREEN hides the status bar; the portrait branch clears it again.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // A view can have only one parent, so the surface leaves the old layout before the new
            // one is built.
            videoContainer.removeView(videoSurface);
            // The video angle is paired with the orientation: 90 for landscape here and 0 for
            // portrait below. onNewIntent restores the same value.
            AppManager.getInstance().getCallController().getJCMediaDevice().setVideoAngle(90);
            setContentView(R.layout.activity_monitor_full_screen);
            initView();


        } else {
            AppLog.debug("test", "当前屏幕为竖屏");
            fullScreen = false;
            videoContainer.removeView(videoSurface);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            AppManager.getInstance().getCallController().getJCMediaDevice().setVideoAngle(0);
            setContentView(R.layout.activity_monitor);
            initView();
        }
        // The float window is kept in step with the mode, as it is with the mute state in
        // onClickIbMute.
        CallFloatWindowService.setFullScreen(fullScreen);

        onSkinChanged();

        updateDirectionControls();
        refreshNetworkStatus();
        llObstruction.setVisibility(obstructionVisible ? View.VISIBLE : View.GONE);
    }


    /**
     * The window flags keep the screen on and let it wake and show over the lock screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        audioManager = (AudioManager) getApplication().getSystemService(AUDIO_SERVICE);
        // 耳机监听类
        audioHelper = new HeadSetPlugReceiver();
        // Headset changes come back to this activity through onHeadsetStateChanged.
        audioHelper.setListener(this);
        setContentView(R.layout.activity_monitor);
        // This first initView runs before handleIntent has set number, deviceId and userName;
        // handleIntent runs it again once they are known.
        initView();
        onSkinChanged();
        // Registered before handleIntent so engine events for a restored call reach this activity.
        AppManager.getInstance().getCallController().setActiveCallback(this);
        // Angle 0 matches the portrait layout the activity starts in.
        AppManager.getInstance().getCallController().getJCMediaDevice().setVideoAngle(0);
        handleIntent(getIntent());
    }


    /**
     * On destroy the skin goes back to that of the controller's current device. Unless the device
     * allows background calls, the call is ended and cleaned up here; callbacks, the headset
     * listener and the heartbeat are released either way.
     */
    @Override
    public void onDestroy() {
        AppLog.debug("Myjustalk", "onDestory");
        super.onDestroy();
        String deviceNumber = DeviceController.extractDeviceType(
                AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        AppManager.getInstance().getDataManager().setSkin(
                AppManager.getInstance().getDeviceController().getSkinName(deviceNumber));
        if (!AppManager.getInstance().getDeviceController().isFeatureEnabled("background_call", deviceId)) {
            AppManager.getInstance().getCallController().getJCCall().term(callItem, 0, "");
            cleanupCall();
        }
        resetRecordingUi();
        // A pending float-window hand-off is dropped because the activity is going away.
        if (monitorHandler.hasMessages(MSG_SHOW_FLOAT_WINDOW)) {
            AppLog.debug("Myjustalk", "removeMessages MSG_SHOW_FLOAT_WINDOW");
            monitorHandler.removeMessages(MSG_SHOW_FLOAT_WINDOW);
        }
        if (audioHelper != null) {
            audioHelper.setListener(null);
        }
        AppManager.getInstance().getCallController().setActiveCallback(null);
        heartbeatRunning = false;
        heartbeatThread = null;
    }

    /**
     * The activity is reused, so the callback is registered again. A termination intent goes to
     * onCallTerminated; a notification or float-window return only restores the video angle for
     * the current orientation; any other intent sets up a new target.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppManager.getInstance().getCallController().setActiveCallback(this);
        if (intent.getBooleanExtra("INTENT_KEY_TERM_CALL", false)) {
            String callId = intent.getStringExtra("INTENT_KEY_CALL_ID");
            int statusCode = intent.getIntExtra("INTENT_KEY_TERM_STATUS_CODE", 0);
            String reason = intent.getStringExtra("INTENT_KEY_TERM_REASON");
            onCallTerminated(callId, statusCode, reason);
            AppLog.debug("Myjustalk", "new intent term " + callId + " statuscode: " + statusCode);
        } else if (intent.getBooleanExtra("INTENT_KEY_CALL_NOTIFICATION", false)
                || intent.getBooleanExtra("INTENT_KEY_CALL_FLOAT_WINDOW", false)) {
            if (fullScreen) {
                AppManager.getInstance().getCallController().getJCMediaDevice().setVideoAngle(90);
            } else {
                AppManager.getInstance().getCallController().getJCMediaDevice().setVideoAngle(0);
            }
            return;
        } else {
            handleIntent(intent);
        }
    }

    /**
     * Leaving the screen closes the microphone so push-to-talk cannot stay open, and resets the
     * speak button.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AppLog.debug("Myjustalk", "onPause");
        AppManager.getInstance().getCallController().getJCCall().muteMicrophone(callItem, true);
        speakIcon.setPressed(false);
        speakText.setText(R.string.monitor_press_to_talk);
    }


    /**
     * Only the first permission of each result is checked. A granted microphone starts engine
     * audio; a granted storage permission re-enters onClickIbRecord. A refusal asks again after a
     * rationale if the system still allows it, and otherwise offers the app's settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        if (requestCode == RECORD_AUDIO_REQUEST_CODE) {
            if (permissions.length > 0 && grantResults.length > 0
                    && TextUtils.equals(permissions[0], Manifest.permission.RECORD_AUDIO)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppLog.debug("Myjustalk", "startAudio:"
                            + AppManager.getInstance().getCallController().getJCMediaDevice().startAudio());

                } else {
                    String permissionPromptString = getString(R.string.audio_record);
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        new ConfirmDialog.ConfirmDialogBuilder(MonitorActivity.this)
                                .setTitleRes(R.string.request_permission)
                                .setMessageRes(R.string.monitor_permission_hint)
                                .setPositiveButton(R.string.confirm, new ConfirmPermissionListener(MonitorActivity.this))
                                .setNegativeButton(R.string.cancel, new CancelPermissionListener(MonitorActivity.this))
                                .show();
                    } else {
                        new ConfirmDialog.ConfirmDialogBuilder(MonitorActivity.this)
                                .setTitleRes(R.string.request_permission)
                                .setMessage(String.format(getString(R.string.guide_setting_permission),
                                        permissionPromptString))
                                .setPositiveButton(R.string.go_setting, new GoSettingListener(MonitorActivity.this))
                                .show();
                    }
                }
            }
        } else if (requestCode == WRITE_STORAGE_REQUEST_CODE) {
            if (permissions.length > 0 && grantResults.length > 0
                    && TextUtils.equals(permissions[0], Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onClickIbRecord(null);
                } else {
                    String permissionPromptString = getString(R.string.external_storage);
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        new ConfirmDialog.ConfirmDialogBuilder(MonitorActivity.this)
                                .setTitleRes(R.string.request_permission)
                                .setMessageRes(R.string.monitor_permission_hint)
                                .setPositiveButton(R.string.confirm, new ConfirmStoragePermissionListener(MonitorActivity.this))
                                .setNegativeButton(R.string.cancel, new CancelStoragePermissionListener(MonitorActivity.this))
                                .show();
                    } else {
                        new ConfirmDialog.ConfirmDialogBuilder(MonitorActivity.this)
                                .setTitleRes(R.string.request_permission)
                                .setMessage(String.format(getString(R.string.guide_setting_permission),
                                        permissionPromptString))
                                .setPositiveButton(R.string.go_setting, new GoSettingStorageListener(MonitorActivity.this))
                                .setNegativeButton(R.string.cancel, new CancelSettingListener(MonitorActivity.this))
                                .show();
                    }
                }
            }
        }
    }

    /**
     * A new, unstarted thread is created on each resume; onCallPaused or handleIntent starts it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        heartbeatThread = new HeartbeatThread();
    }

    /**
     * Back in view: a float-window hand-off posted by onStop within its 500 ms is cancelled and
     * any float window is closed.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (monitorHandler.hasMessages(MSG_SHOW_FLOAT_WINDOW)) {
            monitorHandler.removeMessages(MSG_SHOW_FLOAT_WINDOW);
        }
        CallFloatWindowService.dismiss(this);
    }


    /**
     * Leaving view during a call hands it to the float window after 500 ms, so a quick return
     * through onStart can cancel it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (registerSkinReceiver()) {
            monitorHandler.sendEmptyMessageDelayed(MSG_SHOW_FLOAT_WINDOW, 500);
        }
    }



    /**
     * Posts a heartbeat every second. The do-while means one heartbeat is posted even if the flag
     * is cleared during the first sleep, and the loop ends after the first tick that finds it
     * cleared.
     */
    public class HeartbeatThread extends Thread {
        @Override
        public void run() {
            do {
                try {
                    sleep(1000);
                    Message msg = new Message();
                    msg.what = MSG_HEARTBEAT;
                    monitorHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (heartbeatRunning);
        }
    }


    /**
     * Releases call resources without resetting the screen: recording stops while the item is
     * still valid, then the heartbeat and its pending messages, the audio session, the peer's
     * video, the float window and finally the disconnect countdown. callItem and callState stay as
     * they are; resetMonitorState clears them later.
     */
    private void cleanupCall() {
        if (recording) {
            onClickIbRecord(recordIcon);
        }
        heartbeatRunning = false;
        monitorHandler.removeMessages(MSG_HEARTBEAT);
        stopAudioSession();
        applyStatusBarColor();
        if (CallFloatWindowService.isShowing) {
            CallFloatWindowService.dismiss(this);
        }

        if (monitorHandler.hasMessages(MSG_DISCONNECT_TIMEOUT)) {
            monitorHandler.removeMessages(MSG_DISCONNECT_TIMEOUT);
        }
    }


    /**
     * After logout a started call is cleaned up and the screen returns to idle 1 s later.
     */
    @Override
    public void onLogoutComplete() {
        AppLog.debug("Myjustalk", "mtcCallControllerLogouted");
        if (callState >= 1) {
            cleanupCall();
        }
        Message msg = monitorHandler.obtainMessage(MSG_FINISH_MONITOR);
        monitorHandler.sendMessageDelayed(msg, 1000);
    }


    /**
     * A phone call ends the monitor. Before state 7 this goes through onBackPressed, which ends a
     * call in progress and finishes; an established call is terminated locally with state 12 so
     * the terminating text is shown.
     */
    @Override
    public void onPhoneCallStarted() {

        if (callState < 7) {
            onBackPressed();
        } else {
            if (recording) {
                onClickIbRecord(null);
            }
            callState = 12;
            AppManager.getInstance().getCallController().getJCCall().term(callItem, 0, "");
            onCallTerminated(getSessionId(), 0, "");
        }
    }

    @Override
    public void onPhoneCallEnded() {
    }



    /**
     * This stops rendering the peer's video. The surface is dropped so the next call creates a
     * new one.
     */
    public void applyStatusBarColor() {
        if (callItem != null) {
            callItem.stopOtherVideo();
        }
        if (videoSurface != null) {
            videoContainer.removeView(videoSurface);
            videoSurface = null;
            videoCanvas = null;
        }
    }


    /**
     * The skin follows the device type of deviceId when the device is known, then super applies
     * it; portrait and full screen then use separate style names for the same views, and the
     * obstruction banner and progress bar are styled the same in both.
     */
    @Override
    protected void onSkinChanged() {
        if (AppManager.getInstance().getDeviceController().containsDevice(deviceId)) {
            String deviceNumber = DeviceController.extractDeviceType(deviceId);
            AppManager.getInstance().getDataManager().setSkin(
                    AppManager.getInstance().getDeviceController().getSkinName(deviceNumber));
        }
        super.onSkinChanged();
        ViewStyles.setBackgroundByName(this, duringMonitorLayout, "bg_main");
        if (!fullScreen) {
            ViewStyles.textBuilder(monitorDateText).setTextSizeByName("text_size_label_3").setTextColorByName("text_color_label_11");
            ViewStyles.textBuilder(recordText).setTextSizeByName("text_size_label_5").setTextColorByName("text_color_label_11");
            ViewStyles.textBuilder(speakText).setTextSizeByName("text_size_label_5").setTextColorByName("text_color_label_11");
            ViewStyles.textBuilder((TextView) findViewById(R.id.tv_mute)).setTextSizeByName("text_size_label_5").setTextColorByName("text_color_label_11");
            ViewStyles.textBuilder(titleText).setTextSizeByName("text_size_label_6").setTextColorByName("text_color_label_2");
            ViewStyles.textBuilder(errorText).setTextSizeByName("text_size_label_6").setTextColorByName("text_color_label_2");
            ViewStyles.textBuilder(recordTimer).setTextSizeByName("text_size_label_5").setTextColorByName("text_color_label_11");
            ViewStyles.setSelectedBackground(this, recordIcon, "icon_record", "icon_record_on");
            ViewStyles.setPressedBackground(this, speakIcon, "icon_monitor_microphone", "icon_monitor_microphone_on");
            ViewStyles.setSelectedBackground(this, muteIcon, "icon_monitor_mute", "icon_monitor_mute_on");
            ViewStyles.setBackgroundByName((Context) this, findViewById(R.id.rl_direction_control), "bg_monitor_control");
            ViewStyles.setBackgroundByName((Context) this, findViewById(R.id.cl_body_control), "bg_device_control_monitor_four_direction");
            ViewStyles.setPressedBackground(this, findViewById(R.id.iv_device_control_up), "icon_monitor_device_ctrl_up", "icon_monitor_device_ctrl_up_pressed");
            ViewStyles.setPressedBackground(this, findViewById(R.id.iv_device_control_down), "icon_monitor_device_ctrl_down", "icon_monitor_device_ctrl_down_pressed");
            ViewStyles.setPressedBackground(this, findViewById(R.id.iv_device_control_left), "icon_monitor_device_ctrl_left", "icon_monitor_device_ctrl_left_pressed");
            ViewStyles.setPressedBackground(this, findViewById(R.id.iv_device_control_right), "icon_monitor_device_ctrl_right", "icon_monitor_device_ctrl_right_pressed");
            ViewStyles.setBackgroundByName((Context) this, findViewById(R.id.rl_body_control), "bg_monitor_control");
            ViewStyles.setPressedBackground(this, bodyControlFrontIcon, "icon_monitor_device_ctrl_up", "icon_monitor_device_ctrl_up_pressed");
            ViewStyles.setPressedBackground(this, bodyControlBackIcon, "icon_monitor_device_ctrl_down", "icon_monitor_device_ctrl_down_pressed");
            ViewStyles.setPressedBackground(this, bodyControlLeftIcon, "icon_monitor_device_ctrl_left", "icon_monitor_device_ctrl_left_pressed");
            ViewStyles.setPressedBackground(this, bodyControlRightIcon, "icon_monitor_device_ctrl_right", "icon_monitor_device_ctrl_right_pressed");
            ViewStyles.setImageFromResource(this, fullScreenIcon, "icon_full_screen");
            ViewStyles.setImageFromResource(this, startIcon, "icon_monitor_play");
            ViewStyles.setImageFromResource(this, loadingIcon, "icon_monitor_loading");
            ViewStyles.textBuilder(loadingText).setTextColorByName("text_color_4");
        } else {
            ViewStyles.textBuilder(monitorDateText).setTextSizeByName("text_size_label_3").setTextColorByName("text_color_label_9");
            ViewStyles.textBuilder(titleText).setTextSizeByName("text_size_label_5").setTextColorByName("text_color_label_4");
            ViewStyles.textBuilder(errorText).setTextSizeByName("text_size_label_4").setTextColorByName("text_color_label_4");
            ViewStyles.textBuilder(recordTimer).setTextSizeByName("text_size_label_6").setTextColorByName("text_color_label_9");
            ViewStyles.applyRoundedBackground(errorText, "color_bg_6", "radius_pop_view_2");
            ViewStyles.setSelectedBackground(this, recordIcon, "icon_record_full_screen", "icon_record_on_full_screen");
            ViewStyles.setPressedBackground(this, speakIcon, "microphone_on", "icon_monitor_microphone_on_full_screen");
            ViewStyles.setSelectedBackground(this, muteIcon, "icon_speaker_on", "icon_speaker_off");
            ViewStyles.setImageFromResource(this, fullScreenIcon, "icon_shrink");

            ViewStyles.setImageFromResource(this, (ImageView) findViewById(R.id.iv_back), "icon_back_press_full_screen");
            ViewStyles.setBackgroundByName((Context) this, findViewById(R.id.cl_body_control), "bg_device_control_four_direction");
            ViewStyles.setPressedBackground(this, findViewById(R.id.iv_device_control_up), "icon_device_control_up", "icon_device_control_up_pressed");
            ViewStyles.setPressedBackground(this, findViewById(R.id.iv_device_control_down), "icon_device_control_down", "icon_device_control_down_pressed");
            ViewStyles.setPressedBackground(this, findViewById(R.id.iv_device_control_left), "icon_device_control_left", "icon_device_control_left_pressed");
            ViewStyles.setPressedBackground(this, findViewById(R.id.iv_device_control_right), "icon_device_control_right", "icon_device_control_right_pressed");
            ViewStyles.setPressedBackground(this, bodyControlFrontIcon, "icon_device_control_up", "icon_device_control_up_pressed");
            ViewStyles.setPressedBackground(this, bodyControlBackIcon, "icon_device_control_down", "icon_device_control_down_pressed");
            ViewStyles.setPressedBackground(this, bodyControlLeftIcon, "icon_device_control_left", "icon_device_control_left_pressed");
            ViewStyles.setPressedBackground(this, bodyControlRightIcon, "icon_device_control_right", "icon_device_control_right_pressed");
            ViewStyles.setImageFromResource(this, loadingIcon, "icon_monitor_loading");
        }
        ViewStyles.setRoundedBackground(llObstruction, "color_9", R.dimen.size_24);
        ViewStyles.setImageFromResource(this, imObstruction, "bg_device_control_warn");
        ViewStyles.textBuilder(tvObstruction).setTextColorByName("text_color_4");

        ViewStyles.styleProgressBar(recordProgressBar, "color_line_3", "color_line_2");
    }

    /**
     * Shows the camera arrows the device's features allow. Both axes enabled show four arrows;
     * vertical disabled shows only left and right, even when horizontal is disabled too; only
     * horizontal disabled shows up and down. Each case picks a background for the current mode.
     */
    private void updateDirectionControls() {
        if (AppManager.getInstance().getDeviceController().isFeatureEnabled("direction_control_vertical", deviceId)
                && AppManager.getInstance().getDeviceController().isFeatureEnabled("direction_control_horizontal", deviceId)) {
            findViewById(R.id.iv_device_control_up).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_device_control_down).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_device_control_left).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_device_control_right).setVisibility(View.VISIBLE);
            ViewStyles.setBackgroundByName((Context) this, findViewById(R.id.cl_direction_control), fullScreen ? "bg_device_control_four_direction" :
                            "bg_device_control_monitor_four_direction");
        } else if (!AppManager.getInstance().getDeviceController().isFeatureEnabled("direction_control_vertical", deviceId)) {
            findViewById(R.id.iv_device_control_up).setVisibility(View.GONE);
            findViewById(R.id.iv_device_control_down).setVisibility(View.GONE);
            findViewById(R.id.iv_device_control_left).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_device_control_right).setVisibility(View.VISIBLE);
            ViewStyles.setBackgroundByName((Context) this, findViewById(R.id.cl_direction_control), fullScreen ? "bg_device_control_two_direction" :
                            "bg_device_control_monitor_two_direction");
        } else if (!AppManager.getInstance().getDeviceController().isFeatureEnabled("direction_control_horizontal", deviceId)) {
            findViewById(R.id.iv_device_control_up).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_device_control_down).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_device_control_left).setVisibility(View.GONE);
            findViewById(R.id.iv_device_control_right).setVisibility(View.GONE);
            ViewStyles.setBackgroundByName((Context) this, findViewById(R.id.cl_direction_control), fullScreen ? "bg_device_control_two_direction_upright" :
                            "bg_device_control_monitor_two_direction_upright");
        }
    }

    /**
     * Builds a message whose info_content is itself a JSON string, for example info_type
     * device_control with info_content {"orientation":"vertical","degree":-2}, and sends it inside
     * the call as type device_json. Body moves send degree 0.
     */
    private void sendDeviceControlMessage(String orientation, int degree) {
        JsonObject body = new JsonObject();
        body.addProperty(ORIENTATION_KEY, orientation);
        body.addProperty(DEGREE_KEY, degree);
        JsonObject info = new JsonObject();
        info.addProperty("info_type", DEVICE_CONTROL);
        info.addProperty("info_content", body.toString());
        AppManager.getInstance().getCallController().getJCCall().sendMessage(callItem, "device_json", info.toString());
        AppLog.debug("monitor_control", orientation + " degree:" + degree);
    }


    /**
     * Raises the call stream to its maximum only when it is the music stream.
     */
    private void restoreVoiceCallVolume() {
        int voiceCallStream = getCallOutputStreamType();
        if (voiceCallStream == AudioManager.STREAM_MUSIC) {
            int maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(voiceCallStream, maxVol, 0);
        }
    }

    private void runRequestCallTask() {
        // The engine starts the call audio; this runs once routing is set.
        if (registerSkinReceiver()) {
            AppManager.getInstance().getCallController().getJCMediaDevice().startAudio();
        }
    }


    /**
     * This sends a force-start info message outside the call, as an online message to the number.
     */
    final void sendForceStartMonitorMessage() {
        String action = FORCE_START_MONITOR_ACTION;
        String magic = "123";
        JsonObject message = new JsonObject();
        message.addProperty(CallController.INFO_TYPE_KEY, action);
        message.addProperty(CallController.INFO_CONTENT_KEY, magic);
        // A failed send is only logged; the user sees nothing.
        if (!AppManager.getInstance().getCallController().sendOnlineMessage(number, message.toString())) {
            AppLog.debug("Myjustalk", "send force start monitor im fail");
        }
    }

    /**
     * Returns the screen to idle after a termination, through MSG_FINISH_MONITOR: full screen is
     * left, heartbeats dropped, item and state cleared, video hidden, and the start button and
     * empty texts shown. The activity itself stays open.
     */
    final void resetMonitorState() {
        if (fullScreen) {
            onClickIvFullScreen(null);
        }
        monitorHandler.removeMessages(MSG_HEARTBEAT);
        callItem = null;
        callState = 0;
        if (videoSurface != null) {
            videoSurface.setVisibility(View.GONE);
        }
        hideLoadingAnimation();
        if (startIcon != null) {
            startIcon.setVisibility(View.VISIBLE);
        }
        fullScreenIcon.setVisibility(View.INVISIBLE);
        errorText.setText("");
        monitorDateText.setText("");
        monitorDateText.setVisibility(View.INVISIBLE);
        llObstruction.setVisibility(View.GONE);
        muteIcon.setSelected(false);

    }

    /**
     * Reports the established call's length in whole seconds; for example a start of 1,000,000 ms
     * and an end of 1,125,500 ms give 125 s. Calls that never reached state 7 have no start time
     * and are skipped.
     */
    private void uploadCallRecord() {
        AppLog.debug("Myjustalk", "requestUploadCallRecord");

        if (callStartTime > 0 && callEndTime > 0 && callStartTime < callEndTime) {
            long duration = (callEndTime - callStartTime) / 1000;
            BaseApiRequest request = new BaseApiRequest();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String startDate = sdf.format(new Date(callStartTime));
            String endDate = sdf.format(new Date(callEndTime));
            request.bindToActivity(this, new UploadRecordCallback(this, request));
            AppManager.getInstance().getCallController()
                    .uploadCallRecord(request, 2, deviceId, startDate, endDate, duration);
        } else {
            AppLog.debug("Myjustalk", "uploadRecord time error return");
        }
    }

    /**
     * Built and kept in cameraInUseDialog so a termination can dismiss it.
     */
    private void showCameraInUseDialog() {
        cameraInUseDialog = (new ConfirmDialog.ConfirmDialogBuilder(MonitorActivity.this))
                .setTitleRes(R.string.hint)
                .setMessageRes(R.string.device_camera_is_using_hint)
                .setPositiveButton(R.string.yes, new CameraInUseYesListener(MonitorActivity.this))
                .setNegativeButton(R.string.no, new CameraInUseNoListener(MonitorActivity.this))
                .create();
        cameraInUseDialog.show();
    }

    /**
     * Places the call once: only while no item exists and state is 3, so a repeated
     * MSG_CALL_ACCEPTED does nothing. The float window is given the session id right away, which
     * is empty when starting failed.
     */
    final void startCall(String number, boolean hasVideo) {
        if (callItem == null && callState == 3) {
            AppLog.debug("Myjustalk", "call " + number);
            JsonObject userData = new JsonObject();
            // The extra user data marks this as a monitor call and carries the parent's head image
            // to the peer.
            userData.addProperty("headImage", AppManager.getInstance().getUserController().getUserInfoCopy().getParentIconUrl());
            userData.addProperty("isMonitorDevice", true);
            JCCall jcCall = AppManager.getInstance().getCallController().getJCCall();
            boolean started = jcCall.call(number, hasVideo, new JCCall.CallParam(userData.toString(), null));
            if (started) {
                callItem = jcCall.getActiveCallItem();
            }
            CallFloatWindowService.setSessionId(getSessionId());
            CallFloatWindowService.setType(CallFloatWindowService.FloatWindowType.MONITOR);
            // If call creation fails, the call goes straight through the termination path with
            // reason 0 and an empty id, which matches the missing item.
            if (!started) {
                AppLog.debug("Myjustalk", "call fail");
                onCallTerminated("", 0, "");
            } else {
                AppLog.debug("Myjustalk", "call success");
                callConnected = false;
            }
        }
    }


    /**
     * A float-window or notification intent resumes an existing call from its extras; any other
     * intent names a new target and leaves the call to the start button.
     */
    private void handleIntent(Intent intent) {
        if (intent.getBooleanExtra("INTENT_KEY_CALL_FLOAT_WINDOW", false)
                || intent.getBooleanExtra("INTENT_KEY_CALL_NOTIFICATION", false)) {
            callItem = AppManager.getInstance().getCallController().getJCCall().getActiveCallItem();
            // The state comes from the float window, so the range checks in initView show the
            // right controls.
            callState = intent.getIntExtra("INTENT_KEY_CALL_FLOAT_STATE", 0);
            number = intent.getStringExtra("INTENT_KEY_CALL_FLOAT_NUMBER");
            deviceId = AppManager.getInstance().getCallController().stripWidPrefix(number);
            userName = intent.getStringExtra("INTENT_KEY_CALL_FLOAT_NAME");
            callStartTime = intent.getLongExtra("INTENT_KEY_CALL_FLOAT_BASE_TIME", 0L);
            // This local flag only decides whether to request landscape at the end; the field
            // changes when the rotation arrives.
            boolean fullScreen = intent.getBooleanExtra("MONITOR_BUTTON_STATUS_FULLSCREEN", false);
            initView();

            // An established call needs the heartbeat running again.
            if (unregisterSkinReceiver()) {
                // onResume has not created the thread yet when the activity starts from here
                if (heartbeatThread == null) {
                    heartbeatThread = new HeartbeatThread();
                }
                heartbeatRunning = true;
                heartbeatThread.start();
            }

            // Mute is read after initView, so the icon is set again here.
            muted = intent.getBooleanExtra("CALL_FLOAT_WINDOW_BUTTON_MUTE", false);
            muteIcon.setSelected(muted);

            attachVideoRenderer();
            // The mirror flag depends on the device.
            if (videoCanvas != null) {
                videoCanvas.setRenderMirror(AppManager.getInstance().getCallController().isMirrorRender(deviceId) ? JCMediaDevice.RenderMirrorType.MIRROR_HORIZONTAL : JCMediaDevice.RenderMirrorType.MIRROR_NONE);
            }

            if (fullScreen) {
                onClickIvFullScreen(null);
            }
        } else {
            number = intent.getStringExtra("INTENT_KEY_NUMBER");
            deviceId = AppManager.getInstance().getCallController().stripWidPrefix(number);
            userName = intent.getStringExtra("INTENT_KEY_USER_NAME");
            if (TextUtils.isEmpty(userName)) {
            }

            initView();
            userHeadImage = intent.getStringExtra("INTENT_KEY_USER_HEAD_IMAGE");
            // An intent without a number cannot start a monitor, so the screen closes.
            if (TextUtils.isEmpty(number)) {
                finish();
                return;
            }

        }
    }


    /**
     * The surface is created only once; later calls reuse it. It shows the peer's video and is
     * inserted at index 0 beneath the overlay views.
     */
    private void attachVideoRenderer() {
        if (videoSurface != null || callItem == null) {
            return;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        videoCanvas = callItem.startOtherVideo(0);
        videoSurface = videoCanvas.getVideoView();
        // A view can have only one parent, so the engine's view is detached from an old one.
        ViewGroup oldParent = (ViewGroup) videoSurface.getParent();
        if (oldParent != null) {
            oldParent.removeView(videoSurface);
        }
        videoContainer.addView(videoSurface, 0, params);
    }


    @Override
    public void onIncomingCall(JCCallItem incomingItem, String number, boolean hasVideo) {
        // Only a call other than the current one is handled. A second call from a different peer
        // is rejected with reason 8. A second call from the same peer ends the current call with
        // reason 0.
        if (callItem != incomingItem) {
            JCCall jcCall = AppManager.getInstance().getCallController().getJCCall();
            String peer = incomingItem.getUserId();
            if (callItem != null) {
                if (!TextUtils.equals(peer, callItem.getUserId())) {
                    int reasonCode = 8;
                    String reason = "";
                    jcCall.term(incomingItem, reasonCode, reason);
                    return;
                }
                jcCall.term(callItem, 0, "");
            }
        }
    }

    @Override
    public void onCallStarted() {
        // Only the engine's active item moves the screen on. The engine can report it before
        // startCall has stored it, so an empty callItem takes it.
        JCCallItem item = AppManager.getInstance().getCallController().getJCCall().getActiveCallItem();
        if (item != null && (callItem == null || item == callItem)) {
            callItem = item;
            callState = 4;
            showLoadingAnimation();
        }
    }


    /**
     * Used as the start trigger. A finish still pending from the last call is cancelled so its
     * idle reset cannot clear the new call; state 3 is pushed to the float window, and the handler
     * then calls startCall with the number in obj and the video flag in arg2.
     */
    @Override
    public void onVideoStateChanged(String number, boolean hasVideo) {
        callState = 3;
        if (monitorHandler.hasMessages(MSG_FINISH_MONITOR)) {
            monitorHandler.removeMessages(MSG_FINISH_MONITOR);
        }
        CallFloatWindowService.setState(3, hasVideo);
        CallFloatWindowService.setNumber(number);
        CallFloatWindowService.setName(userName);
        if (CallFloatWindowService.isShowing) {
            CallFloatWindowService.updateFloatWindow();
        }

        Message msg = monitorHandler.obtainMessage(MSG_CALL_ACCEPTED, 0, hasVideo ? 1 : 0,
                number);
        monitorHandler.sendMessage(msg);
    }

    /**
     * Only the current call's connection moves to state 6: audio routing starts, the peer's video
     * is attached if it is not yet, and the canvas mirror follows the device.
     */
    @Override
    public void onCallConnected(JCCallItem connectedItem) {
        if (callItem != null && TextUtils.equals(callItem.getServerCallId(), connectedItem.getServerCallId())) {
            callState = 6;
            startAudioSession();
            CallFloatWindowService.setState(6, true);
            if (CallFloatWindowService.isShowing) {
                CallFloatWindowService.updateFloatWindow();
            }
            attachVideoRenderer();

            if (videoCanvas != null) {
                videoCanvas.setRenderMirror(AppManager.getInstance().getCallController().isMirrorRender(deviceId) ? JCMediaDevice.RenderMirrorType.MIRROR_HORIZONTAL : JCMediaDevice.RenderMirrorType.MIRROR_NONE);
            }

        }
    }

    /**
     * Any ringing report while an item exists sets state 5; the call id is not compared.
     */
    @Override
    public void onCallRinging(int progress) {
        if (callItem != null) {
            callState = 5;
            CallFloatWindowService.setState(5, true);
            if (CallFloatWindowService.isShowing) {
                CallFloatWindowService.updateFloatWindow();
            }
        }
    }

    /**
     * For the current call this marks it established: the disconnect countdown stops; the first
     * time from state 6 it moves to 7, stamps the start time and closes the microphone so talking
     * needs the speak button; the heartbeat starts once; and the float window gets state 7 with
     * the start time.
     */
    @Override
    public void onCallPaused(String callId) {
        if (callItem != null && TextUtils.equals(callItem.getServerCallId(), callId)) {
            if (monitorHandler.hasMessages(MSG_DISCONNECT_TIMEOUT)) {
                monitorHandler.removeMessages(MSG_DISCONNECT_TIMEOUT);
            }
            callConnected = true;
            if (callState == 6) {
                callState = 7;
                callStartTime = System.currentTimeMillis();
                AppManager.getInstance().getCallController().getJCCall().muteMicrophone(callItem, true);
            }
            if (!heartbeatRunning) {
                heartbeatRunning = true;
                heartbeatThread.start();
            }
            monitorDateText.setVisibility(View.VISIBLE);
            CallFloatWindowService.setCallInfo(number, userName, 0);
            CallFloatWindowService.setTimes(callStartTime, 0L);
            CallFloatWindowService.setState(7, true);
            if (CallFloatWindowService.isShowing) {
                CallFloatWindowService.updateFloatWindow();
            }
        }
    }

    /**
     * Reports of -3 or lower leave a running countdown; higher values cancel it.
     */
    @Override
    public void onNetStatusChanged(String callId, int netSta) {
        if (callItem != null && TextUtils.equals(callItem.getServerCallId(), callId)) {
            refreshNetworkStatus();
            if (netSta > -3 && monitorHandler.hasMessages(MSG_DISCONNECT_TIMEOUT)) {
                monitorHandler.removeMessages(MSG_DISCONNECT_TIMEOUT);
                AppLog.debug("Myjustalk", "removeDisconnected +  netstachange");
            }
        }
    }

    @Override
    public void onVideoReceiveStatusChanged(String callId, int statusCode) {
    }

    @Override
    public void onVideoStreamRequested(String callId) {
    }

    @Override
    public void onAudioVideoSwitched(String number, boolean isVideo) {
    }

    @Override
    public void onOnlineMessageSent(int msgId) {
    }

    @Override
    public void onOnlineMessageSendFailed(int msgId) {
    }

    @Override
    public void onVideoError2() {
    }

    /**
     * Shrinks the display density by 1.15 while keeping the font ratio, for both the application
     * and the activity. Example: density 3.0 and scaled density 3.3 give density 2.6087, scaled
     * density 1.1 × 2.6087 = 2.8696 and dpi (int)(160 × 2.6087) = 417. Each call starts from the
     * captured base density rather than from the already shrunk metrics.
     */
    private void applyDensityScale(@NonNull Activity activity) {
        Application application = activity.getApplication();
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();

        if (baseDensity == 0) {
            baseDensity = metrics.density;
            baseScaledDensity = metrics.scaledDensity;
            application.registerComponentCallbacks(new DensityCallbacks(this, application));
        }

        float prefDensity = baseDensity / 1.15f;
        float witScale = baseScaledDensity / baseDensity;
        float prefScaledDensity = witScale * prefDensity;
        int prefDensityDpi = (int) (160 * prefDensity);
        metrics.density = prefDensity;
        metrics.scaledDensity = prefScaledDensity;
        metrics.densityDpi = prefDensityDpi;

        metrics = activity.getResources().getDisplayMetrics();
        metrics.density = prefDensity;
        metrics.scaledDensity = prefScaledDensity;
        metrics.densityDpi = prefDensityDpi;
    }


    /**
     * Only messages for the current call are read. info_content is itself JSON; an
     * obstruction_state_change shows or hides the banner, other types are ignored, and any parse
     * error or missing key is caught and dropped.
     */
    @Override
    public void onMessageReceived(String callId, String info) {
        if (callItem == null || !TextUtils.equals(callItem.getServerCallId(), callId)) {
            return;
        }

        JsonParser parser = new JsonParser();
        switch (info) {

        }
        try {
            JsonObject infoObject = parser.parse(info).getAsJsonObject();
            String typeKey = infoObject.get("info_type").getAsString();
            String contentKey = infoObject.get("info_content").getAsString();
            switch (typeKey) {
                case "obstruction_state_change":
                    JsonObject contentObject = new JsonParser().parse(contentKey).getAsJsonObject();
                    String obstructionState = "obstruction_state";
                    boolean hasObstruction = contentObject.get(obstructionState).getAsBoolean();
                    setObstructionVisible(hasObstruction);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Kept in the field so a rebuilt layout shows the same banner.
     */
    private void setObstructionVisible(boolean hasObstruction) {
        obstructionVisible = hasObstruction;
        llObstruction.setVisibility(obstructionVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Not tied to a call id: a camera-in-use report opens the dialog that asks whether to force
     * the start.
     */
    @Override
    public void onOnlineInfo(String from, String type, String content) {
        switch (type) {
            case CAMERA_IS_USING:
                showCameraInUseDialog();
                break;
            default:
                break;
        }
    }


    /**
     * Termination can arrive from the SDK, from onNewIntent, or from local hang-ups (abortCall,
     * terminateCall, onPhoneCallStarted). Only the current call is handled (an empty id with no
     * item is a failed start), but heartbeatRunning is cleared in every case.
     */
    @Override
    public void onCallTerminated(String callId, int eventType, String extra) {
        AppLog.debug("MyjustalkMonitor",
                "mtcCallControllerTermedthis.sessionId " + getSessionId() + " callId :" + callId);
        if (TextUtils.equals(getSessionId(), callId == null ? "" : callId)) {
            AppLog.debug("MyjustalkMonitor", "mtcCallControllerTermedsessionId" + callId);

            // The camera dialog is closed so it does not stay over an ended call.
            if (cameraInUseDialog != null && cameraInUseDialog.isShowing()) {
                cameraInUseDialog.dismiss();
            }
            cleanupCall();
            // The state is captured before anything else changes it, because the message and delay
            // depend on whether the hang-up was local. State 12 means a local terminate and state
            // 13 is checked for reason 9.
            int oldState = callState;
            // -2 is the same network type refreshNetworkStatus treats as disconnected.
            int netStatus = AppManager.getInstance().getCallController().getNetworkType();
            // The delay before finishing defaults to 2 s. A global network drop shows the
            // disconnected text for 3 s. State 1 finishes at once. A local hang-up (0 in state 12)
            // waits 200 ms. Reason 9 with the abort code as text means the device camera is off.
            int delayed = 2 * 1000;
            String errorText = "";
            // A lost network takes precedence over any reason and shows the disconnected text for
            // 3 s.
            if (netStatus == -2) {
                errorText = getString(R.string.call_net_state_disconnected);
                delayed = 3 * 1000;
            } else if (oldState == 1) {
                delayed = 0;
            } else if (!(eventType == 9 && TextUtils.equals(extra, String.valueOf(CallController.CALL_ERROR_ABORT)))) {
                switch (eventType) {
                    case 0:
                        if (oldState == 12) {
                            errorText = getString(R.string.monitor_terming);
                            delayed = 200;
                            break;
                        }
                        errorText = CallStatusHelper.getTerminationReason(this, eventType);
                        break;
                    // Reason 8 with JSON extra names another user who is already monitoring.
                    // Missing or unparsable extra falls back to the generic error text.
                    case 8: {
                        if (TextUtils.isEmpty(extra)) {
                            errorText = CallStatusHelper.getTerminationReason(this, eventType);
                            break;
                        }
                        try {
                            JsonParser parser = new JsonParser();
                            JsonObject jsonObject = parser.parse(extra).getAsJsonObject();
                            // Read only to require the key: a missing id makes get return null and
                            // the call throw, so the generic text is used.
                            jsonObject.get(MONITOR_USER_ID).getAsString();
                            String ownUserName = jsonObject.get(MONITOR_USER_NAME).getAsString();
                            // The hint names the user who is monitoring and this device's
                            // userName.
                            String hint = String.format(
                                    getString(R.string.hint_other_user_is_monitoring),
                                    ownUserName, userName);
                            new ConfirmDialog.ConfirmDialogBuilder(this)
                                    .setTitleRes(R.string.hint)
                                    .setMessage(hint)
                                    .setPositiveButton(R.string.got_it, new GotItListener(this))
                                    .show();
                            // The dialog carries the message, so no status text is set; the reset
                            // follows after 1 s.
                            delayed = 1000;
                        } catch (Exception e) {
                            errorText = CallStatusHelper.getTerminationReason(this, eventType);
                        }
                        break;
                    }
                    case 9:
                        // State 13 resets after 1 s without any text.
                        if (oldState == 13) {
                            delayed = 1000;
                            break;
                        }
                        errorText = CallStatusHelper.getTerminationReason(this, eventType);
                        break;
                    default:
                        errorText = CallStatusHelper.getTerminationReason(this, eventType);
                        break;
                }
            } else {
                new ConfirmDialog.ConfirmDialogBuilder(this)
                        .setTitleRes(R.string.hint)
                        .setMessage("摄像头已关闭，无法监控")
                        .setPositiveButton(R.string.got_it, new GotItCameraListener(this))
                        .show();
                delayed = 1 * 1000;
            }
            // In every matched case the float window is closed and its service stopped.
            CallFloatWindowService.dismiss(this);
            CallFloatWindowService.stop(this);
            // State 1 finishes the activity at once; every other case shows the text and resets to
            // idle after the delay, so a local hang-up shows the terminating text for 200 ms.
            if (delayed == 0) {
                finish();
            } else {
                showStatusText(errorText);
                Message msg = monitorHandler.obtainMessage(MSG_FINISH_MONITOR);
                monitorHandler.sendMessageDelayed(msg, delayed);
            }

            // callStartTime is reset after the upload, so a second termination for the same call
            // fails the time check instead of uploading twice.
            callEndTime = System.currentTimeMillis();
            uploadCallRecord();
            callStartTime = 0L;
            // Reason 0 is a normal hang-up and is not reported as an error.
            if (eventType != 0) {
                CallStatusHelper.uploadCallLog(this, "code: " + eventType + " " + errorText);
            }


            AppLog.debug("Myjustalk", "mtcCallControllerTermed");
        }
        // Cleared even for another call's termination.
        heartbeatRunning = false;
    }


    /**
     * A press on a body arrow sends its move with degree 0, only during an established call.
     */
    private void sendBodyMove(View view) {
        if (view == null) {
            return;
        }
        if (ensureToolbarViews()) {
            Message msg = null;
            switch (view.getId()) {
                case R.id.iv_body_control_front:
                    msg = monitorHandler.obtainMessage(MSG_DEVICE_CONTROL, 0, 0, BODY_GO_AHEAD);
                    break;
                case R.id.iv_body_control_back:
                    msg = monitorHandler.obtainMessage(MSG_DEVICE_CONTROL, 0, 0, BODY_GO_BACK);
                    break;
                case R.id.iv_body_control_left:
                    msg = monitorHandler.obtainMessage(MSG_DEVICE_CONTROL, 0, 0, BODY_TURN_LEFT);
                    break;
                case R.id.iv_body_control_right:
                    msg = monitorHandler.obtainMessage(MSG_DEVICE_CONTROL, 0, 0, BODY_TURN_RIGHT);
                    break;
                default:
                    break;
            }
            if (msg != null) {
                monitorHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Not gated, so a release sends the stop even if the call state changed while the arrow was
     * held.
     */
    private void sendBodyStop(View view) {
        if (view == null) {
            return;
        }
        Message msg = null;
        switch (view.getId()) {
            case R.id.iv_body_control_front:
            case R.id.iv_body_control_back:
            case R.id.iv_body_control_left:
            case R.id.iv_body_control_right:
                msg = monitorHandler.obtainMessage(MSG_DEVICE_CONTROL, 0, 0, BODY_STOP);
                break;
            default:
                break;
        }
        if (msg != null) {
            monitorHandler.sendMessage(msg);
        }
    }

    /**
     * The speakerphone is set to the opposite of the reported flag.
     */
    @Override
    public void onHeadsetStateChanged(boolean speakerOn) {
        if (audioManager != null) audioManager.setSpeakerphoneOn(!speakerOn);
    }

    /**
     * Returns false without touching the views when the text is already shown, so repeated network
     * reports do not freeze the video again. Non-empty text freezes the canvas with effect "1";
     * empty text unfreezes it and sets effect "0".
     */
    private boolean showStatusText(String text) {
        if (TextUtils.equals(text, errorText.getText())) {
            return false;
        }
        if (!TextUtils.isEmpty(text)) {
            errorText.setText(text);
            errorText.setVisibility(View.VISIBLE);
            if (videoCanvas != null) {
                videoCanvas.renderEffect("1", null, null);
                videoCanvas.renderFreeze(true);
            }
        } else {
            errorText.setText("");
            errorText.setVisibility(View.INVISIBLE);
            if (videoCanvas != null) {
                videoCanvas.renderFreeze(false);
                videoCanvas.renderEffect("0", null, null);
            }
        }
        return true;
    }


    /**
     * Registers the saved file in the media store so it shows in the gallery; the date taken is
     * the record's creation time, and on API levels above 16 width and height come from
     * screenWidth and containerHeight.
     */
    public void saveVideoToGallery(Context context, RecordFile callRecord) {
        ContentValues values = buildVideoContentValues(new File(callRecord.getFilePath()));
        values.put(MediaStore.Video.Media.DATE_TAKEN, callRecord.getCreateTime());
        values.put(MediaStore.Video.Media.DURATION, callRecord.getDuration());
        if (Build.VERSION.SDK_INT > 16) {
            if (screenWidth > 0) {
                values.put("width", screenWidth);
            }

            if (containerHeight > 0) {
                values.put("height", containerHeight);
            }
        }
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        context.getContentResolver()
                .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Title and display name are the file name; path and size come from the file, and the added
     * and modified dates are the current time in ms.
     */
    private static ContentValues buildVideoContentValues(File file) {
        ContentValues v = new ContentValues();
        long current = System.currentTimeMillis();
        v.put(MediaStore.Video.Media.TITLE, file.getName());
        v.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        v.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, current);
        v.put(MediaStore.Images.ImageColumns.DATE_ADDED, current);
        v.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        v.put(MediaStore.Video.Media.SIZE, file.length());
        return v;
    }


    /**
     * MSG_CALL_ACCEPTED places the call (number in obj, video flag in arg2), MSG_FINISH_MONITOR
     * returns the screen to idle, MSG_SHOW_FLOAT_WINDOW hands a running monitor left in the
     * background to the float window, MSG_DISCONNECT_TIMEOUT aborts the call, MSG_HEARTBEAT
     * refreshes the date stamp and the recording progress, and MSG_DEVICE_CONTROL sends one
     * control step (name in obj, degree in arg1).
     */
    private static class MonitorHandler extends Handler {
        private final WeakReference<MonitorActivity> activityRef;

        MonitorHandler(MonitorActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // The activity may have been collected while a delayed message was pending; the
            // message is then dropped.
            MonitorActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_CALL_ACCEPTED:
                    activity.startCall((String) msg.obj, msg.arg2 == 1);
                    break;
                case MSG_FINISH_MONITOR:
                    activity.resetMonitorState();
                    break;
                case MSG_SHOW_FLOAT_WINDOW:
                    CallFloatWindowService.setFullScreen(activity.fullScreen);
                    CallFloatWindowService.setMuted(activity.muteIcon.isSelected());
                    // Below API 23 the overlay needs no permission; from 23 on, without it a
                    // notification is shown instead.
                    if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(activity.getApplicationContext())) {
                        CallFloatWindowService.show(activity);
                    } else {
                        CallFloatWindowService.showNotification();
                    }
                    break;
                case MSG_DISCONNECT_TIMEOUT:
                    activity.abortCall();
                    break;
                case MSG_HEARTBEAT:
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    monitorDateText.setText(sdf.format(new Date()));
                    // The recording progress is counted in whole seconds from the static start
                    // time; at the bar's maximum the recording is stopped.
                    if (recording) {
                        // Example: 65,400 ms since the start gives progress 65.
                        int seconds = (int) ((SystemClock.elapsedRealtime() - recordStartTime) / 1000);
                        recordProgressBar.setProgress(seconds);
                        if (seconds >= recordProgressBar.getMax()) {
                            activity.onClickIbRecord(activity.recordIcon);
                        }
                    }
                    break;
                case MSG_DEVICE_CONTROL:
                    activity.sendDeviceControlMessage((String) msg.obj, msg.arg1);
                    break;
                default:
                    break;
            }
        }
    }

    /** A press on a body arrow sends its move, the release sends the stop. */
    private static class ControlTouchListener implements View.OnTouchListener {
        private final MonitorActivity activity;

        ControlTouchListener(MonitorActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setPressed(true);
                    activity.sendBodyMove(v);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setPressed(false);
                    activity.sendBodyStop(v);
                    break;
                default:
                    break;
            }
            // Returning true consumes every event, so the arrow keeps receiving the UP or CANCEL
            // that sends the stop.
            return true;
        }
    }

    /** The video review button opens the list of recorded monitor videos. */
    private static class ResumeClickListener implements View.OnClickListener {
        private final MonitorActivity activity;

        ResumeClickListener(MonitorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(activity, VideoRecordActivity.class));
        }
    }

    /**
     * Push to talk: while the speak button is held the microphone is open. Without the record
     * permission it is asked for instead.
     */
    private static class SpeakTouchListener implements View.OnTouchListener {
        private final MonitorActivity activity;

        SpeakTouchListener(MonitorActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            JCCall jcCall = AppManager.getInstance().getCallController().getJCCall();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning true even when refused keeps the gesture's later events coming, so
                    // the UP branch still runs.
                    if (!activity.ensureToolbarViews()) {
                        return true;
                    }
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO},
                                RECORD_AUDIO_REQUEST_CODE);
                        return true;
                    }
                    v.setPressed(true);
                    activity.speakText.setText(R.string.monitor_talking);
                    jcCall.muteMicrophone(activity.callItem, false);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setPressed(false);
                    activity.speakText.setText(R.string.monitor_press_to_talk);
                    // Release closes the microphone again; the press opened it only for the
                    // current item.
                    jcCall.muteMicrophone(activity.callItem, true);
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * The start icon begins a new monitor through the network check.
     */
    private static class StartClickListener implements View.OnClickListener {
        private final MonitorActivity activity;

        StartClickListener(MonitorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.checkNetworkAndStartMonitor();
        }
    }

    /** In full screen a tap on the video shows or hides the controls. */
    private static class ScreenClickListener implements View.OnClickListener {
        private final MonitorActivity activity;

        ScreenClickListener(MonitorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (activity.fullScreen && activity.controlLayout != null) {
                activity.controlLayout.setVisibility(activity.controlLayout.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    /** Asks for the permission again after the rationale. */
    private static class ConfirmPermissionListener implements DialogInterface.OnClickListener {
        private final MonitorActivity activity;

        ConfirmPermissionListener(MonitorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, RECORD_AUDIO_REQUEST_CODE);
        }
    }

    /**
     * Asks for storage access again after the rationale.
     */
    private static class ConfirmStoragePermissionListener implements DialogInterface.OnClickListener {
        private final MonitorActivity activity;

        ConfirmStoragePermissionListener(MonitorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_STORAGE_REQUEST_CODE);
        }
    }

    /** Opens the app's settings page, where the permission can be granted. */
    private static class GoSettingListener implements DialogInterface.OnClickListener {
        private final MonitorActivity activity;

        GoSettingListener(MonitorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            try {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            } catch (Exception e) {
                AppLog.debug("start activity", "Go to application settings error");
            }
        }
    }

    /**
     * Opens the same settings page as the microphone case.
     */
    private static class GoSettingStorageListener extends GoSettingListener {
        GoSettingStorageListener(MonitorActivity activity) {
            super(activity);
        }
    }

    /** Closes the dialog and nothing else; used by the cancel and got-it buttons. */
    private static class CancelPermissionListener implements DialogInterface.OnClickListener {
        CancelPermissionListener(MonitorActivity activity) {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    private static class CancelStoragePermissionListener extends CancelPermissionListener {
        CancelStoragePermissionListener(MonitorActivity activity) {
            super(activity);
        }
    }

    private static class CancelSettingListener extends CancelPermissionListener {
        CancelSettingListener(MonitorActivity activity) {
            super(activity);
        }
    }

    private static class GotItListener extends CancelPermissionListener {
        GotItListener(MonitorActivity activity) {
            super(activity);
        }
    }

    private static class GotItCameraListener extends CancelPermissionListener {
        GotItCameraListener(MonitorActivity activity) {
            super(activity);
        }
    }

    /** The device's camera is busy: yes forces the monitor to start, no leaves the screen. */
    private static class CameraInUseYesListener implements DialogInterface.OnClickListener {
        private final MonitorActivity activity;

        CameraInUseYesListener(MonitorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            activity.sendForceStartMonitorMessage();
        }
    }

    private static class CameraInUseNoListener implements DialogInterface.OnClickListener {
        private final MonitorActivity activity;

        CameraInUseNoListener(MonitorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            activity.onBackPressed();
        }
    }

    /**
     * Logs how the call record upload ended; it waits while the request is still fetching, and a
     * finished request with no retries counts as success.
     */
    private static class UploadRecordCallback extends PendingTask {
        private final BaseApiRequest request;

        UploadRecordCallback(MonitorActivity activity, BaseApiRequest request) {
            this.request = request;
        }

        @Override
        public void doWork() {
            if (request.state == OurRequest.ResRequestState.Getting) {
                return;
            }
            if (request.isFinished()) {
                if (request.retryCount == 0) {
                    AppLog.debug("Myjustalk", "requestUploadCallRecord SUCCESS");
                } else {
                    AppLog.debug("Myjustalk", "uploadRecordFail " + request.retryCount);
                }
            }
        }
    }

    /**
     * Keeps the recorded scaled density in step with the user's font size, so applyDensityScale
     * keeps the font scale after a font change.
     */
    private static class DensityCallbacks implements ComponentCallbacks {
        /**
         * Only the scaled density is refreshed; baseDensity keeps its captured value.
         */
        private final Application application;

        DensityCallbacks(MonitorActivity activity, Application application) {
            this.application = application;
        }

        @Override
        public void onConfigurationChanged(@NonNull Configuration newConfig) {
            if (newConfig.fontScale > 0) {
                baseScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
            }
        }

        @Override
        public void onLowMemory() {
        }
    }
}
