/*
 * Keeps notification builders in the preference store and turns them into notifications. A builder
 * is written with Java object serialization, encoded by ByteCodec into a string, and stored under
 * storageKeyPrefix plus its id, so id 3 maps to "notification_builder_storage3". makeNotification
 * reads that entry back, fills in the title and text, and builds the notification; a missing or
 * unreadable entry falls back to a fresh basic builder. Every load and save of a builder runs
 * under one static lock, so a save and a load for the same key never interleave.
 */
package com.iflytek.pushclient.notification;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;

import com.iflytek.pushclient.util.codec.ByteCodec;
import com.iflytek.pushclient.util.PrefsStore;
import com.iflytek.pushclient.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Manager for the push notification builders.
 * 
 */
public class NotificationBuilderManager
{
	private static final String TAG = "NotificationBuilderManager";
	/**
	 * Joined with a builder id to form the preference key; changing it leaves builders already
	 * stored under the old keys unreachable.
	 */
	private static String storageKeyPrefix = "notification_builder_storage";
	/**
	 * Guards the load-and-build in makeNotification and both setters, so all access to stored
	 * builders is serialized.
	 */
	private static Object lock = new Object();
	/**
	 * Key slot used by setDefaultNotificationBuilder. It is the same key that
	 * setNotificationBuilder writes for id 0, so either call overwrites the other.
	 */
	private static int defaultBuilderId = 0;
	
	/**
	 * Restore the PushNotificationBuilder from the storage, with the builder's
	 * id.
	 * 
	 * @param context
	 * @param builderId
	 * @return the created PushNotificationBuilder
	 */
	private static PushNotificationBuilder loadNotificationBuilder(
			Context context, int builderId)
	{
	    ByteArrayInputStream byteArrayInputStream = null;
        ObjectInputStream objectInputStream = null;
        
        PushNotificationBuilder pushNotificationBuilder  = null;
        
		try
		{
		    // readSetting returns an empty string when the key was never written, which sends
		    // control to the else branch below.
		    String str = readSetting(context, storageKeyPrefix + builderId);
		    
		    if(!TextUtils.isEmpty(str)){
		        byte[] data = str.getBytes();
		        // Reverses the ByteCodec.encode done when the builder was saved; the decoded bytes
		        // must form a Java serialization stream.
		        data = ByteCodec.decode(data);
		        
		        byteArrayInputStream = new ByteArrayInputStream(data);
		        objectInputStream = new ObjectInputStream(byteArrayInputStream);
		        
		        // A failure in readObject or in the cast lands in the catch and leaves the builder
		        // null, so the fallback below applies.
		        pushNotificationBuilder =  (PushNotificationBuilder) objectInputStream.readObject();
		    }
		    else{
                Logger.debug(TAG, "getPushNotificationBuilder | str is null");
		    }

		}
		catch (Exception ex)
		{
			Logger.debug(TAG, "", ex);
		}
		
		// stored builder is missing or could not be restored
		if(pushNotificationBuilder  == null){
		    pushNotificationBuilder = getBasicPushNotificationBuilder(context);
		}

        return pushNotificationBuilder;
	}	
	

	/**
	 *  get the BasicPushNotificationBuilder, which the default notification template.
	 */
	public static PushNotificationBuilder getBasicPushNotificationBuilder(Context context){
        PushNotificationBuilder notificationBuilder = new BasicPushNotificationBuilder();
        // Sets auto-cancel plus default sound and vibration. The small icon comes from the app's
        // manifest icon; if that value is 0, BasicPushNotificationBuilder skips setSmallIcon.
        notificationBuilder.setNotificationFlags((Notification.FLAG_AUTO_CANCEL));
        notificationBuilder.setNotificationDefaults((Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE));
        notificationBuilder.setStatusbarIcon(context.getApplicationInfo().icon);
        
        return notificationBuilder;
	}

	
	/**
	 * Make a notification object with the PushNotificationBuilder, according to
	 * the builder's id and the push data
	 * 
	 * @param context
	 * @param builderId
	 * @param title
	 * @param text
	 * @return the notification object
	 */
	public static Notification makeNotification(Context context,
			int builderId, String title, String text, boolean isSlientMsg)
	{
		PushNotificationBuilder builder = null;
		Notification notification  = null;
		// Each call loads a new builder object, so the title and text set on it do not carry into
		// later notifications. The lock keeps a concurrent save from racing the load.
		synchronized (lock)
		{
			builder = NotificationBuilderManager.loadNotificationBuilder(
					context, builderId);
			builder.setNotificationTitle(title);
			builder.setNotificationText(text);
			notification = builder.construct(context);
			if(isSlientMsg)
			{
			    // Zero clears the sound, vibration and lights defaults that the builder may have
			    // applied.
			    notification.defaults = 0;
			}else
			{
			    // -1 sets every bit, the same value as Notification.DEFAULT_ALL, and replaces
			    // whatever defaults the builder applied.
			    notification.defaults = -1;
			}
		}
		return notification;
	}

