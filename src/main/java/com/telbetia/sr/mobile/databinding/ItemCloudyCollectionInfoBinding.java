/*
 * Holds the six views of one collection entry under a LinearLayout root: subtitle and duration
 * images and hint, index, duration and title texts. inflate builds the entry from its layout and
 * hands it to bind, which looks up each view by id in declaration order and constructs the binding
 * only when every one is present. Callers then fill these final public views; they cannot be
 * replaced after binding.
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

public final class ItemCloudyCollectionInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivItemSubtitle;

  @NonNull
  public final ImageView ivItemTimeLength;

  @NonNull
  public final TextView tvItemHint;

  @NonNull
  public final TextView tvItemIndex;

  @NonNull
  public final TextView tvItemTimeLength;

  @NonNull
  public final TextView tvItemTitle;

  private ItemCloudyCollectionInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivItemSubtitle, @NonNull ImageView ivItemTimeLength,
      @NonNull TextView tvItemHint, @NonNull TextView tvItemIndex,
      @NonNull TextView tvItemTimeLength, @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.ivItemSubtitle = ivItemSubtitle;
    this.ivItemTimeLength = ivItemTimeLength;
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
  public static ItemCloudyCollectionInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a detached entry with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCloudyCollectionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the return value the entry's root instead of the parent, so bind searches the
    // right tree; attaching happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_cloudy_collection_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can be called on a view inflated elsewhere, as long as its root type and ids match this
   * layout.
   */
  @NonNull
  public static ItemCloudyCollectionInfoBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first view that was not found.
    int id;
    missingId: {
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

      // Reached only after all six lookups succeed; a root other than a LinearLayout makes the
      // cast throw ClassCastException.
      return new ItemCloudyCollectionInfoBinding((LinearLayout) rootView, ivItemSubtitle,
          ivItemTimeLength, tvItemHint, tvItemIndex, tvItemTimeLength, tvItemTitle);
    }
    // If every view but tv_item_title is present, id ends at R.id.tv_item_title and the message
    // names it; an earlier gap would stop the search sooner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
