/*
 * Runs the device's push connection through PushServer, using a device id kept in PrefsStore and
 * the app list in AppRegistry. connect opens the connection and binds every registered app again;
 * bind, unbind and breakDown change bindings and report to the app's package as broadcasts;
 * sendHeartbeat, run on resume and on push-time alarms, checks the link and reconnects after a
 * failure. Messages arriving through onMessage are filtered by per-app silent and push-time
 * windows before they are broadcast. The stopped flag, set by breakDown, makes connect fail and
 * heartbeats do nothing until setStopped(false).
 */
package com.iflytek.pushclient.core.connection;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.iflytek.pushclient.Callback;
import com.iflytek.pushclient.PushTimeSet;
import com.iflytek.pushclient.SlientTimeSet;
import com.iflytek.pushclient.core.model.RegisteredApp;
import com.iflytek.pushclient.util.Logger;
import com.iflytek.pushclient.util.PrefsStore;
import com.iflytek.pushclient.util.TimeUtils;
import com.iflytek.pushserver.PushServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The push connection of this device: connects to the push server, binds and unbinds the apps,
 * keeps it alive with heartbeats, and hands pushed messages to the bound app's PushReceiver.
 * Results go to the app as the broadcasts PushReceiver reads.
 */
public class HeartbeatManager implements PushServer.Listener {
    private static final String TAG = "HeartbeatManager";
    /**
     * Preference key of the device id: connect passes the stored value to PushServer.connect and
     * stores the one it returns.
     */
    private static final String KEY_DID = "com.iflytek.pushclient.did";
    /** Reconnects tried in a row before the connection waits for the next start. */
    private static final int MAX_RECONNECT = 5;

    private static HeartbeatManager sInstance;

    private final Context context;
    /**
     * breakDown posts fireCallbacks here, so callbacks run on the main thread after breakDown has
     * returned.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by seq, so registering the same seq again replaces the earlier callback; emptied each
     * time the callbacks fire.
     */
    private final Map<Long, Callback> callbacks = new HashMap<>();
    /**
     * Push-time windows per app id, set by setPushTime and held only in memory.
     */
    private final Map<String, List<PushTimeSet>> pushTimes = new HashMap<>();
    private final Map<String, SlientTimeSet> silentTimes = new HashMap<>();
    private boolean stopped;
    /** 0 not connected, 1 connected. */
    private int state;
    private int idleTime;
    /**
     * Reconnect attempts in a row that sendHeartbeat has made; a completed connect resets it to 0.
     */
    private int reconnectCount;
    private String did;

