/*
 * Wraps the item_device_favorite_info layout, a LinearLayout holding three required image views
 * and five required text views, in an object whose final fields point straight at those children.
 * Callers either inflate a fresh copy or pass an existing root to bind. Both paths end in bind's
 * ordered lookups, which yield a fully populated holder or a NullPointerException naming the first
 * id absent from the tree.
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

public final class ItemDeviceFavoriteInfoBinding implements ViewBinding {
  /**
   * The root is private and reachable through getRoot; the child fields are public and final, set
   * once in the constructor.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivItemFileSize;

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

  private ItemDeviceFavoriteInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivItemFileSize, @NonNull ImageView ivItemSubtitle,
      @NonNull ImageView ivItemTimeLength, @NonNull TextView tvItemFileSize,
      @NonNull TextView tvItemHint, @NonNull TextView tvItemIndex, @NonNull TextView tvItemTimeLength,
      @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.ivItemFileSize = ivItemFileSize;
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
  public static ItemDeviceFavoriteInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Equal to inflate(inflater, null, false): no container, so no layout params, and the root is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceFavoriteInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the return value is the layout root that bind expects; parent,
    // if given, only supplies layout params.
    View root = inflater.inflate(R.layout.item_device_favorite_info, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; a null one with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree contains all eight ids, not only one made by inflate; the root
   * must still be a LinearLayout for the final cast.
   */
  @NonNull
  public static ItemDeviceFavoriteInfoBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.iv_item_file_size;
      ImageView ivItemFileSize = ViewBindings.findChildViewById(rootView, id);
      if (ivItemFileSize == null) {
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

      // Every argument has passed its null check by this point, so the @NonNull fields hold real
      // views.
      return new ItemDeviceFavoriteInfoBinding((LinearLayout) rootView, ivItemFileSize, ivItemSubtitle,
          ivItemTimeLength, tvItemFileSize, tvItemHint, tvItemIndex, tvItemTimeLength, tvItemTitle);
    }
    // Example: with every image view found but tv_item_file_size absent, id holds
    // R.id.tv_item_file_size at the break and getResourceName turns it into the name shown in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
