/*
 * Runs video calls and remote monitoring through the Cyvabex client. It starts and logs in only
 * when at least one bound device allows it, and it re-logs in after failures and remote logouts.
 * Once it has started, it registers a cellular call listener and a set of local broadcast
 * receivers for call events, and it stores the app context and activity classes in static fields.
 * The static helpers below rely on those fields. Incoming calls and cellular call changes go to
 * the current call screen if there is one, otherwise to the float window, to a new call screen or
 * to a notification.
 */
package com.iflytek.hi_panda_parent.controller.call;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.base.controller.BaseController;
import com.iflytek.hi_panda_parent.controller.device.DeviceInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.framework.errors.ApiPaths;
import com.iflytek.hi_panda_parent.framework.errors.NotificationIds;
import com.iflytek.hi_panda_parent.ui.call.CallActivity;
import com.iflytek.hi_panda_parent.ui.call.CallFloatWindowService;
import com.iflytek.hi_panda_parent.ui.call.MonitorActivity;
import com.iflytek.hi_panda_parent.utility.AppFlags;
import com.iflytek.hi_panda_parent.utility.AppInitializer;
import com.cyvabex.cloud.lemon.MtcCall;
import com.cyvabex.cloud.lemon.MtcCallDb;
import com.cyvabex.cloud.lemon.MtcCli;
import com.cyvabex.cloud.lemon.MtcCliDb;
import com.cyvabex.cloud.lemon.MtcConfDb;
import com.cyvabex.cloud.zmf.ZmfAudio;
import com.cyvabex.cloud.zmf.ZmfVideo;
import com.obsalin.android.common.app.ActivityLauncher;
import com.obsalin.android.common.logging.ForegroundChecker;
import com.obsalin.android.common.logging.Logger;
import com.obsalin.android.common.request.OurRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Drives video calls and remote monitoring on top of the Cyvabex client: it initialises and logs
 * in on demand, registers the call broadcast receivers once per process, and routes call events to
 * the active screen, the float window or a notification.
 */
public class CallController extends BaseController implements CyvabexApi.LoginListener {
    private static final int TYPE_NONE = 0;
    private static final int TYPE_CALL = 1;

    /**
     * Only one Cyvabex server address exists, and every login goes to it.
     */
    private static final String CYVABEX_SERVER_URL = "http:cn.router.justalkcloud.com:8080";

    public static final int TYPE_CALL_STATE = 1;
    public static final int TYPE_MONITOR = 2;

    public static final int ERROR_CODE_UNKNOWN_CALL = -10001;

    public interface CallStatusCode {
        int CODE_MINUS_1 = -1;
        int CODE_MINUS_2 = -2;
        int CODE_MINUS_3 = -3;
        int CODE_MINUS_4 = -4;
        int CODE_MINUS_5 = -5;
        int CODE_MINUS_6 = -6;
        int CODE_MINUS_7 = -7;

        int CODE_0 = 0;
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_6 = 6;
        int CODE_7 = 7;
        int CODE_8 = 8;
        int CODE_9 = 9;
        int CODE_10 = 10;
        int CODE_11 = 11;
        int CODE_12 = 12;
        int CODE_13 = 13;
    }

    /**
     * Result of getCallType: None is returned when Cyvabex is not initialised, or when neither the
     * active screen nor the float window is a call or a monitor.
     */
    public enum CallType {
        None,
        Call,
        Monitor
    }

    public interface CallStateText {
        String CALL_INTERRUPT = "Call Interrupt";
        String CALL_RESUME = "Call Resume";
        String CALL_PAUSE = "Call Pause";

        String VIDEO_ON = "Video On";
        String VIDEO_OFF = "Video Off";
        String VIDEO_PAUSE = "Video Pause";
        String VIDEO_RESUME = "Video Resume";
    }

    /**
     * getActiveCallback casts the registered callback to Activity, so every implementation must be
     * an Activity subclass. It also inherits the status code and state text constants, so
     * implementations can use them without qualifying.
     */
    public interface CallCallback extends CallStatusCode, CallStateText {
        void onIncomingCall(int callId, String headImage, boolean isCallingFromDevice);
        void onPhoneCallBegan();
        void onPhoneCallEnded();
        void onCallHold();

