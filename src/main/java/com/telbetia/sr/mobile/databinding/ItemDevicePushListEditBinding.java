/*
 * Wraps the item_device_push_list_edit layout: a LinearLayout root with two ImageViews and three
 * TextViews exposed as fields. Compared with the plain push list item, it adds an icon view.
 * inflate builds the views and forwards the root to bind. bind checks each child in order and
 * throws naming the first missing id, so callers never get a partially filled holder.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemDevicePushListEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivItemEndImage;

  /**
   * Found under R.id.iv_item_icon; it is non-null whenever the holder exists.
   */
  @NonNull
  public final ImageView ivItemIcon;

  @NonNull
  public final TextView tvItemIndex;

  @NonNull
  public final TextView tvItemTitle;

  @NonNull
  public final TextView tvItemType;

  private ItemDevicePushListEditBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivItemEndImage, @NonNull ImageView ivItemIcon,
      @NonNull TextView tvItemIndex, @NonNull TextView tvItemTitle, @NonNull TextView tvItemType) {
    this.rootView = rootView;
    this.ivItemEndImage = ivItemEndImage;
    this.ivItemIcon = ivItemIcon;
    this.tvItemIndex = tvItemIndex;
    this.tvItemTitle = tvItemTitle;
    this.tvItemType = tvItemType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind received.
    return rootView;
  }

  @NonNull
  public static ItemDevicePushListEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With null and false, the root is left detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDevicePushListEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent stays false in this call so the returned view is the new root, not the
    // parent; the parent only shapes layout params.
    View root = inflater.inflate(R.layout.item_device_push_list_edit, parent, false);
    if (attachToParent) {
      // When the flag is true, parent has to be non-null or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDevicePushListEditBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_item_end_image;
      ImageView ivItemEndImage = ViewBindings.findChildViewById(rootView, id);
      if (ivItemEndImage == null) {
        break missingId;
      }

      id = R.id.iv_item_icon;
      // Five lookups run in the order end image, icon, index, title, type; any null ends the
      // search.
      ImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.tv_item_index;
      TextView tvItemIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvItemIndex == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      id = R.id.tv_item_type;
      TextView tvItemType = ViewBindings.findChildViewById(rootView, id);
      if (tvItemType == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; another type throws ClassCastException.
      return new ItemDevicePushListEditBinding((LinearLayout) rootView, ivItemEndImage, ivItemIcon,
          tvItemIndex, tvItemTitle, tvItemType);
    }
    // For example, a layout whose only absent child is iv_item_icon passes the end image lookup,
    // fails on the icon, and reports iv_item_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
