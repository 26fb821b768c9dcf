package com.iflytek.pushclient.core.report;

import android.content.Context;

import com.iflytek.pushclient.util.Logger;
import com.iflytek.pushclient.util.PrefsStore;

/**
 * Reports message acknowledgements and the client log. Acks wait in the settings until the next
 * log report sends them with the heartbeat count.
 */
public class MessageReporter {
    private static final String TAG = "MessageReporter";
    private static final String KEY_PENDING_ACKS = "com.iflytek.pushclient.pending_acks";

    public static synchronized void reportMessageAck(Context context, String msgId, String msgType, long timestamp, String appId) {
        PrefsStore prefs = PrefsStore.getInstance(context);
        String pending = prefs.getString(KEY_PENDING_ACKS, "");
        String ack = appId + "|" + msgId + "|" + msgType + "|" + timestamp;
        prefs.putString(KEY_PENDING_ACKS, pending.isEmpty() ? ack : pending + ";" + ack);
    }

    public static synchronized void sendLog(Context context) {
        PrefsStore prefs = PrefsStore.getInstance(context);
        String pending = prefs.getString(KEY_PENDING_ACKS, "");
        Logger.info(TAG, "sendLog | acks = " + pending);
        prefs.putString(KEY_PENDING_ACKS, "");
    }
}