        void onCallDropped(int callId);
        void onCallResumed(int callId);
        void onCallFlag(int callId, boolean autoAnswer);
        void onCallState(int callId);
        void onCallEvent(int callId, int event);
        void onCallEventWithText(int callId, int event, String text);
        void onCallProgress(int callId, int event);
        void onCallPeerInfo(int callId, String peerInfo);
        void onVideoState(int callId, boolean isVideo, boolean isPeerVideo, int dir);
        void onMessage(String peer, String info);

        void onCallbackReady();

        void onCallRingingFor(int callId);
        void onCallRinging();
        void onCallStatusCode(int statusCode);
        void onCallMediaChanged(String videoStatus, boolean isVideo);

        void onCallStatusFor(String status, boolean isError);
        boolean isCallAvailable(String peer);
        boolean isVideoCall();
        int getCallCount();

        void onCallMuted();
        void onCallEnd();

    }

    /**
     * Set by initCallReceivers and cleared by stopPhoneStateListening; they are static, so one
     * listener serves the whole process.
     */
    private static TelephonyManager telephonyManager;
    private static CallStateListener phoneStateListener;

    /**
     * Becomes true only after CyvabexApi.init returns 1 and the receivers and settings are in
     * place; nothing in this class sets it back to false.
     */
    private boolean cyvabexInited = false;

    /**
     * Cached login flag, written by the login callbacks through setCyvabexLoggedIn and overwritten
     * from the client state on every isCyvabexLogin call.
     */
    private boolean cyvabexLoggedIn = false;

    /**
     * Static and null-checked in initCallReceivers, so each receiver is registered at most once
     * per process, even if init runs through another controller instance.
     */
    private static BroadcastReceiver connectingReceiver;
    private static BroadcastReceiver alertedReceiver;
    private static BroadcastReceiver outgoingCallReceiver;
    private static BroadcastReceiver incomingCallReceiver;
    private static BroadcastReceiver referInReceiver;
    private static BroadcastReceiver talkingReceiver;
    private static BroadcastReceiver termedReceiver;
    private static BroadcastReceiver networkStatusReceiver;
    private static BroadcastReceiver callInfoReceiver;
    private static BroadcastReceiver videoReceiveReceiver;
    private static BroadcastReceiver logoutedReceiver;
    private static BroadcastReceiver logoutReceiver;
    private static BroadcastReceiver imSendOkReceiver;
    private static BroadcastReceiver imSendFailReceiver;
    private static BroadcastReceiver imReceiveReceiver;

    /**
     * Set in initCallReceivers; startIncomingCall, startCallActivity and startMonitorActivity
     * build intents and toasts from it, so they depend on init having run.
     */
    static Context appContext;
    /**
     * Written only by CallStateListener; handleIncomingCallMsg reads it through isInCall to reject
     * Cyvabex calls during a cellular call.
     */
    private static boolean inCall = false;
    public static final ArrayList<String> callNumbers = new CallNumberList();
    static Handler callHandler = new CallHandler();

    public static final String ACTION_CALL_INTERRUPT = "call_interrupt";
    public static final String ACTION_CALL_RESUME = "call_resume";
    private static final String ACTION_AUDIO_VIDEO_SWITCH = "audio_video_switch";
    private static final String EXTRA_IS_VIDEO = "is_video";

    public static final String EXTRA_INFO_TYPE = "info_type";
    public static final String EXTRA_INFO_CONTENT = "info_content";

    public static final String ACTION_OBSTRUCTION_STATE_CHANGE = "obstruction_state_change";
    public static final String EXTRA_OBSTRUCTION_STATE = "obstruction_state";


    /**
     * The '@' in the username is replaced before login, and every login goes to the same server.
     * The outcome arrives through the LoginListener methods below, because the constructor
     * registers this controller as the listener.
     */
    public boolean loginCyvabex(String username, String password) {
        return CyvabexApi.login(toSafeAccount(username), password, CYVABEX_SERVER_URL);
    }

    private String toSafeAccount(String account) {
        return account.replace("@", "_");
    }

    /**
     * Registers this instance with CyvabexApi as the login listener, so onLoginSuccess,
     * onLoginFail and the logout callbacks run on it.
     */
    public CallController(Context context) {
        super();
        // 注册justalk回调
        CyvabexApi.setLoginListener(this);
    }

