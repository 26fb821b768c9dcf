/*
 * Runs a live video monitor session with a remote device. It checks that the client library is
 * supported and the network is acceptable, gets the device id, and connects. It then steps through
 * a connect, request, negotiate and play sequence, driven by callbacks from GlnkBaseActivity. The
 * state field gates every callback, and any failure moves to STATE_STOPPED, shows a message and
 * finishes the activity after a delay. One Handler carries the connect timeout, the delayed finish
 * and the timers that hide hints and controls, while the video view moves between a portrait and a
 * landscape container as the orientation changes.
 */
package com.iflytek.hi_panda_parent.ui.glnk;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.framework.glnk.CallErrorMessages;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog;
import com.iflytek.hi_panda_parent.ui.view.StrokeChronometer;
import com.iflytek.hi_panda_parent.ui.view.StrokeTextView;
import com.iflytek.hi_panda_parent.utility.NetworkUtils;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;
import com.obsalin.android.common.log.Logger;

import glnk.client.GlnkClient;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GlnkMonitorActivity extends GlnkBaseActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Message ids for the handler. The 100x ids only change hint or control visibility; the 200x
     * ids end the session or the activity.
     */
    private static final int MSG_HIDE_MESSAGE = 1001;
    private static final int MSG_HIDE_PORTRAIT_CONTROLS = 1002;
    private static final int MSG_HIDE_LANDSCAPE_CONTROLS = 1003;
    private static final int MSG_CONNECT_TIMEOUT = 2001;
    private static final int MSG_FINISH = 2002;

    /**
     * Session states in the order a successful session passes through them. Each callback checks
     * the state before acting, and the error handlers skip STATE_STOPPED, so a second failure
     * after the first raises no further message.
     */
    @IntDef({STATE_IDLE, STATE_CONNECTING, STATE_REQUESTING, STATE_NEGOTIATING, STATE_PLAYING, STATE_STOPPED})
    @Retention(RetentionPolicy.SOURCE)
    private @interface MonitorState {}

    private static final int STATE_IDLE = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_REQUESTING = 2;
    private static final int STATE_NEGOTIATING = 3;
    private static final int STATE_PLAYING = 4;
    private static final int STATE_STOPPED = 5;

    private static final long ONE_SECOND_MS = 1000;
    /**
     * The connect phase gets 30 s from entering STATE_CONNECTING. Reaching STATE_PLAYING removes
     * the pending timeout; entering STATE_STOPPED clears it with everything else.
     */
    private static final long CONNECT_TIMEOUT_MS = 30000;
    /**
     * Seconds before the activity finishes after an error; scheduleFinish turns 5 into 5 × 1000 =
     * 5000 ms.
     */
    private static final int DEFAULT_EXIT_DELAY_SECONDS = 5;
    private static final int RETRY_COUNT = 2;
    /**
     * How long a message from showTransientMessage stays visible before MSG_HIDE_MESSAGE hides it.
     */
    private static final long TOAST_DURATION_MS = 3000;
    /**
     * Controls in either orientation hide again 10 s after being shown, and each new show restarts
     * the count.
     */
    private static final long PORTRAIT_CONTROLS_HIDE_DELAY_MS = 10000;
    private static final long LANDSCAPE_CONTROLS_HIDE_DELAY_MS = 10000;

    private ViewGroup portraitContainer;
    private ViewGroup landscapeContainer;
    private RelativeLayout portraitVideoLayout;
    private RelativeLayout landscapeVideoLayout;
    private ImageView makeVideoButton;
    private ImageView deviceVoiceButton;
    private ImageView appVoiceButton;
    private ImageView makeVideoButtonLandscape;
    private ImageView deviceVoiceButtonLandscape;
    private ImageView appVoiceButtonLandscape;
    private ImageView backButtonLandscape;
    private ImageView notificationIcon;
    private ImageView fullScreenButton;
    private ImageView notificationIconLandscape;
    private TextView saveVideoHint;
    private StrokeTextView saveVideoHintLandscape;
    private StrokeTextView badNetworkHint;
    private StrokeTextView badNetworkHintLandscape;
    private StrokeChronometer videoDurationTimer;
    private StrokeChronometer videoDurationTimerLandscape;
    private MoveControlView portraitMoveControl;
    private MoveControlView landscapeMoveControl;
    private MoveControlView portraitTurnHeadControl;
    private MoveControlView landscapeTurnHeadControl;
    private OrientationEventListener orientationListener;
    /**
     * Last orientation passed to setOrientation. It is -1 until onCreate requests portrait, and
     * the sensor listener only acts while it equals portrait.
     */
    int requestedOrientation = -1;
    /**
     * Built on the thread that creates the activity, so every delayed message runs on the UI
     * thread and may touch views directly.
     */
    private Handler handler = new Handler(new MessageHandlerCallback());
    private
    @MonitorState
    int state = STATE_IDLE;

    /**
     * Read by updateLayoutForOrientation and the portrait container click to choose between
     * showing and hiding; the portrait hide timer clears it.
     */
    private boolean portraitControlsShown = false;

    /**
     * Picks the first step of the session. An unsupported phone gets a blocking dialog, a mobile
     * network gets a continue or cancel prompt, and otherwise the device is looked up and
     * connected at once.
     */
    private void checkEnvironment(){
        if(!GlnkClient.supported()) {
            showUnsupportedDialog();
        }
        else if(NetworkUtils.isMobileNetwork(this)) {
            showMobileNetworkDialog();
        }
        else {
            fetchDeviceAndConnect();
        }
    }

    /**
     * Sends a zero-length command, which is the request sent on entering STATE_REQUESTING.
     */
    private void sendEmptyCommand(){
        sendCommand(new byte[]{});
    }

    private void sendEmptyPacket(){
        sendCommand(new byte[]{});
    }

    /**
     * Connects at once when the current device already has an id. Otherwise it asks the device
     * manager for the id with a RequestTask whose DeviceIdRequestListener gets the result.
     * TextUtils.isEmpty treats null and "" alike, so both count as missing.
     */
    final void fetchDeviceAndConnect() {
        applyToolbarTheme();

        String deviceId = AppContext.getInstance().getDeviceManager().getCurrentDevice().getDeviceId();
        if(TextUtils.isEmpty(deviceId)) {
            RequestTask requestTask = new RequestTask();
            requestTask.callbacks.add(new DeviceIdRequestListener(this, requestTask));
            AppContext.getInstance().getDeviceManager().fetchDeviceId(requestTask);
        }
        else {
            connectToDevice(deviceId);
        }
    }

    /**
     * Landscape controls have no flag of their own; the back button's visibility serves as one.
     */
    private boolean isLandscapeBackVisible() {
        return backButtonLandscape.getVisibility() == View.VISIBLE;
    }

    private boolean isPortraitControlsShown() {
        return portraitControlsShown;
    }

    /**
     * Called from onDestroy. It runs stopMonitor and disconnect whether or not STATE_STOPPED
     * already did, then releases the client.
     */
    private void releaseResources() {
        stopMonitor();
        disconnect();
        releaseClient();
    }

    /**
     * The positive button goes on over mobile data and the negative one backs out; what each does
     * lives in its listener.
     */
    private void showMobileNetworkDialog() {
        new PopDialog.PopDialogBuilder(this)
                .setTitle(R.StringRes2.hint)
                .setMessage(R.StringRes2.dialog_network_mobile_content)
                .setPositiveButton(R.StringRes2.action_continue, new MobileNetworkContinueListener(this))
                .setNegativeButton(R.StringRes2.cancel, new MobileNetworkCancelListener(this))
                .show();
    }

    /**
     * Not cancelable, so the user must press the button, and its listener decides what happens
     * next.
     */
    private void showUnsupportedDialog() {
        new PopDialog.PopDialogBuilder(this)
                .setMessage(R.StringRes2.unsupported_phone)
                .setCancelable(false)
                .setPositiveButton(R.StringRes2.got_it, new UnsupportedPhoneConfirmListener(this))
                .show();
    }

    /**
     * Starts the connection, drops the skin receiver and any open dialogs, then enters
     * STATE_CONNECTING, which arms the 30 s timeout. onConnectStatus ignores results unless the
     * state is STATE_CONNECTING.
     */
    private void connectToDevice(String deviceId) {
        startConnect(deviceId);
        unregisterSkinReceiver();
        dismissAllDialogs();
        setMonitorState(STATE_CONNECTING);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        enableFullscreenLayout();

        setToolbarTitleRes(R.StringRes2.video_monitor);
        backButtonLandscape = findViewById(R.IdRes.iv_toolbar_back_landscape);
        // Leaving landscape with the back button forces portrait. It also marks the portrait
        // controls shown and arms their 10 s hide timer.
        backButtonLandscape.setOnClickListener(v -> {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setPortraitControlsShown(true);
            handler.sendEmptyMessageDelayed(MSG_HIDE_PORTRAIT_CONTROLS, PORTRAIT_CONTROLS_HIDE_DELAY_MS);
        });

        portraitContainer = findViewById(R.IdRes.vg_portrait);
        landscapeContainer = findViewById(R.IdRes.vg_landscape);
        portraitContainer.setOnClickListener(this);
        landscapeContainer.setOnClickListener(this);

        // On Lollipop and later, the portrait container's top margin is set to the status bar
        // height, so its content begins below the status bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) portraitContainer.getLayoutParams();
            layoutParams.topMargin = ScreenUtils.getStatusBarHeight(this);
            portraitContainer.setLayoutParams(layoutParams);
        }

        portraitVideoLayout = findViewById(R.IdRes.rl_video);
        landscapeVideoLayout = findViewById(R.IdRes.rl_video_landscape);
        makeVideoButton = findViewById(R.IdRes.iv_make_video);
        makeVideoButtonLandscape = findViewById(R.IdRes.iv_make_video_landscape);
        deviceVoiceButton = findViewById(R.IdRes.iv_device_voice);
        deviceVoiceButtonLandscape = findViewById(R.IdRes.iv_device_voice_landscape);
        appVoiceButton = findViewById(R.IdRes.iv_app_voice);
        appVoiceButtonLandscape = findViewById(R.IdRes.iv_app_voice_landscape);
        notificationIcon = findViewById(R.IdRes.iv_notification_icon);
        notificationIconLandscape = findViewById(R.IdRes.iv_notification_icon_landscape);
        videoDurationTimer = findViewById(R.IdRes.chronometer_video_duration);
        videoDurationTimerLandscape = findViewById(R.IdRes.chronometer_video_duration_landscape);
        saveVideoHint = findViewById(R.IdRes.tv_save_video);
        saveVideoHintLandscape = findViewById(R.IdRes.tv_save_video_landscape);
        fullScreenButton = findViewById(R.IdRes.iv_full_screen);
        badNetworkHint = findViewById(R.IdRes.tv_bad_network);
        badNetworkHintLandscape = findViewById(R.IdRes.tv_bad_network_landscape);

        // Every text drawn over the video gets the same 1-wide outline in the black_alpha_153
        // color.
        videoDurationTimer.setStroke(getResources().getColor(R.ColorRes.black_alpha_153), 1);
        videoDurationTimerLandscape.setStroke(getResources().getColor(R.ColorRes.black_alpha_153), 1);
        saveVideoHintLandscape.setStroke(getResources().getColor(R.ColorRes.black_alpha_153), 1);
        badNetworkHint.setStroke(getResources().getColor(R.ColorRes.black_alpha_153), 1);
        badNetworkHintLandscape.setStroke(getResources().getColor(R.ColorRes.black_alpha_153), 1);


        makeVideoButton.setOnClickListener(this);
        makeVideoButtonLandscape.setOnClickListener(this);
        appVoiceButton.setOnClickListener(this);
        appVoiceButtonLandscape.setOnClickListener(this);
        deviceVoiceButton.setOnClickListener(this);
        deviceVoiceButtonLandscape.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);

        portraitMoveControl = findViewById(R.IdRes.mcv_move);
        landscapeMoveControl = findViewById(R.IdRes.mcv_move_landscape);
        portraitTurnHeadControl = findViewById(R.IdRes.hcv_turn_head);
        landscapeTurnHeadControl = findViewById(R.IdRes.hcv_turn_head_landscape);

        // Only the landscape pads get a touch listener, so the landscape auto-hide pauses while a
        // finger is on one of them.
        landscapeMoveControl.setOnTouchListener(this);
        landscapeTurnHeadControl.setOnTouchListener(this);

        // The same base-class moveListener receives input from all four pads.
        portraitMoveControl.setOnMoveListener(moveListener);
        landscapeMoveControl.setOnMoveListener(moveListener);
        portraitTurnHeadControl.setOnMoveListener(moveListener);
        landscapeTurnHeadControl.setOnMoveListener(moveListener);
    }

    /**
     * Stores the new state and runs its entry action. Entering STATE_REQUESTING sends the empty
     * command and recurses straight into STATE_NEGOTIATING, so REQUESTING lasts only while the
     * send runs. STATE_STOPPED clears every pending handler message, including timeouts, hide
     * timers and any scheduled finish. Callers that want to close the screen must therefore call
     * scheduleFinish after it, as each caller here does.
     */
    private void setMonitorState(@MonitorState int newState) {
        int oldState = state;
        Logger.log("GLNK_CALLBACK", "monitor new State: " + newState);
        state = newState;

        switch(state) {
            case STATE_IDLE:
                break;

            case STATE_CONNECTING:
                handler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, CONNECT_TIMEOUT_MS);
                break;

            case STATE_REQUESTING:
                sendEmptyCommand();
                setMonitorState(STATE_NEGOTIATING);
                break;

            case STATE_NEGOTIATING:
                break;

            case STATE_PLAYING:
                // The video view joins the container picked by ensureToolbarViews(). If
                // showOperationAd() returns true and device voice is off, device voice is toggled
                // on. The connect timeout is then cancelled.
                if (ensureToolbarViews()) {
                    portraitVideoLayout.addView(videoView, new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                else {
                    landscapeVideoLayout.addView(videoView, new RelativeLayout
                            .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }

                if(showOperationAd() && !deviceVoiceOn) {
                    toggleDeviceVoice();
                }
                handler.removeMessages(MSG_CONNECT_TIMEOUT);
                break;

            case STATE_STOPPED:
                handler.removeCallbacksAndMessages(null);
                stopMonitor();
                disconnect();
                break;

            default:
                break;
        }
    }

    /**
     * A delay of zero or less finishes now and removes any pending MSG_FINISH. A positive delay,
     * for example 5, posts MSG_FINISH to run after 5000 ms.
     */
    private void scheduleFinish(int delaySeconds) {
        if(delaySeconds <= 0) {
            handler.removeMessages(MSG_FINISH);
            finish();
        }
        else {
            handler.sendEmptyMessageDelayed(MSG_FINISH, delaySeconds * ONE_SECOND_MS);
        }
    }
    /**
     * Remembers the request so the orientation sensor listener knows whether it may still rotate
     * the screen.
     */
    private void setOrientation(int orientation) {
        requestedOrientation = orientation;
        setRequestedOrientation(orientation);
    }

    @Override
    protected void onOpenAppVoiceFailed() {
        ToastUtil.show(this, getString(R.StringRes2.open_app_voice_failed));
    }

    @Override
    protected void onOpenDeviceVoiceFailed() {
        ToastUtil.show(this, getString(R.StringRes2.open_device_voice_failed));
    }

    /**
     * The portrait branch runs when ensureToolbarViews() returns true, and the landscape branch
     * otherwise. Each sets the window flags and container visibility and moves the video view. The
     * view is first removed from both containers, because an Android view can have only one
     * parent, and it is re-added only while playing. Hidden controls are then shown by a synthetic
     * click that goes through onClick and arms the hide timer; controls already shown get a fresh
     * 10 s timer.
     */
    protected void updateLayoutForOrientation() {
        if(ensureToolbarViews()){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            portraitContainer.setVisibility(View.VISIBLE);
            landscapeContainer.setVisibility(View.GONE);

            portraitVideoLayout.removeView(videoView);
            landscapeVideoLayout.removeView(videoView);
            if(state == STATE_PLAYING) {
                portraitVideoLayout.addView(videoView, new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            if(!isPortraitControlsShown()) {
                portraitContainer.performClick();
            }
            else {
                handler.removeMessages(MSG_HIDE_PORTRAIT_CONTROLS);
                handler.sendEmptyMessageDelayed(MSG_HIDE_PORTRAIT_CONTROLS, PORTRAIT_CONTROLS_HIDE_DELAY_MS);
            }
        }
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            portraitContainer.setVisibility(View.GONE);
            landscapeContainer.setVisibility(View.VISIBLE);
            portraitVideoLayout.removeView(videoView);
            landscapeVideoLayout.removeView(videoView);
            if(state == STATE_PLAYING) {
                landscapeVideoLayout.addView(videoView, new ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if(!isLandscapeBackVisible()) {
                landscapeContainer.performClick();
            }
            else {
                handler.removeMessages(MSG_HIDE_LANDSCAPE_CONTROLS);
                handler.sendEmptyMessageDelayed(MSG_HIDE_LANDSCAPE_CONTROLS, LANDSCAPE_CONTROLS_HIDE_DELAY_MS);
            }
        }
    }

    @Override
    protected void onBadNetworkChanged(boolean isNetworkBad) {
        // Both orientations' hints change together, so the warning stays right after a rotation.
        if(isNetworkBad) {
            badNetworkHint.setVisibility(View.VISIBLE);
            badNetworkHintLandscape.setVisibility(View.VISIBLE);
        }
        else {
            badNetworkHint.setVisibility(View.GONE);
            badNetworkHintLandscape.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onControlEnabledChanged(boolean enabled) {

    }

    @Override
    protected void updateDeviceVoiceView(boolean isOn) {
        // The icons follow the deviceVoiceOn field, with plain skin keys for portrait and _trans
        // keys for landscape.
        if(deviceVoiceOn) {
            SkinUtils.setImageSrc(this, deviceVoiceButton, "device_voice_on");
            SkinUtils.setImageSrc(this, deviceVoiceButtonLandscape, "device_voice_on_trans");
        }
        else {
            SkinUtils.setImageSrc(this, deviceVoiceButton, "device_voice_off");
            SkinUtils.setImageSrc(this, deviceVoiceButtonLandscape, "device_voice_off_trans");
        }
    }

    @Override
    protected void applyStatusBarColor(int status) {
        // Sets the app microphone icons: statuses 0 and 1 show the off icons, 2 shows the on
        // icons, and any other value leaves them unchanged.
        switch(status) {
            case 0:
            case 1:
                SkinUtils.setImageSrc(this, appVoiceButton, "app_mic_off");
                SkinUtils.setImageSrc(this, appVoiceButtonLandscape, "app_mic_off_trans");
                break;

            case 2:
                SkinUtils.setImageSrc(this, appVoiceButton, "app_mic_on");
                SkinUtils.setImageSrc(this, appVoiceButtonLandscape, "app_mic_on_trans");
                break;
        }
    }

    @Override
    protected void onConnectStatus(int status) {
        // Acts only while connecting. Status 1 moves on to the request step. Status 2 is ignored,
        // so the session keeps waiting under the connect timeout. Any other status is shown as a
        // message, and the screen closes after 5 s.
        if(state == STATE_CONNECTING) {
            if(status == 1) {
                setMonitorState(STATE_REQUESTING);
            }else if(status != 2) {
                ToastUtil.show(this, CallErrorMessages.getConnectMessage(status));
                setMonitorState(STATE_STOPPED);
                scheduleFinish(DEFAULT_EXIT_DELAY_SECONDS);
            }
        }
    }

    @Override
    protected void onConnectionError(int status) {
        // Idle and stopped sessions ignore the error. Any active state ends the session with the
        // mapped text and exits after 5 s.
        if (state == STATE_IDLE || state == STATE_STOPPED)
            return;

        String errorMessage = CallErrorMessages.getErrorMessage(status);

        if (state == STATE_CONNECTING || state == STATE_REQUESTING || state == STATE_NEGOTIATING || state == STATE_PLAYING) {
            ToastUtil.show(this, errorMessage);
            setMonitorState(STATE_STOPPED);
            scheduleFinish(DEFAULT_EXIT_DELAY_SECONDS);
        }
    }

    @Override
    protected void onHandshakeFailed(int status) {
        // Only relevant while connecting. Statuses 766 and 510 keep their own message; every other
        // status is replaced by 2 before the lookup and shows that code's text.
        if(state == STATE_CONNECTING) {
            if((status != 766) && (status != 510))
                status = 2;

            ToastUtil.show(this, CallErrorMessages.getConnectMessage(status));
            setMonitorState(STATE_STOPPED);
            scheduleFinish(DEFAULT_EXIT_DELAY_SECONDS);
        }
    }

    @Override
    protected void onNetworkError(int status) {
        // Only status -2 is handled; every other network error is ignored. The rest follows
        // onConnectionError.
        if (status != -2)
            return;

        if (state == STATE_IDLE || state == STATE_STOPPED)
            return;

        String errorMessage = CallErrorMessages.getErrorMessage(status);

        if (state == STATE_CONNECTING || state == STATE_REQUESTING || state == STATE_NEGOTIATING || state == STATE_PLAYING) {
            ToastUtil.show(this, errorMessage);
            setMonitorState(STATE_STOPPED);
            scheduleFinish(DEFAULT_EXIT_DELAY_SECONDS);
        }
    }

    @Override
    protected void onCommandReceived(@Nullable byte[] cmdData) {
        // cmdData要进行有效性检查
        if (cmdData == null || cmdData.length < 8)
            return;

        // Bytes 4 to 7 form a big-endian int. Each byte is masked with 0xFF because Java bytes are
        // signed; without the mask, a byte such as 0xFF would sign-extend and fill the upper bits.
        // For example, 00 00 01 02 gives 258, and a byte 4 of 0x80 or more gives a negative value,
        // as both case labels are.
        int ielts = ((cmdData[4] & 0x000000FF) << 24) | ((cmdData[5] & 0x000000FF) << 16)
                | ((cmdData[6] & 0x000000FF) << 8) | (cmdData[7] & 0x000000FF);

        // Only two values matter, and only while negotiating. One starts playback; the other shows
        // the busy text, stops the session and closes the screen after 5 s.
        switch(ielts) {
            case -2147450879:
                if(state == STATE_NEGOTIATING)
                    setMonitorState(STATE_PLAYING);
                break;

            case -2147450877:
                if(state == STATE_NEGOTIATING) {
                    ToastUtil.show(this, getString(R.StringRes2.dial_busy));
                    setMonitorState(STATE_STOPPED);
                    scheduleFinish(DEFAULT_EXIT_DELAY_SECONDS);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onRecordVideoResult(int recordFailReason) {
        // Shows the recording outcome in the overlay hint for 3 s; codes outside 0 to 3 show
        // nothing.
        switch (recordFailReason) {
            case 0:
                showTransientMessage(getString(R.StringRes2.video_saved));
                break;

            case 1:
                showTransientMessage(getString(R.StringRes2.monitor_not_start));
                break;

            case 2:
                showTransientMessage(getString(R.StringRes2.record_video_fail));
                break;

            case 3:
                showTransientMessage(getString(R.StringRes2.record_video_too_short));
                break;
        }
    }

    /**
     * Writes the text to the hints in both orientations and restarts the hide timer, so a second
     * message soon after the first still gets its full 3 s. The hide step uses INVISIBLE, which
     * keeps the hints' layout space.
     */
    private void showTransientMessage(CharSequence message) {
        saveVideoHint.setText(message);
        saveVideoHint.setVisibility(View.VISIBLE);
        saveVideoHintLandscape.setText(message);
        saveVideoHintLandscape.setVisibility(View.VISIBLE);

        handler.removeMessages(MSG_HIDE_MESSAGE);
        handler.sendEmptyMessageDelayed(MSG_HIDE_MESSAGE, TOAST_DURATION_MS);
    }

    @Override
    protected void updateRecordVideoView(boolean started) {
        // Both chronometers take the current elapsed realtime as their base, so they count up from
        // zero when recording starts. Stopping hides them along with the notification icons.
        if (started) {
            SkinUtils.setImageSrc(this, makeVideoButton, "make_video_on");
            SkinUtils.setImageSrc(this, makeVideoButtonLandscape, "make_video_on_trans");
            notificationIcon.setVisibility(View.VISIBLE);
            notificationIconLandscape.setVisibility(View.VISIBLE);
            videoDurationTimer.setVisibility(View.VISIBLE);
            videoDurationTimer.setBase(SystemClock.elapsedRealtime());
            videoDurationTimer.start();
            videoDurationTimerLandscape.setVisibility(View.VISIBLE);
            videoDurationTimerLandscape.setBase(SystemClock.elapsedRealtime());
            videoDurationTimerLandscape.start();
        }
        else {
            SkinUtils.setImageSrc(this, makeVideoButton, "make_video_off");
            SkinUtils.setImageSrc(this, makeVideoButtonLandscape, "make_video_off_trans");
            notificationIcon.setVisibility(View.GONE);
            videoDurationTimer.setVisibility(View.GONE);
            videoDurationTimer.stop();
            notificationIconLandscape.setVisibility(View.GONE);
            videoDurationTimerLandscape.setVisibility(View.GONE);
            videoDurationTimerLandscape.stop();
        }
    }

    @Override
    protected void onVoiceResult(int errorCode) {
        // Error code 1 is not treated as a failure: while playing it toggles device voice, and in
        // any state it returns. Any other code is mapped through getConnectMessage and, in an
        // active state, ends the session like the other errors.
        if(errorCode == 1) {
            if(state == STATE_PLAYING) {
                toggleDeviceVoice();
            }
            return;
        }

        String errorMessage = CallErrorMessages.getConnectMessage(errorCode);

        if (state == STATE_CONNECTING || state == STATE_REQUESTING || state == STATE_NEGOTIATING || state == STATE_PLAYING) {
            ToastUtil.show(this, errorMessage);
            setMonitorState(STATE_STOPPED);
            scheduleFinish(DEFAULT_EXIT_DELAY_SECONDS);
        }
    }

    @Override
    protected void onStreamError(int errorCode) {
        // There is no early return here, but the state list makes idle and stopped sessions silent
        // just the same.
        String errorMessage = CallErrorMessages.getErrorMessage(errorCode);

        if (state == STATE_CONNECTING || state == STATE_REQUESTING || state == STATE_NEGOTIATING || state == STATE_PLAYING) {
            ToastUtil.show(this, errorMessage);
            setMonitorState(STATE_STOPPED);
            scheduleFinish(DEFAULT_EXIT_DELAY_SECONDS);
        }
    }

    @Override
    protected MoveControl getIntentExtraFile() {
        // Returns the turn-head pad for the layout in use, chosen by ensureToolbarViews() as in
        // updateLayoutForOrientation.
        return ensureToolbarViews() ? portraitTurnHeadControl : landscapeTurnHeadControl;
    }

    @Override
    protected MoveControl isSaving() {
        // Returns the move pad for the layout in use, chosen the same way.
        return ensureToolbarViews() ? portraitMoveControl : landscapeMoveControl;
    }

    @Override
    public void onBackPressed() {
        Logger.log("GLNK_CALLBACK", "monitor onBackPressed");

        // Idle and stopped screens finish at once. While connecting, the session is stopped before
        // finishing so the connection is torn down. During negotiation or playback, each press
        // does one thing: leave landscape, stop an active recording, or end the session.
        switch (state) {
            case STATE_IDLE:
                scheduleFinish(0);
                break;

            case STATE_CONNECTING:
            case STATE_REQUESTING:
                setMonitorState(STATE_STOPPED);
                scheduleFinish(0);
                break;

            case STATE_NEGOTIATING:
            case STATE_PLAYING:
                if(!ensureToolbarViews()) {// full screen, fall back to portrait
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                else { // portrait
                    if (recordingVideo) { // recording video
                        toggleRecordVideo(); // stop recording
                    }
                    else {
                        setMonitorState(STATE_STOPPED);
                        scheduleFinish(0);
                    }
                }
                break;

            case STATE_STOPPED:
                scheduleFinish(0);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Shared click handler for the buttons and both containers. Tapping a container toggles
        // its controls: hiding cancels the pending hide, and showing arms a 10 s one.
        switch(v.getId()) {
            case R.IdRes.iv_app_voice:
            case R.IdRes.iv_app_voice_landscape:
                toggleAppVoice();
                break;

            case R.IdRes.iv_device_voice:
            case R.IdRes.iv_device_voice_landscape:
                toggleDeviceVoice();
                break;

            case R.IdRes.iv_make_video:
            case R.IdRes.iv_make_video_landscape:
                toggleRecordVideo();
                break;

            case R.IdRes.iv_full_screen:
                // Once requestedOrientation is no longer portrait, the sensor listener stops
                // rotating the screen until portrait is requested again.
                setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;

            case R.IdRes.vg_portrait:
                if(isPortraitControlsShown()) {
                    setPortraitControlsShown(false);
                    handler.removeMessages(MSG_HIDE_PORTRAIT_CONTROLS);
                }
                else {
                    setPortraitControlsShown(true);
                    handler.sendEmptyMessageDelayed(MSG_HIDE_PORTRAIT_CONTROLS, PORTRAIT_CONTROLS_HIDE_DELAY_MS);
                }
                break;

            case R.IdRes.vg_landscape:
                if(isLandscapeBackVisible()) {
                    setLandscapeControlsVisible(false);
                    handler.removeMessages(MSG_HIDE_LANDSCAPE_CONTROLS);
                }
                else {
                    setLandscapeControlsVisible(true);
                    handler.sendEmptyMessageDelayed(MSG_HIDE_LANDSCAPE_CONTROLS, LANDSCAPE_CONTROLS_HIDE_DELAY_MS);
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the layout for the new orientation after the framework applies the
        // configuration.
        updateLayoutForOrientation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initView must bind the views before the layout and style steps touch
        // them. updateLayoutForOrientation runs while idle, so no video is added yet. Requesting
        // portrait sets requestedOrientation, so the sensor listener created in onResume will
        // react.
        super.onCreate(savedInstanceState);
        setContentView(R.LayoutRes2.activity_glnk_monitor);
        initView();
        registerSkinReceiver();
        updateLayoutForOrientation();
        refreshStyle();
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        checkEnvironment();
    }

    @Override
    protected void onDestroy() {
        // Releases the session and client before the base class tears down.
        releaseResources();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The sensor listener is built only once and enabled on each resume, if the device can
        // report orientation; onStop disables it.
        if(orientationListener == null) {
            orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int rotation) {
                    // Check requested orientation
                    if(requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        return;
                    }

                    // Rotation is in degrees, and only readings within 7 degrees of 90, 270 or 0
                    // change anything. For example, 95 selects reverse landscape and 45 does
                    // nothing. OrientationEventListener.ORIENTATION_UNKNOWN, -1, falls in the last
                    // window and requests portrait. Either landscape choice stops further
                    // switching, since requestedOrientation is no longer portrait.
                    if (rotation > 82 && rotation < 98) { // 90
                        setOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    } else if (rotation > 262 && rotation < 278) { // 270
                        setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else if (rotation > 352 || rotation < 8) { // 0
                        setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }

                }
            };
        }

        if(orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops sensor updates while the activity is not visible; onResume enables them again.
        orientationListener.disable();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A press on a landscape pad cancels the hide timer, and a release or cancel arms 10 s
        // again. Returning false lets the pad still handle the event itself.
        switch(v.getId()) {
            case R.IdRes.mcv_move_landscape:
            case R.IdRes.hcv_turn_head_landscape:

                switch(event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        handler.removeMessages(MSG_HIDE_LANDSCAPE_CONTROLS);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        handler.sendEmptyMessageDelayed(MSG_HIDE_LANDSCAPE_CONTROLS, LANDSCAPE_CONTROLS_HIDE_DELAY_MS);
                        break;
                }
                break;
        }

        return false;
    }

    @Override
    protected void refreshStyle() {
        // Reapplies every skin-keyed color, icon and text style. It reads the recording, app voice
        // and device voice state, so the icons match the session after a skin change.
        super.refreshStyle();

        SkinUtils.setBackgroundColor(portraitContainer, "color_bg_4");

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(
                    AppContext.getInstance().getSkinManager().getColor("color_bg_4"));
        }

        SkinUtils.setBackIcon(this, toolbarBackIcon, "ic_back_light");

        SkinUtils.setTextStyle(toolbarTitle, "text_size_title_1", "text_color_title_3");

        SkinUtils.setBackIcon(this, backButtonLandscape, "ic_back_trans");

        if(recordingVideo) {
            SkinUtils.setImageSrc(this, makeVideoButton, "make_video_on");
            SkinUtils.setImageSrc(this, makeVideoButtonLandscape, "make_video_on_trans");
        }
        else {
            SkinUtils.setImageSrc(this, makeVideoButton, "make_video_off");
            SkinUtils.setImageSrc(this, makeVideoButtonLandscape, "make_video_off_trans");
        }

        applyStatusBarColor(appVoiceStatus);

        updateDeviceVoiceView(deviceVoiceOn);

        // Pad key lists go in the order reset, left, up, right, down, with _trans variants for the
        // landscape pads.
        portraitMoveControl.setBackgroundDrawableSkinKeyList(
                "move_reset", "move_left", "move_up", "move_right", "move_down");
        landscapeMoveControl.setBackgroundDrawableSkinKeyList(
                "move_reset_trans", "move_left_trans", "move_up_trans",
                "move_right_trans", "move_down_trans");

        portraitTurnHeadControl.setBackgroundDrawableSkinKeyList(
                "move_reset", "move_left", "move_up", "move_right", "move_down");
        landscapeTurnHeadControl.setBackgroundDrawableSkinKeyList(
                "move_reset_trans", "move_left_trans", "move_up_trans",
                "move_right_trans", "move_down_trans");

        SkinUtils.setTextStyle(saveVideoHint, "text_size_label_6", "text_color_label_9");

        SkinUtils.setImageSrc(this, fullScreenButton, "ic_full_screen");

        SkinUtils.setTextStyle((TextView) findViewById(R.IdRes.tv_make_video), "text_size_button_4", "text_color_button_10");
        SkinUtils.setTextStyle((TextView) findViewById(R.IdRes.tv_app_voice), "text_size_button_4", "text_color_button_10");
        SkinUtils.setTextStyle((TextView) findViewById(R.IdRes.tv_device_voice), "text_size_button_4", "text_color_button_10");

        // The stroke text views get their size straight from the skin manager's text_size_label_6
        // dimension, in pixels.
        saveVideoHintLandscape.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getInstance().getSkinManager().getDimension("text_size_label_6"));
        videoDurationTimer.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getInstance().getSkinManager().getDimension("text_size_label_6"));
        videoDurationTimerLandscape.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getInstance().getSkinManager().getDimension("text_size_label_6"));
        badNetworkHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getInstance().getSkinManager().getDimension("text_size_label_6"));
        badNetworkHintLandscape.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getInstance().getSkinManager().getDimension("text_size_label_6"));
    }

    private void setPortraitControlsShown(boolean shown) {
        // Only stores the flag; container clicks, the back button and the hide timer call it.
        portraitControlsShown = shown;
    }

    private void setLandscapeControlsVisible(boolean visible) {
        // All six landscape controls change together, which is what lets isLandscapeBackVisible
        // stand for the whole set.
        if(visible) {
            backButtonLandscape.setVisibility(View.VISIBLE);
            landscapeMoveControl.setVisibility(View.VISIBLE);
            landscapeTurnHeadControl.setVisibility(View.VISIBLE);
            makeVideoButtonLandscape.setVisibility(View.VISIBLE);
            appVoiceButtonLandscape.setVisibility(View.VISIBLE);
            deviceVoiceButtonLandscape.setVisibility(View.VISIBLE);
        }
        else {
            backButtonLandscape.setVisibility(View.GONE);
            landscapeMoveControl.setVisibility(View.GONE);
            landscapeTurnHeadControl.setVisibility(View.GONE);
            makeVideoButtonLandscape.setVisibility(View.GONE);
            appVoiceButtonLandscape.setVisibility(View.GONE);
            deviceVoiceButtonLandscape.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the delayed work posted on the handler and returns true for every message.
     * MSG_CONNECT_TIMEOUT stops the session before scheduling the exit, because stopping clears
     * the handler queue and would drop an earlier MSG_FINISH.
     */
    private class MessageHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch(msg.what) {
                case MSG_CONNECT_TIMEOUT: // Connect timeout
                    setMonitorState(STATE_STOPPED); // Stop monitoring
                    ToastUtil.show(GlnkMonitorActivity.this, getString(R.StringRes2.connect_timeout));
                    scheduleFinish(DEFAULT_EXIT_DELAY_SECONDS);
                    break;

                case MSG_FINISH:
                    finish();
                    break;

                case MSG_HIDE_MESSAGE:
                    // INVISIBLE rather than GONE, so the overlay keeps its layout space between
                    // messages.
                    saveVideoHint.setVisibility(View.INVISIBLE);
                    saveVideoHintLandscape.setVisibility(View.INVISIBLE);
                    break;

                case MSG_HIDE_PORTRAIT_CONTROLS:
                    setPortraitControlsShown(false);
                    break;

                case MSG_HIDE_LANDSCAPE_CONTROLS:
                    setLandscapeControlsVisible(false);
                    break;
            }

            return true;
        }
    }

}