    private HeartbeatManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized HeartbeatManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HeartbeatManager(context);
        }
        return sInstance;
    }

    /** Loads the device id this client was given before. */
    public void init() {
        // Gives did a value for bind results and unbinds sent before the first connect.
        did = PrefsStore.getInstance(context).getString(KEY_DID, "");
    }

    /** One push service per app holds the connection; this app's service is it. */
    public boolean checkMainService() {
        return true;
    }

    public synchronized boolean connect() {
        if (stopped) {
            return false;
        }
        // Already connected: no new PushServer.connect and no second round of binds.
        if (state == 1) {
            return true;
        }
        did = PushServer.connect(PrefsStore.getInstance(context).getString(KEY_DID, ""), this);
        PrefsStore.getInstance(context).putString(KEY_DID, did);
        // Marked connected without checking what PushServer.connect returned.
        state = 1;
        reconnectCount = 0;
        // Apps bound before are bound again on the new connection.
        for (RegisteredApp app : AppRegistry.getInstance(context).getAll()) {
            PushServer.bind(did, app.getAppId());
        }
        return true;
    }

    public synchronized void bind(String pkgName, String appId, boolean forceBind) {
        // connect fails only when stopped; the app then gets errorCode -1 and nothing is bound.
        if (!connect()) {
            sendBindResult("method_bind", pkgName, appId, -1);
            return;
        }
        RegisteredApp bound = AppRegistry.getInstance(context).findByPackageName(pkgName);
        int errorCode = 0;
        // The server is asked only when forced, when the package has no app id yet, or when its id
        // differs. Example: a package bound to "a" asking for "a" without force gets 0 with no
        // server call; asking for "b" calls PushServer.bind and, on 0, the registry swaps "a" for
        // "b".
        if (forceBind || bound == null || !TextUtils.equals(bound.getAppId(), appId)) {
            errorCode = PushServer.bind(did, appId);
            if (errorCode == 0) {
                AppRegistry.getInstance(context).add(pkgName, appId);
            }
        }
        sendBindResult("method_bind", pkgName, appId, errorCode);
    }

    public synchronized void unbind(String pkgName, String appId) {
        // When not connected, the server is not asked and -1 is reported, but the package is still
        // dropped from the registry.
        int errorCode = state == 1 ? PushServer.unbind(did, appId) : -1;
        AppRegistry.getInstance(context).remove(pkgName);
        sendBindResult("method_unbind", pkgName, appId, errorCode);
    }

    /** A failed heartbeat drops the connection and reconnects, up to MAX_RECONNECT times in a row. */
    public synchronized void sendHeartbeat() {
        if (stopped) {
            return;
        }
        if (state == 1 && PushServer.heartbeat(did)) {
            return;
        }
        state = 0;
        // Example: after five failed attempts the count stays 5 and later failed heartbeats only
        // set state 0, until setReconnectCount or another path resets it.
        if (reconnectCount < MAX_RECONNECT) {
            reconnectCount++;
            int count = reconnectCount;
            connect();
            // connect() starts a new count; keep counting the failures in a row.
            reconnectCount = state == 1 ? 0 : count;
        }
    }

    /** Commands from the app: "disconnect" drops the connection, "connect" connects again. */
    public synchronized void executeCmd(String cmd) {
        if ("disconnect".equals(cmd)) {
            // stopped stays false here, so a later heartbeat or bind connects again.
            PushServer.disconnect(did);
            state = 0;
        } else if ("connect".equals(cmd)) {
            connect();
        } else {
            Logger.warn(TAG, "executeCmd | unknown cmd = " + cmd);
        }
    }

    public void onResume() {
        sendHeartbeat();
    }

    public void onNotificationClick(String message, String appId, String msgId) {
        // Only app ids found in the registry get the click broadcast; others are dropped.
        String pkgName = packageOf(appId);
        if (pkgName == null) {
            return;
        }
        Intent intent = new Intent("com.iflytek.pushclient.action.notification.CLICK").setPackage(pkgName);
        intent.putExtra("message", message);
        intent.putExtra("appId", appId);
        intent.putExtra("msgId", msgId);
        context.sendBroadcast(intent);
    }

    public void onNotificationDelete(String message, String appId, String msgId) {
        Logger.debug(TAG, "onNotificationDelete | appId = " + appId + ", msgId = " + msgId);
    }

    /** pushTime: a JSON array of PushTimeSet objects; messages outside them are not delivered. */
    public synchronized void setPushTime(String pkgName, String appId, String pushTime, int msgCacheNum) {
        List<PushTimeSet> sets = new ArrayList<>();
        try {
            // A parse failure returns early and keeps the previous windows; entries fromJson gives
            // null for are skipped, and an empty array turns filtering off, since isDeliverable
            // treats no windows as open.
            JSONArray array = new JSONArray(pushTime);
            for (int i = 0; i < array.length(); i++) {
                PushTimeSet set = PushTimeSet.fromJson(array.getJSONObject(i));
                if (set != null) {
                    sets.add(set);
                }
            }
        } catch (JSONException | NullPointerException e) {
            Logger.warn(TAG, "setPushTime | bad push time: " + pushTime);
            return;
        }
        pushTimes.put(appId, sets);
    }

    public void onPushTimeAlarm(String pkgName, String appId) {
        // The alarm only triggers a heartbeat, which reconnects when the link is down.
        sendHeartbeat();
    }

    public synchronized void setSilentTime(String pkgName, String appId, String silentTime) {
        try {
            // A null result or unreadable text removes the app's silent window, so its messages
            // are no longer silenced.
            SlientTimeSet set = SlientTimeSet.fromJson(new JSONObject(silentTime));
            if (set != null) {
                silentTimes.put(appId, set);
            } else {
                silentTimes.remove(appId);
            }
        } catch (JSONException | NullPointerException e) {
            silentTimes.remove(appId);
        }
    }

    public synchronized boolean isStopped() {
        return stopped;
    }

    public synchronized void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    /**
     * connect trusts state 1 and skips connecting, so setting 1 here without a live link stops
     * connect from reconnecting.
     */
    public synchronized void setState(int state) {
        this.state = state;
    }

    public synchronized void setIdleTime(int idleTime) {
        this.idleTime = idleTime;
    }

    public synchronized void setReconnectCount(int reconnectCount) {
        this.reconnectCount = reconnectCount;
    }

    /**
     * Stops the connection for the package's app: always when forced, else only when no other app
     * is bound. Returns whether it was stopped.
     */
    public synchronized boolean breakDown(String pkgName, Boolean isForce) {
        List<RegisteredApp> apps = AppRegistry.getInstance(context).getAll();
        boolean othersBound = false;
        for (RegisteredApp app : apps) {
            // Only packages other than the caller count; with an empty registry or only the
            // caller's package the connection stops even without force.
            if (!app.getPackageName().equals(pkgName)) {
                othersBound = true;
            }
        }
        // A null isForce counts as not forced.
        if (othersBound && !Boolean.TRUE.equals(isForce)) {
            return false;
        }
        PushServer.disconnect(did);
        state = 0;
        stopped = true;
        // fireCallbacks copies the map when it runs, so callbacks registered before the post runs
        // fire too.
        handler.post(this::fireCallbacks);
        return true;
    }

    public synchronized void registerCallback(Callback callback, long seq) {
        if (callback != null) {
            callbacks.put(seq, callback);
        }
    }

    @Override
    public void onMessage(String appId, String msgId, byte[] content) {
        String pkgName = packageOf(appId);
        // Messages for unregistered app ids, or outside the app's windows, are dropped without a
        // record.
        if (pkgName == null || !isDeliverable(appId)) {
            return;
        }
        Intent intent = new Intent("com.iflytek.pushclient.action.MESSAGE").setPackage(pkgName);
        intent.putExtra("appId", appId);
        intent.putExtra("msgId", msgId);
        intent.putExtra("msgContent", content);
        context.sendBroadcast(intent);
    }

    /**
     * The silent window is checked first and wins; then any push window containing the current
     * time allows delivery, and having no windows always allows it.
     */
    private synchronized boolean isDeliverable(String appId) {
        SlientTimeSet silent = silentTimes.get(appId);
        if (silent != null && silent.isSlientTime()) {
            return false;
        }
        List<PushTimeSet> sets = pushTimes.get(appId);
        if (sets == null || sets.isEmpty()) {
            return true;
        }
        for (PushTimeSet set : sets) {
            if (set.isPushTime(TimeUtils.toTimeLong(Calendar.getInstance()))) {
                return true;
            }
        }
        return false;
    }

    private void fireCallbacks() {
        Map<Long, Callback> fired;
        synchronized (this) {
            // Copied and cleared under the lock, then called outside it, so each callback fires
            // once and runs without holding the manager's lock.
            fired = new HashMap<>(callbacks);
            callbacks.clear();
        }
        for (Map.Entry<Long, Callback> entry : fired.entrySet()) {
            entry.getValue().onFinished(entry.getKey());
        }
    }

    private String packageOf(String appId) {
        // A linear scan of the stored list; if several packages share an app id, the first one
        // listed wins.
        for (RegisteredApp app : AppRegistry.getInstance(context).getAll()) {
            if (TextUtils.equals(app.getAppId(), appId)) {
                return app.getPackageName();
            }
        }
        return null;
    }

    private void sendBindResult(String method, String pkgName, String appId, int errorCode) {
        // setPackage limits the broadcast to that app; did is whatever the field holds, which is
        // empty before any id was stored.
        Intent intent = new Intent("com.iflytek.pushclient.action.RECEIVE").setPackage(pkgName);
        intent.putExtra("method", method);
        intent.putExtra("did", did);
        intent.putExtra("appId", appId);
        intent.putExtra("errorCode", errorCode);
        context.sendBroadcast(intent);
    }
}
