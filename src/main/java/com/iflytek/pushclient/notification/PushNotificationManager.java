/*
 * Posts a notification for a push message delivered in an intent. The intent supplies the raw
 * message and the package and class name of a service. Click and delete PendingIntents aimed at
 * that service carry the message, appId and msgId back to it. Below Android 8.0, the notification
 * comes from NotificationBuilderManager using the message's builder id; on 8.0 and later, a
 * channel is created and a NotificationCompat notification is posted instead, keyed by the static
 * counter id. Any exception is logged and no notification is posted.
 */
package com.iflytek.pushclient.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.iflytek.pushclient.util.Logger;
import com.iflytek.pushclient.data.PushConstants;
import com.iflytek.pushclient.data.PushMessage;

/**
 * The notifcation manager.
 * 
 */
public class PushNotificationManager {
    private static final String TAG = "PushNotificationManager";

    /**
     * Incremented before each post on Android 8.0 and later, so each of those notifications gets
     * its own id and none replaces another. It restarts at 0 in a new process.
     */
    public static int id = 0;

    /**
     * Shows a notification for the push message carried by the intent.
     * 
     * @param context
     *            context
     * @param intent
     *            intent
     */
    public static void sendNotify(Context context, Intent intent) {
        try {
            String pkgName = intent.getStringExtra("pkgName");
            String className = intent.getStringExtra("className");
            // When true, sound and vibration are removed from whichever notification ends up
            // posted.
            boolean isSlientMsg = intent.getBooleanExtra("isSlientMsg", false);

            String message = intent.getStringExtra("message");
            Logger.debug(TAG, "handleMessage | msg = " + message);
            // With no message there is nothing to parse or show, so nothing is posted.
            if (TextUtils.isEmpty(message))
                return;

            PushMessage pushMessage = PushMessage.parser(message);

            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Notification notification = null;
            // Equal message strings give the same id, so on the pre-8.0 path a repeated message
            // replaces the earlier notification instead of adding another.
            int notificationId = message.hashCode();

            Intent clickIntent = new Intent();
            clickIntent.setClassName(pkgName, className);
            clickIntent.setAction("com.iflytek.pushclient.action.notification.CLICK");
            clickIntent.putExtra("message", message);
            clickIntent.putExtra("appId", pushMessage.getAppId());
            clickIntent.putExtra("msgId", pushMessage.getMsgId());

            // The click and delete intents share this request code but differ in action, so the
            // system keeps them as two distinct PendingIntents. FLAG_IMMUTABLE keeps their extras
            // from being changed.
            PendingIntent pendingIntent = PendingIntent.getService(context, notificationId, clickIntent,
                    PendingIntent.FLAG_IMMUTABLE);

            // 添加一个删除通知消息监听器
            Intent deletIntent = new Intent();
            deletIntent.setClassName(pkgName, className);
            deletIntent.setAction("com.iflytek.pushclient.action.notification.DELETE");
            deletIntent.putExtra("message", message);
            deletIntent.putExtra("appId", pushMessage.getAppId());
            deletIntent.putExtra("msgId", pushMessage.getMsgId());
            PendingIntent deletPendingIntent = PendingIntent.getService(context, notificationId,
                    deletIntent, PendingIntent.FLAG_IMMUTABLE);

            Logger.debug(TAG, "title=" + pushMessage.getTitle() + "   content=" + pushMessage.getContent() + "    id="
                    + pushMessage.getNotificationBuilderId());
            // Passing false yields defaults of -1 (all effects); the silent case is trimmed below
            // instead.
            notification = NotificationBuilderManager.makeNotification(context,
                    pushMessage.getNotificationBuilderId(), pushMessage.getTitle(), pushMessage.getContent(),
                    false);
            notification.contentIntent = pendingIntent;
            notification.deleteIntent = deletPendingIntent;

            // 去掉震动和声音
            if (isSlientMsg) {
                // Example: starting from -1, clearing DEFAULT_VIBRATE (2) and DEFAULT_SOUND (1)
                // leaves -4, which keeps the lights bit and the other default bits.
                notification.defaults &= ~Notification.DEFAULT_VIBRATE;
                notification.defaults &= ~Notification.DEFAULT_SOUND;
            }

            Logger.debug(TAG, "sendNotify | id = " + notificationId);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //Android O(8.0)以上需要单独添加渠道
                String channelId = "xpush";
                String name = "\u9ed8\u8ba4\u901a\u77e5";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
                // Creating a channel whose id already exists does not add a second one, so
                // repeating this for each message only updates the existing channel.
                nm.createNotificationChannel(mChannel);

                // On this path the notification built above is not posted. A new one is built
                // that carries over the click and delete intents.
                TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
                taskStackBuilder.addNextIntent(intent);
                PendingIntent pIntent =
                        taskStackBuilder.getPendingIntent(++id,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                Notification notification1 = new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(PushConstants.Icon_ID)  //设置小图标
                        .setContentTitle(pushMessage.getTitle())  //设置标题
                        .setContentText(pushMessage.getContent())  //设置内容
                        .setAutoCancel(true)  //设置点击消息之后，消息通知消失
                        .setDefaults(Notification.DEFAULT_ALL)  //设置所有默认效果
                        .setSilent(isSlientMsg)
                        .setWhen(System.currentTimeMillis())  //设置时间
                        .setContentIntent(pendingIntent)  //设置点击事件
                        .build();
                // Assigned after build, so dismissing the notification still reaches the same
                // service as on the older path.
                notification1.deleteIntent = deletPendingIntent;
                nm.notify(id, notification1);
            } else {
                // Keyed by tag plus notificationId, so only a notification with the same tag and
                // the same message hash replaces this one.
                nm.notify(PushConstants.NOTIFICATION_TAG, notificationId, notification);
            }
        } catch (Exception e) {
            Logger.debug(TAG, "sendNotify error", e);
        }
    }

}
