/*
 * Builds an Android Notification from the inherited builder fields. Defaults, sound, vibration
 * pattern and small icon are applied only when they are set, meaning non-zero or non-null. Title
 * and text are always set, even when null.
 */
package com.iflytek.pushclient.notification;

import android.app.Notification;
import android.content.Context;

/**
 * Basic notification builder, which provides basic implementations for the
 * notification objects.
 */
public class BasicPushNotificationBuilder extends PushNotificationBuilder
{
	@Override
	public Notification construct(Context context)
	{
	    Notification.Builder builder =  new Notification.Builder(context);

        if (notificationDefaults != 0) builder.setDefaults(notificationDefaults);
        if (notificationsound != null) builder.setSound(notificationsound);
        if (vibratePattern != null) builder.setVibrate(vibratePattern);
        if (statusbarIcon != 0) builder.setSmallIcon(statusbarIcon);
        builder.setContentTitle(notificationTitle);
        builder.setContentText(notificationText);

        
        builder.build();
        return builder.getNotification();
	}
}
