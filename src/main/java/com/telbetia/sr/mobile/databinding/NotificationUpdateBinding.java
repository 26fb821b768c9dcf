/*
 * Binds an update-notification layout: a LinearLayout root with a cancel button, an icon, a
 * progress bar and a title TextView. inflate builds the tree and calls bind. bind resolves each of
 * the four children by id in that order and constructs the holder only when all are found.
 * Otherwise it throws an exception carrying the resource name of the first absent view.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class NotificationUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNotificationCancel;

  @NonNull
  public final ImageView ivNotificationIcon;

  @NonNull
  public final ProgressBar pbNotification;

  @NonNull
  public final TextView tvNotificationContentTitle;

  private NotificationUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnNotificationCancel, @NonNull ImageView ivNotificationIcon,
      @NonNull ProgressBar pbNotification, @NonNull TextView tvNotificationContentTitle) {
    this.rootView = rootView;
    this.btnNotificationCancel = btnNotificationCancel;
    this.ivNotificationIcon = ivNotificationIcon;
    this.pbNotification = pbNotification;
    this.tvNotificationContentTitle = tvNotificationContentTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout params without attaching; attachToParent set with a null parent
    // fails at the addView call.
    View root = inflater.inflate(R.layout.notification_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationUpdateBinding bind(@NonNull View rootView) {
    // Breaking out of missingId reports the id of the first missing view.
    int id;
    missingId: {
      // Lookups run button, icon, progress bar, then title. If the button and the progress bar
      // were both missing, the button's id is the one reported.
      id = R.id.btn_notification_cancel;
      Button btnNotificationCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnNotificationCancel == null) {
        break missingId;
      }

      id = R.id.iv_notification_icon;
      ImageView ivNotificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivNotificationIcon == null) {
        break missingId;
      }

      id = R.id.pb_notification;
      ProgressBar pbNotification = ViewBindings.findChildViewById(rootView, id);
      if (pbNotification == null) {
        break missingId;
      }

      id = R.id.tv_notification_content_title;
      TextView tvNotificationContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationContentTitle == null) {
        break missingId;
      }

      // The layout's root element must be a LinearLayout; another root type throws
      // ClassCastException here, after all four children were found.
      return new NotificationUpdateBinding((LinearLayout) rootView, btnNotificationCancel,
          ivNotificationIcon, pbNotification, tvNotificationContentTitle);
    }
    // getResourceName turns the failing id into its package-qualified name. For example, a missing
    // pb_notification yields a name ending in id/pb_notification, which becomes the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
