/*
 * Gives list code typed access to the nine required children of the item_device_favorite_edit_info
 * layout, four image views and five text views, under a LinearLayout root. The flow runs from
 * inflate to bind. bind searches below the root for each id in the order the fields are declared,
 * stops at the first one absent and throws with its resource name. Only if all nine are present
 * does it call the private constructor, which stores them unchanged.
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

public final class ItemDeviceFavoriteEditInfoBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout; the cast in bind guarantees that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivItemFileSize;

  @NonNull
  public final ImageView ivItemIcon;

  @NonNull
  public final ImageView ivItemSubtitle;

  @NonNull
  public final ImageView ivItemTimeLength;

  @NonNull
  public final TextView tvItemFileSize;

  @NonNull
  public final TextView tvItemHint;

  @NonNull
  public final TextView tvItemIndex;

  @NonNull
  public final TextView tvItemTimeLength;

  @NonNull
  public final TextView tvItemTitle;

  /**
   * Private, so every instance comes from bind with all ten references already checked non-null.
   */
  private ItemDeviceFavoriteEditInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivItemFileSize, @NonNull ImageView ivItemIcon,
      @NonNull ImageView ivItemSubtitle, @NonNull ImageView ivItemTimeLength,
      @NonNull TextView tvItemFileSize, @NonNull TextView tvItemHint, @NonNull TextView tvItemIndex,
      @NonNull TextView tvItemTimeLength, @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.ivItemFileSize = ivItemFileSize;
    this.ivItemIcon = ivItemIcon;
    this.ivItemSubtitle = ivItemSubtitle;
    this.ivItemTimeLength = ivItemTimeLength;
    this.tvItemFileSize = tvItemFileSize;
    this.tvItemHint = tvItemHint;
    this.tvItemIndex = tvItemIndex;
    this.tvItemTimeLength = tvItemTimeLength;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceFavoriteEditInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and attachToParent false, so the
    // root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceFavoriteEditInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the layout root rather than parent; attaching is
    // left to the check below.
    View root = inflater.inflate(R.layout.item_device_favorite_edit_info, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceFavoriteEditInfoBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.iv_item_file_size;
      ImageView ivItemFileSize = ViewBindings.findChildViewById(rootView, id);
      if (ivItemFileSize == null) {
        break missingId;
      }

      id = R.id.iv_item_icon;
      ImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_subtitle;
      ImageView ivItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (ivItemSubtitle == null) {
        break missingId;
      }

      id = R.id.iv_item_time_length;
      ImageView ivItemTimeLength = ViewBindings.findChildViewById(rootView, id);
      if (ivItemTimeLength == null) {
        break missingId;
      }

      id = R.id.tv_item_file_size;
      TextView tvItemFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvItemFileSize == null) {
        break missingId;
      }

      id = R.id.tv_item_hint;
      TextView tvItemHint = ViewBindings.findChildViewById(rootView, id);
      if (tvItemHint == null) {
        break missingId;
      }

      id = R.id.tv_item_index;
      TextView tvItemIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvItemIndex == null) {
        break missingId;
      }

      id = R.id.tv_item_time_length;
      TextView tvItemTimeLength = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTimeLength == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast, after all nine
      // lookups have already succeeded.
      return new ItemDeviceFavoriteEditInfoBinding((LinearLayout) rootView, ivItemFileSize, ivItemIcon,
          ivItemSubtitle, ivItemTimeLength, tvItemFileSize, tvItemHint, tvItemIndex, tvItemTimeLength,
          tvItemTitle);
    }
    // If only tv_item_hint and tv_item_title are missing, the break comes at tv_item_hint, which
    // is checked sixth, so the message names tv_item_hint and tv_item_title is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
