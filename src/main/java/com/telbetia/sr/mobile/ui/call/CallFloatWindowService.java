/*
 * Keeps the state of a running call or monitor session in static fields. The screen writes them
 * through the setters before calling show, and the window, the notification and the reopen intent
 * all read that one copy. show starts the service, and onStartCommand draws an overlay window at
 * the top end of the display. If adding that window throws, a notification with the same tap
 * target is posted instead. A tap on either builds an intent from the static state, starts the
 * screen, and removes the window and the notification. The instance field links static calls such
 * as updateFloatWindow to the live window and is null outside onCreate to onDestroy.
 */
package com.telbetia.sr.mobile.ui.call;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.databinding.FloatWindowCallBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.utility.NotificationUtil;
import com.zenrimex.cloud.JCCall;
import com.zenrimex.cloud.JCCallItem;
import com.zenrimex.cloud.JCMediaDeviceVideoCanvas;

import app.constants2.AppConstants2;

/**
 * Keeps a call or monitor session running after its screen is left: a small window over other
 * apps (or, without one, a notification) shows the call state and brings the screen back when
 * tapped. The state of the session is static, so the controller can ask about it while the
 * screen is gone.
 */
public class CallFloatWindowService extends Service {
    /** The peer camera state sent while the other side uploads video. */
    public static final int PEER_CAMERA_ON = 1852992876;

    public enum FloatWindowType {
        CALL,
        MONITOR
    }

    /**
     * isShowing is true only between a successful addView and removeWindow. notificationVisible
     * lets hideNotification cancel only a notification that showNotification posted.
     */
    public static boolean isShowing = false;
    public static boolean notificationVisible = false;

    /**
     * Set in onCreate and cleared in onDestroy. The static entry points check it for null, so they
     * do nothing to the window while the service is not running.
     */
    private static CallFloatWindowService instance;
    /**
     * Private and only set in show, so once an Activity has handed over a session it stays the
     * reopen target, even across stop.
     */
    private static Class<?> screenClass;
    private static FloatWindowType windowType = FloatWindowType.CALL;
    private static String number;
    private static String name;
    private static String sessionId;
    private static int callState;
    private static boolean isVideo;
    private static int cameraMode;
    private static boolean cameraOff;
    /**
     * speakerOn starts true and peerCameraState starts at PEER_CAMERA_ON. A screen that never sets
     * them gets video drawn whenever isVideo is set, and speaker on in the reopen intent.
     */
    private static boolean speakerOn = true;
    private static boolean muted;
    private static boolean fullScreen;
    private static int peerCameraState = PEER_CAMERA_ON;
    private static long callStartTime;
    /**
     * Fed to Chronometer.setBase, so it is on the elapsedRealtime clock. callStartTime is only
     * passed through to the reopen intent.
     */
    private static long chronometerBase;

    private WindowManager windowManager;
    private FloatWindowCallBinding binding;
    /**
     * Non-null while the peer's video view sits in floatVideoStream. updateWindow uses it so the
     * remote video is started only once.
     */
    private JCMediaDeviceVideoCanvas videoCanvas;

    public static FloatWindowType getWindowType() {
        return windowType;
    }

    public static void setType(FloatWindowType type) {
        windowType = type;
    }

    public static boolean isCallType() {
        return windowType == FloatWindowType.CALL;
    }

    public static boolean isMonitorType() {
        return windowType == FloatWindowType.MONITOR;
    }

    public static String getNumber() {
        return number;
    }

    public static void setNumber(String value) {
        number = value;
    }

    public static void setName(String value) {
        name = value;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String value) {
        sessionId = value;
    }

    /**
     * cameraMode is not read by the window and only travels in the reopen intent.
     */
    public static void setCallInfo(String peerNumber, String peerName, int videoMode) {
        number = peerNumber;
        name = peerName;
        cameraMode = videoMode;
    }

    /**
     * Does not redraw; a caller wanting the window to follow must call updateFloatWindow next.
     */
    public static void setState(int state, boolean video) {
        callState = state;
        isVideo = video;
    }

    /**
     * Shows the state set since the window was drawn.
     */
    public static void updateFloatWindow() {
        // Does nothing when the service is not created. The state is kept, so the next showWindow
        // draws it.
        if (instance != null) {
            instance.updateWindow();
        }
    }

    public static void setTimes(long startTime, long base) {
        callStartTime = startTime;
        chronometerBase = base;
    }

