/*
 * Holds typed references to the eight child views of the item_child_account_big layout: five image
 * views of two kinds and two text views, placed under a ConstraintLayout root. Instances come only
 * from bind, which the inflate methods call with the root they just inflated. bind searches for
 * each id in field order and stops at the first view that is absent, throwing a
 * NullPointerException with that id's resource name. A returned instance therefore has every field
 * non-null. The layout must also keep a ConstraintLayout root for the final cast to succeed.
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

public final class ItemChildAccountBigBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivIcon;

  /**
   * Two of the eight children are EnhancedImageView rather than ImageView, and bind assigns them
   * to variables of that type. Replacing either one in the layout with a plain ImageView therefore
   * fails with ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final EnhancedImageView ivIconDecoration;

  @NonNull
  public final EnhancedImageView ivNotification;

  @NonNull
  public final ImageView ivSex;

  @NonNull
  public final ImageView ivSexBig;

  @NonNull
  public final TextView tvDeviceCount;

  @NonNull
  public final TextView tvName;

  private ItemChildAccountBigBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivArrow, @NonNull ImageView ivIcon,
      @NonNull EnhancedImageView ivIconDecoration, @NonNull EnhancedImageView ivNotification,
      @NonNull ImageView ivSex, @NonNull ImageView ivSexBig, @NonNull TextView tvDeviceCount,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivIcon = ivIcon;
    this.ivIconDecoration = ivIconDecoration;
    this.ivNotification = ivNotification;
    this.ivSex = ivSex;
    this.ivSexBig = ivSexBig;
    this.tvDeviceCount = tvDeviceCount;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChildAccountBigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChildAccountBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here. The attach step is done by the following addView,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_child_account_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChildAccountBigBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // With iv_arrow and iv_icon found but iv_icon_decoration absent, id stays at
    // iv_icon_decoration and the remaining five ids are never searched. The exception then reports
    // iv_icon_decoration.
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_icon_decoration;
      EnhancedImageView ivIconDecoration = ViewBindings.findChildViewById(rootView, id);
      if (ivIconDecoration == null) {
        break missingId;
      }

      id = R.id.iv_notification;
      EnhancedImageView ivNotification = ViewBindings.findChildViewById(rootView, id);
      if (ivNotification == null) {
        break missingId;
      }

      id = R.id.iv_sex;
      ImageView ivSex = ViewBindings.findChildViewById(rootView, id);
      if (ivSex == null) {
        break missingId;
      }

      id = R.id.iv_sex_big;
      ImageView ivSexBig = ViewBindings.findChildViewById(rootView, id);
      if (ivSexBig == null) {
        break missingId;
      }

      id = R.id.tv_device_count;
      TextView tvDeviceCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceCount == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned a view, and the argument order must match
      // the constructor's parameter order.
      return new ItemChildAccountBigBinding((ConstraintLayout) rootView, ivArrow, ivIcon,
          ivIconDecoration, ivNotification, ivSex, ivSexBig, tvDeviceCount, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
