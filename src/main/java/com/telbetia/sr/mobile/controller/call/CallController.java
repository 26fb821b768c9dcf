/*
 * Wraps a third-party call SDK: it creates the client, media device and call objects once, logs in
 * after a server token check, and receives every client, media, call and network event from the
 * SDK. Each event goes to the screen registered through setActiveCallback if that screen is still
 * visible, otherwise to CallFloatWindowService, and otherwise to a system notification. Incoming
 * calls are held back 800 ms on the handler and tracked by server call id, so a call removed
 * during that window never rings. Most state is static and shared by all instances: the SDK
 * objects, the activity classes, the active callback and the cellular-call flag. initCyvabexSdk
 * must succeed, which needs a reachable device, before calls can be placed, and releaseCyvabexSdk
 * undoes it.
 */
package com.telbetia.sr.mobile.controller.call;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrimex.cloud.JCCall;
import com.zenrimex.cloud.JCCallCallback;
import com.zenrimex.cloud.JCCallItem;
import com.zenrimex.cloud.JCClient;
import com.zenrimex.cloud.JCClientCallback;
import com.zenrimex.cloud.JCMediaChannel;
import com.zenrimex.cloud.JCMediaDevice;
import com.zenrimex.cloud.JCMediaDeviceCallback;
import com.zenrimex.cloud.JCMediaDeviceVideoCanvas;
import com.zenrimex.cloud.JCNet;
import com.zenrimex.cloud.JCNetCallback;
import com.zenrimex.cloud.LoginParam;
import com.zenrimex.cloud.MediaConfig;
import com.telbetia.sr.mobile.R;
import app.constants2.ApiEndpoints;
import app.constants2.AppConstants2;
import com.telbetia.sr.mobile.controller.base.BaseController;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.framework.AppApplication;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.framework.NotificationActionReceiver;
import com.telbetia.sr.mobile.ui.call.CallActivity;
import com.telbetia.sr.mobile.ui.call.CallFloatWindowService;
import com.telbetia.sr.mobile.ui.call.MonitorActivity;
import com.telbetia.sr.mobile.ui.cw.CwCallActivity;
import com.telbetia.sr.mobile.ui.cw.CwMonitorActivity;
import com.telbetia.sr.mobile.ui.cw.GuardHomeFragment;
import com.telbetia.sr.mobile.ui.j20.J20CallActivity;
import com.telbetia.sr.mobile.utility.FlavorUtils;
import com.telbetia.sr.mobile.utility.NotificationUtil;
import com.obsalin.android.common.badge.BadgeUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;
import com.obsalin.android.push.PushManager;

import com.obsalin.android.common.request.HttpClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Handle Cyvabex related logic
 */
public class CallController extends BaseController implements JCClientCallback, JCMediaDeviceCallback, JCCallCallback, JCNetCallback {
    /**
     * Mode values accepted by applyMediaConfig; any other value gets the default configuration.
     */
    public static final int MODE_VIDEO_ENHANCED = 1;
    public static final int MODE_SMALL_VIDEO = 2;
    public static final int CALL_ERROR_ABORT = -10001;

    /**
     * These strings are the values of the "info_type" field in online messages, and the keys below
     * name the fields of that JSON envelope.
     */
    public static final String CALL_INTERRUPT_INFO = "call_interrupt";
    public static final String CALL_RESUME_INFO = "call_resume";
    private static final String AUDIO_VIDEO_SWITCH_INFO = "audio_video_switch";
    private static final String IS_VIDEO_KEY = "is_video";
    /**
     * An online message looks like {"info_type": "...", "info_content": "..."};
     * onOnlineMessageReceive reads both fields, and the reply to a will_call message is built with
     * the same keys.
     */
    public static final String INFO_TYPE_KEY = "info_type";
    public static final String INFO_CONTENT_KEY = "info_content";
    public static final String OBSTRUCTION_STATE_CHANGE_INFO = "obstruction_state_change";
    public static final String OBSTRUCTION_STATE_KEY = "obstruction_state";
    /**
     * A will_call message makes this side switch to the enhanced video configuration and answer
     * with prepare_finish.
     */
    private static final String WILL_CALL_INFO = "will_call";
    private static final String PREPARE_FINISH_INFO = "prepare_finish";
    /**
     * Passed through HttpClient.redirect before it is set as the client's server address during
     * login.
     */
    private static final String SERVER_ADDRESS = "http://cn.router.justalkcloud.com:8080";

    private static final int MODE_BASIC = 0;
    private static final int MODE_LOW_RES = 1;

    /**
     * Set to the application context by the constructor, then replaced by initCallController with
     * the context from AppManager; the static start and notification methods depend on it being
     * set first.
     */
    private static Context appContext;
    /**
     * The three SDK objects are created together in initCyvabexSdk and set back to null together
     * in releaseCyvabexSdk, so null means the SDK is not set up.
     */
    private static JCClient cyvabexClient;
    private static JCMediaDevice mediaDevice;
    private static JCCall jcCall;
    /**
     * Message what 0 carries a delayed incoming call item; what 1 is the 30-second disconnect
     * timer used while only the float window shows the call.
     */
    private CallHandler handler = new CallHandler(this);
    /**
     * Ids of incoming calls that arrived while a callback was registered but its screen was
     * finishing; onCallItemRemove drops their termination without notifying anyone. Created on
     * first use.
     */
    private static ArrayList<Long> pendingCallIds;
    /**
     * Server call ids added in onCallItemAdd and removed either when the delayed incoming message
     * is handled or when the call is removed first. Because ids are long primitives,
     * remove(sessionId) boxes to Long and removes by value, not by index.
     */
    private static ArrayList<Long> unhandledIncomingCallIds;
    /**
     * The activity classes are filled only by initCallController, so the start and notification
     * methods expect the SDK to have been initialized.
     */
    private static Class<?> callActivityClass;
    private static Class<?> monitorActivityClass;
    private static Class<?> cwCallActivityClass;
    private static Class<?> cwMonitorActivityClass;
    private static Class<?> j20CallActivityClass;
    /**
     * The screen that receives call events; see setActiveCallback for when it may be cleared.
     */
    private static CallScreenCallback activeCallback;
    private boolean initialized = false;
    /**
     * Cached login flag: onLogin and onLogout write it, isLoggedIn refreshes it from the client
     * state, and terminateActiveCall and loginCyvabex read it without refreshing.
     */
    private boolean loggedIn = false;
    /**
     * Written by PhoneCallListener; while true, incoming SDK calls are ended as soon as they would
     * be shown.
     */
    private static boolean inPhoneCall = false;
    private static PhoneCallListener phoneStateListener;
    private static TelephonyManager telephonyManager;
    /**
     * Set to true when an audio/video switch message arrived with neither a visible screen nor a
     * float window to receive it, and back to false once one of them got it.
     */
    public static boolean audioVideoSwitchPending = false;
    /**
     * While true, each call update that shows the peer sending video in state 3 asks the visible
     * screen to request the video stream.
     */
    public static boolean forwardVideoEnabled = false;

