/*
 * Wraps the item_device_function_whole_entrance_style_1 layout and exposes its four child views as
 * typed fields, so callers do not have to look them up by id themselves. Both inflate overloads
 * end in bind. bind looks up each child by id, stops at the first one that is absent, and
 * otherwise builds the holder around the ConstraintLayout root.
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

public final class ItemDeviceFunctionWholeEntranceStyle1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Assigned only by the private constructor, after bind has found the view, so it is non-null for
   * as long as the holder exists.
   */
  @NonNull
  public final ImageView ivItemArrow;

  @NonNull
  public final TextView tvItemContent;

  @NonNull
  public final TextView tvItemTag;

  @NonNull
  public final TextView tvItemTitle;

  private ItemDeviceFunctionWholeEntranceStyle1Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivItemArrow, @NonNull TextView tvItemContent, @NonNull TextView tvItemTag,
      @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.ivItemArrow = ivItemArrow;
    this.tvItemContent = tvItemContent;
    this.tvItemTag = tvItemTag;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view object that was passed to bind.
    return rootView;
  }

  @NonNull
  public static ItemDeviceFunctionWholeEntranceStyle1Binding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent and false, the returned root carries no layout params taken from a parent and
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceFunctionWholeEntranceStyle1Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it; attaching is left
    // false here and done by hand below, so bind gets the unattached root.
    View root = inflater.inflate(R.layout.item_device_function_whole_entrance_style_1, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceFunctionWholeEntranceStyle1Binding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_item_arrow;
      ImageView ivItemArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivItemArrow == null) {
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

      // The layout's root must be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ItemDeviceFunctionWholeEntranceStyle1Binding((ConstraintLayout) rootView,
          ivItemArrow, tvItemContent, tvItemTag, tvItemTitle);
    }
    // id still holds the value set just before the failed lookup. For example, if the arrow and
    // content views are found but tv_item_tag is not, the message names tv_item_tag.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
