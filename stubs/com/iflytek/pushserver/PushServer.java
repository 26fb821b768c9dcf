// Stand-in for the iFlytek push server, which the push client (com.iflytek.pushclient) reaches over
// a socket; a server that pushes to other machines is not rebuilt. In this process it issues
// device ids, keeps which app ids each device has bound, answers heartbeats, and hands a message
// sent to an app id to every device bound to it (or to one device, by its id).
package com.iflytek.pushserver;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class PushServer {
    public static final int OK = 0;
    /** Same value as the client's PushConstants.BIND_SERVER_ERROR. */
    public static final int BIND_SERVER_ERROR = 100015;

    /** A connected device's receiver of pushed messages. */
    public interface Listener {
        void onMessage(String appId, String msgId, byte[] content);
    }

    private static final Map<String, Set<String>> BINDINGS = new HashMap<>();
    private static final Map<String, Listener> CONNECTED = new HashMap<>();

    private PushServer() {
    }

    /** Connects the device (a new id is issued for an empty one); returns its device id. */
    public static synchronized String connect(String did, Listener listener) {
        if (TextUtils.isEmpty(did)) {
            did = UUID.randomUUID().toString().replace("-", "");
        }
        if (!BINDINGS.containsKey(did)) {
            BINDINGS.put(did, new HashSet<>());
        }
        CONNECTED.put(did, listener);
        return did;
    }

    public static synchronized void disconnect(String did) {
        CONNECTED.remove(did);
    }

    /** True while the device is connected. */
    public static synchronized boolean heartbeat(String did) {
        return did != null && CONNECTED.containsKey(did);
    }

    public static synchronized int bind(String did, String appId) {
        Set<String> apps = BINDINGS.get(did);
        if (apps == null || TextUtils.isEmpty(appId)) {
            return BIND_SERVER_ERROR;
        }
        apps.add(appId);
        return OK;
    }

    public static synchronized int unbind(String did, String appId) {
        Set<String> apps = BINDINGS.get(did);
        if (apps == null || !apps.remove(appId)) {
            return BIND_SERVER_ERROR;
        }
        return OK;
    }

    /**
     * Sends a message to the app id on one device; returns whether that device is connected and
     * has the app id bound.
     */
    public static boolean send(String did, String appId, String msgId, byte[] content) {
        Listener listener;
        synchronized (PushServer.class) {
            Set<String> apps = BINDINGS.get(did);
            listener = apps != null && apps.contains(appId) ? CONNECTED.get(did) : null;
        }
        if (listener == null) {
            return false;
        }
        listener.onMessage(appId, msgId, content);
        return true;
    }

    /** Sends a message to the app id; returns how many connected devices it reached. */
    public static int send(String appId, String msgId, byte[] content) {
        Map<String, Listener> targets = new HashMap<>();
        synchronized (PushServer.class) {
            for (Map.Entry<String, Set<String>> entry : BINDINGS.entrySet()) {
                Listener listener = CONNECTED.get(entry.getKey());
                if (listener != null && entry.getValue().contains(appId)) {
                    targets.put(entry.getKey(), listener);
                }
            }
        }
        for (Listener listener : targets.values()) {
            listener.onMessage(appId, msgId, content);
        }
        return targets.size();
    }
}
