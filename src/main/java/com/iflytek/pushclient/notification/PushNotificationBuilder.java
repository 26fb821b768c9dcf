package com.iflytek.pushclient.notification;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;

import java.io.Serializable;

/**
 * Builds the notification shown for a pushed message. Builders are kept in the settings as
 * serialized objects; the sound Uri is not serializable and is not kept.
 */
public abstract class PushNotificationBuilder implements Serializable {
    private static final long serialVersionUID = 1L;

    protected int statusbarIcon;
    protected int notificationFlags;
    protected int notificationDefaults;
    protected transient Uri notificationsound;
    protected long[] vibratePattern;
    protected String notificationTitle;
    protected String notificationText;

    public abstract Notification construct(Context context);

    public void setStatusbarIcon(int statusbarIcon) {
        this.statusbarIcon = statusbarIcon;
    }

    public void setNotificationFlags(int notificationFlags) {
        this.notificationFlags = notificationFlags;
    }

    public void setNotificationDefaults(int notificationDefaults) {
        this.notificationDefaults = notificationDefaults;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public void setNotificationText(String notificationText) {
        this.notificationText = notificationText;
    }
}
