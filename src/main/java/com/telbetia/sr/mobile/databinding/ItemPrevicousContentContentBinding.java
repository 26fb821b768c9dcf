/*
 * Gives typed references to the ConstraintLayout root and four children of the
 * item_previcous_content_content layout. Either inflate overload builds the view tree and passes
 * it to bind, which looks up each child by id and builds the holder only when all four are found.
 * bind can also be called directly on a view inflated elsewhere. The holder keeps no other state,
 * and its references do not change after construction.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ItemPrevicousContentContentBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedImageView ivItemCover;

  @NonNull
  public final TextView tvItemDate;

  @NonNull
  public final TextView tvItemSubtitle;

  @NonNull
  public final TextView tvItemTitle;

  private ItemPrevicousContentContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView ivItemCover, @NonNull TextView tvItemDate,
      @NonNull TextView tvItemSubtitle, @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.ivItemCover = ivItemCover;
    this.tvItemDate = tvItemDate;
    this.tvItemSubtitle = tvItemSubtitle;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrevicousContentContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes have no container to produce params from,
    // so they are dropped and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrevicousContentContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout attributes become matching layout params, while false
    // stops the inflater from attaching; addView below attaches only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_previcous_content_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrevicousContentContentBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.iv_item_cover;
      EnhancedImageView ivItemCover = ViewBindings.findChildViewById(rootView, id);
      if (ivItemCover == null) {
        break missingId;
      }

      id = R.id.tv_item_date;
      TextView tvItemDate = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDate == null) {
        break missingId;
      }

      id = R.id.tv_item_subtitle;
      TextView tvItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with ClassCastException.
      return new ItemPrevicousContentContentBinding((ConstraintLayout) rootView, ivItemCover,
          tvItemDate, tvItemSubtitle, tvItemTitle);
    }
    // id still holds the lookup that failed; e.g. if the cover is found but tv_item_date is not,
    // the message names tv_item_date and the two later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