	/**
	 * serialization defaultpushNotificationBuilder, save to the settings store.
	 */
	public static void setDefaultNotificationBuilder(Context context ,PushNotificationBuilder defaultNotificationBuilder)
	{
		synchronized (lock)
		{
		    ByteArrayOutputStream byteArrayOutputStream = null;
		    ObjectOutputStream objectOutputStream = null;
            try
            {
                
                byteArrayOutputStream = new ByteArrayOutputStream();
                objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                // If serialization throws, the catch logs it and nothing is saved, so any builder
                // stored earlier stays in effect.
                objectOutputStream.writeObject(defaultNotificationBuilder);
                String result = ByteCodec.encode(byteArrayOutputStream.toByteArray());
                
                String key = storageKeyPrefix + defaultBuilderId;
                saveSetting(context, key, result);
                Logger.debug(TAG, "setDefaultNotificationBuilder | set " + key);
                byteArrayOutputStream.close();
                objectOutputStream.close();
            }
            catch (Exception ex)
            {
                Logger.debug(TAG,"",ex);
            }finally{
                
                // Closing here also releases the streams when the try exits early; close errors
                // are only logged.
                if(byteArrayOutputStream != null){
                    try {
                        byteArrayOutputStream.close();
                    } catch (IOException e) {
                        Logger.debug(TAG,"byteArrayOutputStream close error", e);
                    }
                }
                
                if(objectOutputStream != null){
                    try {
                        objectOutputStream.close();
                    } catch (IOException e) {
                        Logger.debug(TAG,"objectOutputStream close error", e);
                    }
                }      
                   
            }
		}
	}
	
	/**
	 * Uses the same storage path as setDefaultNotificationBuilder but with an id the caller
	 * chooses. A later makeNotification with this id picks the builder up, and reusing an id
	 * replaces the stored builder.
	 */
	public static void setNotificationBuilder(Context context, int builderId,
			PushNotificationBuilder builder)
	{
	    Logger.debug(TAG, "setNotificationBuilder | notificationBuilderId = " + builderId);
	    
		synchronized (lock)
		{
		    ByteArrayOutputStream byteArrayOutputStream = null;
		    ObjectOutputStream objectOutputStream = null;
            try
            {
                
                byteArrayOutputStream = new ByteArrayOutputStream();
                objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                objectOutputStream.writeObject(builder);
                String result = ByteCodec.encode(byteArrayOutputStream.toByteArray());
                
                saveSetting(context, storageKeyPrefix + builderId, result);
                byteArrayOutputStream.close();
                objectOutputStream.close();
            }
            catch (Exception ex)
            {
                Logger.debug(TAG,"",ex);
            }finally{
                
                if(byteArrayOutputStream != null){
                    try {
                        byteArrayOutputStream.close();
                    } catch (IOException e) {
                        Logger.debug(TAG,"byteArrayOutputStream close error", e);
                    }
                }
                
                if(objectOutputStream != null){
                    try {
                        objectOutputStream.close();
                    } catch (IOException e) {
                        Logger.debug(TAG,"objectOutputStream close error", e);
                    }
                }      
                   
            }
			}
		
	}


	private static void saveSetting(Context context ,String key, String value){
	    Logger.debug(TAG, "setSetting | key = " + key + ", value = " + value);
	    
	    // Reuses the store instance when one already exists; otherwise it obtains one from the
	    // context.
	    PrefsStore ps = PrefsStore.peekInstance();
	    if (ps == null) {
	        ps = PrefsStore.getInstance(context);
	    }
	    ps.putString(key, value);
	}
	
	private static String readSetting(Context context ,String key){
        String value = "";
        PrefsStore ps = PrefsStore.peekInstance();
        if (ps == null) {
            ps = PrefsStore.getInstance(context);
        }
        // The empty-string default is what loadNotificationBuilder treats as "no stored builder".
        value = ps.getString(key, "");
        
	    Logger.debug(TAG, "readSetting | key = " + key + ", value = " + value);
	    return value;
	}

}
