/*
 * Creates and looks up the app's notification channels and opens the system notification settings.
 * createChannel is the core. On Android O and later it maps each fixed channel id to a name,
 * description and importance, and creates the channel only when it is missing or its name or
 * description no longer match. The getters and createAllChannels all go through it and return the
 * id, which callers can use even on older versions where nothing is created. The settings helpers
 * fall back from notification settings to app details, then to general settings, then to a toast.
 */
package com.telbetia.sr.mobile.utility;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.telbetia.sr.mobile.R;
import com.obsalin.android.push.PushManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NotificationUtil {
    private static final String CHANNEL_CALL_ID = "158274";
    private static final String CHANNEL_PUSH_ID = "158307";
    private static final String CHANNEL_SYSTEM_ID = "158308";
    private static final String CHANNEL_GROUP_CHAT_ID = "158312"; 
    private static final String CHANNEL_DEVICE_MSG_ID = "158322";  
    public static final String CATEGORY_CALL = "CATEGORY_CALL";
    public static final String CATEGORY_PROGRESS = "CATEGORY_PROGRESS";
    public static final String CATEGORY_RECOMMENDATION = "CATEGORY_RECOMMENDATION";
    public static final String CATEGORY_PROMO = "CATEGORY_PROMO";

    /**
     * Limits the importance local in createChannel to these six constants, checked only at compile
     * time.
     */
    @IntDef({
            NotificationManager.IMPORTANCE_UNSPECIFIED,
            NotificationManager.IMPORTANCE_NONE,
            NotificationManager.IMPORTANCE_MIN,
            NotificationManager.IMPORTANCE_LOW,
            NotificationManager.IMPORTANCE_DEFAULT,
            NotificationManager.IMPORTANCE_HIGH
    })
    @Retention(RetentionPolicy.SOURCE)
    private @interface ChannelImportance {}

    /**
     * Returns channelId unchanged on every path, including below O or when NotificationManager is
     * missing, so the result can go straight to a notification builder.
     */
    private static String createChannel(@NonNull Context context, String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                NotificationChannel existedChannel = notificationManager.getNotificationChannel(channelId);
                @NotificationUtil.ChannelImportance int importance = NotificationManager.IMPORTANCE_DEFAULT;
                String name, descNotify;

                switch (channelId) {
                    case CHANNEL_CALL_ID:
                        name = context.getString(R.string.channel_aviot_call);
                        descNotify = context.getString(R.string.channel_call_description);
                        importance = NotificationManager.IMPORTANCE_HIGH;
                        break;

                    case CHANNEL_PUSH_ID:
                        name = context.getString(R.string.channel_push);
                        descNotify = context.getString(R.string.channel_push_description);
                        break;

                    case CHANNEL_SYSTEM_ID:
                        name = context.getString(R.string.channel_system);
                        descNotify = context.getString(R.string.channel_system_description);
                        break;

                    case CHANNEL_GROUP_CHAT_ID:
                        name = context.getString(R.string.channel_group_chat);
                        descNotify = context.getString(R.string.channel_group_chat_description);
                        break;

                    case CHANNEL_DEVICE_MSG_ID:
                        name = context.getString(R.string.channel_device_msg);
                        descNotify = context.getString(R.string.channel_device_msg_description);
                        break;

                    // An unrecognized id gets the system channel's name and description but high
                    // importance, unlike the real system channel.
                    default:
                        name = context.getString(R.string.channel_system);
                        descNotify = context.getString(R.string.channel_system_description);
                        importance = NotificationManager.IMPORTANCE_HIGH;
                        break;
                }

                // Only a missing channel or a changed name or description, such as new string
                // resources after a language switch, leads to creation. Creating a channel whose
                // id already exists updates just its name and description, so the importance,
                // sound and vibration below take effect only when an id is first created.
                boolean needReCreate = (existedChannel == null
                        || !CommonUtils.isEqualSafe(existedChannel.getName(), name)
                        || !CommonUtils.isEqualSafe(existedChannel.getDescription(), descNotify));

                if (needReCreate) {
                    NotificationChannel channel = new NotificationChannel(channelId, name, importance);
                    channel.setDescription(descNotify);
                    channel.setShowBadge(true);
                    channel.enableVibration(true);
                    channel.enableLights(true);
                    // Only the call channel gets the bundled ringtone and a long vibration: the
                    // pattern waits 1000 ms and vibrates 2000 ms, seven times, about 21 seconds in
                    // all.
                    if (CHANNEL_CALL_ID.equals(channelId)) {
                        Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.aviot_call);
                        channel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                        channel.setVibrationPattern(new long[]{1000, 2000, 1000, 2000, 1000, 2000, 1000, 2000, 1000, 2000, 1000, 2000, 1000, 2000});
                    }
                    notificationManager.createNotificationChannel(channel);
                }
            }
        }

        return channelId;
    }

    public static void createAllChannels(Context context) {
        // All five channels are created up front only when getPushType returns 2. Otherwise the
        // getters create channels on first use, and the device message channel has no getter, so
        // createAllChannels is its only path here.
        int pushType = PushManager.getPushType(context);
        if (pushType == 2) {
            createChannel(context, CHANNEL_CALL_ID);
            createChannel(context, CHANNEL_PUSH_ID);
            createChannel(context, CHANNEL_SYSTEM_ID);
            createChannel(context, CHANNEL_GROUP_CHAT_ID);
            createChannel(context, CHANNEL_DEVICE_MSG_ID);
        }
    }

    /**
     * Opens this app's details screen; if starting it throws, the general settings screen is
     * tried, and if that also throws a toast asks the user to open settings by hand.
     */
    static private void openAppDetailSettings(final Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        } catch (Exception ex) {
            openGeneralSettings(context);
        }
    }

    static private void openGeneralSettings(final Context context){
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_SETTINGS);
            context.startActivity(intent);
        } catch (Exception ex) {
            Toast.makeText(context, R.string.manual_open_settings, Toast.LENGTH_SHORT).show();
        }
    }

    public static String getCallChannel(@NonNull Context context) {
        return createChannel(context, CHANNEL_CALL_ID);
    }

    public static String getGroupChatChannel(@NonNull Context context) {
        return createChannel(context, CHANNEL_GROUP_CHAT_ID);
    }

    public static String getPushChannel(@NonNull Context context) {
        return createChannel(context, CHANNEL_PUSH_ID);
    }

    public static String getSystemChannel(@NonNull Context context) {
        return createChannel(context, CHANNEL_SYSTEM_ID);
    }

    static public void openNotificationSettings(final Context context) {
        // Below API 21 goes straight to the app details screen. From O the package is passed with
        // EXTRA_APP_PACKAGE; from 21 to 25 the same action gets "app_package" and "app_uid" extras
        // instead.
        if (Build.VERSION.SDK_INT < 21) {
            NotificationUtil.openAppDetailSettings(context);
        } else {
            Intent intent = new Intent();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            } else {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
            }
            // If starting the notification screen throws, the app details and then general
            // settings chain is used.
            try {
                context.startActivity(intent);
            } catch (Exception ex) {
                NotificationUtil.openAppDetailSettings(context);
            }
        }
    }

    /**
     * Reports the app-wide notification switch, not whether any single channel is blocked.
     */
    static public boolean areNotificationsEnabled2(@NonNull Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
