package com.obsalin.android.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.iflytek.pushclient.PushReceiver;
import com.iflytek.pushclient.data.PushMessage;

import java.nio.charset.StandardCharsets;

/**
 * The default channel's receiver: hands on what the XPush client (com.iflytek.pushclient) delivers
 * as the com.obsalin.android.push.action.* broadcasts (PushBroadcastReceiver), push type DEFAULT.
 * The bind result's device id (for the app id that initPush gave) is the token. A message is a PushMessage (JSON: msgId, msgType,
 * title, content, extraContent, the app's payload): msgType "notification" is shown here and told
 * as NOTIFICATION_ARRIVED, its tap as NOTIFICATION_CLICKED; any other msgType is a PASS_THROUGH.
 */
public class XPushReceiver extends PushReceiver {

    public static final String MSG_TYPE_NOTIFICATION = "notification";
    private static final String CHANNEL_ID = "xpush";

    @Override
    protected void onBind(Context context, String did, String appId, int errorCode) {
        if (errorCode == 0 && !TextUtils.isEmpty(did) && isOwnAppId(context, appId)) {
            send(context, new Intent(PushBroadcastReceiver.ACTION_TOKEN).putExtra(PushBroadcastReceiver.EXTRA_TOKEN, did));
        }
    }

    @Override
    protected void onUnBind(Context context, String did, String appId, int resultCode) {
        if (isOwnAppId(context, appId)) {
            send(context, new Intent(PushBroadcastReceiver.ACTION_UNREGISTERED));
        }
    }

    /** Whether the app id is the one that initPush registered (the client may bind others). */
    private static boolean isOwnAppId(Context context, String appId) {
        try {
            return TextUtils.equals(appId, PushManager.getPushConfig(context).getAppId());
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    protected void onMessage(Context context, String msgId, byte[] msgContent) {
        PushMessage message = msgContent == null ? null : PushMessage.parser(new String(msgContent, StandardCharsets.UTF_8));
        if (message == null) {
            return;
        }
        String action = PushBroadcastReceiver.ACTION_PASS_THROUGH;
        if (MSG_TYPE_NOTIFICATION.equals(message.getMsgType())) {
            showNotification(context, message);
            action = PushBroadcastReceiver.ACTION_NOTIFICATION_ARRIVED;
        }
        send(context, new Intent(action)
                .putExtra(PushBroadcastReceiver.EXTRA_MESSAGE_ID, message.getMsgId())
                .putExtra(PushBroadcastReceiver.EXTRA_PAYLOAD, message.getExtraContent()));
    }

    @Override
    protected void onClickNotification(Context context, String msgId, String msgTitle, String msgContent, String msgExtra) {
        send(context, new Intent(PushBroadcastReceiver.ACTION_NOTIFICATION_CLICKED)
                .putExtra(PushBroadcastReceiver.EXTRA_MESSAGE_ID, msgId)
                .putExtra(PushBroadcastReceiver.EXTRA_PAYLOAD, msgExtra));
    }

    @Override
    protected void onTags(Context context, String operation, String content, int resultCode) {
    }

    @Override
    protected void onStateChanged(Context context, int value, String string_value) {
    }

    private static void send(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushBroadcastReceiver.EXTRA_PUSH_TYPE, PushType.DEFAULT);
        context.sendBroadcast(intent);
    }

    /** Shows the message's title and content; its tap comes back here as the client's CLICK action. */
    private static void showNotification(Context context, PushMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_HIGH));
        }
        Intent click = new Intent("com.iflytek.pushclient.action.notification.CLICK").setClass(context, XPushReceiver.class);
        click.putExtra("message", message.toJson());
        click.putExtra("appId", message.getAppId());
        click.putExtra("msgId", message.getMsgId());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, message.getMsgId().hashCode(), click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(message.getTitle())
                .setContentText(message.getContent())
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();
        manager.notify(message.getMsgId(), 0, notification);
    }
}
