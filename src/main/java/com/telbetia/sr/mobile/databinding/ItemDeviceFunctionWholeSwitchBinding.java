/*
 * Wraps the item_device_function_whole_switch layout and exposes its six children as public final
 * fields: icon, notification and switch images plus content, tag and title texts. Control always
 * flows from inflate into bind, and bind can also be called directly on a view that was inflated
 * earlier. bind fills the fields in a fixed order and stops with a NullPointerException at the
 * first id it cannot find, naming that id. The ConstraintLayout root stays reachable through
 * getRoot.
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

public final class ItemDeviceFunctionWholeSwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemIcon;

  @NonNull
  public final ImageView ivItemNotification;

  /**
   * Looked up under R.id.iv_item_switch; it is non-null once the holder exists.
   */
  @NonNull
  public final ImageView ivItemSwitch;

  @NonNull
  public final TextView tvItemContent;

  @NonNull
  public final TextView tvItemTag;

  @NonNull
  public final TextView tvItemTitle;

  private ItemDeviceFunctionWholeSwitchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivItemIcon, @NonNull ImageView ivItemNotification,
      @NonNull ImageView ivItemSwitch, @NonNull TextView tvItemContent, @NonNull TextView tvItemTag,
      @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.ivItemIcon = ivItemIcon;
    this.ivItemNotification = ivItemNotification;
    this.ivItemSwitch = ivItemSwitch;
    this.tvItemContent = tvItemContent;
    this.tvItemTag = tvItemTag;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The same object passed to bind; callers add or remove this view, not any of the child
    // fields.
    return rootView;
  }

  @NonNull
  public static ItemDeviceFunctionWholeSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceFunctionWholeSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params for the root. Attaching is left false and
    // done below, so the value returned here is the new root rather than the parent.
    View root = inflater.inflate(R.layout.item_device_function_whole_switch, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceFunctionWholeSwitchBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_item_icon;
      // Lookup order follows the field order: icon, notification, switch, content, tag, title. Any
      // missing child ends the search at that point.
      ImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_notification;
      ImageView ivItemNotification = ViewBindings.findChildViewById(rootView, id);
      if (ivItemNotification == null) {
        break missingId;
      }

      id = R.id.iv_item_switch;
      ImageView ivItemSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivItemSwitch == null) {
        break missingId;
      }

      id = R.id.tv_item_content;
      TextView tvItemContent = ViewBindings.findChildViewById(rootView, id);
      if (tvItemContent == null) {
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

      // The cast requires the layout's root to be a ConstraintLayout; a different root type fails
      // here with ClassCastException.
      return new ItemDeviceFunctionWholeSwitchBinding((ConstraintLayout) rootView, ivItemIcon,
          ivItemNotification, ivItemSwitch, tvItemContent, tvItemTag, tvItemTitle);
    }
    // id holds the last id attempted. For example, if iv_item_icon and iv_item_notification are
    // found but iv_item_switch is not, the message names iv_item_switch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
