/*
 * Holds typed references to the root and two text views of the
 * item_english_course_qualifying_result_multi layout. inflate creates the tree and calls bind.
 * bind reuses the root as itemLayout, finds tv_item_ability and tv_item_state by id, and builds an
 * instance only if both are present.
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

public final class ItemEnglishCourseQualifyingResultMultiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same ConstraintLayout as rootView, so changes made through either affect the one
   * view.
   */
  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final TextView tvItemAbility;

  @NonNull
  public final TextView tvItemState;

  private ItemEnglishCourseQualifyingResultMultiBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemLayout, @NonNull TextView tvItemAbility,
      @NonNull TextView tvItemState) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.tvItemAbility = tvItemAbility;
    this.tvItemState = tvItemState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnglishCourseQualifyingResultMultiBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnglishCourseQualifyingResultMultiBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The addView below performs the attach, so passing attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_english_course_qualifying_result_multi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnglishCourseQualifyingResultMultiBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is bound by cast, not lookup, because findChildViewById searches only below
      // rootView. If the root is another type, this cast fails with ClassCastException before
      // either lookup runs.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      id = R.id.tv_item_ability;
      TextView tvItemAbility = ViewBindings.findChildViewById(rootView, id);
      if (tvItemAbility == null) {
        break missingId;
      }

      id = R.id.tv_item_state;
      TextView tvItemState = ViewBindings.findChildViewById(rootView, id);
      if (tvItemState == null) {
        break missingId;
      }

      return new ItemEnglishCourseQualifyingResultMultiBinding((ConstraintLayout) rootView,
          itemLayout, tvItemAbility, tvItemState);
    }
    // If tv_item_ability is absent, the message names it even when tv_item_state is missing too,
    // since the first failed check breaks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
