/*
 * Wraps the item_english_study_progress layout, a ConstraintLayout holding one image view and
 * three text views, in a binding of final typed fields. Instances come from inflate, which
 * inflates the resource and hands the root to bind, or from bind called directly on an existing
 * view. Either way no instance exists unless all four children were found, and the fields never
 * change afterwards.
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

public final class ItemEnglishStudyProgressBinding implements ViewBinding {
  /**
   * Returned by getRoot; its type matches the cast bind applies to the view it is given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemUpArrow;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvItemProgress;

  @NonNull
  public final TextView tvItemTotal;

  private ItemEnglishStudyProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivItemUpArrow, @NonNull TextView tvItemName, @NonNull TextView tvItemProgress,
      @NonNull TextView tvItemTotal) {
    this.rootView = rootView;
    this.ivItemUpArrow = ivItemUpArrow;
    this.tvItemName = tvItemName;
    this.tvItemProgress = tvItemProgress;
    this.tvItemTotal = tvItemTotal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnglishStudyProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent layout params; attaching it is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnglishStudyProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; parent, if given, only shapes layout params, and the attach
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_english_study_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnglishStudyProgressBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    // Lookup order is iv_item_up_arrow, tv_item_name, tv_item_progress, tv_item_total, and the
    // first null ends the block. If only tv_item_total is missing, three finds succeed and the
    // message names tv_item_total.
    missingId: {
      id = R.id.iv_item_up_arrow;
      ImageView ivItemUpArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivItemUpArrow == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      id = R.id.tv_item_progress;
      TextView tvItemProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvItemProgress == null) {
        break missingId;
      }

      id = R.id.tv_item_total;
      TextView tvItemTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTotal == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even when all four
      // children exist.
      return new ItemEnglishStudyProgressBinding((ConstraintLayout) rootView, ivItemUpArrow,
          tvItemName, tvItemProgress, tvItemTotal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