    /**
     * Static but set through an instance method, so the callback is shared by all controllers;
     * getActiveCallback hides it while its activity is finishing.
     */
    private static CallCallback callback;

    /**
     * Tracks cellular calls so that a Cyvabex call can yield to them. Ringing and off-hook both
     * count as in-call.
     */
    private class CallStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Ringing and off-hook both set the flag. Idle clears it only when it was set, so
            // repeated idle reports do not produce a second onPhoneCallEnded. Any other state is
            // ignored.
            if (state == TelephonyManager.CALL_STATE_OFFHOOK || TelephonyManager.CALL_STATE_RINGING == state) {
                inCall = true;
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                if (!inCall) {
                    return;
                }
                inCall = false;
            } else {
                return;
            }

            // The inCall flag above is still updated before this check, so isInCall stays correct
            // while Cyvabex is not initialised.
            if (!cyvabexInited) {
                return;
            }

            // A live call or monitor screen handles the change itself, and the float window is
            // left alone.
            CallCallback callback = AppContext.getInstance().getCallController().getActiveCallback();

            if (callback != null) {
                if (inCall) {
                    callback.onPhoneCallBegan();
                    Logger.log("Myjustalk", "phoneCallBegan");
                } else {
                    callback.onPhoneCallEnded();
                    Logger.log("Myjustalk", "phoneCallend");
                }
                return;
            }