    public static void setCameraOff(boolean off) {
        cameraOff = off;
    }

    public static void setSpeakerOn(boolean on) {
        speakerOn = on;
    }

    public static void setMuted(boolean mute) {
        muted = mute;
    }

    public static void setFullScreen(boolean full) {
        fullScreen = full;
    }

    public static void setPeerCameraState(int state) {
        peerCameraState = state;
    }

    /**
     * The peer turned its camera on or off while the session runs in the window.
     */
    public static void notifyPeerCameraState(int state) {
        // Unlike setPeerCameraState this redraws. For example, any value other than PEER_CAMERA_ON
        // hides the video pane and drops the canvas.
        peerCameraState = state;
        updateFloatWindow();
    }

    /**
     * The peer switched between audio and video while the session runs in the window.
     */
    public static void setVideoEnabled(String from, boolean video) {
        isVideo = video;
        updateFloatWindow();
    }

    /**
     * Starts the service, which shows the window.
     */
    public static void show(Context context) {
        // The screen that hands its session over is the one brought back later.
        if (context instanceof Activity) {
            // A non-Activity context leaves the previously stored screen class in place.
            screenClass = context.getClass();
        }
        // A call while the service already runs reaches onStartCommand again, and showWindow then
        // only refreshes the existing view.
        context.startService(new Intent(context, CallFloatWindowService.class));
    }

    /**
     * Removes the window; the session state stays until stop.
     */
    public static void dismiss(Context context) {
        // The service keeps running and any notification stays, so a later show adds the window
        // again.
        if (instance != null) {
            instance.removeWindow();
        }
    }

    public static void stop(Context context) {
        // The notification goes first because onDestroy only removes the window, not the
        // notification.
        hideNotification();
        context.stopService(new Intent(context, CallFloatWindowService.class));
    }

    /**
     * Hangs up the session held in the window.
     */
    public static void endCall() {
        // Only the active call item is terminated. The method does nothing when there is no JCCall
        // or no active item.
        JCCall call = AppManager.getInstance().getCallController().getJCCall();
        if (call == null) return;
        JCCallItem item = call.getActiveCallItem();
        if (item != null) {
            call.term(item, 0, "");
        }
    }

    /**
     * Brings the call or monitor screen back with the state of the running session.
     */
    public static void openCallScreen() {
        Context context = AppManager.getInstance().getContext();
        // The screen is started even when the service is gone. The window is removed only if an
        // instance exists, and the service itself keeps running until stop.
        context.startActivity(buildScreenIntent(context));
        if (instance != null) {
            instance.removeWindow();
        }
        hideNotification();
    }

    private static Intent buildScreenIntent(Context context) {
        // For example, after show was called from CallActivity that class is used. If show never
        // got an Activity, MONITOR type opens MonitorActivity and CALL type opens CallActivity.
        Class<?> target = screenClass != null ? screenClass : (isMonitorType() ? MonitorActivity.class : CallActivity.class);
        Intent intent = new Intent(context, target);
        // NEW_TASK is needed because the context here is not an Activity. SINGLE_TOP hands the
        // intent to an instance already on top instead of creating a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("INTENT_KEY_CALL_FLOAT_WINDOW", true);
        intent.putExtra("INTENT_KEY_CALL_FLOAT_SESSION_ID", sessionId);
        intent.putExtra("INTENT_KEY_CALL_FLOAT_STATE", callState);
        intent.putExtra("INTENT_KEY_CALL_FLOAT_VIDEO_MODE", cameraMode);
        intent.putExtra("INTENT_KEY_CALL_FLOAT_NUMBER", number);
        intent.putExtra("INTENT_KEY_CALL_FLOAT_NAME", name);
        intent.putExtra("INTENT_KEY_CALL_FLOAT_BASE_TIME", callStartTime);
        intent.putExtra("INTENT_KEY_CALL_FLOAT_CHRONOMETER_BASE_TIME", chronometerBase);
        intent.putExtra("INTENT_KEY_CALL_FLOAT_IS_VIDEO", isVideo);
        intent.putExtra("INTENT_KEY_CALL_FLOAT_IS_CAMERA_OFF", cameraOff);
        intent.putExtra("INTENT_KEY_CALL_FLOAT_IS_SPEAKER_ON", speakerOn);
        intent.putExtra("CALL_FLOAT_WINDOW_BUTTON_MUTE", muted);
        intent.putExtra("MONITOR_BUTTON_STATUS_FULLSCREEN", fullScreen);
        intent.putExtra("INTENT_KEY_CALL_FLOAT_IS_PEER_CAMERA_ON", peerCameraState == PEER_CAMERA_ON);
        return intent;
    }

