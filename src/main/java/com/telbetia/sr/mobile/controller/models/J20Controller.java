/*
 * Keeps a WebSocket to the call server open for the current device and wraps the HTTP calls for
 * calls, location, pictures, weekly comics, reports and dialogs. Connection state is changed by
 * tasks on the dedicated webSocketHandler thread. Server messages are parsed there, and their
 * effects are posted to mainHandler. A process lifecycle observer and a network callback drive
 * connecting, closing in the background and reconnecting with exponential backoff. startConnection
 * registers them, and stopService or stopAndUnregister removes them. A locate combines a POST that
 * returns a cutoff timestamp, socket pushes, polling every five seconds and a timeout, and reverse
 * geocodes the chosen location before calling back. Each REST method fills a BaseApiRequest, adds
 * a PendingTask that parses the response into request.extras or sets retryCount to an error code,
 * and sends it through the shared request manager.
 */
package com.telbetia.sr.mobile.controller.models;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.telbetia.sr.mobile.controller.ai_agent.AgentInfo;
import com.telbetia.sr.mobile.controller.ai_agent.AgentMessage;
import com.telbetia.sr.mobile.controller.ai_agent.MoodEntry;
import com.telbetia.sr.mobile.controller.ai_agent.WeeklyReport;
import com.telbetia.sr.mobile.controller.base.BaseController;
import com.telbetia.sr.mobile.controller.call.CallController;
import com.telbetia.sr.mobile.controller.call.CallInfo;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.j20.J20CallActivity;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import annotations.NonNullElements;
import app.constants2.ApiEndpoints;
import app.constants2.ErrorMessages;
import json2.GsonHelper;

