package com.iflytek.pushclient.notification;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

/**
 * Custom notification builder, which allows you setting completely customized
 * view for the notification.
 */
public class CustomPushNotificationBuilder extends PushNotificationBuilder
{
	private int layoutResId;
	private int layoutDrawable;
	private int imageViewId;
	private int titleViewId;
	private int textViewId;

	/**
	 * Create a custom notification builder, with the layout resource id, and
	 * the view ids for image view, title view and text view in the remote view
	 * layout.
	 * 
	 * @param layoutResId the custom layout resource id
	 * @param imageViewId the image view id in remote view layout
	 * @param titleViewId the title view id in remote view layout
	 * @param textViewId the text view id in remote view layout.
	 */
	public CustomPushNotificationBuilder(int layoutResId, int imageViewId,
			int titleViewId, int textViewId)
	{
		// The image drawable is not a constructor argument; it stays 0, meaning no image is set,
		// until setLayoutDrawable is called.
		this.layoutResId = layoutResId;
		this.imageViewId = imageViewId;
		this.titleViewId = titleViewId;
		this.textViewId = textViewId;
	}

	@Override
	public Notification construct(Context context)
	{
	    Notification.Builder builder =  new Notification.Builder(context);

        if (notificationDefaults != 0) builder.setDefaults(notificationDefaults);
        if (notificationsound != null) builder.setSound(notificationsound);
        if (vibratePattern != null) builder.setVibrate(vibratePattern);
        if (statusbarIcon != 0) builder.setSmallIcon(statusbarIcon);
		

	    // A zero layout id means no custom view; the notification then carries only the defaults,
	    // sound, vibration and icon set above, without title or text.
	    if (layoutResId != 0)
        {
            RemoteViews contentView = new RemoteViews(
                    context.getPackageName(), layoutResId);
            // The drawable, title and text are each applied only when set, so otherwise those
            // views keep what the layout itself defines.
            if (layoutDrawable != 0)
                contentView.setImageViewResource(imageViewId,
                        layoutDrawable);
            if (notificationTitle != null)
                contentView.setTextViewText(titleViewId,
                        notificationTitle);
            if (notificationText != null)
                contentView.setTextViewText(textViewId,
                        notificationText);
            
            builder.setContent(contentView);
            return builder.getNotification();
        }
        else
        {
            builder.build();
        }
        
		return builder.getNotification();
	}

	/**
	 * Set the drawable resource id shown in the image view of the remote view.
	 * 
	 * @param resId resource id
	 */
	public void setLayoutDrawable(int resId)
	{
		this.layoutDrawable = resId;
	}
}