    /**
     * Posts the ongoing-session notification, used when the window cannot be drawn.
     */
    public static void showNotification() {
        Context context = AppManager.getInstance().getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        // FLAG_UPDATE_CURRENT replaces the extras of the existing request-0 intent, so the
        // notification reopens with the latest state. FLAG_IMMUTABLE is required for
        // PendingIntents on newer Android versions.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, buildScreenIntent(context),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationUtil.getCallChannel(context))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(name != null ? name : number)
                .setContentText(context.getString(stateText()))
                .setOngoing(true)
                .setContentIntent(pendingIntent);
        // The tag and id 0 must match the cancel in hideNotification. Posting again replaces the
        // previous notification rather than adding one.
        manager.notify(AppConstants2.CALL_NOTIFICATION_CHANNEL, 0, builder.build());
        notificationVisible = true;
    }

    public static void hideNotification() {
        if (!notificationVisible) return;
        Context context = AppManager.getInstance().getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(AppConstants2.CALL_NOTIFICATION_CHANNEL, 0);
        }
        notificationVisible = false;
    }

    private static int stateText() {
        // 3 and above (connected, held, in call) count as talking; lower states are still
        // connecting.
        return callState >= 3 ? R.string.call_talking : R.string.call_connecting;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Used only as a started service; binding is not offered.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showWindow();
        // If the process is killed the service is not recreated. The window is gone then, while
        // the static state persists for the next show.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        removeWindow();
        instance = null;
        super.onDestroy();
    }

    private void showWindow() {
        // An already drawn window is only refreshed, so a second view is never added.
        if (binding != null) {
            updateWindow();
            return;
        }
        binding = FloatWindowCallBinding.inflate(LayoutInflater.from(this));
        // FLAG_NOT_FOCUSABLE leaves key input to the app underneath, while taps on the window
        // still reach its click listener. On O and later only TYPE_APPLICATION_OVERLAY is accepted
        // for overlays.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        binding.getRoot().setOnClickListener(v -> openCallScreen());
        try {
            windowManager.addView(binding.getRoot(), params);
            isShowing = true;
            // A drawn window replaces the fallback notification.
            hideNotification();
        } catch (RuntimeException e) {
            // Without the overlay permission the window cannot be added: the session is shown
            // as a notification instead.
            binding = null;
            showNotification();
            return;
        }
        // 0 means no base was handed over, so the chronometer keeps its default base and counts
        // from when the window was drawn.
        if (chronometerBase != 0L) {
            binding.chronometer.setBase(chronometerBase);
        }
        binding.chronometer.start();
        updateWindow();
    }

    private void updateWindow() {
        if (binding == null) return;
        binding.tvCallState.setText(stateText());
        // For example, a video call whose peer state differs from PEER_CAMERA_ON shows the audio
        // pane, and an audio call always does.
        boolean showVideo = isVideo && peerCameraState == PEER_CAMERA_ON;
        binding.floatVideoStream.setVisibility(showVideo ? View.VISIBLE : View.GONE);
        binding.rlAudioState.setVisibility(showVideo ? View.GONE : View.VISIBLE);
        // Without an active call item the canvas stays null, so the next update tries again.
        if (showVideo && videoCanvas == null) {
            JCCall call = AppManager.getInstance().getCallController().getJCCall();
            JCCallItem item = call == null ? null : call.getActiveCallItem();
            if (item != null) {
                videoCanvas = item.startOtherVideo(1);
                SurfaceView view = videoCanvas.getVideoView();
                if (view != null) {
                    binding.floatVideoStream.addView(view, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        } else if (!showVideo && videoCanvas != null) {
            binding.floatVideoStream.removeAllViews();
            videoCanvas = null;
        }
    }

    private void removeWindow() {
        if (binding == null) return;
        binding.chronometer.stop();
        // The view and canvas are cleared together, so the next showWindow starts a fresh video
        // view.
        binding.floatVideoStream.removeAllViews();
        videoCanvas = null;
        try {
            // removeView throws if the view is not attached. The error is only logged, and the
            // fields are reset anyway so later calls do not try again.
            windowManager.removeView(binding.getRoot());
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        binding = null;
        isShowing = false;
    }
}
