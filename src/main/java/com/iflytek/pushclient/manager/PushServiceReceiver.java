/*
 * Routes system and custom broadcasts to the push client. Boot completion and network connectivity
 * changes both start PushService with the START action. The custom notification-show action hands
 * the whole received intent to PushNotificationManager, which posts the notification. Any other
 * action is ignored.
 */
package com.iflytek.pushclient.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.pushclient.util.Logger;
import com.iflytek.pushclient.notification.PushNotificationManager;

/**
 * PushService其他相关事件Receiver:<br/>
 * 1、开机自启动；<br/>
 * 2、网络状态变更；<br/>
 * 3、Notification相关<br/>
 * 
 */
public class PushServiceReceiver extends BroadcastReceiver
{

    private final String logTag = "PushServiceReceiver";

    public PushServiceReceiver()
    {
        super();
    }

    /**
     * Builds an explicit intent that targets PushService while keeping the given action. Any
     * exception from startService is logged at debug level and swallowed, so a refused start never
     * escapes onReceive.
     */
    private void startPushService(Context context, String intentAction)
    {
        try
        {
            Intent newIntent = new Intent(intentAction);
            newIntent.setClass(context, PushService.class);
            context.startService(newIntent);
        }
        catch (Exception e)
        {
            Logger.debug(logTag, "startPushService | error", e);
        }
    }

    private void showNotification(Context context, Intent intent)
    {
        PushNotificationManager.sendNotify(context, intent);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Returning early means neither the context nor the intent is used when one of them is
        // missing.
        if (context == null || intent == null)
        {
        	return;
        }
        
        String action = intent.getAction();
        if ("android.intent.action.BOOT_COMPLETED".equals(action)
            || "android.net.conn.CONNECTIVITY_CHANGE".equals(action))
        {
            // android.intent.action.BOOT_COMPLETED 在开机时发出
            // android.net.conn.CONNECTIVITY_CHANGE 网络连接变更
            startPushService(context, "com.iflytek.pushclient.action.START");
        }
        else if ("com.iflytek.pushclient.action.notification.SHOW".equals(action))
        {
            Logger.debug(logTag, "ACTION_NOTIFICATION_SHOW");
            // 自定义通知栏事件
            showNotification(context, intent);
        }
    }
}
