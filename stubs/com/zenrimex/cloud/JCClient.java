// Stand-in for the video-call SDK's client (com.zenrimex.cloud.JCClient); vendor SDK (signs in to
// the vendor's servers), not served by any registry. Sign-in goes through the engine stand-in,
// which accepts any user with a password. States: 0 not initialized, 1 idle, 2 signing in,
// 3 signed in, 4 signing out. Online messages go to the server address set
// (POST <address>/callsdk/online_message {from, to, content}); the answers of the user reached
// ("messages": [{from, content}]) arrive as received online messages. While signed in, the client
// asks the server for what reached its user (GET <address>/callsdk/events?user=ID: calls from
// others, and their end), as the vendor's server connection would deliver them.
package com.zenrimex.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.cyvabex.cloud.lemon.MtcApi;
import com.cyvabex.cloud.lemon.MtcCall;
import com.cyvabex.cloud.lemon.MtcCli;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class JCClient implements MtcEngine.MtcNotifyListener {
    public static class CreateParam {
        public int sdkLogLevel;
        public final Context context;

        public CreateParam(Context context) {
            this.context = context;
        }
    }

    private static JCClient sClient;

    private final List<JCClientCallback> callbacks = new ArrayList<>();
    Context context;
    private String displayName;
    private String serverAddress;
    private int messageId;
    private String userId;
    private volatile Thread poller;

    /** Creates the client once; an empty app key leaves it in state 0. */
    public static JCClient create(Context context, String appKey, JCClientCallback callback, CreateParam param) {
        if (sClient != null) {
            return sClient;
        }
        sClient = new JCClient();
        sClient.context = context;
        if (callback != null) {
            sClient.callbacks.add(callback);
        }
        if (!TextUtils.isEmpty(appKey)) {
            MtcCli.Mtc_CliInit();
        }
        MtcEngine.getInstance().addMtcNotifyListener(sClient);
        return sClient;
    }

    public static void destroy() {
        if (sClient != null) {
            sClient.poller = null;
            MtcEngine.getInstance().removeMtcNotifyListener(sClient);
            MtcCli.Mtc_CliDestroy();
            sClient = null;
        }
    }

    /** The engine's client state, counted from 0 (the engine counts from -1). */
    public int getState() {
        return MtcCli.Mtc_CliGetState() + 1;
    }

    public void addCallback(JCClientCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(JCClientCallback callback) {
        callbacks.remove(callback);
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    /** Starts signing in from the idle state; the outcome arrives through onLogin. */
    public boolean login(String userId, String password, LoginParam param) {
        if (getState() != 1 || TextUtils.isEmpty(password)) {
            return false;
        }
        int oldState = getState();
        if (!MtcApi.login(userId, password)) {
            return false;
        }
        this.userId = userId;
        notifyStateChange(getState(), oldState);
        return true;
    }

    public boolean logout() {
        int oldState = getState();
        if (MtcCli.Mtc_CliLogout() != MtcCli.ZOK) {
            return false;
        }
        notifyStateChange(getState(), oldState);
        return true;
    }

    /** Sends a message to a signed-in user; returns its id (above 0), or -1 when it cannot be sent. */
    public int sendOnlineMessage(String userId, String content) {
        if (getState() != 3 || TextUtils.isEmpty(userId) || content == null) {
            return -1;
        }
        final int id = ++messageId;
        final String address = serverAddress;
        final String from = this.userId;
        Thread sender = new Thread(() -> {
            List<String[]> answers = new ArrayList<>();
            boolean sent = post(address, from, userId, content, answers);
            JCClientThreadImpl.getInstance().post(() -> {
                for (JCClientCallback callback : new ArrayList<>(callbacks)) {
                    callback.onOnlineMessageSendResult(id, sent);
                }
                for (String[] answer : answers) {
                    for (JCClientCallback callback : new ArrayList<>(callbacks)) {
                        callback.onOnlineMessageReceive(answer[0], answer[1]);
                    }
                }
            });
        }, "jcclient-message");
        sender.setDaemon(true);
        sender.start();
        return id;
    }

    @Override
    public void onNotify(String service, int identity, String param) {
        if (MtcApi.MtcCliServerLoginOkNotification.equals(service)) {
            startPolling();
            notifyStateChange(3, 2);
            for (JCClientCallback callback : new ArrayList<>(callbacks)) {
                callback.onLogin(true, 0);
            }
        } else if (MtcApi.MtcCliServerLogoutOkNotification.equals(service)) {
            poller = null;
            notifyStateChange(1, 4);
            for (JCClientCallback callback : new ArrayList<>(callbacks)) {
                callback.onLogout(0);
            }
        }
    }

    private void notifyStateChange(int newState, int oldState) {
        for (JCClientCallback callback : new ArrayList<>(callbacks)) {
            callback.onClientStateChange(newState, oldState);
        }
    }

    /** Sends the message to the server; true when delivered, the answers added as {from, content}. */
    private static boolean post(String address, String from, String to, String content, List<String[]> answers) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("from", from);
            body.put("to", to);
            body.put("content", content);
            HttpURLConnection connection = (HttpURLConnection) new URL(address + "/callsdk/online_message").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != 200) {
                return false;
            }
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) {
                    data.write(buf, 0, n);
                }
            }
            JSONObject reply = new JSONObject(data.toString("UTF-8"));
            JSONArray messages = reply.optJSONArray("messages");
            for (int i = 0; messages != null && i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                answers.add(new String[]{message.optString("from"), message.optString("content")});
            }
            return reply.optBoolean("delivered");
        } catch (Exception e) {
            return false;
        }
    }

    /** Asks the server, while signed in, for the calls that reach this user and their end. */
    private void startPolling() {
        final String address = serverAddress;
        final String user = userId;
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(user)) {
            return;
        }
        Thread thread = new Thread() {
            @Override
            public void run() {
                while (poller == this) {
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(address + "/callsdk/events?user=" + user).openConnection();
                        connection.setConnectTimeout(5000);
                        connection.setReadTimeout(5000);
                        if (connection.getResponseCode() == 200) {
                            ByteArrayOutputStream data = new ByteArrayOutputStream();
                            try (InputStream in = connection.getInputStream()) {
                                byte[] buf = new byte[4096];
                                for (int n; (n = in.read(buf)) != -1; ) {
                                    data.write(buf, 0, n);
                                }
                            }
                            JSONArray events = new JSONObject(data.toString("UTF-8")).optJSONArray("events");
                            for (int i = 0; events != null && i < events.length(); i++) {
                                final JSONObject event = events.getJSONObject(i);
                                JCClientThreadImpl.getInstance().post(() -> {
                                    if ("call".equals(event.optString("type"))) {
                                        MtcCall.incoming(event.optInt("call_id"), event.optString("from"), event.optBoolean("video"));
                                    } else if ("term".equals(event.optString("type"))) {
                                        MtcCall.remoteTerm(event.optInt("call_id"), event.optInt("reason"));
                                    }
                                });
                            }
                        }
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        return;
                    } catch (Exception e) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e2) {
                            return;
                        }
                    }
                }
            }
        };
        thread.setDaemon(true);
        poller = thread;
        thread.start();
    }
}