    /**
     * Only stores the application context; no SDK work happens until initCyvabexSdk.
     */
    public CallController(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Built with double-brace initialization, which makes an anonymous ArrayList subclass; the
     * list stays public and mutable.
     */
    public static final ArrayList<String> SPECIAL_NUMBER_PREFIXES = new ArrayList<String>() {{
        add("1065");
        add("1086");
        add("1087");
        add("1101");
        add("1107");
        add("1196"); // CW
    }};

    /**
     * Values returned by getCallType.
     */
    public enum CallType {
        None,
        Call,
        Monitor
    }

    /**
     * Negative values are error codes and non-negative values are call states; CallScreenCallback
     * inherits them so implementers can use them unqualified.
     */
    public interface CallStatusCodes {
        int ERROR_UNKNOWN = -1;
        int ERROR_NO_NETWORK = -2;
        int ERROR_NETWORK_DISCONNECTED = -3;
        int ERROR_TIMEOUT = -4;
        int ERROR_AUTH = -5;
        int ERROR_SERVER = -6;
        int ERROR_CANCELLED = -7;

        int CALL_STATUS_IDLE = 0;
        int CALL_STATUS_RINGING = 1;
        int CALL_STATUS_CONNECTING = 2;
        int CALL_STATUS_CONNECTED = 3;
        int CALL_STATUS_HOLD = 4;
        int CALL_STATUS_MUTED = 5;
        int CALL_STATUS_PAUSED = 6;
        int CALL_STATUS_RESUMED = 7;
        int CALL_STATUS_TERMINATED = 8;
        int CALL_STATUS_FAILED = 9;
        int CALL_STATUS_UNKNOWN = 10;
        int CALL_STATUS_BUSY = 11;
        int CALL_STATUS_REJECTED = 12;
        int CALL_STATUS_CANCELED = 13;
    }

    /**
     * Hint texts are inherited by CallScreenCallback along with the status codes.
     */
    public interface CallHintTexts {
        String CALL_PAUSE_TEXT = "Call Pause";
        String CALL_INTERRUPT_TEXT = "Call Interrupt";
        String CALL_RESUME_TEXT = "Call Resume";
        String VIDEO_PAUSE_TEXT = "Video Pause";
        String VIDEO_RESUME_TEXT = "Video Resume";
        String VIDEO_OFF_TEXT = "Video Off";
        String VIDEO_ON_TEXT = "Video On";
    }

    /**
     * Implemented by the call and monitor screens. getCallbackIfVisible returns a
     * GuardHomeFragment as it is and casts any other implementer to Activity, so every other
     * implementer has to be an Activity.
     */
    public interface CallScreenCallback extends CallStatusCodes, CallHintTexts {
        void onLogoutComplete();

        void onCallRinging(int callStatus);

        void onCallTerminated(String sessionId, int reason, String description);

        void onNetStatusChanged(String sessionId, int statusCode);

        void onVideoReceiveStatusChanged(String sessionId, int statusCode);

        void onCallConnected(JCCallItem jcCallItem);

        void onCallStarted();

        void onCallPaused(String sessionId);

        void onVideoStateChanged(String sessionId, boolean videoEnabled);

        void onPhoneCallStarted();

        void onPhoneCallEnded();

        void onVideoRender(JCMediaDeviceVideoCanvas mediaDeviceVideoCanvas);

        void onVideoStreamRequested(String sessionId);

        void onOnlineInfo(String from, String infoStr, String contentStr);

        void onAudioVideoSwitched(String from, boolean isVideo);

        void onOnlineMessageSent(int msgId);

        void onOnlineMessageSendFailed(int msgId);

        void onIncomingCall(JCCallItem jcCallItem, String callerName, boolean callByDevice);

        void onMessageReceived(String serverCallId, String message);

        void onVideoError2();
    }

    /**
     * When the float window or its notification is up, no new screen is started: an ongoing call
     * reopens its screen, an ongoing monitor only shows a hint. Otherwise the activity is chosen
     * from the number with the "wid" prefix stripped, CW checked first, then J20, then the default
     * screen; for example "wid1196..." opens the CW call screen.
     */
    public static void startCallActivity(String number, String userName, String headImage, boolean isVideo, boolean isCallingDevice) {
        if ((CallFloatWindowService.isShowing || CallFloatWindowService.notificationVisible)) {
            if (CallFloatWindowService.isCallType()) {
                CallFloatWindowService.openCallScreen();
            } else if (CallFloatWindowService.isMonitorType()) {
                Toast.makeText(appContext, R.string.during_monitor_hint, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        Intent callIntent;
        if (AppManager.getInstance().getCallController().isCwUser(number)) {
            callIntent = new Intent(appContext, cwCallActivityClass);
        } else if (AppManager.getInstance().getCallController().isJ20User(number)) {
            callIntent = new Intent(appContext, j20CallActivityClass);
            // Outgoing J20 calls carry type 1, while the incoming paths pass 0.
            callIntent.putExtra("INTENT_KEY_TYPE", 1);
        } else {
            callIntent = new Intent(appContext, callActivityClass);
        }
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an Activity.
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        callIntent.putExtra("INTENT_KEY_NUMBER", number);
        callIntent.putExtra("INTENT_KEY_USER_NAME", userName);
        callIntent.putExtra("INTENT_KEY_USER_HEAD_IMAGE", headImage);
        callIntent.putExtra("INTENT_KEY_IS_VIDEO", isVideo);
        callIntent.putExtra("INTENT_KEY_IS_CALLING_DEVICE", isCallingDevice);

        appContext.startActivity(callIntent);
    }

    /**
     * When the app is in the foreground the call screen is opened at once; otherwise a
     * notification is posted whose tap opens the same screen. The screen class is chosen by number
     * prefix in the same way as in startCallActivity.
     */
    private static void showIncomingCallNotification(JCCallItem jcCallItem, String headImage, boolean isCallingFromDevice) {
        String sessionId = jcCallItem.getServerCallId();
        String number = jcCallItem.getUserId();
        if (AppApplication.isForeground()) {
            Intent activityIntent;
            if (AppManager.getInstance().getCallController().isCwUser(number)) {
                activityIntent = new Intent(appContext, cwCallActivityClass);
            } else if (AppManager.getInstance().getCallController().isJ20User(number)) {
                activityIntent = new Intent(appContext, j20CallActivityClass);
                activityIntent.putExtra("INTENT_KEY_TYPE", 0);
                activityIntent.putExtra("INTENT_KEY_NUMBER", number);
                activityIntent.putExtra("INTENT_KEY_VIDEO_ID", jcCallItem.getTicket());
            } else {
                activityIntent = new Intent(appContext, callActivityClass);
            }

            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activityIntent.putExtra("INTENT_KEY_CALL_ID", sessionId);
            activityIntent.putExtra("INTENT_KEY_USER_HEAD_IMAGE", headImage);
            activityIntent.putExtra("INTENT_KEY_USER_HEAD_IMAGE", headImage);
            activityIntent.putExtra("INTENT_KEY_IS_CALLING_FROM_DEVICE", isCallingFromDevice);

            appContext.startActivity(activityIntent);
            return;
        }

        Intent activityIntent;
        if (AppManager.getInstance().getCallController().isCwUser(number)) {
            activityIntent = new Intent(appContext, cwCallActivityClass);
        } else if (AppManager.getInstance().getCallController().isJ20User(number)) {
            activityIntent = new Intent(appContext, j20CallActivityClass);
            activityIntent.putExtra("INTENT_KEY_TYPE", 0);
            activityIntent.putExtra("INTENT_KEY_NUMBER", number);
            activityIntent.putExtra("INTENT_KEY_VIDEO_ID", jcCallItem.getTicket());
        } else {
            activityIntent = new Intent(appContext, callActivityClass);
        }
        // CLEAR_TOP with SINGLE_TOP makes an existing instance of the screen on top receive the
        // new intent instead of a second copy being stacked.
        activityIntent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activityIntent.putExtra("INTENT_KEY_CALL_ID", sessionId);
        activityIntent.putExtra("INTENT_KEY_USER_HEAD_IMAGE", headImage);
        activityIntent.putExtra("INTENT_KEY_IS_CALLING_FROM_DEVICE", isCallingFromDevice);
        // Intent equality ignores extras, so with request code 0 and FLAG_UPDATE_CURRENT every
        // notification for the same screen class shares one PendingIntent, and a newer one
        // replaces the extras of earlier ones.
        PendingIntent pendingActivityIntent = PendingIntent.getActivity(
                appContext,
                0,
                activityIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        NotificationManager notificationManager = (NotificationManager)
                appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }

        // The title shows the number without its "wid" prefix.
        String strippedNumber = AppManager.getInstance().getCallController().stripWidPrefix(number);
        // Incoming call notification
        String notificationTitle = appContext.getString(R.string.incoming_message, strippedNumber);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                appContext,
                NotificationUtil.getCallChannel(appContext)
        ).setContentText(notificationTitle)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setOnlyAlertOnce(false)
                .setContentIntent(pendingActivityIntent);

        if (AppManager.getInstance().getCallController().isNotificationPushEnabled()) {
            builder.setCategory("CATEGORY_CALL");
        }

        Notification notification = builder.build();
        // Adds a badge count of 1 for the notification.
        BadgeUtil.show(appContext, notification, 1);
        // The id is the server call id truncated to int; onCallItemRemove uses the same tag and
        // the same cast, so a missed-call notification replaces the incoming one for the same
        // call. The id is already known to be numeric here because handleIncomingCallMessage
        // parsed it first.
        int notificationId = (int) Long.parseLong(sessionId);
        notificationManager.notify(AppConstants2.CALL_NOTIFICATION_CHANNEL, notificationId, notification);
    }

    /**
     * Passing the registered listener with LISTEN_NONE to listen is how this releases the phone
     * listener; both fields are cleared so a later init registers again.
     */
    public static void releaseTelephonyListener() {
        // The null check makes a second release do nothing, and clearing both fields lets a later
        // initCallController register again.
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
            telephonyManager = null;
        }
    }

    /**
     * Replaces every "@" with "_", so "a@b" becomes "a_b".
     */
    private String toCyvabexAccount(String username) {
        return username.replace("@", "_");
    }

    /**
     * Runs on the handler 800 ms after onCallItemAdd. It parses the call's extra parameter, checks
     * that the call is still waiting, then ends it, hands it to the visible screen, queues it, or
     * announces it, in that order of checks.
     */
    private static void handleIncomingCallMessage(final JCCallItem jcCallItem) {
        AppLog.debug("Myjustalk", "handleCallIncomingMsg getExtraParam: " + jcCallItem.getExtraParam());
        JsonObject content = new JsonObject();
        // If parsing fails, including when the text is not a JSON object, content stays an empty
        // object and the defaults below apply.
        if (!TextUtils.isEmpty(jcCallItem.getExtraParam())) {
            try {
                content = new JsonParser().parse(jcCallItem.getExtraParam()).getAsJsonObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(jcCallItem.getServerCallId())) return;
        long sessionId = Long.parseLong(jcCallItem.getServerCallId());
        // Continues only while the id is still waiting; if onCallItemRemove already took it out
        // during the 800 ms delay, the call is not shown at all.
        if (unhandledIncomingCallIds != null && unhandledIncomingCallIds.contains(sessionId)) {
            unhandledIncomingCallIds.remove(sessionId);
        } else {
            AppLog.debug("Myjustalk",
                    "unHandledIncomingList not include : " + sessionId + "returned");
            return;
        }

        AppLog.debug("Myjustalk", "handleCallIncomingMsg : " + sessionId + " " + content);

        // Defaults used when the extra parameter lacks a field: the call counts as coming from a
        // device and the head image is empty.
        boolean isCallingFromDevice = true;
        String headImage = "";
        if (!content.isJsonNull()) {
            if (content.has("headImage")) {
                headImage = content.get("headImage").getAsString();
            }
            if (content.has("isCallingFromDevice")) {
                isCallingFromDevice = content.get("isCallingFromDevice").getAsBoolean();
            }
            if (content.has("videoId")) {
                content.get("videoId").getAsString();
            }
        }

        // A running cellular call ends the SDK call at once with reason 8, so it never rings.
        if (isInPhoneCall()) {
            jcCall.term(jcCallItem, 8, "");

            return;
        }

        // A call or monitor already shown in the float window also ends the new call with reason
        // 8.
        if (CallFloatWindowService.isShowing || CallFloatWindowService.notificationVisible) {
            jcCall.term(jcCallItem, 8, "");

            return;
        }

        // A visible screen takes the incoming call itself, and no notification is posted.
        CallScreenCallback callback = AppManager.getInstance().getCallController().getCallbackIfVisible();
        if (callback != null) {
            callback.onIncomingCall(jcCallItem, headImage, isCallingFromDevice);

            AppLog.debug("Myjustalk", "incoming callback != null");
            return;
        }

        // A registered screen that is finishing gets no UI; the id is queued so its later removal
        // is ignored quietly.
        if (AppManager.getInstance().getCallController().getActiveCallback() != null) {
            if (pendingCallIds == null) {
                pendingCallIds = new ArrayList<>();
            }
            pendingCallIds.add(sessionId);

            AppLog.debug("Myjustalk", "pendinglist add " + sessionId);

            return;
        }

        // With no registered screen at all, the call is shown as an activity or as a notification,
        // depending on whether the app is in the foreground.
        showIncomingCallNotification(jcCallItem, headImage, isCallingFromDevice);

        AppLog.debug("Myjustalk", "call incoming ");
    }

    /**
     * Reports a failure only when the visible screen is a J20CallActivity, passing -10002 as the
     * reason; any other screen, or none, gets nothing.
     */
    public static void notifyJ20CallFailed(String sessionId, String reason) {
        CallScreenCallback callback = AppManager.getInstance().getCallController().getCallbackIfVisible();
        if (callback == null) {
            return;
        }
        if (callback instanceof J20CallActivity) {
            callback.onCallTerminated(sessionId, -10002, reason);
        }
    }

    /**
     * Shows an incoming J20 call described by a CallInfo: it starts the J20 screen when the app is
     * in the foreground and posts a notification otherwise. A call type of 0 marks the call as
     * video.
     */
    public static void showIncomingCallFromRequest(CallInfo callInfo) {
        String callerId = callInfo.getCallerId();
        if (AppApplication.isForeground()) {
            Intent intent = new Intent(appContext, j20CallActivityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The foreground intent passes the CallInfo status as the screen type; the
            // notification intent omits it.
            intent.putExtra("INTENT_KEY_TYPE", callInfo.getStatus());
            intent.putExtra("INTENT_KEY_IS_VIDEO", callInfo.getCallType() == 0);
            intent.putExtra("INTENT_KEY_VIDEO_ID", callInfo.getVideoId());
            intent.putExtra("INTENT_KEY_CONFERENCE_ROOM_ID", callInfo.getRoomId());
            intent.putExtra("INTENT_KEY_DEVICE_ID", callerId);
            intent.putExtra("INTENT_KEY_NUMBER", callerId);

            appContext.startActivity(intent);
        } else {
            Intent activityIntent = new Intent(appContext, j20CallActivityClass);
            activityIntent.setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activityIntent.putExtra("INTENT_KEY_IS_VIDEO", callInfo.getCallType() == 0);
            activityIntent.putExtra("INTENT_KEY_VIDEO_ID", callInfo.getVideoId());
            activityIntent.putExtra("INTENT_KEY_CONFERENCE_ROOM_ID", callInfo.getRoomId());
            activityIntent.putExtra("INTENT_KEY_DEVICE_ID", callInfo.getCallerId());
            activityIntent.putExtra("INTENT_KEY_NUMBER", callerId);
            PendingIntent pendingActivityIntent = PendingIntent.getActivity(
                    appContext,
                    0,
                    activityIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );

            NotificationManager notificationManager = (NotificationManager)
                    appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                return;
            }

            // Incoming call notification
            String notificationTitle = appContext.getString(R.string.incoming_message, callerId);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    appContext,
                    NotificationUtil.getCallChannel(appContext)
            ).setContentText(notificationTitle)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(false)
                    .setContentIntent(pendingActivityIntent);

            if (AppManager.getInstance().getCallController().isNotificationPushEnabled()) {
                builder.setCategory("CATEGORY_CALL");
            }

            Notification notification = builder.build();
            BadgeUtil.show(appContext, notification, 1);
            // The id comes from the clock truncated to int, so each of these notifications gets a
            // new slot instead of replacing an earlier one.
            int notificationId = (int) System.currentTimeMillis();
            notificationManager.notify(AppConstants2.CALL_NOTIFICATION_CHANNEL, notificationId, notification);
        }
    }

    /**
     * Registers the cellular call listener and records which activity classes the start methods
     * open. Called from initCyvabexSdk on each successful setup, so the static fields are
     * overwritten each time.
     */
    private void initCallController(Context context) {
        appContext = context;

        phoneStateListener = new PhoneCallListener();
        telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        setCallActivityClass(CallActivity.class);
        setMonitorActivityClass(MonitorActivity.class);
        setCwCallActivityClass(CwCallActivity.class);
        setCwMonitorActivityClass(CwMonitorActivity.class);
        setJ20CallActivityClass(J20CallActivity.class);
    }

    public static boolean isInPhoneCall() {
        return inPhoneCall;
    }

    /**
     * Filter for initCyvabexSdk: a device counts only when the device controller holds its id.
     */
    private static boolean isDeviceReachable(Device device) {
        return AppManager.getInstance().getDeviceController().containsDevice(device.getDeviceId());
    }

    /**
     * Opens the monitor screen, picking the CW monitor for CW numbers. While the float window is
     * up, an ongoing call only shows a hint, an ongoing monitor reopens its screen, and nothing
     * new starts either way.
     */
    public static void startOutgoingCall(String number, String userName, String headImage) {
        if (CallFloatWindowService.isShowing || CallFloatWindowService.notificationVisible) {
            if (CallFloatWindowService.isCallType()) {
                Toast.makeText(appContext, R.string.during_call_hint, Toast.LENGTH_SHORT).show();
                return;
            }
            if (CallFloatWindowService.isMonitorType()) {
                CallFloatWindowService.openCallScreen();
                return;
            }

            return;
        }

        Intent callIntent;
        if (AppManager.getInstance().getCallController().isCwUser(number)) {
            callIntent = new Intent(appContext, cwMonitorActivityClass);
        } else {
            callIntent = new Intent(appContext, monitorActivityClass);
        }

        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        callIntent.putExtra("INTENT_KEY_NUMBER", number);
        callIntent.putExtra("INTENT_KEY_USER_NAME", userName);
        callIntent.putExtra("INTENT_KEY_USER_HEAD_IMAGE", headImage);

        appContext.startActivity(callIntent);
    }

    private static void setCallActivityClass(Class<?> callActivityClass) {
        CallController.callActivityClass = callActivityClass;
    }

    private static void setCwCallActivityClass(Class<?> cwCallActivityClass) {
        CallController.cwCallActivityClass = cwCallActivityClass;
    }

    private static void setCwMonitorActivityClass(Class<?> cwMonitorActivityClass) {
        CallController.cwMonitorActivityClass = cwMonitorActivityClass;
    }

    private static void setJ20CallActivityClass(Class<?> j20CallActivityClass) {
        CallController.j20CallActivityClass = j20CallActivityClass;
    }

    private static void setMonitorActivityClass(Class<?> activityClass) {
        CallController.monitorActivityClass = activityClass;
    }

    /**
     * Maps the SDK call state to screen callbacks: 0 started, 1 ringing with status 0, 2
     * connected, 3 paused; states 4 to 7 are ignored. State 8 ends the call with reason 100. The
     * callback must not be null, because it is used without a check.
     */
    private void dispatchCallState(final JCCallItem jcCallItem, final CallScreenCallback callback) {
        if (null == jcCallItem) return;

        switch (jcCallItem.getState()) {
            case 0:
                callback.onCallStarted();
                break;
            case 1:
                callback.onCallRinging(0);
                break;
            case 2:
                callback.onCallConnected(jcCallItem);
                break;
            case 3:
                callback.onCallPaused(jcCallItem.getServerCallId());
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                break;
            case 8:
                jcCall.term(jcCallItem, 100, "");
                // falls through to the log below
            default:
                AppLog.debug("Myjustalk", "switchJCCallState with none state");
        }
    }

    /**
     * Takes the video receive status for video calls and the audio status otherwise, reports it to
     * the visible screen, or, when only the float window shows the call, starts the 30-second
     * disconnect timer when the network looks lost.
     */
    private void dispatchNetStatus(final JCCallItem jcCallItem, final CallScreenCallback callback) {
        boolean isVideo = jcCallItem.getVideo();
        int networkStatus;
        if (isVideo) {
            networkStatus = jcCallItem.getVideoNetReceiveStatus();
        } else {
            networkStatus = jcCallItem.getAudioNetReceiveStatus();
        }

        // Any status above -3 cancels a running disconnect timer; for example -2 cancels it, while
        // -3 leaves it running.
        if (networkStatus > -3) {
            if (handler.hasMessages(1)) {
                handler.removeMessages(1);
                AppLog.debug("Myjustalk",
                        "CallController  removeDisconnected + netstachange");
            }
        }

        if (callback != null) {
            callback.onNetStatusChanged(jcCallItem.getServerCallId(), networkStatus);
        } else if (CallFloatWindowService.isShowing || CallFloatWindowService.notificationVisible) {
            // getNetworkType returns -2 only when there is no connected network, which starts the
            // timer at once.
            if (getNetworkType() == -2) {
                AppLog.debug("Myjustalk", "getNet() == -2");
                // The hasMessages check keeps at most one timer running; when it fires,
                // CallHandler ends the call.
                if (!handler.hasMessages(1)) {
                    Message msg = handler.obtainMessage(1, jcCallItem);
                    handler.sendMessageDelayed(msg, 30000L);
                    AppLog.debug("Myjustalk",
                            "CallController sendDisconnectedaudioNetSta <= -3");
                }
            } else {
                // With a network present, a video call whose video status is -3 starts the timer
                // only if its audio status is also -3 or lower; for example audio -4 starts it,
                // audio -1 does not.
                if (networkStatus == -3 && isVideo) {
                    AppLog.debug("Myjustalk", "!isVideo && networkStatus == -3");
                    int audioNetSta = jcCallItem.getAudioNetReceiveStatus();
                    AppLog.debug("Myjustalk",
                            "audioNetSta :" + audioNetSta);
                    if (audioNetSta <= -3) {
                        if (!handler.hasMessages(1)) {
                            Message msg = handler.obtainMessage(1, jcCallItem);
                            handler.sendMessageDelayed(msg, 30000L);
                            AppLog.debug("Myjustalk",
                                    "CallController sendDisconnectedaudioNetSta <= -3");
                        }
                    }
                }
            }
        }
    }

    /**
     * Acts only while the float window or its notification is up. When logged in, the service ends
     * the call; otherwise the audio is reset by hand: speaker on, focus given up, mode back to
     * normal. In both cases the float window is dismissed and its service stopped.
     */
    public void restoreCallAudio(Context context) {

        if (CallFloatWindowService.isShowing || CallFloatWindowService.notificationVisible) {
            if (isLoggedIn()) {
                CallFloatWindowService.endCall();
            } else {
                AudioManager audioManager = (AudioManager) AppManager.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    audioManager.setSpeakerphoneOn(true);
                    audioManager.abandonAudioFocus(null);
                    if (audioManager.getMode() != AudioManager.MODE_NORMAL) {
                        // Set audio back to normal mode
                        audioManager.setMode(AudioManager.MODE_NORMAL);
                    }
                }
            }

            CallFloatWindowService.dismiss(context);
            CallFloatWindowService.stop(context);
        }
    }

    /**
     * The plain number is compared after the "wid" prefix is added; for example "123" becomes
     * "wid123", which must equal the number held by the float window.
     */
    public void restoreFloatWindowCall(Context context, String number) {
        if (!isInitialized()) return;

        if (CallFloatWindowService.isShowing || CallFloatWindowService.notificationVisible) {
            String name = addWidPrefix(number);
            if (name.equals(CallFloatWindowService.getNumber())) {
                restoreCallAudio(context);
            }
        }
    }

    /**
     * Removes the network callback, destroys call, media device, client and media channel in that
     * order, and clears the fields and initialized so a later initCyvabexSdk builds everything
     * again. The guard on the client makes a repeated call do nothing.
     */
    public void releaseCyvabexSdk() {
        if (cyvabexClient != null) {
            JCNet.getInstance().removeCallback(this);
            JCCall.destroy();
            JCMediaDevice.destroy();
            JCClient.destroy();
            JCMediaChannel.destroy();
            jcCall = null;
            mediaDevice = null;
            cyvabexClient = null;
            initialized = false;
        }
    }

    /**
     * Returns the registered screen unless it is an Activity that is finishing, in which case the
     * result is null. A GuardHomeFragment is returned without any check.
     */
    public CallScreenCallback getCallbackIfVisible() {
        CallScreenCallback callback = getActiveCallback();
        if (callback == null) return null;

        if (callback instanceof GuardHomeFragment) {
            return callback;
        }

        Activity activity = (Activity)callback;
        if (activity.isFinishing()) {
            callback = null;
        }

        return callback;
    }

    /**
     * A visible screen decides the type by its class; without one, the float window type decides;
     * anything else, including a visible screen of another class, gives None.
     */
    public CallType getCallType() {
        if (!isInitialized()) return CallType.None;

        if (getCallbackIfVisible() != null) {
            if (getCallbackIfVisible() instanceof CallActivity ||
                    getCallbackIfVisible() instanceof CwCallActivity ||
                    getCallbackIfVisible() instanceof J20CallActivity) {
                return CallType.Call;
            } else if (getCallbackIfVisible() instanceof MonitorActivity ||
                    getCallbackIfVisible() instanceof CwMonitorActivity ||
                    getCallbackIfVisible() instanceof GuardHomeFragment) {
                return CallType.Monitor;
            }
         } else if (CallFloatWindowService.isShowing || CallFloatWindowService.notificationVisible) {
            if (CallFloatWindowService.getWindowType() == CallFloatWindowService.FloatWindowType.CALL) {
                return CallType.Call;
            } else if (CallFloatWindowService.getWindowType() == CallFloatWindowService.FloatWindowType.MONITOR) {
                return CallType.Monitor;
            }
        }

        return CallType.None;
    }

    public CallScreenCallback getActiveCallback() {
        return activeCallback;
    }

    /**
     * Removes one leading "wid", so "wid1196x" becomes "1196x"; a string without it comes back
     * unchanged.
     */
    public String stripWidPrefix(String tid) {
        if (tid.startsWith("wid")) {
            tid = tid.substring(3);
        }

        return tid;
    }

    /**
     * Starts the SDK on first use; still returns null if no reachable device exists or setup
     * threw.
     */
    public JCCall getJCCall() {
        if (jcCall == null) {
            initCyvabexSdk();
        }
        return jcCall;
    }

    public JCMediaDevice getJCMediaDevice() {
        if (mediaDevice == null) {
            initCyvabexSdk();
        }
        return mediaDevice;
    }

    public String addWidPrefix(String tid) {
        return "wid" + tid;
    }

    /**
     * The login account: "wia" followed by the parent id of the signed-in user.
     */
    public String getWiaUserId() {
        return "wia" + AppManager.getInstance().getUserController().getUserInfoCopy().getParentId();
    }

    /**
     * Returns the connected network type shifted left 8 bits, so type 1 gives 256 and type 0 gives
     * 0; with no connected network it returns -2, the only value the callers here test for.
     */
    public int getNetworkType() {
        ConnectivityManager cmr = (ConnectivityManager) AppManager.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cmr.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            int netType = info.getType();
            return netType << 8;
        }
        return -2;
    }