import com.obsalin.android.common.request.HttpClient;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class J20Controller extends BaseController {
    private static final String TAG = "J20Controller";
    /**
     * Values of the "type" field in incoming socket JSON, matched in handleMessage. The "pong"
     * reply and the outgoing "ping" and "pre_call_ack" types are written as literals where they
     * are used.
     */
    private static final String MSG_INIT_CONFIG = "init_config";
    private static final String MSG_INCOMING_CALL = "incoming_call";
    private static final String MSG_HANGUP = "hangup";
    private static final String MSG_PRE_CALL_NOTIFY = "pre_call_notify";
    private static final String MSG_LOCATION_UPDATE = "location_update";
    private static final String MSG_DEVICE_ONLINE = "device_online";
    private static final String MSG_DEVICE_OFFLINE = "device_offline";

    /**
     * Only scheduleTimeout reads this, as the 90,000 ms limit on a locate before onLocateTimeout
     * runs.
     */
    private static final long CALL_TIMEOUT_MS = 90 * 1000L;

    /**
     * maxCallDurationMs, heartbeatIntervalMs and reconnectMaxRetry are overwritten by the server's
     * init_config message. The two backoff delays below always keep these defaults.
     */
    private long maxCallDurationMs = 30 * 1000L;
    private long heartbeatIntervalMs = 30 * 1000L;
    private long reconnectBaseDelayMs = 5 * 1000L;
    private long reconnectMaxDelayMs = 60 * 1000L;
    private int reconnectMaxRetry = 5;

    /**
     * IDLE means no socket is open or opening. connectWebSocket only starts a socket from IDLE, so
     * CONNECTING and CONNECTED block duplicate connects.
     */
    private enum State { IDLE, CONNECTING, CONNECTED }
    /**
     * Written on the caller's thread by startConnection and stopService and read on the socket
     * thread, hence volatile.
     */
    private volatile String serverUrl;   // ws:// or wss://
    private State connectionState = State.IDLE;
    /**
     * Set only by the lifecycle observer. While it is false, connectWebSocket and
     * scheduleReconnect return early and network recovery is ignored.
     */
    private volatile boolean inForeground = false;
    /**
     * Raised by stopService before it unregisters, so a network callback already running skips its
     * reconnect. Cleared by startConnection and teardown.
     */
    private volatile boolean resetting = false;
    /**
     * Number of backoff reconnects scheduled since the last successful open. It is reset by
     * onOpen, resetAndConnect and network recovery.
     */
    private int reconnectAttempts = 0;
    /**
     * Sends a ping, then re-posts itself every heartbeatIntervalMs. The chain keeps ticking while
     * disconnected, because sendHeartbeat simply skips, until removeCallbacks stops it on close,
     * failure, background or disconnect.
     */
    private final Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            sendHeartbeat();
            webSocketHandler.postDelayed(this, heartbeatIntervalMs);
        }
    };
    /**
     * These fields hold one Runnable instance each, so removeCallbacks can cancel exactly the
     * pending reconnect or foreground check.
     */
    private final Runnable reconnectTask = () -> onReconnectTask();
    private final Runnable foregroundTask = () -> onForegroundCheck();
    private void onReconnectTask() {
        // Forces IDLE so the state guard in connectWebSocket lets the delayed retry through.
        connectionState = State.IDLE;
        connectWebSocket();
    }
    private void onForegroundCheck() {
        // Connects only when some device matches Device::isProduct1235. Otherwise it drops the
        // socket and both observers.
        if (hasActiveDevice()) startConnection();
        else stopAndUnregister();
    }

    /**
     * The current socket. Listener callbacks compare against it to ignore events from sockets that
     * were replaced or dropped.
     */
    private WebSocket webSocket;
    private ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;
    private DefaultLifecycleObserver lifecycleObserver;
    /**
     * Makes registration and unregistration each happen once, however often they are called.
     */
    private boolean observing = false;
    /**
     * OkHttp calls these on its own threads. Each one hops to webSocketHandler so socket state is
     * only changed on that thread.
     */
    private final WebSocketListener webSocketListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket ws, Response response) {
            webSocketHandler.post(() -> {
                // A socket already nulled by disconnectWebSocket, or replaced by a newer connect,
                // may still open. Its events must not mark the current state CONNECTED.
                if (ws != webSocket) {
                    Log.d(TAG, "onOpen stale, ignored");
                    return;
                }
                connectionState = State.CONNECTED;
                reconnectAttempts = 0;
                startHeartbeat();
                Log.d(TAG, "WebSocket connected");
            });
            // Posted outside the stale check, so every opened socket triggers a pending pre-call
            // fetch. That fetch may answer with a pre_call_ack over the new socket.
            mainHandler.post(() -> fetchPendingPrecall());
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            webSocketHandler.post(() -> handleMessage(text));
        }

        @Override
        public void onMessage(WebSocket ws, ByteString bytes) {
            // A binary frame is decoded as UTF-8 and handled exactly like a text frame.
            webSocketHandler.post(() -> handleMessage(bytes.utf8()));
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            // Answers the server's close with a normal 1000 close so OkHttp goes on to onClosed.
            ws.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            webSocketHandler.post(() -> {
                if (ws != webSocket) {
                    Log.d(TAG, "onClosed stale, ignored");
                    return;
                }
                Log.d(TAG, "onClosed code=" + code + " reason=" + reason);
                webSocketHandler.removeCallbacks(heartbeatTask);
                connectionState = State.IDLE;
                webSocket = null;
                // Only an abnormal close code starts backoff. After a 1000 close from either side
                // the socket stays IDLE until something calls connect again.
                if (code != 1000) scheduleReconnect();
            });
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            webSocketHandler.post(() -> {
                if (ws != webSocket) {
                    Log.d(TAG, "onFailure stale, ignored");
                    return;
                }
                Log.e(TAG, "onFailure: " + t.getMessage());
                webSocketHandler.removeCallbacks(heartbeatTask);
                connectionState = State.IDLE;
                webSocket = null;
                // Unlike a close, every failure of the current socket starts backoff, subject to
                // the foreground and retry limits.
                scheduleReconnect();
            });
        }
    };
    /**
     * Called on the socket thread after a close or failure. It posts reconnectTask with a growing
     * delay.
     */
    private void scheduleReconnect() {
        if (!inForeground) {
            Log.d(TAG, "App 后台，跳过重连");
            return;
        }
        // With the default limit of 5, attempts 0 to 4 are scheduled and the sixth call gives up.
        // It stays that way until an open, network recovery or resetAndConnect zeroes the count.
        if (reconnectAttempts >= reconnectMaxRetry) {
            Log.w(TAG, "达到最大重连次数 " + reconnectMaxRetry + "，放弃");
            return;
        }
        // The delay doubles per attempt and is capped. With base 5000 and cap 60000, attempts 0 to
        // 4 wait 5000, 10000, 20000, 40000 and 60000 ms, the last one capped from 80000.
        long delay = reconnectBaseDelayMs * (1L << reconnectAttempts);
        delay = Math.min(delay, reconnectMaxDelayMs);
        reconnectAttempts++;
        Log.d(TAG, "第 " + reconnectAttempts + " 次重连，delay=" + delay + "ms");
        webSocketHandler.postDelayed(reconnectTask, delay);
    }

    /**
     * A single looper thread serialises socket state changes and the heartbeat and reconnect
     * tasks.
     */
    private final HandlerThread webSocketThread;
    private final Handler webSocketHandler;
    private final OkHttpClient httpClient;

    /**
     * Video id and status of the call this controller last initiated (status 1) or accepted
     * (status 2). Status 0 with a null id means no tracked call. hangupOnDestroy reads both
     * fields.
     */
    private String currentVideoId;
    private int currentCallStatus;

    /**
     * The newest location seen during a locate that was not newer than the cutoff, kept for
     * onLocateTimeout. It is atomic because cacheLocation runs both in main-thread code and
     * directly inside a request callback.
     */
    private final AtomicReference<Location2> pendingLocation = new AtomicReference<>();
    /**
     * The current five-second poll. repostRetryTask re-arms it only while it is non-null, so
     * clearPendingTasks stops polling.
     */
    Runnable pendingRetryTask;
    private Runnable pendingTimeoutTask;
    /**
     * Server timestamp returned by the locate POST. Only locations strictly newer than it answer
     * the pending callback. It is -1 when no locate is in progress.
     */
    private long lastLocateTimestamp = -1L;
    /**
     * Callback of the locate in progress. While it is set, handleLocation routes socket pushes to
     * it instead of to the general listener.
     */
    private LocationCallback pendingCallback;
    /**
     * General listener that gets location pushes arriving outside a locate.
     */
    private LocationCallback listener;
    /**
     * Starts as an empty list so getValue is non-null before the first fetch. requestPictureList
     * replaces the value and deletePictures removes entries from it.
     */
    private final MutableLiveData<List<PictureInfo>> pictureLiveData = new MutableLiveData<>(new ArrayList<>());

    public J20Controller() {
        // A read timeout of 0 disables OkHttp's read timeout, which a socket that can stay quiet
        // between pings needs. Automatic connection retry is off because reconnects go through
        // scheduleReconnect.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(0, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false);
        httpClient = clientBuilder.build();
        webSocketThread = new HandlerThread("j20ws-thread", 1);
        webSocketThread.start();
        // The handler is bound to this thread's looper, so everything posted to webSocketHandler
        // runs there in posting order.
        webSocketHandler = new Handler(webSocketThread.getLooper());
    }

    public void setListener(LocationCallback listener) {
        this.listener = listener;
    }

    public LiveData<List<PictureInfo>> getPictureLiveData() {
        return pictureLiveData;
    }

    public void resetPictureList() {
        // setValue must run on the main thread, unlike the postValue used by the request
        // callbacks.
        pictureLiveData.setValue(new ArrayList<>());
    }

    /**
     * Results of a locate: onLocated for a fresh location, onFallback for an offline device's last
     * location, onFinished after a timeout with a cached location, and onNoLocation after a
     * timeout with none. onNoData means no location came back, and onError carries a failure code.
     */
    public interface LocationCallback {
        void onNoData();
        void onError(int code);
        void onLocated(Location2 location);
        void onFallback(Location2 location);
        void onFinished();
        void onNoLocation();
    }

    /**
     * Runs on mainHandler after CALL_TIMEOUT_MS. It takes and clears the cached location
     * atomically before clearPendingTasks, which would otherwise wipe it. A cached location is
     * geocoded and reported through onFinished; with none cached, onNoLocation is called.
     */
    private void onLocateTimeout(LocationCallback callback) {
        Location2 location = pendingLocation.getAndSet(null);
        clearPendingTasks();
        if (location != null) {
            reverseGeocodeLocation(location, callback::onFinished);
        } else {
            callback.onNoLocation();
        }
    }

    /**
     * Ends any locate in progress: it stops the poll and the timeout, forgets the cutoff and
     * callback, and drops the cached location. Each step tolerates null fields, so it can be
     * called when nothing is pending.
     */
    public void clearPendingTasks() {
        if (pendingRetryTask != null) {
            mainHandler.removeCallbacks(pendingRetryTask);
            pendingRetryTask = null;
        }
        if (pendingTimeoutTask != null) {
            mainHandler.removeCallbacks(pendingTimeoutTask);
            pendingTimeoutTask = null;
        }
        lastLocateTimestamp = -1L;
        pendingCallback = null;
        pendingLocation.set(null);
    }

    /**
     * Called from the lifecycle onStop after inForeground is cleared. Called while still in the
     * foreground, it only clears the tracked call. The socket itself is closed on its own thread.
     */
    public void onAppStopped() {
        if (!inForeground) {
            webSocketHandler.post(this::onAppBackground);
        }
        currentVideoId = null;
        currentCallStatus = 0;
    }

    /**
     * Cancels the heartbeat and reconnect, then closes normally. webSocket stays set, so the later
     * onClosed or onFailure is handled rather than ignored. Any reconnect it requests returns
     * early because inForeground is false.
     */
    private void onAppBackground() {
        webSocketHandler.removeCallbacks(heartbeatTask);
        webSocketHandler.removeCallbacks(reconnectTask);
        if (webSocket != null) {
            webSocket.close(1000, "App background");
        }
        connectionState = State.IDLE;
    }

    /**
     * True when the device controller finds any device for which Device::isProduct1235 holds.
     */
    public boolean hasActiveDevice() {
        return AppManager.getInstance().getDeviceController()
                .findDeviceByFilter(Device::isProduct1235) != null;
    }

    /**
     * Needs a logged-in user, because the token is read from a copy of the user info. Registering
     * first lets the lifecycle observer set inForeground, which connectWebSocket requires:
     * AndroidX replays onStart to a new observer when the process is already started.
     */
    public void startConnection() {
        registerNetworkAndLifecycle();
        serverUrl = ApiEndpoints.aviotWebSocketUrl(
                AppManager.getInstance().getUserController().getUserInfoCopy().getToken());
        // Cleared here so network callbacks work again after an earlier stopService.
        resetting = false;
        webSocketHandler.post(this::resetAndConnect);
    }

    /**
     * A fresh start zeroes the backoff count. connectWebSocket still ignores the call if a socket
     * is already connecting or connected.
     */
    private void resetAndConnect() {
        reconnectAttempts = 0;
        connectWebSocket();
    }

    public void scheduleForeground() {
        // Removing before posting collapses repeated foreground events into one pending check on
        // mainHandler.
        mainHandler.removeCallbacks(foregroundTask);
        mainHandler.post(foregroundTask);
    }

    /**
     * Runs on the socket thread. The guards check state first, then the foreground flag, then the
     * URL. Because stopService empties the URL, a connect that runs after it is refused.
     */
    private void connectWebSocket() {
        if (connectionState != State.IDLE) {
            Log.d(TAG, "connectOnWsThread 忽略，当前状态: " + connectionState);
            return;
        }
        if (!inForeground) {
            Log.d(TAG, "App 在后台，不连接");
            return;
        }
        // The socket URL carries the access token, so it is not logged
        if (TextUtils.isEmpty(serverUrl)
                || (!serverUrl.startsWith("ws://") && !serverUrl.startsWith("wss://"))) {
            Log.e(TAG, "connectOnWsThread: serverUrl 非法，放弃连接");
            connectionState = State.IDLE;
            return;
        }
        // State moves to CONNECTING before the socket exists, so a second call made before onOpen
        // is ignored. onOpen, onClosed or onFailure moves it on later.
        connectionState = State.CONNECTING;
        Log.d(TAG, "WebSocket connecting");
        Request request = new Request.Builder().url(HttpClient.redirect(serverUrl)).build();
        // newWebSocket returns at once. The handshake runs on OkHttp's threads and reports to
        // webSocketListener.
        webSocket = httpClient.newWebSocket(request, webSocketListener);
    }

    /**
     * Runs on the socket thread. Bad JSON, a missing field or a wrong type throws, and the catch
     * logs it and drops the rest of the message. Fields already assigned before the throw, as in
     * init_config, stay changed.
     */
    private void handleMessage(String text) {
        Log.d(TAG, "Message received: " + text);
        try {
            JsonObject json = new JsonParser().parse(text).getAsJsonObject();
            String type = json.get("type").getAsString();
            switch (type) {
                case MSG_LOCATION_UPDATE:
                    String deviceId = json.get("device_id").getAsString();
                    String currentID = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
                    // Location pushes for a device other than the selected one are ignored.
                    if (CommonUtils.isEqualSafe(deviceId, currentID)) {
                        // Copies the server's field names onto the ones Location2 deserialises:
                        // longitude to lon and radius to accuracy. timestamp is rewritten as a
                        // JSON number, so a numeric string such as "123" becomes 123.
                        if(json.has("longitude")) {
                            json.addProperty("lon", json.get("longitude").getAsDouble());
                        }
                        if(json.has("radius")) {
                            json.addProperty("accuracy", json.get("radius").getAsDouble());
                        }
                        if(json.has("timestamp")) {
                            json.addProperty("timestamp", json.get("timestamp").getAsLong());
                        }
                        Location2 location = new GsonHelper().create().fromJson(json, Location2.class);
                        // Parsing happens on this thread. The location itself is handled on
                        // mainHandler, where the locate fields live.
                        mainHandler.post(() -> applyLocationUpdate(location));
                    }
                    break;
                case MSG_DEVICE_ONLINE:
                case MSG_DEVICE_OFFLINE:
                    deviceId = json.get("device_id").getAsString();
                    currentID = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
                    // For the selected device, both online and offline pushes only trigger a
                    // device-state refresh request.
                    if (CommonUtils.isEqualSafe(deviceId, currentID)) {
                        mainHandler.post(() -> onDeviceStatusChanged());
                    }
                    break;
                case MSG_INCOMING_CALL:
                    // Status 0 marks an incoming call not yet answered. showIncomingCall decides
                    // on mainHandler whether to show it or reject it.
                    CallInfo callInfo = new CallInfo();
                    callInfo.setVideoId(json.get("video_id").getAsString());
                    callInfo.setCallType(json.get("call_type").getAsInt());
                    callInfo.setCallerId(json.get("caller_id").getAsString());
                    callInfo.setRoomId(json.get("room_id").getAsString());
                    callInfo.setStatus(0);
                    mainHandler.post(() -> showIncomingCall(callInfo));
                    break;
                case MSG_HANGUP:
                    String videoId = json.get("video_id").getAsString();
                    String endReason = json.get("end_reason").getAsString();
                    mainHandler.post(()->notifyHangup(videoId, endReason));
                    break;
                case MSG_PRE_CALL_NOTIFY:
                    // The ack's device_id is the notifying caller_id, and ident is echoed back. It
                    // is sent through deliverMessage on mainHandler, which applies the media
                    // config and then re-posts the send to this thread.
                    String callerId = json.get("caller_id").getAsString();
                    int ident = json.get("ident").getAsInt();
                    JsonObject ackJs = new JsonObject();
                    ackJs.addProperty("type", "pre_call_ack");
                    ackJs.addProperty("device_id", callerId);
                    ackJs.addProperty("ident", ident);
                    mainHandler.post(()->forwardPreCall(ackJs));
                    break;
                case MSG_INIT_CONFIG:
                    // Limits arrive in seconds, so a heartbeat_interval of 20 gives
                    // heartbeatIntervalMs 20000. The next scheduleReconnect uses the new retry
                    // limit.
                    reconnectMaxRetry = json.get("reconnect_max_retry").getAsInt();
                    heartbeatIntervalMs = json.get("heartbeat_interval").getAsLong() * 1000L;
                    maxCallDurationMs = json.get("call_max_duration").getAsLong() * 1000L;
                    Log.d(TAG, "init_config: heartbeat=" + heartbeatIntervalMs + "ms, maxRetry=" + reconnectMaxRetry);
                    // Restarting the heartbeat applies the new interval at once and sends a ping
                    // immediately.
                    startHeartbeat();
                    break;
                // Replies to our own ping need no handling.
                case "pong":
                    break;
                default:
                    Log.d(TAG, "Unknown message type: " + type);
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "handleMessage error: " + e.getMessage());
        }
    }

    private void applyLocationUpdate(Location2 location) {
        handleLocation(location);
    }

    private void onDeviceStatusChanged() {
        refreshDevice();
    }

    private void forwardPreCall(JsonObject ackJs) {
        deliverMessage(ackJs.toString());
    }

    /**
     * Pings only on an open socket. Otherwise the tick does nothing, but heartbeatTask still
     * re-posts itself.
     */
    private void sendHeartbeat() {
        if (connectionState == State.CONNECTED && webSocket != null) {
            JsonObject ping = new JsonObject();
            ping.addProperty("type", "ping");
            webSocket.send(ping.toString());
            Log.d(TAG, "Heartbeat sent");
        }
    }

    private void startHeartbeat() {
        // Removing first keeps a single self-repeating chain. post runs the first ping right away
        // instead of after one interval.
        webSocketHandler.removeCallbacks(heartbeatTask);
        webSocketHandler.post(heartbeatTask);
    }

    /**
     * Called from the lifecycle onDestroy. A call this app initiated (status 1) is hung up. Any
     * other tracked call, including an accepted one (status 2), is rejected. Nothing is sent when
     * no video id is tracked.
     */
    public void hangupOnDestroy() {
        if (!TextUtils.isEmpty(currentVideoId)) {
            if (currentCallStatus == 1) {
                requestHangup(new BaseApiRequest(), currentVideoId);
            } else {
                requestRejectCall(new BaseApiRequest(), currentVideoId);
            }
        }
    }

    /**
     * Runs on the WebSocket thread, after stopService has dropped all queued socket work, including
     * a pending reconnect or heartbeat, and cleared the URL so no later connect can reuse the old
     * token.
     */
    private void teardown() {
        disconnectWebSocket(false);
        resetting = false;
    }

    public void postMessage(String message) {
        // Callable from any thread. The send happens on the socket thread, where connectionState
        // is kept.
        webSocketHandler.post(() -> sendMessage(message));
    }

    private void sendMessage(String message) {
        // Messages are not queued: when the socket is not CONNECTED the message is logged and
        // dropped.
        if (connectionState == State.CONNECTED && webSocket != null) {
            webSocket.send(message);
        } else {
            Log.w(TAG, "WebSocket 未连接，消息丢弃");
        }
    }

    /**
     * Runs on the socket thread. Nulling webSocket right after close makes that socket's own
     * onClosed or onFailure stale, so they neither reset state again nor schedule a reconnect.
     * Only reconnect=true schedules backoff here.
     */
    private void disconnectWebSocket(boolean reconnect) {
        webSocketHandler.removeCallbacks(heartbeatTask);
        webSocketHandler.removeCallbacks(reconnectTask);
        if (webSocket != null) {
            webSocket.close(1000, reconnect ? "reconnect" : "shutdown");
            webSocket = null;
        }
        connectionState = State.IDLE;
        Log.d(TAG, "WebSocket disconnected, shouldReconnect=" + reconnect);
        if (reconnect) scheduleReconnect();
    }

    public void stopService() {
        // resetting goes up before unregistering, so an onAvailable callback racing with this call
        // returns early instead of posting a connect. teardown is posted last, after the queue was
        // emptied, and lowers the flag once the socket is closed.
        resetting = true;
        unregisterNetworkAndLifecycle();
        webSocketHandler.removeCallbacksAndMessages(null);
        serverUrl = "";
        webSocketHandler.post(this::teardown);
    }

    /**
     * A softer stop than stopService. Tasks already queued on the socket thread run before the
     * disconnect, and resetting and serverUrl keep their values, so a later startConnection can
     * connect again directly.
     */
    public void stopAndUnregister() {
        webSocketHandler.post(this::disconnectQuietly);
        unregisterNetworkAndLifecycle();
    }

    private void disconnectQuietly() {
        disconnectWebSocket(false);
    }

    public void deliverMessage(String message) {
        // applyMediaConfig(2) on the call controller precedes every message sent this way. The
        // send itself is posted to the socket thread.
        AppManager.getInstance().getCallController().applyMediaConfig(2);
        postMessage(message);
    }

    /**
     * Must be called on the main thread, because AndroidX Lifecycle's addObserver requires it. The
     * observing flag makes repeat calls return at once.
     */
    private void registerNetworkAndLifecycle() {
        if (observing) {
            return;
        }
        observing = true;
        connectivityManager = (ConnectivityManager)
                AppManager.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(@NonNull Network network) {
                // Checked on the ConnectivityManager callback thread, so stopService's flag can
                // stop a reconnect before it is even posted.
                if (resetting) {
                    Log.d(TAG, "正在 reset，跳过重连");
                    return;
                }
                webSocketHandler.post(() -> {
                    Log.d(TAG, "网络恢复");
                    if (!inForeground) {
                        return;
                    }
                    Log.d(TAG, "App前台，立即重连");
                    webSocketHandler.removeCallbacks(reconnectTask);
                    // A restored network zeroes the backoff and cancels any delayed retry, then
                    // connects at once if idle. A socket that is CONNECTING or CONNECTED is left
                    // alone.
                    reconnectAttempts = 0;
                    if (connectionState == State.IDLE) {
                        connectWebSocket();
                    }
                });
            }

            @Override
            public void onLost(@NonNull Network network) {
                Log.d(TAG, "网络断开");
            }
        };
        // onAvailable fires for each network with internet capability, including networks already
        // up when the callback is registered.
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        connectivityManager.registerNetworkCallback(request, networkCallback);
        lifecycleObserver = new DefaultLifecycleObserver() {
            @Override
            public void onStart(@NonNull LifecycleOwner owner) {
                Log.d(TAG, "App 切前台");
                // inForeground is set before scheduling the check, because connectWebSocket
                // refuses to run while it is false.
                inForeground = true;
                scheduleForeground();
            }

            @Override
            public void onStop(@NonNull LifecycleOwner owner) {
                Log.d(TAG, "App 切后台");
                inForeground = false;
                // During an ongoing call, meaning any CallType other than None, backgrounding
                // leaves the socket open. Backoff reconnects are still skipped, because
                // inForeground is now false.
                CallController.CallType callType = AppManager.getInstance().getCallController().getCallType();
                if (callType == CallController.CallType.None) {
                    J20Controller.this.onAppStopped();
                }
            }

            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                Log.d(TAG, "App onDestroy currentVideoId = " + currentVideoId);
                // Hangs up or rejects the tracked call before the process lifecycle is destroyed.
                hangupOnDestroy();
                DefaultLifecycleObserver.super.onDestroy(owner);
            }
        };
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
    }

    /**
     * Only undoes what registerNetworkAndLifecycle set up. inForeground keeps its last value.
     */
    private void unregisterNetworkAndLifecycle() {
        if (!observing) {
            return;
        }
        observing = false;
        if (connectivityManager != null && networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
        if (lifecycleObserver != null) {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleObserver);
            lifecycleObserver = null;
        }
    }

    public void fetchPendingCall() {
        requestPendingCall(new BaseApiRequest());
    }

    /**
     * Run by onOpen after each socket opens. See requestPendingPrecall for the ack it sends.
     */
    public void fetchPendingPrecall() {
        requestPendingPrecall(new BaseApiRequest());
    }

    public void fetchIncomingCall() {
        requestIncomingCall(new BaseApiRequest());
    }

    /**
     * Reads connectionState from outside the socket thread, so the answer is only a snapshot and
     * can change right after.
     */
    public boolean isWebSocketConnected() {
        return connectionState == State.CONNECTED;
    }


    /**
     * Starts a call to the current device. In the callback, retryCount works as the result code,
     * with 0 meaning success. A malformed body turns success into CODE_RESPONSE_DATA.
     */
    public void requestInitiateCall(BaseApiRequest request, int callType) {
        request.setUrl(ApiEndpoints.aviotUrl("api/v1/call/initiate"));
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        HashMap<String, Object> map = new HashMap<>();
        map.put("device_id", deviceId);
        map.put("call_type", callType);
        request.params.put("json_string", new GsonHelper().create().toJson(map));
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleCodeResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        // On success the parsed CallInfo is exposed as extras "channel_call_info",
                        // and its video id becomes the tracked call with status 1.
                        JsonObject jsonObject = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        CallInfo callInfo = new GsonHelper().create().fromJson(jsonObject.get("data"), CallInfo.class);
                        callInfo.setStatus(1);
                        request.extras.put("channel_call_info", callInfo);
                        currentVideoId = callInfo.getVideoId();
                        currentCallStatus = 1;
                    } catch (Exception ex) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Once the request finishes, the accepted video becomes the tracked call with status 2.
     */
    public void requestAcceptCall(BaseApiRequest request, final String videoId) {
        request.setUrl(ApiEndpoints.aviotUrl("api/v1/call/accept"));
        HashMap<String, Object> map = new HashMap<>();
        map.put("video_id", videoId);
        request.params.put("json_string", new GsonHelper().create().toJson(map));
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleCodeResponse(request);
                if (request.isFinished()) {
                    currentVideoId = videoId;
                    currentCallStatus = 2;
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Clears tracking only when the rejected id is the tracked one, so rejecting some other
     * incoming call leaves the current call intact.
     */
    public void requestRejectCall(BaseApiRequest request, final String videoId) {
        request.setUrl(ApiEndpoints.aviotUrl("api/v1/call/reject"));
        HashMap<String, Object> map = new HashMap<>();
        map.put("video_id", videoId);
        request.params.put("json_string", new GsonHelper().create().toJson(map));
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleCodeResponse(request);
                if (!TextUtils.isEmpty(currentVideoId) && TextUtils.equals(currentVideoId, videoId)) {
                    currentVideoId = null;
                    currentCallStatus = 0;
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Like requestRejectCall, it clears tracking only for the tracked video id, and here only
     * after the request has finished.
     */
    public void requestHangup(BaseApiRequest request, final String videoId) {
        request.setUrl(ApiEndpoints.aviotUrl("api/v1/call/hangup"));
        HashMap<String, Object> map = new HashMap<>();
        map.put("video_id", videoId);
        request.params.put("json_string", new GsonHelper().create().toJson(map));
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleCodeResponse(request);
                if (request.isFinished() && !TextUtils.isEmpty(currentVideoId) && TextUtils.equals(currentVideoId, videoId)) {
                    currentVideoId = null;
                    currentCallStatus = 0;
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Test endpoint for the parent user. Failures only reach the log, and after handleCodeResponse
     * retryCount holds the code.
     */
    public void requestMockAppOffline(BaseApiRequest request) {
        request.setUrl(ApiEndpoints.aviotUrl("api/test/app-offline"));
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
        request.params.put("json_string", new GsonHelper().create().toJson(map));
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleCodeResponse(request);
                if (request.isFinished()) {
                    if (request.retryCount != 0) {
                        Log.d(TAG, "requestMocAppOffline fail" + request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Test endpoint with the current device id in the path and no JSON body. Failures only reach
     * the log.
     */
    public void requestMockDeviceOnline(BaseApiRequest request) {
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        request.setUrl(ApiEndpoints.aviotUrl("api/device/mockOnline/") + deviceId);
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleCodeResponse(request);
                if (request.isFinished()) {
                    if (request.retryCount != 0) {
                        Log.d(TAG, "requestMocDeviceOnline fail" + request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Page numbers are sent as string query parameters. This callback adds no parsing, so callers
     * read whatever handleCodeResponse stored on the request.
     */
    public void requestCallHistory(BaseApiRequest request, int page, int pageSize) {
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        request.setUrl(ApiEndpoints.aviotUrl("api/v1/call/history/") + deviceId);
        request.params.put("page", String.valueOf(page));
        request.params.put("page_size", String.valueOf(pageSize));
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleCodeResponse(request);
                if (request.isFinished()) {
                    if (request.retryCount != 0) {
                        Log.d(TAG, "requestCallHistory fail" + request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }


    /**
     * Only the first call of a non-empty list is used, marked status 0. It goes straight to the
     * call controller, without the reject checks in this class's showIncomingCall.
     */
    private void requestPendingCall(BaseApiRequest request) {
        request.setUrl(ApiEndpoints.aviotUrl("api/v1/call/pending"));
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleCodeResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        jsonObject = jsonObject.get("data").getAsJsonObject();
                        if(jsonObject.get("total").getAsInt() > 0) {
                            ArrayList<CallInfo> infoList = new GsonHelper().create()
                                            .fromJson(jsonObject.get("list"), new TypeToken<ArrayList<CallInfo>>(){}.getType());
                            if(infoList != null && !infoList.isEmpty()) {
                                CallInfo callInfo = infoList.get(0);
                                callInfo.setStatus(0);
                                mainHandler.post(() -> AppManager.getInstance().getCallController().showIncomingCallFromRequest(callInfo));
                            }
                        }
                    } catch (Exception ex) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Same parsing as requestPendingCall. The first listed call is handed on with status 0.
     */
    private void requestIncomingCall(BaseApiRequest request) {
        request.setUrl(ApiEndpoints.aviotUrl("api/v1/call/incoming"));
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleCodeResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        jsonObject = jsonObject.get("data").getAsJsonObject();
                        if(jsonObject.get("total").getAsInt() > 0) {
                            ArrayList<CallInfo> infoList = new GsonHelper().create()
                                            .fromJson(jsonObject.get("list"), new TypeToken<ArrayList<CallInfo>>(){}.getType());
                            if(infoList != null && !infoList.isEmpty()) {
                                CallInfo callInfo = infoList.get(0);
                                callInfo.setStatus(0);
                                mainHandler.post(() -> showIncomingCall(callInfo));
                            }
                        }
                    } catch (Exception ex) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }

            // This helper shadows the outer showIncomingCall inside the PendingTask. The call at
            // the line above therefore resolves here and skips the outer reject checks.
            private void showIncomingCall(CallInfo callInfo) {
                AppManager.getInstance().getCallController().showIncomingCallFromRequest(callInfo);
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * All four data fields must be present and ident must parse as an integer. Any failure becomes
     * CODE_RESPONSE_DATA and no ack is sent. On success the ack repeats device_id and ident and
     * goes out through deliverMessage on mainHandler.
     */
    private void requestPendingPrecall(BaseApiRequest request) {
        request.setUrl(ApiEndpoints.aviotUrl("api/v1/call/pending-precall"));
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleCodeResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    Log.d(TAG, request.tag);
                    try {
                        JsonObject jsonObject = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        jsonObject = jsonObject.get("data").getAsJsonObject();
                        String deviceId = jsonObject.get("device_id").getAsString();
                        String callType = jsonObject.get("call_type").getAsString();
                        String ident = jsonObject.get("ident").getAsString();
                        String createAt = jsonObject.get("created_at").getAsString();
                        JsonObject ackJs = new JsonObject();
                        ackJs.addProperty("type", "pre_call_ack");
                        ackJs.addProperty("device_id", deviceId);
                        ackJs.addProperty("ident", Integer.valueOf(ident));
                        mainHandler.post(() -> deliverMessage(ackJs.toString()));
                    } catch (Exception ex) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    private void notifyHangup(String videoId, String endReason) {
        endCallIfActive(videoId, endReason);
    }


    /**
     * The hangup is reported only while a call is live: the video id is non-empty, there is no
     * phone call, the call controller reports logged in, and CallType is Call. Otherwise the
     * message is ignored.
     */
    private void endCallIfActive(String videoId, String endReason) {
        if(!TextUtils.isEmpty(videoId)
            && !CallController.isInPhoneCall()
            && AppManager.getInstance().getCallController().isLoggedIn()
            && AppManager.getInstance().getCallController().getCallType() == CallController.CallType.Call) {
            AppManager.getInstance().getCallController().notifyJ20CallFailed(videoId, endReason);
        }
    }

    /**
     * Checks run in order. Missing ids or an ongoing phone call reject the call, and a null
     * CallInfo is dropped without a request. Not being logged in requests a login and rejects. An
     * active monitor session, or a call whose J20CallActivity is not on top, also rejects. Only
     * then is the call shown.
     */
    private void showIncomingCall(CallInfo callInfo) {
        if (callInfo == null
            || TextUtils.isEmpty(callInfo.getVideoId())
            || TextUtils.isEmpty(callInfo.getRoomId())
            || CallController.isInPhoneCall()) {
            if (callInfo != null) {
                requestRejectCall(new BaseApiRequest(), callInfo.getVideoId());
            }
            return;
        }
        if (!AppManager.getInstance().getCallController().isLoggedIn()) {
            AppManager.getInstance().getCallController().requestCyvabexLogin();
            requestRejectCall(new BaseApiRequest(), callInfo.getVideoId());
            return;
        }
        CallController.CallType callType = AppManager.getInstance().getCallController().getCallType();
        if((callType == CallController.CallType.Monitor)
            || (callType == CallController.CallType.Call && !(ActivityStack.getTopActivity() instanceof J20CallActivity))) {
            requestRejectCall(new BaseApiRequest(), callInfo.getVideoId());
            return;
        }
        AppManager.getInstance().getCallController().showIncomingCallFromRequest(callInfo);
    }

    /**
     * One poll of the latest location. A failed request, or a location not newer than the cutoff,
     * re-arms the same retry after 5000 ms, and an older location is also cached for the timeout.
     * A newer location ends the locate and is reported through onLocated after geocoding.
     */
    private void requestLocationRetry(long lastLocateTimestamp, LocationCallback listener) {
        BaseApiRequest baseRequest = new BaseApiRequest();
        baseRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                if (!baseRequest.isFinished()) {
                    return;
                }
                if (baseRequest.retryCount != 0) {
                    mainHandler.post(() -> repostRetryTask());
                } else {
                    Location2 location = (Location2) baseRequest.extras.get("RESP_MAP_KEY_LOCATION");
                    if (location != null && location.getTimestamp() > lastLocateTimestamp) {
                        mainHandler.post(() -> {
                            clearPendingTasks();
                            reverseGeocodeAndNotify(location, listener);
                        });
                    } else {
                        if (location != null) {
                            cacheLocation(location);
                        }
                        mainHandler.post(() -> repostRetryTask());
                    }
                }
            }

            // Re-arms the existing retry task unless it was cleared in the meantime
            private void repostRetryTask() {
                if (pendingRetryTask != null) {
                    mainHandler.postDelayed(pendingRetryTask, 5000L);
                }
            }
        });
        requestLatestLocation(baseRequest);
    }

    /**
     * Starts a locate from scratch, cancelling any earlier one. If the locate POST fails, it falls
     * back to a single read of the latest location through fetchLocation. Otherwise it records the
     * server timestamp as the cutoff, polls every 5000 ms and gives up after CALL_TIMEOUT_MS.
     * Socket pushes reach the same callback through handleLocation.
     */
    public void locateAndReport(@NonNullElements LocationCallback listener) {
        clearPendingTasks();
        BaseApiRequest request = new BaseApiRequest();
        request.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                if (!request.isFinished()) {
                    return;
                }
                if (request.retryCount != 0) {
                    mainHandler.post(() -> fetchLocation(listener));
                } else {
                    long timestamp = (long) request.extras.get("RESP_MAP_KEY_LOCATE_TIMESTAMP");
                    mainHandler.post(() -> {
                        // These fields are written on mainHandler, which orders them with
                        // handleLocation and the timeout, since both run there too.
                        lastLocateTimestamp = timestamp;
                        pendingCallback = listener;
                        scheduleRetry(timestamp, listener);
                        scheduleTimeout(listener);
                    });
                }
            }
        });
        requestLocate(request);
    }

    /**
     * Each poll captures the cutoff passed here rather than reading the field later.
     */
    private void scheduleRetry(long lastLocateTimestamp, LocationCallback listener) {
        pendingRetryTask = () -> requestLocationRetry(lastLocateTimestamp, listener);
        mainHandler.postDelayed(pendingRetryTask, 5000L);
    }

    private void scheduleTimeout(LocationCallback listener) {
        pendingTimeoutTask = () -> onLocateTimeout(listener);
        mainHandler.postDelayed(pendingTimeoutTask, CALL_TIMEOUT_MS);
    }

    /**
     * Socket pushes reach this on mainHandler. During a locate, a location at or before the cutoff
     * is only cached. For example, with cutoff 500 a location at 480 is cached, while one at 520
     * ends the locate and goes to the pending callback. Outside a locate every location is
     * geocoded and sent to the general listener.
     */
    public void handleLocation(Location2 location) {
        if (location == null) return;
        if (pendingCallback != null) {
            if (location.getTimestamp() <= lastLocateTimestamp) {
                cacheLocation(location);
                return;
            }
            // The callback is copied first because clearPendingTasks nulls pendingCallback.
            LocationCallback cb = pendingCallback;
            clearPendingTasks();
            reverseGeocodeAndNotify(location, cb);
        } else {
            geocodeAndUpdateDevice(location);
        }
    }

    /**
     * Geocodes, stores the location in device state, then calls onLocated on the given listener.
     */
    final void reverseGeocodeAndNotify(Location2 location, @NonNullElements LocationCallback listener) {
        reverseGeocodeLocation(location, () -> {
            notifyLocationSuccess(listener, location);
        });
    }

    private void geocodeAndUpdateDevice(Location2 location) {
        reverseGeocodeLocation(location, () -> deliverLocation(location));
    }

    /**
     * Used for an offline device's last location, which is reported through onFallback instead of
     * onLocated.
     */
    private void geocodeAndReport(Location2 location, @NonNullElements LocationCallback listener) {
        reverseGeocodeLocation(location, () -> notifyLocationFallback(listener, location));
    }

    private void deliverLocation(Location2 location) {
        // Without a general listener the geocoded location still updates device state, but nobody
        // is called back.
        if (listener != null) {
            listener.onLocated(location);
        }
    }

    private static void notifyLocationSuccess(LocationCallback listener, Location2 location) {
        listener.onLocated(location);
    }

    private static void notifyLocationFallback(LocationCallback listener, Location2 location) {
        listener.onFallback(location);
    }

    /**
     * Keeps only the newest location that is also newer than the one stored in device state. The
     * compare-and-set loop retries if another thread swapped the pending value between get and
     * set. With 100 stored and 150 pending, a location at 120 passes the first check but loses to
     * 150, while 170 replaces 150.
     */
    final void cacheLocation(Location2 location) {
        Location2 currentLocation = AppManager.getInstance().getDeviceController()
                .getDeviceState().getLocation();
        // With no stored location the bar is -1, so any location with a non-negative timestamp
        // passes.
        long currentTimestamp = currentLocation != null ? currentLocation.getTimestamp() : -1L;
        if (location.getTimestamp() <= currentTimestamp) return;
        while (true) {
            Location2 pending = pendingLocation.get();
            if (pending == null || location.getTimestamp() > pending.getTimestamp()) {
                if (pendingLocation.compareAndSet(pending, location)) {
                    break;
                }
            } else {
                break;
            }
        }
    }

    /**
     * Reverse geocodes asynchronously. Whatever the outcome, it fills the POI fields, stores the
     * location in device state, broadcasts when setLocation reports a change, and runs the
     * callback once. Only result code 1000 counts as success; any other result falls back to the
     * plain address for both POI fields.
     */
    private void reverseGeocodeLocation(final Location2 location, final Runnable callback) {
        try {
            GeocodeSearch search = new GeocodeSearch(AppManager.getInstance().getContext());
            search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult result, int code) {
                    if (code == 1000 && result != null && result.getRegeocodeAddress() != null) {
                        fillAddress(location, result.getRegeocodeAddress());
                    } else {
                        location.setPoiName(location.getAddress());
                        location.setPoiId(location.getAddress());
                    }
                    if(AppManager.getInstance().getDeviceController().getDeviceState().setLocation(location)) {
                        sendDeviceStateBroadcast();
                    }
                    callback.run();
                }
                @Override
                public void onGeocodeSearched(GeocodeResult result, int code) {}
            });
            LatLonPoint latLon = new LatLonPoint(location.getLat(), location.getLon());
            RegeocodeQuery query = new RegeocodeQuery(latLon, 100.0f, "autonavi");
            query.setExtensions("all");
            search.getFromLocationAsyn(query);
        } catch (Exception ex) {
            // An exception while building the search takes the same fallback, but runs the
            // callback synchronously on the calling thread.
            location.setPoiName(location.getAddress());
            location.setPoiId(location.getAddress());
            if(AppManager.getInstance().getDeviceController().getDeviceState().setLocation(location)) {
                sendDeviceStateBroadcast();
            }
            callback.run();
        }
    }

    /**
     * Strips the province-and-city prefix from the formatted address and from the first POI title.
     * When province and city are equal, only one copy is stripped. With province "P", city "C" and
     * address "PC5 Road", the section is "PC" and the POI name becomes "5 Road". A string equal to
     * the section, or not starting with it, is kept whole.
     */
    private void fillAddress(Location2 location, RegeocodeAddress raddr) {
        String addr = raddr.getFormatAddress();
        String section = raddr.getProvince().equals(raddr.getCity()) ? raddr.getCity()
                : raddr.getProvince() + raddr.getCity();
        if (addr.length() > section.length() && addr.startsWith(section)) {
            addr = addr.substring(section.length());
        }
        location.setPoiName(addr);
        if (raddr.getPois() != null && !raddr.getPois().isEmpty()) {
            String poi = raddr.getPois().get(0).getTitle();
            if (poi.length() > section.length() && poi.startsWith(section)) {
                poi = poi.substring(section.length());
            }
            location.setPoiId(poi);
        } else {
            // Without any POI, the trimmed address also serves as poiId.
            location.setPoiId(addr);
        }

    }

    /**
     * A single read of the latest location, used when the locate POST failed. Device-offline
     * counts as usable: a returned location is geocoded and sent through onFallback instead of
     * onLocated. Any other error goes to onError with its code, and no location gives onNoData.
     */
    private void fetchLocation(LocationCallback listener) {
        BaseApiRequest baseRequest = new BaseApiRequest();
        baseRequest.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                if (!baseRequest.isFinished()) {
                    return;
                }
                if (baseRequest.retryCount != 0 && baseRequest.retryCount != ErrorMessages.CODE_DEVICE_OFFLINE) {
                    mainHandler.post(() -> notifyError(listener, baseRequest));
                }
                else {
                    Location2 location = (Location2) baseRequest.extras.get("RESP_MAP_KEY_LOCATION");
                    if (location != null) {
                        if (baseRequest.retryCount == 0) {
                            mainHandler.post(() -> notifyLocated(location, listener));
                        } else {
                            mainHandler.post(() -> notifyFallback(location, listener));
                        }
                    } else {
                        mainHandler.post(listener::onNoData);
                    }
                }
            }

            private static void notifyError(LocationCallback listener, BaseApiRequest baseRequest) {
                listener.onError(baseRequest.retryCount);
            }

            private void notifyLocated(Location2 location, LocationCallback listener) {
                reverseGeocodeAndNotify(location, listener);
            }

            private void notifyFallback(Location2 location, LocationCallback listener) {
                geocodeAndReport(location, listener);
            }
        });
        requestLatestLocation(baseRequest);
    }

    /**
     * POSTs a location request for the current device. The response's data.timestamp becomes the
     * cutoff, stored as RESP_MAP_KEY_LOCATE_TIMESTAMP, and a body without it turns success into
     * CODE_RESPONSE_DATA.
     */
    private void requestLocate(BaseApiRequest request) {
        request.setUrl(ApiEndpoints.aviotUrl("api/v1/location/request/" + AppManager.getInstance().getDeviceController().getCurrentDeviceId()));
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleCodeResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        long timestamp = jsonObject.get("data").getAsJsonObject().get("timestamp").getAsLong();
                        request.extras.put("RESP_MAP_KEY_LOCATE_TIMESTAMP", timestamp);
                    } catch (Exception ex) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Parses data on success and also for CODE_DEVICE_OFFLINE, so callers can still get an offline
     * device's last location. A parse failure replaces either code with CODE_RESPONSE_DATA.
     */
    private void requestLatestLocation(BaseApiRequest request) {
        request.setUrl(ApiEndpoints.aviotUrl("api/v1/location/latest/" + AppManager.getInstance().getDeviceController().getCurrentDeviceId()));
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleCodeResponse(request);
                if (request.isFinished()) {
                    if (request.retryCount == 0 || request.retryCount == ErrorMessages.CODE_DEVICE_OFFLINE) {
                        try {
                            JsonObject jsonObject = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                            Location2 location = new GsonHelper().create().fromJson(jsonObject.get("data"), Location2.class);
                            request.extras.put("RESP_MAP_KEY_LOCATION", location);
                        } catch (Exception ex) {
                            request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    private void refreshDevice() {
        AppManager.getInstance().getDeviceController().requestDeviceState(new BaseApiRequest());
    }
    /**
     * The intent carries only the action, so anything listening has to read the new values from
     * device state.
     */
    private void sendDeviceStateBroadcast() {
        Intent intent = new Intent();
        intent.setAction("BROADCAST_ACTION_DEVICE_STATE");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
    }

    /**
     * @api {get} /picture/list 拉取照片分页列表
     * @apiGroup J20
     * @apiParam {String} deviceId 设备ID<br/>
     * @apiParam {String} [lastId] 分页游标<br/>
     * @apiParam {Integer} size 分页大小<br/>
     */
    public void requestPictureList(BaseApiRequest request, long lastId, int size) {
        // Pages by cursor: lastId is sent only when positive, so 0 or less asks for the first
        // page. Each successful page replaces the LiveData value rather than appending to it, and
        // postValue lets this run off the main thread.
        request.setUrl(ApiEndpoints.aspUrl("picture/list"));
        request.params.put("deviceId", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        if (lastId > 0) {
            request.params.put("lastId", String.valueOf(lastId));
        }
        request.params.put("size", String.valueOf(size));
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleCodeResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject jsonObject = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        ArrayList<PictureInfo> list =  new GsonHelper().create().fromJson(jsonObject.get("data"), new TypeToken<ArrayList<PictureInfo>>(){}.getType());
                        list = nonNullList(list);
                        request.extras.put("RESP_MAP_KEY_PICTURE_LIST", list);
                        pictureLiveData.postValue(list);
                    } catch (Exception ex) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * @api {get} /device/GetIotCardInfo 获取 IoT 卡信息
     * @apiDescription 通过设备 ID 和供应商获取 IoT 卡信息
     * @apiGroup J20
     * @apiParam {String} device_id 设备ID<br/>
     * @apiParam {Integer} provider 供应商<br/>
     */

    public void requestIotCardInfo(BaseApiRequest request) {
        // Unlike the other calls, this one uses handleResultResponse and parses request.tag as the
        // JSON body.
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("device/GetIotCardInfo"));
        request.params.put("device_id", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        request.params.put("provider", "1");
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(request);
                // The result is applied only if the current device is still the one the request
                // was sent for, so a device switch during the call cannot write its card data to
                // the wrong device.
                if (request.isFinished() && request.retryCount == 0
                        && CommonUtils.isEqualSafe(request.params.get("device_id"), AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                    try {
                        JsonObject jsonObject = new GsonHelper().create().fromJson(request.tag, JsonObject.class);
                        String iccid, expiryDate;
                        iccid = jsonObject.get("iccid").getAsString();
                        // A JSON null expiry_date becomes an empty string. The broadcast goes out
                        // only when updateIotCard reports a change.
                        expiryDate = jsonObject.get("expiry_date").isJsonNull() ? "" : jsonObject.get("expiry_date").getAsString();
                        boolean updated = AppManager.getInstance().getDeviceController().getDeviceState().updateIotCard(iccid, expiryDate);
                        if (updated) {
                            sendDeviceStateBroadcast();
                        }
                    } catch (Exception ex) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * @api {Delete} /picture/delete/batch 批量删除图片
     * @apiGroup J20
     * @apiParam {Integer[]} ids Id 列表<br/>
     */
    public void deletePicture(BaseApiRequest request, long pictureId) {
        List<Long> list = new ArrayList<>();
        list.add(pictureId);
        // Delegates to the batch delete with a one-element list.
        deletePictures(request, list);
    }

    public void deletePictures(BaseApiRequest request, List<Long> pictureIds) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < pictureIds.size(); i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append(pictureIds.get(i));
        }
        // The ids travel twice: comma-joined in the path and as a JSON array body. For ids 3 and
        // 7, the URL ends in "/3,7" and the body is "[3,7]".
        request.setUrl(ApiEndpoints.aspUrl("picture/delete/batch") + "/" + builder);
        request.params.put("json_string", new GsonHelper().create().toJson(pictureIds));
        request.method = OurRequest.ResRequestMethod.Delete;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleCodeResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    // On success the local list is rebuilt without the deleted ids and posted, so
                    // LiveData observers update without a refetch.
                    List<PictureInfo> pictureInfos = pictureLiveData.getValue();
                    if (pictureInfos != null) {
                        Set<Long> pictureIdSet = new HashSet<>(pictureIds);
                        // Removal works on a copy, so the loop over the original list is not
                        // disturbed.
                        List<PictureInfo> remaining = new ArrayList<>(pictureInfos);
                        for (PictureInfo picture : pictureInfos) {
                            if (pictureIdSet.contains(picture.getPictureId())) {
                                remaining.remove(picture);
                            }
                        }
                        pictureLiveData.postValue(remaining);
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * @api {post} /comic/week/delete 删除周任务
     * @apiGroup J20
     * @apiParam {String} id 周任务ID<br/>
     * @apiParam {String} bindUserId 绑定用户ID<br/>
     */
    public void requestDeleteWeekComic(BaseApiRequest request, long id) {
        // Both parameters are appended to the URL as a query string, and no request params are
        // set.
        String url = ApiEndpoints.aspUrl("comic/week/delete") + "?id=" + id;
        request.setUrl(url + "&bindUserId=" + AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleCodeResponse(request);
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * @api {post} /comic/week/generate 生成周漫画
     * @apiGroup J20
     * @apiParam {String} deviceId 设备ID<br/>
     * @apiParam {String} bindUserId 绑定用户ID<br/>
     * @apiParam {String} [styleImageUrl] 自定义风格图片地址<br/>
     */
    public void requestGenerateWeekComic(BaseApiRequest request, ArrayList<String> urls, ArrayList<Long> pictureIds, String styleImageUrl, long stylePictureId) {
        request.setUrl(ApiEndpoints.aspUrl("comic/week/generate"));
        HashMap<String, Object> map = new HashMap<>();
        map.put("deviceId", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        map.put("bindUserId", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
        map.put("imageUrls", urls);
        map.put("pictureIds", pictureIds);
        // Optional style fields are left out of the JSON unless set: styleImageUrl when non-empty
        // and stylePictureId when positive.
        if (!TextUtils.isEmpty(styleImageUrl)) {
            map.put("styleImageUrl", styleImageUrl);
        }
        if (stylePictureId > 0) {
            map.put("stylePictureId", stylePictureId);
        }
        request.params.put("json_string", new GsonHelper().create().toJson(map));
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleCodeResponse(request);
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * @api {get} /comic/week/history 生成周漫画列表
     * @apiGroup J20
     * @apiParam {String} deviceId 设备ID<br/>
     * @apiParam {String} bindUserId 绑定用户ID<br/>
     * @apiParam {Long} lastId<br/>
     * @apiParam {Integer} size 返回数量<br/>
     */
    public void requestWeekHistory(BaseApiRequest request, long lastId, int size) {
        request.setUrl(ApiEndpoints.aspUrl("comic/week/history"));
        request.params.put("deviceId", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        request.params.put("bindUserId", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
        // lastId is always sent, even when 0, unlike requestPictureList.
        request.params.put("lastId", String.valueOf(lastId));
        request.params.put("size", String.valueOf(size));
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleCodeResponse(request);
                // Results are applied only when the current device still matches the request's
                // deviceId.
                if (request.isFinished() && request.retryCount == 0
                        && CommonUtils.isEqualSafe(request.params.get("deviceId"), AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                    try {
                        ArrayList<ComicInfo> list = new GsonHelper().create().fromJson(((JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT")).get("data"), new TypeToken<ArrayList<ComicInfo>>(){}.getType());
                        list = nonNullList(list);
                        request.extras.put("RESP_MAP_KEY_LIST", list);
                    } catch (Exception ex) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * @api {get} /comic/week/status 获取周状态
     * @apiGroup J20
     * @apiParam {String} deviceId 设备ID<br/>
     * @apiParam {String} bindUserId 绑定用户ID<br/>
     * @apiSuccess {Boolean} data.canGenerate 是否可以生成漫画</br>
     * @apiSuccess {Object} data.record 当前任务</br>
     * @apiSuccess {Object} data.latestSuccessRecord 最新成功的漫画</br>
     */
    public void requestWeekStatus(BaseApiRequest request) {
        request.setUrl(ApiEndpoints.aspUrl("comic/week/status"));
        request.params.put("deviceId", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        request.params.put("bindUserId", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleCodeResponse(request);
                if (request.isFinished() && request.retryCount == 0
                        && CommonUtils.isEqualSafe(request.params.get("deviceId"), AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                    try {
                        JsonObject jsonObject = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        JsonObject resObj = jsonObject.get("data").getAsJsonObject();
                        boolean canGenerate = resObj.get("canGenerate").getAsBoolean();
                        ComicInfo record = new GsonHelper().create().fromJson(resObj.get("record"), new TypeToken<ComicInfo>(){}.getType());
                        ComicInfo successRecord = new GsonHelper().create().fromJson(resObj.get("latestSuccessRecord"), new TypeToken<ComicInfo>(){}.getType());
                        // Extras carry three results: latestSuccessRecord as OBJECT, the current
                        // record's status as STRING, and canGenerate as BOOLEAN. STRING holds the
                        // marker "nullRecord" when there is no current record.
                        request.extras.put("RESP_MAP_KEY_OBJECT", successRecord);
                        request.extras.put("RESP_MAP_KEY_STRING", record == null ? "nullRecord" : record.getStatus());
                        request.extras.put("RESP_MAP_KEY_BOOLEAN", canGenerate);
                    } catch (Exception ex) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * @api {get} /report/daily/calendar 获取每日心情日历
     * @apiGroup J20
     */

    public void requestDailyCalendar(BaseApiRequest request, String startDate, String endDate) {
        request.setUrl(ApiEndpoints.aspUrl("report/daily/calendar"));
        request.params.put("deviceId", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        // Here bindUserId comes from the device controller's current user id, not from the user
        // info's parent id used by the comic calls. The dates are optional filters sent only when
        // non-empty.
        request.params.put("bindUserId", AppManager.getInstance().getDeviceController().getCurrentUserId());
        if (!TextUtils.isEmpty(startDate)) {
            request.params.put("startDate", startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            request.params.put("endDate", endDate);
        }
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleCodeResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        ArrayList<MoodEntry> list = new GsonHelper().create()
                                .fromJson(((JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT")).get("data"), new TypeToken<ArrayList<MoodEntry>>(){}.getType());
                        list = nonNullList(list);
                        request.extras.put("RESP_MAP_KEY_DAILY_CALENDAR_LIST", list);
                    } catch (Exception ex) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * @api {get} /agent/list 查询 Agent 列表
     * @apiGroup J20
     * @apiParam {String} device_id 设备Id<br/>
     */

    public void requestAgentList(BaseApiRequest request) {
        request.setUrl(ApiEndpoints.aspUrl("agent/list"));
        // The list is filtered by the current device only.
        request.params.put("device_id", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleCodeResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        ArrayList<AgentInfo> list = new GsonHelper().create().fromJson(((JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT")).get("data"), new TypeToken<ArrayList<AgentInfo>>(){}.getType());
                        list = nonNullList(list);
                        request.extras.put("RESP_MAP_KEY_LIST", list);
                    } catch (Exception ex) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }


    /**
     * Same endpoint and parsing as requestDialogList, but the agent code comes from an AgentInfo
     * and there is no chatCreateDate filter.
     */
    private void requestAgentDialogList(BaseApiRequest request, AgentInfo agentInfo, int source, long chatId, long lastId, int size) {
        request.setUrl(ApiEndpoints.aspUrl("dialog/pageList"));
        request.params.put("deviceId", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        request.params.put("agentCode", agentInfo.getAgentCode());
        request.params.put("source", String.valueOf(source));
        if(chatId > 0) {
            request.params.put("chatId", String.valueOf(chatId));
        }
        if(lastId > 0) {
            request.params.put("lastId", String.valueOf(lastId));
        }
        request.params.put("size", String.valueOf(size));
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleCodeResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        ArrayList<AgentMessage> list = new GsonHelper().create().fromJson(((JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT")).get("data"), new TypeToken<ArrayList<AgentMessage>>(){}.getType());
                        list = nonNullList(list);
                        request.extras.put("RESP_MAP_KEY_DIALOG_LIST", list);
                    } catch (Exception ex) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Optional filters are left out when empty or not positive. requestChatList and
     * requestParentingChatWithSession build on this method.
     */
    public void requestDialogList(BaseApiRequest request, int source, String agentCode, long chatId, String chatCreateDate, long lastId, int size) {
        request.setUrl(ApiEndpoints.aspUrl("dialog/pageList"));
        request.params.put("deviceId", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        request.params.put("source", String.valueOf(source));
        if (!TextUtils.isEmpty(agentCode)) {
            request.params.put("agentCode", agentCode);
        }
        if (chatId > 0) {
            request.params.put("chatId", String.valueOf(chatId));
        }
        if (!TextUtils.isEmpty(chatCreateDate)) {
            request.params.put("chatCreateDate", chatCreateDate);
        }
        if (lastId > 0) {
            request.params.put("lastId", String.valueOf(lastId));
        }
        request.params.put("size", String.valueOf(size));
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleCodeResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        ArrayList<AgentMessage> list = new GsonHelper().create().fromJson(((JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT")).get("data"), new TypeToken<ArrayList<AgentMessage>>(){}.getType());
                        list = nonNullList(list);
                        request.extras.put("RESP_MAP_KEY_DIALOG_LIST", list);
                    } catch (Exception ex) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    public void requestGrowthLast(BaseApiRequest request) {
        request.setUrl(ApiEndpoints.aspUrl("report/growth/last"));
        request.params.put("deviceId", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        request.params.put("bindUserId", AppManager.getInstance().getDeviceController().getCurrentUserId());
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleCodeResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        Gson gson = new GsonHelper().create();
                        // getAsJsonObject returns null when data is absent. No report is then
                        // stored, so callers see success with no RESP_MAP_KEY_GROWTH_REPORT_INFO.
                        JsonObject obj = ((JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT")).getAsJsonObject("data");
                        WeeklyReport report = null;
                        if (obj != null) {
                            report = gson.fromJson(obj, WeeklyReport.class);
                            request.extras.put("RESP_MAP_KEY_GROWTH_REPORT_INFO", report);
                        }
                    } catch (Exception ex) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    public void requestGenerateDailyReport(BaseApiRequest request, String date) {
        String url = ApiEndpoints.aspUrl("report/daily/generate");
        // The query string is built by concatenation without URL encoding, so date must already be
        // URL-safe.
        url += "?deviceId=" + AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        url += "&bindUserId=" + AppManager.getInstance().getDeviceController().getCurrentUserId();
        if (!TextUtils.isEmpty(date)) {
            url += "&date=" + date;
        }
        request.setUrl(url);
        // Generating a report gets a 30 s connect timeout, and the growth report gets 60 s.
        request.connectTimeout = 30 * DateUtils.SECOND_IN_MILLIS;
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleCodeResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        MoodEntry dailyReport = new GsonHelper().create().fromJson(((JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT")).get("data"), MoodEntry.class);
                        request.extras.put("RESP_MAP_KEY_DAILY_CALENDAR_INFO", dailyReport);
                    } catch (Exception ex) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    public void requestGenerateGrowthReport(BaseApiRequest request, String date) {
        String url = ApiEndpoints.aspUrl("report/growth/generate");
        url += "?deviceId=" + AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        url += "&bindUserId=" + AppManager.getInstance().getDeviceController().getCurrentUserId();
        if (!TextUtils.isEmpty(date)) {
            url += "&date=" + date;
        }
        request.setUrl(url);
        request.connectTimeout = 60 * DateUtils.SECOND_IN_MILLIS;
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleCodeResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        WeeklyReport weeklyReport = new GsonHelper().create().fromJson(((JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT")).get("data"), WeeklyReport.class);
                        request.extras.put("RESP_MAP_KEY_GROWTH_REPORT_INFO", weeklyReport);
                    } catch (Exception ex) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    public void requestChatList(BaseApiRequest request, long lastId, int size) {
        // Chat list: source 0, with no agent, chat or date filter, paged by lastId.
        requestDialogList(request, 0, "", 0, "", lastId, size);
    }

    public void requestParentingChat(BaseApiRequest request, long lastId, int size) {
        // With a blank session, no chatCreateDate parameter is sent.
        requestParentingChatWithSession(request, "", lastId, size);
    }

    public void requestParentingChatWithSession(BaseApiRequest request, String sessionId, long lastId, int size) {
        // The session id is passed in the chatCreateDate slot of requestDialogList, so it is sent
        // as the chatCreateDate parameter, with source 1 and agent code "parenting_chat".
        requestDialogList(request, 1, "parenting_chat", 0, sessionId, lastId, size);
    }

}
