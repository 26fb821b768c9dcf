/*
 * Holds direct references to the views of the item_english_course_check_in_task layout. These are
 * an inner ConstraintLayout for content, an icon, a notification image, texts for task name and
 * status, and a plain View used as the status background. inflate builds the tree and passes its
 * root to bind, which looks up the six ids in turn. It returns a full binding only if each is
 * found, otherwise it throws naming the first missing id.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

/**
 * 英文课程打卡任务项 绑定类
 */
public final class ItemEnglishCourseCheckInTaskBinding implements ViewBinding {
  /**
   * Outer root of the item, returned by getRoot; clItemContent is a separate, nested
   * ConstraintLayout beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Inner content container, found by id under the root like the others, so it is distinct from
   * rootView even though both share the type.
   */
  @NonNull
  public final ConstraintLayout clItemContent;

  @NonNull
  public final ImageView ivItemIcon;

  /**
   * Notification image typed as the app's EnhancedImageView, so the view under this id must be of
   * that type.
   */
  @NonNull
  public final EnhancedImageView ivItemNotification;

  @NonNull
  public final TextView tvItemTaskName;

  @NonNull
  public final TextView tvItemTaskStatus;

  /**
   * Status background kept as a bare View, so any view type under view_task_status_bg satisfies
   * the lookup.
   */
  @NonNull
  public final View viewTaskStatusBg;

  private ItemEnglishCourseCheckInTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clItemContent, @NonNull ImageView ivItemIcon,
      @NonNull EnhancedImageView ivItemNotification, @NonNull TextView tvItemTaskName,
      @NonNull TextView tvItemTaskStatus, @NonNull View viewTaskStatusBg) {
    this.rootView = rootView;
    this.clItemContent = clItemContent;
    this.ivItemIcon = ivItemIcon;
    this.ivItemNotification = ivItemNotification;
    this.tvItemTaskName = tvItemTaskName;
    this.tvItemTaskStatus = tvItemTaskStatus;
    this.viewTaskStatusBg = viewTaskStatusBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnglishCourseCheckInTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent layout params and is left for the caller to
    // attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnglishCourseCheckInTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params during inflation; addView below attaches, and
    // attachToParent true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_english_course_check_in_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnglishCourseCheckInTaskBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is not found.
    int id;
    missingId: {
      id = R.id.cl_item_content;
      // Lookup order is content container, icon, notification, name, status, background; if both
      // the icon and the background are absent, the error names iv_item_icon.
      ConstraintLayout clItemContent = ViewBindings.findChildViewById(rootView, id);
      if (clItemContent == null) {
        break missingId;
      }

      id = R.id.iv_item_icon;
      ImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_notification;
      EnhancedImageView ivItemNotification = ViewBindings.findChildViewById(rootView, id);
      if (ivItemNotification == null) {
        break missingId;
      }

      id = R.id.tv_item_task_name;
      TextView tvItemTaskName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTaskName == null) {
        break missingId;
      }

      id = R.id.tv_item_task_status;
      TextView tvItemTaskStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTaskStatus == null) {
        break missingId;
      }

      id = R.id.view_task_status_bg;
      View viewTaskStatusBg = ViewBindings.findChildViewById(rootView, id);
      if (viewTaskStatusBg == null) {
        break missingId;
      }

      // Only reached once all six lookups succeed; the outer root must be a ConstraintLayout or
      // this cast throws ClassCastException.
      return new ItemEnglishCourseCheckInTaskBinding((ConstraintLayout) rootView, clItemContent,
          ivItemIcon, ivItemNotification, tvItemTaskName, tvItemTaskStatus, viewTaskStatusBg);
    }
    // getResourceName yields the full id name, for example
    // com.telbetia.sr.mobile:id/view_task_status_bg, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