    /**
     * Needs a reachable device, or it returns without doing anything. The first run builds the
     * client with this object as its callback, the media device, and the call object, applies
     * configuration mode 2, adds the network callback, runs initCallController and the push
     * helper, marks the controller initialized, and then logs in. Later runs only retry the login
     * while logged out.
     */
    public void initCyvabexSdk() {
        Device cyvabexDevice = AppManager.getInstance().getDeviceController().findDeviceByFilter(CallController::isDeviceReachable);
        if (cyvabexDevice == null) return;

        if (!initialized) {
            try {
                JCClient.CreateParam param = new JCClient.CreateParam(AppManager.getInstance().getContext());
                param.sdkLogLevel = 0;
                cyvabexClient = JCClient.create(AppManager.getInstance().getContext(),
                        "YOUR_CYVABEX_APP_KEY",
                        this,
                        param);
                // A client state of 0 is only logged; setup goes on regardless.
                if (cyvabexClient.getState() == 0) {
                    AppLog.debug("Myjustalk", "cyvabex init fail");
                }

                mediaDevice = JCMediaDevice.create(cyvabexClient, this);
                jcCall = JCCall.create(cyvabexClient, mediaDevice, this);
                // Limits the SDK to a single call at a time.
                jcCall.maxCallNum = 1;
                MediaConfig mediaConfig = MediaConfig.generateByMode(2);
                jcCall.updateMediaConfig(mediaConfig);

                JCNet.getInstance().addCallback(this);

                initCallController(AppManager.getInstance().getContext());

                CyvabexPushHelper.init();

                // Marked only after every step above has succeeded; an exception leaves it false,
                // so the next call tries the whole setup again.
                initialized = true;

                // initialized is already true here, so requestCyvabexLogin goes straight to the
                // token check instead of calling back into setup.
                requestCyvabexLogin();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!isLoggedIn()) {
            requestCyvabexLogin();
        }
    }

    /**
     * Numbers whose stripped form starts with "1196" count as CW users.
     */
    public boolean isCwUser(String tid) {
        return AppManager.getInstance().getCallController().stripWidPrefix(tid).startsWith("1196");
    }

    /**
     * Whether the monitor video of the device is shown mirrored: the device's product has the
     * "video_mirror" function switched on.
     */
    public boolean isMirrorRender(String deviceId) {
        // Delegates to the device controller's feature check for the device id.
        return AppManager.getInstance().getDeviceController().isFeatureEnabled("video_mirror", deviceId);
    }

    /**
     * True only when PushManager reports push type 1; this adds the call category to the
     * notifications.
     */
    public boolean isNotificationPushEnabled() {
        return PushManager.getPushType(appContext) == 1;
    }

    /**
     * Numbers whose stripped form starts with "1235" count as J20 users.
     */
    public boolean isJ20User(String tid) {
        return AppManager.getInstance().getCallController().stripWidPrefix(tid).startsWith("1235");
    }

    /**
     * Reads the client state on every call and writes the result into the cached flag; before
     * setup it returns false and leaves the flag alone.
     */
    public boolean isLoggedIn() {
        if (!isInitialized()) return false;

        // 3: logged in
        if (cyvabexClient.getState() != 3) {
            AppLog.debug("Myjustalk", "is Cyvabex logined : false");
            loggedIn = false;
        } else {
            loggedIn = true;
            AppLog.debug("Myjustalk", "is Cyvabex logined : true");
        }
        return loggedIn;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Checks the raw number, so a "wid"-prefixed number does not match.
     */
    public boolean isServiceNumber(String number) {
        return number.startsWith("1101");
    }

    /**
     * Only in client state 1 does it set the display name and server address and start a login
     * with the account from toCyvabexAccount; in any other state it returns the cached flag
     * without refreshing it. The final outcome arrives in onLogin.
     */
    public boolean loginCyvabex(String username, String password) {
        if (cyvabexClient == null) {
            return false;
        }
        if (cyvabexClient.getState() == 1) {
            LoginParam loginParam = new LoginParam();
            cyvabexClient.setDisplayName(AppManager.getInstance().getUserController().getUserInfoCopy().getParentNickname());
            cyvabexClient.setServerAddress(HttpClient.redirect(SERVER_ADDRESS));
            return cyvabexClient.login(toCyvabexAccount(username), password, loginParam);
        } else {
            return loggedIn;
        }
    }

    public void requestCyvabexLogin() {
        // Only the AlphaEgg flavor logs in; for every other flavor this method does nothing.
        if (!FlavorUtils.isAlphaEgg()) return;

        // Before initialization this only starts initCyvabexSdk, which itself calls back here once
        // setup has finished.
        if (!initialized) {
            initCyvabexSdk();
            return;
        }

        // Login happens only inside the token check callback. With no user signed in, nothing
        // is sent here.
        if (AppManager.getInstance().getUserController().isLoggedIn()) {
            BaseApiRequest request = new BaseApiRequest();
            request.addCallback(new PendingTask() {
                @Override
                public void doWork() {
                    // Logs in only after the token check has finished with a retry count of 0, the
                    // same test uploadCallRecord treats as success.
                    if (request.isFinished() && request.retryCount == 0) {
                        CallController controller = CallController.this;
                        controller.loginCyvabex(controller.getWiaUserId(),
                                AppManager.getInstance().getUserController().getUserInfoCopy().getToken());
                    }
                }
            });
            AppManager.getInstance().getUserController().requestCheckToken(request);
        }
    }

    /**
     * Removing all handler messages also cancels incoming calls still waiting for their 800 ms
     * delivery and any running disconnect timer.
     */
    public void logoutCyvabex() {
        if (isInitialized() && isLoggedIn()) {
            cyvabexClient.logout();
            if (handler != null) handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Posts a call record with the signed-in parent id as sender; the number argument is sent as
     * the "type" field and seconds as "duration". handleResultResponse runs first on each
     * callback, then success or retry is logged.
     */
    public void uploadCallRecord(BaseApiRequest request, int number, String toId, String startTime, String endTime, long seconds) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("tyrobot/addCallRecords"));
        request.params.put("from", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
        request.params.put("to", toId);
        request.params.put("type", String.valueOf(number));
        request.params.put("start", startTime);
        request.params.put("end", endTime);
        request.params.put("duration", String.valueOf(seconds));
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                CallController.this.handleResultResponse(request);

                if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        AppLog.debug("Myjustalk",
                                "requestUploadCallRecord SUCCESS controller");
                    } else {
                        AppLog.debug("Myjustalk",
                                "requestUploadCallRecord fail controller" + request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
        AppLog.debug("Myjustalk", "requestUploadCallRecord controller");
    }

    /**
     * Sends only in client state 3, which the code treats as logged in; a result above 0 means the
     * send was accepted, and the delivery result later arrives in onOnlineMessageSendResult.
     */
    public boolean sendOnlineMessage(String receiverId, String message) {
        if (cyvabexClient == null) return false;

        if (cyvabexClient.getState() != 3) return false;

        int result = cyvabexClient.sendOnlineMessage(receiverId, message);
        AppLog.debug("Myjustalk",
                "sendMsgByJCClient:  content: " + message + " , result: " + result);

        return result > 0;
    }

    /**
     * A non-null screen always replaces the current one. A null only clears it when the current
     * one is a GuardHomeFragment or a finishing Activity, so a screen that is closing cannot clear
     * a newer screen that has already registered.
     */
    public void setActiveCallback(final CallScreenCallback newCallback) {
        if (newCallback == null) {
            // Only clear the callback when the old screen is a fragment or is finishing
            CallScreenCallback oldCallback = getActiveCallback();
            if (oldCallback != null) {
                if (oldCallback instanceof GuardHomeFragment) {
                    CallController.activeCallback = newCallback;
                } else {
                    Activity activity = (Activity)oldCallback;
                    if (activity.isFinishing()) {
                        CallController.activeCallback = newCallback;
                    }
                }
            }
        } else {
            activeCallback = newCallback;
        }
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * Uses the cached login flag without refreshing it, and ends the active call with reason 0
     * only when its state is between 0 and 4.
     */
    public void terminateActiveCall() {
        if (loggedIn) {
            JCCall call = jcCall;
            if (call != null) {
                JCCallItem activeCallItem = call.getActiveCallItem();
                if (activeCallItem != null) {
                    int state = activeCallItem.getState();
                    if (state >= 0 && state <= 4) {
                        jcCall.term(activeCallItem, 0, "");
                    }
                }
            }
        }
    }

    /**
     * Does nothing before the call object exists. The enhanced mode sends 640x480 with the listed
     * codecs and a key period of 10; the small mode uses configuration 3 with 176x144 both ways
     * and audio noise reduction on; any other mode uses configuration 2, the same as at setup.
     */
    public void applyMediaConfig(int mode) {
        if (jcCall == null) {
            return;
        }
        MediaConfig config;
        switch (mode) {
            case MODE_VIDEO_ENHANCED:
                config = MediaConfig.generateByMode(2);
                config.videoEnableCodecs = "H264-SVC;H264;VP8";
                config.videoResolutionSendWidth = 640;
                config.videoResolutionSendHeight = 480;
                config.videoRecvFullScreen = false;
                config.videoKeyPeriod = 10;
                break;
            case MODE_SMALL_VIDEO:
                config = MediaConfig.generateByMode(3);
                config.videoResolutionSendWidth = 176;
                config.videoResolutionSendHeight = 144;
                config.videoRecvFullScreen = false;
                config.videoResolutionRecvWidth = 176;
                config.videoResolutionRecvHeight = 144;
                config.audioRxAnr = true;
                break;
            default:
                config = MediaConfig.generateByMode(2);
                break;
        }
        jcCall.updateMediaConfig(config);
    }

    private static void updateCallStatus(int status, boolean enabled) {
    }

    /**
     * Incoming items (direction 0) are held back 800 ms through handler message what 0 and their
     * id is recorded as waiting; outgoing items (direction 1) report their state to the visible
     * screen. Items with any other direction are ignored.
     */
    @Override
    public void onCallItemAdd(JCCallItem item) {
        AppLog.debug("Myjustalk", "onCallItemAdd jcCallItem: " + item.toString());

        if (item.getDirection() == 0) {
            if (TextUtils.isEmpty(item.getServerCallId())) return;
            // Server call ids are parsed as decimal longs; Long.parseLong throws for anything
            // else.
            long sessionId = Long.parseLong(item.getServerCallId());
            Message incomingMsg = handler.obtainMessage(0, 0, 0, item);
            handler.sendMessageDelayed(incomingMsg, 800);

            if (unhandledIncomingCallIds == null) {
                unhandledIncomingCallIds = new ArrayList<>();
            }
            unhandledIncomingCallIds.add(sessionId);

            AppLog.debug("Myjustalk", "jcCallItem: " + item.getExtraParam());
            return;
        }

        if (item.getDirection() == 1) {
            // Outgoing call status shall be sent to UI
            CallScreenCallback callback = AppManager.getInstance().getCallController().getCallbackIfVisible();
            if (callback == null) return;

            dispatchCallState(item, callback);
        }
    }

    /**
     * Stops both videos, then decides who hears of the end: a call still waiting or queued is
     * dropped quietly, a visible screen is told, the float window restores audio, and otherwise a
     * missed-call notification is posted unless the reason is 6 or the client is logged out.
     */
    @Override
    public void onCallItemRemove(JCCallItem item, int reason, String description) {
        AppLog.debug("Myjustalk", "onCallItemRemove reason: " + reason + " description: " + description);

        // Reset video
        item.stopSelfVideo();
        item.stopOtherVideo();

        // A call without a server id has no id to look up, so the visible screen is told directly
        // with an empty id; with no visible screen nothing is told.
        if (TextUtils.isEmpty(item.getServerCallId())) {
            CallScreenCallback visibleCallback = AppManager.getInstance().getCallController().getCallbackIfVisible();
            if (visibleCallback != null) {
                visibleCallback.onCallTerminated("", reason, description);
            }
            return;
        }

        long sessionId = Long.parseLong(item.getServerCallId());
        // The call ended before its delayed delivery, so nothing was ever shown and nothing is
        // reported.
        if (unhandledIncomingCallIds != null && unhandledIncomingCallIds.contains(sessionId)) {
            AppLog.debug("Myjustalk", "unHandledIncomingList.contains " + sessionId + " removed");
            unhandledIncomingCallIds.remove(sessionId);
            return;
        }

        // A call that has ended no longer needs the disconnect timer.
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
            AppLog.debug("Myjustalk", "CallController  removeDisconnected +  netstachange");
        }

        if (pendingCallIds != null) {
            AppLog.debug("Myjustalk", "" + pendingCallIds.toString());
        }
        // remove returns true only for a queued id, which is removed and then ignored.
        if (pendingCallIds != null && pendingCallIds.remove(sessionId)) {
            return;
        }

        CallScreenCallback callback = AppManager.getInstance().getCallController().getCallbackIfVisible();
        if (callback != null) {
            callback.onCallTerminated(item.getServerCallId(), reason, description);
            AppLog.debug("Myjustalk", "mtcCallControllerTermed activeCallback " + sessionId);
            return;
        }

        // With only the float window showing the call, the audio is restored and the window's
        // notification is hidden.
        if (CallFloatWindowService.isShowing || CallFloatWindowService.notificationVisible) {
            AppLog.debug("Myjustalk",
                    "not mtcCallControllerTermed CallFloatWindowService" + sessionId);

            restoreCallAudio(appContext);
            CallFloatWindowService.hideNotification();
            return;
        }

        boolean cancelled = (reason == 6);
        if (cancelled) return;

        boolean isLoggedIn = isLoggedIn();
        if (!isLoggedIn) return;

        // Missed call notification
        Intent activityIntent = new Intent(appContext, NotificationActionReceiver.class);
        PendingIntent pendingActivityIntent = PendingIntent.getBroadcast(
                appContext,
                0,
                activityIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        NotificationManager notificationManager = (NotificationManager)
                appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }

        String number = item.getUserId();
        String strippedNumber = AppManager.getInstance().getCallController().stripWidPrefix(number);
        // Missed call notification
        String notificationTitle = appContext.getString(R.string.incoming_message, strippedNumber);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                appContext,
                NotificationUtil.getCallChannel(appContext)
        ).setContentText(notificationTitle)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setOnlyAlertOnce(false)
                .setContentIntent(pendingActivityIntent);

        if (AppManager.getInstance().getCallController().isNotificationPushEnabled()) {
            builder.setCategory("CATEGORY_CALL");
        }

        Notification notification = builder.build();
        BadgeUtil.show(appContext, notification, 1);
        // Uses the same tag and truncated id as the incoming notification for this call, so it
        // replaces that one.
        notificationManager.notify(AppConstants2.CALL_NOTIFICATION_CHANNEL, (int) sessionId, notification);
    }

    /**
     * Without a visible screen, only a change in the peer's video upload is passed on, to the
     * float window. With one, state, network and video changes are each dispatched, and video
     * forwarding is requested when enabled.
     */
    @Override
    public void onCallItemUpdate(JCCallItem item, JCCallItem.ChangeParam changeParam) {
        AppLog.debug("Myjustalk", "onCallItemUpdate jcCallItem: " + item.toString());
        CallScreenCallback callback = AppManager.getInstance().getCallController().getCallbackIfVisible();
        if (callback == null) {
            if ((CallFloatWindowService.isShowing || CallFloatWindowService.notificationVisible)
                    && changeParam.uploadVideoStreamOther
                    && item.getActive()
                    && item.getState() == 3) {
                // One of two fixed codes, chosen by whether the peer uploads video; the same pair
                // is used for the visible screen below.
                int cameraState = item.getUploadVideoStreamOther() ?
                        1852992876 :
                        1668245094;
                CallFloatWindowService.notifyPeerCameraState(cameraState);
            }

            return;
        }

        if (changeParam.state) {
            AppLog.debug("Myjustalk",
                    "onCallItemUpdate changeParam.state:" + item.getState());
            dispatchCallState(item, callback);
        }

        if (changeParam.netStatus) {
            AppLog.debug("Myjustalk",
                    "onCallItemUpdate changeParam.netStatus:" + item.getAudioNetReceiveStatus());
            dispatchNetStatus(item, callback);
        }

        if (changeParam.uploadVideoStreamOther &&
                item.getActive() && item.getState() == 3) {
            AppLog.debug("Myjustalk",
                    "onCallItemUpdate changeParam.uploadVideoStreamOther:" + item.getVideoNetReceiveStatus());
            final int cameraStatus = item.getUploadVideoStreamOther() ?
                    1852992876 :
                    1668245094;
            // The screen is looked up again when the delayed task runs, because it may have
            // changed during the 800 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CallScreenCallback callback = AppManager.getInstance().getCallController().getCallbackIfVisible();
                    if (callback != null) {
                        callback.onVideoReceiveStatusChanged(item.getServerCallId(), cameraStatus);
                    } else if (CallFloatWindowService.isShowing || CallFloatWindowService.notificationVisible) {
                        CallFloatWindowService.notifyPeerCameraState(cameraStatus);
                    } else {
                        AppLog.debug("Myjustalk",
                                "mtcCallControllerVideoReceiveStaChanged callback1==null");
                    }
                }
            }, 800);
        }

        // This test does not depend on which field changed, so every update that meets it posts
        // another request.
        if (forwardVideoEnabled
                && item.getUploadVideoStreamOther()
                && item.getVideo()
                && item.getState() == 3) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CallScreenCallback callback = AppManager.getInstance().getCallController().getCallbackIfVisible();
                    if (callback != null) {
                        callback.onVideoStreamRequested(item.getServerCallId());
                    }
                }
            }, 800);
        }
    }

    @Override
    public void onClientStateChange(int newState, int oldState) {
        // Only state 0 is logged; no other state is acted on.
        if (newState == 0) {
            AppLog.debug("Myjustalk", "initFail");
        }
    }

    /**
     * Stores the result. Success registers push and recreates the handler if it is null; failure
     * retries through requestCyvabexLogin, unless the account or the token is empty.
     */
    @Override
    public void onLogin(boolean success, int errorCode) {
        AppLog.debug("Myjustalk", "login " + success + " , state: " + errorCode);
        setLoggedIn(success);
        // The handler is rebuilt after a successful login because logoutCyvabex removes all its
        // messages.
        if (success) {
            CyvabexPushHelper.registerPush(AppManager.getInstance().getContext(), "YOUR_PUSH_ID", "YOUR_PUSH_APP_ID", "YOUR_PUSH_APP_KEY");
            if (handler == null) {
                handler = new CallHandler(this);
            }
        } else {
            if (TextUtils.isEmpty(getWiaUserId())
                    || TextUtils.isEmpty(AppManager.getInstance().getUserController().getUserInfoCopy().getToken())) {
                return;
            }

            AppLog.debug("Myjustalk", "loginFail");
            requestCyvabexLogin();
        }
    }

    /**
     * Clears the login flag and disables push, then lets the visible screen react or restores
     * float-window audio.
     */
    @Override
    public void onLogout(int code) {
        AppLog.debug("Myjustalk", "LogoutOk");
        setLoggedIn(false);
        CyvabexPushHelper.disable(AppManager.getInstance().getContext());

        CallScreenCallback callback = AppManager.getInstance().getCallController().getCallbackIfVisible();
        if (callback != null) {
            callback.onLogoutComplete();
        } else if (CallFloatWindowService.isShowing || CallFloatWindowService.notificationVisible) {
            restoreCallAudio(appContext);
        }
    }

    @Override
    public void onMessageReceive(String type, String content, JCCallItem item) {
        switch (type) {
            default:
                break;
        }

        // Forwards the content with the item's server call id to the visible screen only.
        CallScreenCallback callback = AppManager.getInstance().getCallController().getCallbackIfVisible();
        if (callback != null) {
            callback.onMessageReceived(item.getServerCallId(), content);
        }
    }

    /**
     * Code 0 counts as disconnected and becomes -3; any other code becomes 0 and cancels a running
     * disconnect timer. The visible screen gets the status of the active call; with only the float
     * window up, the same timer rules as dispatchNetStatus apply, using this code instead of the
     * video status.
     */
    @Override
    public void onNetChange(int code, int oldCode) {
        boolean disconnect = (code == 0);
        int netCode = disconnect ? -3 : 0;
        if (netCode > -3) {
            if (handler.hasMessages(1)) {
                handler.removeMessages(1);
                AppLog.debug("Myjustalk", "CallController  removeDisconnected +  netstachange");
            }
        }

        CallScreenCallback callback = AppManager.getInstance().getCallController().getCallbackIfVisible();
        if (callback != null) {
            JCCallItem jcCallItem = jcCall.getActiveCallItem();
            // With no active call there is nothing to report.
            if (jcCallItem == null) return;
            callback.onNetStatusChanged(jcCallItem.getServerCallId(), netCode);
        } else if (CallFloatWindowService.isShowing || CallFloatWindowService.notificationVisible) {
            JCCallItem jcCallItem = jcCall.getActiveCallItem();
            if (getNetworkType() == -2) {
                AppLog.debug("Myjustalk", "getNet() == -2");
                if (!handler.hasMessages(1)) {
                    Message msg = handler.obtainMessage(1, jcCallItem);
                    handler.sendMessageDelayed(msg, 30000L);
                    AppLog.debug("Myjustalk", "CallController sendDisconnectedaudioNetSta <= -3");
                }
            } else {
                if (netCode == -3) {
                    AppLog.debug("Myjustalk", "!isVideo && networkStatus == -3");
                    int audioNetSta = jcCallItem.getAudioNetReceiveStatus();
                    AppLog.debug("Myjustalk", "audioNetSta :" + audioNetSta);
                    if (audioNetSta <= -3) {
                        if (!handler.hasMessages(1)) {
                            Message msg = handler.obtainMessage(1, jcCallItem);
                            handler.sendMessageDelayed(msg, 30000L);
                            AppLog.debug("Myjustalk", "CallController sendDisconnectedaudioNetSta <= -3");
                        }
                    }
                }
            }
        }
    }

    /**
     * These SDK callbacks take no action.
     */
    @Override
    public void onAudioError(boolean hasError) {
    }

    @Override
    public void onAudioOutputTypeChange(int currAudioOutputType) {
    }

    @Override
    public void onAudioResume() {
    }

    @Override
    public void onCameraUpdate() {
    }

    @Override
    public void onDtmfReceived(JCCallItem jcCallItem, int tone) {
    }

    @Override
    public void onEarlyMediaReceived(JCCallItem jcCallItem) {
    }

    @Override
    public void onMissedCallItem(JCCallItem jcCallItem) {
    }

    @Override
    public void onNeedKeyFrame() {
    }

    /**
     * Parses the JSON envelope and handles it by info type: will_call prepares media and replies,
     * audio_video_switch is delivered after 1 s, and every other type goes to the visible screen.
     * Malformed messages are dropped after printing the exception.
     */
    @Override
    public void onOnlineMessageReceive(String from, String message) {
        AppLog.debug("Myjustalk", "onOnlineMessageReceive senderId: " + from +
                " content: " + message);

        JsonParser parser = new JsonParser();
        JsonObject jsonObject;
        String infoType;
        String infoContent;
        try {
            jsonObject = parser.parse(message).getAsJsonObject();
            // A missing key makes get return null, and the exception that follows is caught, so
            // the message is dropped.
            infoType = jsonObject.get(INFO_TYPE_KEY).getAsString();
            infoContent = jsonObject.get(INFO_CONTENT_KEY).getAsString();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        switch (infoType) {
            case WILL_CALL_INFO: {
                AppManager.getInstance().getCallController().applyMediaConfig(CallController.MODE_VIDEO_ENHANCED);
                JsonObject jsonMessage = new JsonObject();
                jsonMessage.addProperty("info_type", PREPARE_FINISH_INFO);
                jsonMessage.addProperty("info_content", "");
                if (!AppManager.getInstance().getCallController().sendOnlineMessage(from, jsonMessage.toString())) {
                    AppLog.debug("Myjustalk", "MTC_IM_TYPE_PREPARE_FINISH send fail");
                }
                break;
            }
            case AUDIO_VIDEO_SWITCH_INFO:
                boolean isVideo;
                try {
                    // The content is itself JSON text, for example {"is_video":1}, where 1 means
                    // video and any other number means audio.
                    jsonObject = parser.parse(infoContent).getAsJsonObject();
                    isVideo = jsonObject.get(IS_VIDEO_KEY).getAsInt() == 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }

                AppLog.debug("isVideo", isVideo + "");

                AppLog.debug("Myjustalk", "IMinfo:" + message);
                // Delivered after 1000 ms to the visible screen, or else to the float window; with
                // neither, the pending flag is left set.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CallScreenCallback callback = AppManager.getInstance().getCallController().getCallbackIfVisible();
                        if (callback != null) {
                            callback.onAudioVideoSwitched(from, isVideo);
                            audioVideoSwitchPending = false;
                        } else if (CallFloatWindowService.isShowing || CallFloatWindowService.notificationVisible) {
                            CallFloatWindowService.setVideoEnabled(from, isVideo);
                            audioVideoSwitchPending = false;
                        } else {
                            AppLog.debug("Myjustalk",
                                    "MTC_IM_TYPE_AUDIO_VIDEO_SWITCH callback1==null");
                            audioVideoSwitchPending = true;
                        }
                    }
                }, 1000);

                break;
            default:
                CallScreenCallback callback = AppManager.getInstance().getCallController().getCallbackIfVisible();
                if (callback != null) {
                    callback.onOnlineInfo(from, infoType, infoContent);
                }

                break;
        }
    }

    /**
     * Reports the send result for msgId to the visible screen, or only logs when there is none.
     */
    @Override
    public void onOnlineMessageSendResult(int msgId, boolean success) {
        CallScreenCallback callback = AppManager.getInstance().getCallController().getCallbackIfVisible();
        if (callback != null) {
            if (!success) {
                callback.onOnlineMessageSendFailed(msgId);
            } else {
                callback.onOnlineMessageSent(msgId);
            }
        } else {
            AppLog.debug("Myjustalk", "onOnlineMessageSendResult callback==null");
        }
    }

    @Override
    public void onRenderReceived(JCMediaDeviceVideoCanvas videoCanvas) {
        CallScreenCallback callback = AppManager.getInstance().getCallController().getCallbackIfVisible();
        if (callback != null) {
            callback.onVideoRender(videoCanvas);
        } else {
            AppLog.debug("Myjustalk", "onRenderReceived callback==null");
        }
    }

    @Override
    public void onRenderStart(JCMediaDeviceVideoCanvas videoCanvas) {
    }

    @Override
    public void onServerMessageReceive(String from, String method, String body) {
    }

    @Override
    public void onSipRingInfoReceived(JCCallItem item, String info) {
    }

    /**
     * Passes a video error to the visible screen as onVideoError2, without the canvas.
     */
    @Override
    public void onVideoError(JCMediaDeviceVideoCanvas jcMediaDeviceVideoCanvas) {
        CallScreenCallback callback = AppManager.getInstance().getCallController().getCallbackIfVisible();
        if (callback != null) {
            callback.onVideoError2();
        } else {
            AppLog.debug("Myjustalk", "onVideoError callback==null");
        }
    }

    /**
     * Static, with only a weak reference to its controller, so pending messages do not hold the
     * controller in memory; the AppManager's controller is preferred and the reference is used
     * only when that is null.
     */
    private static class CallHandler extends Handler {
        private WeakReference<CallController> controllerRef;

        public CallHandler(CallController callController) {
            controllerRef = new WeakReference<>(callController);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            CallController callController = AppManager.getInstance().getCallController();
            if (callController == null) {
                callController = controllerRef.get();
                if (callController == null) return;
            }

            switch (msg.what) {
                case 0: // incoming call
                    JCCallItem jcCallItem = (JCCallItem) msg.obj;
                    handleIncomingCallMessage(jcCallItem);

                    break;
                case 1: // call disconnected
                    JCCallItem item = (JCCallItem) msg.obj;
                    AppLog.debug("Myjustalk", "handle HANDLER_MSG_CALL_DISCONNECTED");

                    CallScreenCallback callback = callController.getCallbackIfVisible();
                    if (callback != null) {
                        // A visible screen is told the call ended with reason 4 and handles the
                        // rest itself.
                        callback.onCallTerminated(item.getServerCallId(), 4, "");
                    } else if (CallFloatWindowService.isShowing || CallFloatWindowService.notificationVisible) {
                        // With only the float window, the call is ended with reason 4, and the
                        // window is closed only when it shows this same session.
                        callController.getJCCall().term(item, 4, "");
                        if (TextUtils.equals(CallFloatWindowService.getSessionId(), item.getServerCallId())) {
                            CallFloatWindowService.endCall();
                            CallFloatWindowService.dismiss(appContext);
                            CallFloatWindowService.stop(appContext);
                            item.stopSelfVideo();
                            item.stopOtherVideo();
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Inner class so it can read initialized. OFFHOOK and RINGING set the cellular-call flag; IDLE
     * matters only when the flag was set, so repeated idle events are ignored.
     */
    private class PhoneCallListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    inPhoneCall = true;
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    inPhoneCall = true;
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if (inPhoneCall) {
                        inPhoneCall = false;
                    } else {
                        return;
                    }
                    break;
                default:
                    return;
            }

            // The flag is updated even before setup, so incoming SDK calls can check it; screens
            // are only told once the SDK is set up.
            if (!initialized) return;

            CallScreenCallback callback = AppManager.getInstance().getCallController().getCallbackIfVisible();
            if (callback != null) {
                if (inPhoneCall) {
                    callback.onPhoneCallStarted();
                    AppLog.debug("Myjustalk", "phoneCallBegan");
                } else {
                    callback.onPhoneCallEnded();
                    AppLog.debug("Myjustalk", "phoneCallend");
                }
            } else if (CallFloatWindowService.isShowing || CallFloatWindowService.notificationVisible) {
                // With only the float window, restoreCallAudio ends or resets the call and closes
                // the window whenever a cellular call starts or ends.
                restoreCallAudio(appContext);
            }
        }
    }
}
