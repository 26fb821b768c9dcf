/*
 * Wraps the item_device_function_whole_switch_style_1 layout. It exposes the same six children as
 * the plain switch item: three ImageViews and three TextViews on a ConstraintLayout root. inflate
 * creates the views, optionally adds the root to a parent, then hands it to bind. bind resolves
 * the children one by one and throws naming the first absent id, so a returned holder has every
 * field set. Nothing here is mutable after construction; the fields only point at views owned by
 * the inflated hierarchy.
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

public final class ItemDeviceFunctionWholeSwitchStyle1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemIcon;

  @NonNull
  public final ImageView ivItemNotification;

  /**
   * Found under R.id.iv_item_switch; it is set once and never reassigned.
   */
  @NonNull
  public final ImageView ivItemSwitch;

  @NonNull
  public final TextView tvItemContent;

  @NonNull
  public final TextView tvItemTag;

  @NonNull
  public final TextView tvItemTitle;

  private ItemDeviceFunctionWholeSwitchStyle1Binding(@NonNull ConstraintLayout rootView,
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
    // Returns the root passed to bind, typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ItemDeviceFunctionWholeSwitchStyle1Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment; the caller decides later where the root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceFunctionWholeSwitchStyle1Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the return value as the inflated root, which bind
    // expects. The parent only supplies layout params.
    View root = inflater.inflate(R.layout.item_device_function_whole_switch_style_1, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceFunctionWholeSwitchStyle1Binding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_item_icon;
      // Each lookup searches beneath rootView for one id. The first null result jumps past the
      // return to the error path.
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

      // Only reached when all six children were found. If the root element is not a
      // ConstraintLayout, the cast throws ClassCastException.
      return new ItemDeviceFunctionWholeSwitchStyle1Binding((ConstraintLayout) rootView, ivItemIcon,
          ivItemNotification, ivItemSwitch, tvItemContent, tvItemTag, tvItemTitle);
    }
    // getResourceName turns the failed id into its resource name for the message. For example, a
    // layout lacking only tv_item_title passes the first five lookups and reports tv_item_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
