/*
 * Wraps an entrance row made of five slots under a ConstraintLayout root, each slot having an
 * EnhancedImageView, a LinearLayout and a TextView. inflate creates the views from the layout
 * resource and hands the root to bind. bind resolves all fifteen children by ID before building
 * the holder. Callers receive either a holder with every field non-null or a NullPointerException
 * naming the first ID in lookup order that was not found.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ItemContentCustomizeEntranceBinding implements ViewBinding {
  /**
   * Returned by getRoot; the fifteen public fields are descendants of this root, found during
   * bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The image, layout and text fields form three parallel sets named One to Five. The binding
   * stores each view independently, and nothing here links an image to its text, so callers match
   * them by their number word.
   */
  @NonNull
  public final EnhancedImageView ivItemFive;

  @NonNull
  public final EnhancedImageView ivItemFour;

  @NonNull
  public final EnhancedImageView ivItemOne;

  @NonNull
  public final EnhancedImageView ivItemThree;

  @NonNull
  public final EnhancedImageView ivItemTwo;

  @NonNull
  public final LinearLayout layoutItemFive;

  @NonNull
  public final LinearLayout layoutItemFour;

  @NonNull
  public final LinearLayout layoutItemOne;

  @NonNull
  public final LinearLayout layoutItemThree;

  @NonNull
  public final LinearLayout layoutItemTwo;

  @NonNull
  public final TextView tvItemFive;

  @NonNull
  public final TextView tvItemFour;

  @NonNull
  public final TextView tvItemOne;

  @NonNull
  public final TextView tvItemThree;

  @NonNull
  public final TextView tvItemTwo;

  /**
   * Parameters come in alphabetical order of field name (Five, Four, One, Three, Two), not numeric
   * order, and bind passes its arguments in that same order. Swapping two same-typed arguments
   * would still compile but would bind the wrong views.
   */
  private ItemContentCustomizeEntranceBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView ivItemFive, @NonNull EnhancedImageView ivItemFour,
      @NonNull EnhancedImageView ivItemOne, @NonNull EnhancedImageView ivItemThree,
      @NonNull EnhancedImageView ivItemTwo, @NonNull LinearLayout layoutItemFive,
      @NonNull LinearLayout layoutItemFour, @NonNull LinearLayout layoutItemOne,
      @NonNull LinearLayout layoutItemThree, @NonNull LinearLayout layoutItemTwo,
      @NonNull TextView tvItemFive, @NonNull TextView tvItemFour, @NonNull TextView tvItemOne,
      @NonNull TextView tvItemThree, @NonNull TextView tvItemTwo) {
    this.rootView = rootView;
    this.ivItemFive = ivItemFive;
    this.ivItemFour = ivItemFour;
    this.ivItemOne = ivItemOne;
    this.ivItemThree = ivItemThree;
    this.ivItemTwo = ivItemTwo;
    this.layoutItemFive = layoutItemFive;
    this.layoutItemFour = layoutItemFour;
    this.layoutItemOne = layoutItemOne;
    this.layoutItemThree = layoutItemThree;
    this.layoutItemTwo = layoutItemTwo;
    this.tvItemFive = tvItemFive;
    this.tvItemFour = tvItemFour;
    this.tvItemOne = tvItemOne;
    this.tvItemThree = tvItemThree;
    this.tvItemTwo = tvItemTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContentCustomizeEntranceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root comes back unattached and LayoutInflater has no parent to
    // build its layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContentCustomizeEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach set to false gives the root layout params from the
    // parent, while still returning the root rather than the parent. When attachToParent is true,
    // parent must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.item_content_customize_entrance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContentCustomizeEntranceBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run all five images first, then the five layouts, then the five texts, each group in
    // the order five, four, one, three, two. If layout_item_two and tv_item_one are both missing,
    // layout_item_two is reported because layouts are checked before texts. id is reassigned
    // before every lookup so the error path can name the failed one.
    missingId: {
      id = R.id.iv_item_five;
      // findChildViewById infers its return type from the assignment, so a view under this ID that
      // is not an EnhancedImageView fails with ClassCastException rather than returning null.
      EnhancedImageView ivItemFive = ViewBindings.findChildViewById(rootView, id);
      if (ivItemFive == null) {
        break missingId;
      }

      id = R.id.iv_item_four;
      EnhancedImageView ivItemFour = ViewBindings.findChildViewById(rootView, id);
      if (ivItemFour == null) {
        break missingId;
      }

      id = R.id.iv_item_one;
      EnhancedImageView ivItemOne = ViewBindings.findChildViewById(rootView, id);
      if (ivItemOne == null) {
        break missingId;
      }

      id = R.id.iv_item_three;
      EnhancedImageView ivItemThree = ViewBindings.findChildViewById(rootView, id);
      if (ivItemThree == null) {
        break missingId;
      }

      id = R.id.iv_item_two;
      EnhancedImageView ivItemTwo = ViewBindings.findChildViewById(rootView, id);
      if (ivItemTwo == null) {
        break missingId;
      }

      id = R.id.layout_item_five;
      LinearLayout layoutItemFive = ViewBindings.findChildViewById(rootView, id);
      if (layoutItemFive == null) {
        break missingId;
      }

      id = R.id.layout_item_four;
      LinearLayout layoutItemFour = ViewBindings.findChildViewById(rootView, id);
      if (layoutItemFour == null) {
        break missingId;
      }

      id = R.id.layout_item_one;
      LinearLayout layoutItemOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutItemOne == null) {
        break missingId;
      }

      id = R.id.layout_item_three;
      LinearLayout layoutItemThree = ViewBindings.findChildViewById(rootView, id);
      if (layoutItemThree == null) {
        break missingId;
      }

      id = R.id.layout_item_two;
      LinearLayout layoutItemTwo = ViewBindings.findChildViewById(rootView, id);
      if (layoutItemTwo == null) {
        break missingId;
      }

      id = R.id.tv_item_five;
      TextView tvItemFive = ViewBindings.findChildViewById(rootView, id);
      if (tvItemFive == null) {
        break missingId;
      }

      id = R.id.tv_item_four;
      TextView tvItemFour = ViewBindings.findChildViewById(rootView, id);
      if (tvItemFour == null) {
        break missingId;
      }

      id = R.id.tv_item_one;
      TextView tvItemOne = ViewBindings.findChildViewById(rootView, id);
      if (tvItemOne == null) {
        break missingId;
      }

      id = R.id.tv_item_three;
      TextView tvItemThree = ViewBindings.findChildViewById(rootView, id);
      if (tvItemThree == null) {
        break missingId;
      }

      id = R.id.tv_item_two;
      TextView tvItemTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTwo == null) {
        break missingId;
      }

      // The root is cast only after all fifteen children are found; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new ItemContentCustomizeEntranceBinding((ConstraintLayout) rootView, ivItemFive,
          ivItemFour, ivItemOne, ivItemThree, ivItemTwo, layoutItemFive, layoutItemFour,
          layoutItemOne, layoutItemThree, layoutItemTwo, tvItemFive, tvItemFour, tvItemOne,
          tvItemThree, tvItemTwo);
    }
    // getResourceName gives the package-qualified name in the form package:id/entry, which becomes
    // the end of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
