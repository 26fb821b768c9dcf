package com.obsalin.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * Receives what the push channels deliver and hands each kind of event to its own method. The
 * channel is in EXTRA_PUSH_TYPE, so a subclass can ignore channels it does not use.
 */
public abstract class PushBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_TOKEN = "com.obsalin.android.push.action.TOKEN";
    public static final String ACTION_UNREGISTERED = "com.obsalin.android.push.action.UNREGISTERED";
    public static final String ACTION_PASS_THROUGH = "com.obsalin.android.push.action.PASS_THROUGH";
    public static final String ACTION_NOTIFICATION_ARRIVED = "com.obsalin.android.push.action.NOTIFICATION_ARRIVED";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.obsalin.android.push.action.NOTIFICATION_CLICKED";

    public static final String EXTRA_PUSH_TYPE = "push_type";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_MESSAGE_ID = "message_id";
    public static final String EXTRA_PAYLOAD = "payload";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        int pushType = intent.getIntExtra(EXTRA_PUSH_TYPE, PushType.DEFAULT);
        String messageId = intent.getStringExtra(EXTRA_MESSAGE_ID);
        String payload = intent.getStringExtra(EXTRA_PAYLOAD);
        switch (action) {
            case ACTION_TOKEN:
                String token = intent.getStringExtra(EXTRA_TOKEN);
                if (token != null) {
                    onTokenReceived(context, pushType, token);
                }
                break;
            case ACTION_UNREGISTERED:
                onUnregistered(context, pushType);
                break;
            case ACTION_PASS_THROUGH:
                onPassThroughMessage(context, pushType, messageId, payload);
                break;
            case ACTION_NOTIFICATION_ARRIVED:
                onArrivedNotification(context, pushType, messageId, payload);
                break;
            case ACTION_NOTIFICATION_CLICKED:
                onClickedNotification(context, pushType, messageId, payload);
                break;
            default:
                break;
        }
    }

    protected abstract void onTokenReceived(Context context, @PushType int pushType, @NonNull String token);

    protected abstract void onUnregistered(Context context, @PushType int pushType);

    protected abstract void onPassThroughMessage(Context context, @PushType int pushType, String messageId, String payload);

    protected abstract void onArrivedNotification(Context context, @PushType int pushType, String messageId, String payload);

    protected abstract void onClickedNotification(Context context, @PushType int pushType, String messageId, String payload);
}
