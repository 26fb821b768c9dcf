/*
 * Binds the item_device_function_half_entrance layout, a ConstraintLayout with two required image
 * views and two required text views, to final fields. Both inflate overloads inflate the layout
 * and pass its root to bind. bind looks up the four ids in order and returns a holder only when
 * all are found, otherwise throwing with the first missing resource name.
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

public final class ItemDeviceFunctionHalfEntranceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemIcon;

  @NonNull
  public final ImageView ivItemNotification;

  @NonNull
  public final TextView tvItemTag;

  @NonNull
  public final TextView tvItemTitle;

  private ItemDeviceFunctionHalfEntranceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivItemIcon, @NonNull ImageView ivItemNotification,
      @NonNull TextView tvItemTag, @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.ivItemIcon = ivItemIcon;
    this.ivItemNotification = ivItemNotification;
    this.tvItemTag = tvItemTag;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceFunctionHalfEntranceBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceFunctionHalfEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the returned view is the layout's own root, which is what bind needs.
    View root = inflater.inflate(R.layout.item_device_function_half_entrance, parent, false);
    // Requires a non-null parent when true; addView runs before bind, so the root stays in parent
    // even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceFunctionHalfEntranceBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.iv_item_icon;
      ImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_notification;
      ImageView ivItemNotification = ViewBindings.findChildViewById(rootView, id);
      if (ivItemNotification == null) {
        break missingId;
      }

      id = R.id.tv_item_tag;
      TextView tvItemTag = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTag == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // ClassCastException here if rootView is not a ConstraintLayout.
      return new ItemDeviceFunctionHalfEntranceBinding((ConstraintLayout) rootView, ivItemIcon,
          ivItemNotification, tvItemTag, tvItemTitle);
    }
    // With iv_item_icon and iv_item_notification found but tv_item_tag missing, id holds
    // R.id.tv_item_tag and tv_item_title is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