            // With no live screen, an active float window is torn down. This happens on both the
            // begin and the end transition, because inCall may be either value here.
            if (CallFloatWindowService.isShowing || CallFloatWindowService.isPending) {
                stopCallForAudio(CallController.appContext);
            }
        }
    }

    /**
     * Writes the static field, so the new callback replaces the one used by every instance.
     */
    public void setCallback(CallCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns null both when no callback is set and when its activity is finishing.
     * handleIncomingCallMsg tells these two cases apart by also checking getCallback.
     */
    public CallCallback getActiveCallback() {
        CallCallback callBack = getCallback();
        if (callBack == null) {
            return null;
        }
        // 所在的Activity正在结束时不再返回回调
        if (((Activity) callBack).isFinishing()) {
            return null;
        }
        return callBack;
    }

    /**
     * A live screen takes precedence over the float window. For example, with a finishing
     * CallActivity and a showing monitor float window, the result is Monitor, because the
     * finishing screen counts as absent.
     */
    public CallType getCallType() {
        if (!isCyvabexInited()) {
            return CallType.None;
        }
        if (getActiveCallback() != null) {
            if (getActiveCallback() instanceof CallActivity) {
                return CallType.Call;
            }
            if (getActiveCallback() instanceof MonitorActivity) {
                return CallType.Monitor;
            }
            return CallType.None;
        } else {
            if (CallFloatWindowService.isShowing || CallFloatWindowService.isPending) {
                if (CallFloatWindowService.getType() == CallFloatWindowService.FloatWindowType.CALL) {
                    return CallType.Call;
                }
                if (CallFloatWindowService.getType() == CallFloatWindowService.FloatWindowType.MONITOR) {
                    return CallType.Monitor;
                }
                return CallType.None;
            }
            return CallType.None;
        }
    }

    public CallCallback getCallback() {
        return callback;
    }

    /**
     * The account name is "wia" followed by the app user id, so user id 42 gives "wia42".
     */
    public String getAccountName() {
        return "wia" + AppContext.getInstance().getUserController().getUserInfo().getUserId();
    }

    /**
     * For example, a connected network of type 1 gives 1 << 8 = 256, while no active network, or
     * one that is not connected, gives -2.
     */
    public int getNetworkType() {
        ConnectivityManager connMgr = (ConnectivityManager) AppContext.getInstance().getContext()
                .getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if ((networkInfo != null) && (networkInfo.isConnected())) {
            // 已连接时返回左移8位的网络类型，未连接时返回-2
            return networkInfo.getType() << 8;
        }
        return -2;
    }

    /**
     * Cyvabex starts only when at least one bound device has the "video_call_cyvabex" function
     * enabled. With no devices, or none enabled, this does nothing.
     */
    public void initCyvabex() {
        // Stops at the first device that has the function enabled; an empty device list leaves
        // permission false, and the method returns without touching Cyvabex.
        boolean permission = false;
        ArrayList<DeviceInfo> mDevices = AppContext.getInstance().getDeviceController().getDevices();
        for (DeviceInfo device : mDevices) {
            if (AppContext.getInstance().getDeviceController().isFunctionEnabled("video_call_cyvabex", device.getDeviceId())) {
                permission = true;
                break;
            }
        }

        if (!permission) {
            return;
        }

        if (!cyvabexInited) {
            String APP_KEY = "YOUR_CYVABEX_APP_KEY";
            // Only 1 is treated as success. Any other result is logged and leaves cyvabexInited
            // false, so a later initCyvabex or loginIfNeeded call tries init again.
            int initResult = CyvabexApi.init(AppContext.getInstance().getContext(), APP_KEY);
            if (initResult == 1) {
                /* 初始化对应的接收器 */
                initCallReceivers(AppContext.getInstance().getContext());

                /* 初始化justalk启动对应的设置 */
                CyvabexHelper.initSettings();

                // The flag must be set before loginIfNeeded, because loginIfNeeded calls
                // initCyvabex again while the flag is still false.
                cyvabexInited = true;

                loginIfNeeded();
            } else {
                Logger.log("Myjustalk", "cyvabex init fail");
            }
        } else {
            // Already initialised: a login is attempted only when the client state is not the
            // logged-in state.
            if (!isCyvabexLogin()) {
                loginIfNeeded();
            }
        }

    }

    /**
     * Polls the client on every call. State 2 counts as logged in, and any other value as logged
     * out, and the cached flag is overwritten either way.
     */
    public boolean isCyvabexLogin() {
        if (!isCyvabexInited()) {
            return false;
        }

        int state = MtcCli.Mtc_CliGetState();
        if (state != 2) {
            Logger.log("Myjustalk", "is Cyvabex logined : false");
            cyvabexLoggedIn = false;
        } else {
            cyvabexLoggedIn = true;
            Logger.log("Myjustalk", "is Cyvabex logined : true");
        }

        return cyvabexLoggedIn;
    }

    public boolean isCyvabexInited() {
        return cyvabexInited;
    }

    /**
     * If Cyvabex is not yet initialised, this defers to initCyvabex, which itself calls back here
     * after a successful init.
     */
    public void loginIfNeeded() {
        // When AppFlags is disabled, neither init nor login happens here. initCyvabex does not
        // check this flag itself, so a direct initCyvabex call can still initialise and then skip
        // the login at this point.
        if (!AppFlags.isEnabled()) {
            return;
        }

        // This path returns straight after initCyvabex, so login runs only through initCyvabex's
        // own call back here.
        if (!cyvabexInited) {
            initCyvabex();
            return;
        }
        // The Cyvabex login is only attempted for a logged-in app user, through a try-login
        // request whose result goes to TryLoginCallback.
        if (AppContext.getInstance().getUserController().isLoggedIn()) {
            RequestTask task = new RequestTask();
            task.callbacks.add(new TryLoginCallback(this, task));
            AppContext.getInstance().getUserController().requestTryLogin(task);
        }
    }

    /**
     * Logs out only when the client reports the logged-in state; otherwise nothing is sent.
     */
    public void releaseAll() {
        if (isCyvabexInited() && isCyvabexLogin()) {
            CyvabexApi.logout();
        }
    }

    /**
     * Sends the record at once as a POST. type and duration are turned into strings, so a duration
     * of 65 is sent as "65", and the sender is the current user id. The response goes to
     * UploadCallRecordCallback.
     */
    public void uploadCallRecord(RequestTask task, int type, String callNumber, String startTime,
                                 String endTime, long duration) {
        task.setUrl(ApiPaths.getUrl("tyrobot/addCallRecords"));
        task.params.put("from", AppContext.getInstance().getUserController().getUserInfo().getUserId());
        task.params.put("to", callNumber);
        task.params.put("type", String.valueOf(type));
        task.params.put("start", startTime);
        task.params.put("end", endTime);
        task.params.put("duration", String.valueOf(duration));
        task.method = OurRequest.ResRequestMethod.Post;
        task.callbacks.add(new UploadCallRecordCallback(this, task));
        AppContext.getInstance().getRequestManager().sendRequest(task);

        Logger.log("Myjustalk", "requestUploadCallRecord controller");
    }

    /**
     * For example "13800000000" becomes "wid13800000000"; fromCyvabexId reverses this.
     */
    public String toCyvabexId(String phone) {
        return "wid" + phone;
    }

    /**
     * "wid123" gives "123", and an id without the prefix, such as "abc", is returned unchanged.
     */
    public String fromCyvabexId(String cyvabexId) {
        return cyvabexId.startsWith("wid") ? cyvabexId.substring(3) : cyvabexId;
    }

    /**
     * Only call ids listed in unhandledIncomingCalls are handled, and each is removed first, so a
     * repeated message for the same call is ignored. The checks run in a fixed order: a cellular
     * call or an active float window ends the new call, a live screen receives it, a finishing
     * screen queues it, and otherwise a call screen or a notification is started.
     */
    private static void handleIncomingCallMsg(int callId, JsonObject msg) {
        if (unhandledIncomingCalls == null || !unhandledIncomingCalls.contains(callId)) {
            Logger.log("Myjustalk", "unHandledIncomingList not include : " + callId + "returned");
            return;
        }
        // The cast makes this remove the value callId. Without it, remove(int) would treat callId
        // as a list index.
        unhandledIncomingCalls.remove((Integer) callId);
        Logger.log("Myjustalk", "handleCallIncomingMsg : " + callId + " " + msg);
        // When the message lacks these keys, the head image stays empty and the call is treated as
        // coming from a device.
        String headIconUrl = "";
        boolean isCallingFromDevice = true;
        if (!msg.isJsonNull()) {
            if (msg.has("headImage")) {
                headIconUrl = msg.get("headImage").getAsString();
            }
            if (msg.has("isCallingFromDevice")) {
                isCallingFromDevice = msg.get("isCallingFromDevice").getAsBoolean();
            }
        }
        // 正在通话中，挂断不处理
        if (isInCall()) {
            MtcCall.Mtc_CallTerm(callId, 1001, null);
            return;
        }

        if (CallFloatWindowService.isShowing || CallFloatWindowService.isPending) {
            MtcCall.Mtc_CallTerm(callId, 1001, null);
            return;
        }

        CallCallback callback = AppContext.getInstance().getCallController().getActiveCallback();

        if (callback != null) {
            callback.onIncomingCall(callId, headIconUrl, isCallingFromDevice);
            Logger.log("Myjustalk", "incoming callback != null");
            return;
        }

        // A callback that is set while getActiveCallback returned null means its activity is
        // finishing, so the call id is kept in pendingIncomingCalls instead of starting a new
        // screen over it.
        if (AppContext.getInstance().getCallController().getCallback() != null) {
            if (pendingIncomingCalls == null) {
                pendingIncomingCalls = new ArrayList<>();
            }
            pendingIncomingCalls.add(callId);
            Logger.log("Myjustalk", "pendinglist add " + callId);
            return;
        }

        startIncomingCall(callId, headIconUrl, isCallingFromDevice);
        Logger.log("Myjustalk", "call incoming ");
    }

    private static void handleCallResult(int callId, boolean result) {
    }

    /**
     * Push is started and the MTU and resolution settings are applied again after every successful
     * login.
     */
    @Override
    public void onLoginSuccess() {
        Logger.log("Myjustalk", "loginSuccess");
        setCyvabexLoggedIn(true);
        CyvabexHelper.startPush(AppContext.getInstance().getContext(), "YOUR_HMS_APP_ID", "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");

        MtcCliDb.Mtc_CliDbSetCommonMtuSize(1300);
        MtcConfDb.Mtc_ConfDbSetMtuSize(1236);
        MtcCallDb.Mtc_CallDbSetVideoMtuSize(1236);
        MtcCallDb.Mtc_CallDbSetResolutionControlMode(1);
    }

    /**
     * Each failure starts another attempt through loginIfNeeded, provided AppFlags is enabled and
     * the app user is logged in.
     */
    @Override
    public void onLoginFail() {
        Logger.log("Myjustalk", "loginFail");
        setCyvabexLoggedIn(false);

        loginIfNeeded();
    }

    @Override
    public void onAuthRequire(String callid, String message) {
        Logger.log("Myjustalk", "mtcAuthRequire");
    }

    /**
     * A logout reported by the client leads to a new login. onLogoutSuccess below does not
     * re-login; it stops push instead.
     */
    @Override
    public void onLogouted() {
        Logger.log("Myjustalk", "Logouted");

        setCyvabexLoggedIn(false);

        // 重新登陆
        loginIfNeeded();
    }

    @Override
    public void onLogoutSuccess() {
        Logger.log("Myjustalk", "LogoutOk");
        setCyvabexLoggedIn(false);

        CyvabexHelper.stopPush(AppContext.getInstance().getContext());
    }

    /**
     * In the foreground, the call screen opens directly. In the background, a notification opens
     * it when tapped. The notification is keyed by INCOMING_CALL_TAG and the call id, so each call
     * gets its own notification.
     */
    private static void startIncomingCall(int callId, String headIconUrl, boolean isCallingFromDevice) {
        if (ForegroundChecker.isForeground(appContext)) {
            Intent intent = new Intent(appContext, callActivityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("INTENT_KEY_CALL_ID", callId);
            intent.putExtra("INTENT_KEY_USER_HEAD_IMAGE", headIconUrl);
            intent.putExtra("INTENT_KEY_IS_CALLING_FROM_DEVICE", isCallingFromDevice);
            appContext.startActivity(intent);
        } else {
            Intent intent = new Intent(appContext, callActivityClass);
            // FLAG_ACTIVITY_CLEAR_TOP： 如果设置，并且启动的Activity已存在于当前的Activity Task中，那么 在该Activity启动之前，所有在它之上的Activity都将从栈中删除，从而使得该 Activity位于栈顶
            // FLAG_ACTIVITY_SINGLE_TOP：如果设置，那么不用在Activity栈中创建新实例，将这个Intent直接传递 到Activity栈顶
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // 用于从通知栏启动预期的Activity

            intent.putExtra("INTENT_KEY_CALL_ID", callId);
            intent.putExtra("INTENT_KEY_USER_HEAD_IMAGE", headIconUrl);
            intent.putExtra("INTENT_KEY_IS_CALLING_FROM_DEVICE", isCallingFromDevice);

            // Every incoming-call PendingIntent uses request code 0 and the same component, so
            // Android reuses one PendingIntent. FLAG_UPDATE_CURRENT then replaces its extras with
            // those of the newest call.
            PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager notificationManager =
                    (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                return;
            }
            // The notification text shows the peer name with the "wid" prefix removed, for example
            // "wid123" is shown as "123".
            String targetAccount = MtcCall.Mtc_CallGetPeerName(callId);
            String contactName = AppContext.getInstance().getCallController().fromCyvabexId(targetAccount);
            String content = appContext.getString(R.string.incoming_message, contactName);

            Notification mBuilder = new NotificationCompat.Builder(appContext, AppInitializer.getNotificationChannelId(appContext))
                    .setContentText(content)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(false)
                    .setContentIntent(pendingIntent)
                    .build();

            ActivityLauncher.setBadgeCount(appContext, mBuilder, 1);
            notificationManager.notify(NotificationIds.INCOMING_CALL_TAG, callId, mBuilder);
        }
    }

    /**
     * Runs once per successful init. It stores the context used by the static helpers, starts
     * cellular call tracking, fixes the activity classes used for call and monitor screens, and
     * registers the local broadcast receivers for call, logout and message events.
     */
    private void initCallReceivers(Context context) {
        appContext = context;
        phoneStateListener = new CallStateListener();
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);


        // 开启状态栏电话信息监听
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        setCallActivityClass(CallActivity.class);
        setMonitorActivityClass(MonitorActivity.class);

        try {
            // If the native library is not linked, the error is reported to analytics with the
            // current init and login state, and receiver registration still goes ahead.
            MtcCallDb.Mtc_CallDbSetAnBitrateMode(2);
        } catch (UnsatisfiedLinkError e){
            MobclickAgent.reportError(context, "UnsatisfiedLinkError:  " +
                    "isCyvabexInited: " +
                    AppContext.getInstance().isCyvabexInited() +" isCyvabexLogin: " + isCyvabexLogin());
        }

        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);

        // Each receiver is created and registered only while its static field is null, so a
        // repeated init adds no duplicate receivers.
        if (incomingCallReceiver == null) {
            incomingCallReceiver = new IncomingCallReceiver(this);
            manager.registerReceiver(incomingCallReceiver, new IntentFilter("MtcCallIncomingNotification"));
        }

        if (referInReceiver == null) {
            referInReceiver = new ReferInReceiver(this);
            manager.registerReceiver(referInReceiver, new IntentFilter("MtcCallReferInNotification"));
        }

        if (outgoingCallReceiver == null) {
            outgoingCallReceiver = new OutgoingCallReceiver(this);
            manager.registerReceiver(outgoingCallReceiver, new IntentFilter("MtcCallOutgoingNotification"));
        }

        if (alertedReceiver == null) {
            alertedReceiver = new AlertedReceiver(this);
            manager.registerReceiver(alertedReceiver, new IntentFilter("MtcCallAlertedNotification"));
        }

        if (connectingReceiver == null) {
            connectingReceiver = new ConnectingReceiver(this);
            manager.registerReceiver(connectingReceiver, new IntentFilter("MtcCallConnectingNotification"));
        }

        if (talkingReceiver == null) {
            talkingReceiver = new TalkingReceiver(this);
            manager.registerReceiver(talkingReceiver, new IntentFilter("MtcCallTalkingNotification"));
        }

        if (termedReceiver == null) {
            termedReceiver = new TermedReceiver(this);
            manager.registerReceiver(termedReceiver, new IntentFilter("MtcCallTermedNotification"));
        }

        if (networkStatusReceiver == null) {
            networkStatusReceiver = new CallNetworkStatusReceiver(this);
            manager.registerReceiver(networkStatusReceiver,
                    new IntentFilter("MtcCallNetworkStatusChangedNotification"));
        }

        if (callInfoReceiver == null) {
            callInfoReceiver = new CallInfoReceiver(this);
            manager.registerReceiver(callInfoReceiver, new IntentFilter("MtcCallInfoReceivedNotification"));
        }

        if (videoReceiveReceiver == null) {
            videoReceiveReceiver = new CallVideoReceiveReceiver(this);
            manager.registerReceiver(videoReceiveReceiver,
                    new IntentFilter("MtcCallVideoReceiveStatusChangedNotification"));
        }

        if (logoutedReceiver == null) {
            logoutedReceiver = new LogoutedReceiver(this);
            manager.registerReceiver(logoutedReceiver,
                    new IntentFilter("MtcLogoutedNotification"));
        }

        if (logoutReceiver == null) {
            logoutReceiver = new LogoutReceiver(this);
            manager.registerReceiver(logoutReceiver,
                    new IntentFilter("MtcDidLogoutNotification"));
        }

        if (imSendOkReceiver == null) {
            imSendOkReceiver = new ImSendOkReceiver(this);
            manager.registerReceiver(imSendOkReceiver,
                    new IntentFilter("MtcImSendInfoOkNotification"));
        }

        if (imSendFailReceiver == null) {
            imSendFailReceiver = new ImSendFailReceiver(this);
            manager.registerReceiver(imSendFailReceiver,
                    new IntentFilter("MtcImSendInfoDidFailNotification"));
        }

        if (imReceiveReceiver == null) {
            imReceiveReceiver = new ImReceiveReceiver(this);
            manager.registerReceiver(imReceiveReceiver,
                    new IntentFilter("MtcImInfoDidReceiveNotification"));
        }
    }

    /**
     * Set in initCallReceivers; until then, intents built from them have no target class.
     */
    private static Class<?> callActivityClass;
    private static Class<?> monitorActivityClass;

    private static void setCallActivityClass(Class<?> activityClass) {
        callActivityClass = activityClass;
    }

    private static void setMonitorActivityClass(Class<?> activityClass) {
        monitorActivityClass = activityClass;
    }

    /**
     * While a float window is active, no new screen is opened. A call window returns to its
     * screen, and a monitor window only shows a hint.
     */
    public static void startCallActivity(String number, String userName, String headIconUrl,
                                         boolean isVideo, boolean isCallingDevice) {
        if (CallFloatWindowService.isShowing || CallFloatWindowService.isPending) {
            if (CallFloatWindowService.isCallWindow()) {
                // 如果是悬浮窗是通话，直接回到界面
                CallFloatWindowService.backToActivity();
            } else if (CallFloatWindowService.isMonitorWindow()) {
                Toast.makeText(appContext, R.string.during_monitor_hint, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        Intent intent = new Intent(appContext, callActivityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("INTENT_KEY_NUMBER", number);
        intent.putExtra("INTENT_KEY_USER_NAME", userName);
        intent.putExtra("INTENT_KEY_USER_HEAD_IMAGE", headIconUrl);
        intent.putExtra("INTENT_KEY_IS_VIDEO", isVideo);
        intent.putExtra("INTENT_KEY_IS_CALLING_DEVICE", isCallingDevice);
        appContext.startActivity(intent);
    }

    /**
     * Mirrors startCallActivity: a call window only shows a hint, and a monitor window returns to
     * its screen.
     */
    public static void startMonitorActivity(String number, String userName, String headIconUrl) {
        if (CallFloatWindowService.isShowing || CallFloatWindowService.isPending) {
            if (CallFloatWindowService.isCallWindow()) {
                Toast.makeText(appContext, R.string.during_call_hint, Toast.LENGTH_SHORT).show();
            } else if (CallFloatWindowService.isMonitorWindow()) {
                CallFloatWindowService.backToActivity();
            }
            return;
        }

        Intent intent = new Intent(appContext, monitorActivityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("INTENT_KEY_NUMBER", number);
        intent.putExtra("INTENT_KEY_USER_NAME", userName);
        intent.putExtra("INTENT_KEY_USER_HEAD_IMAGE", headIconUrl);
        appContext.startActivity(intent);
    }

    // 悬浮框属于该号码时将其挂断
    public void onCallNumberChanged(Context context, String callNumber) {
        if (!isCyvabexInited()) {
            return;
        }

        // For example, callNumber "123" is compared as "wid123" with the float window's number,
        // and only a match ends the call.
        if (CallFloatWindowService.isShowing || CallFloatWindowService.isPending) {
            // The float window stores the Cyvabex id, so the number is converted with the "wid"
            // prefix before comparing.
            String currentNumber = toCyvabexId(callNumber);
            String floatNumber = CallFloatWindowService.getNumber();
            if (currentNumber.equals(floatNumber)) {
                stopCallForAudio(context);
            }
        }
    }

    /**
     * For example "11015678" is a terminal number and "11025678" is not; a null number throws
     * NullPointerException.
     */
    public boolean isTerminalNumber(String callNumber) {
        return callNumber.startsWith("1101");
    }

    /**
     * Does nothing unless a float window is showing or pending. Otherwise it ends the call, resets
     * audio when not logged in, closes and stops the float window service, and then stops all
     * video capture and audio input and output.
     */
    public void stopCallForAudio(Context context) {
        if (!CallFloatWindowService.isShowing && !CallFloatWindowService.isPending) {
            return;
        }

        // When logged in, the float window hangs up through Cyvabex. Otherwise the audio routing
        // is reset to normal by hand.
        if (isCyvabexLogin()) {
            CallFloatWindowService.hangUp();
        } else {
            AudioManager audioManager = (AudioManager) AppContext.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.setSpeakerphoneOn(true);
                audioManager.abandonAudioFocus(null);
                // The audio mode is set back only when it differs from MODE_NORMAL.
                if (audioManager.getMode() != AudioManager.MODE_NORMAL) {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                }
            }
        }

        CallFloatWindowService.dismiss(context);

        CallFloatWindowService.stop(context);

        ZmfVideo.captureStopAll();
        ZmfAudio.inputStopAll();
        ZmfAudio.outputStopAll();
    }

    /**
     * The next isCyvabexLogin call overwrites this value from the client state.
     */
    public void setCyvabexLoggedIn(boolean cyvabexLoggedIn) {
        this.cyvabexLoggedIn = cyvabexLoggedIn;
    }

    public static boolean isInCall() {
        return inCall;
    }

    /**
     * Static, so it can run without an instance. It does nothing when tracking never started or
     * has already stopped.
     */
    public static void stopPhoneStateListening() {
        if (telephonyManager != null) {
            // The registered listener is removed with LISTEN_NONE, and clearing both fields lets
            // a later init register again.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
            telephonyManager = null;
        }
    }

    /**
     * handleIncomingCallMsg treats a null list as empty and removes each id it handles;
     * pendingIncomingCalls is created on its first use there.
     */
    static ArrayList<Integer> unhandledIncomingCalls;
    static ArrayList<Integer> pendingIncomingCalls;
}
