/*
 * Holds typed references to the root and two text views of the
 * item_english_course_qualifying_result_base layout. bind treats the root itself as itemLayout,
 * looks up the two text views by id, and throws if either is missing. The inflate overloads
 * inflate the layout and then call bind.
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

public final class ItemEnglishCourseQualifyingResultBaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView and getRoot(), exposed under a second name.
   */
  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final TextView tvItemCardName;

  @NonNull
  public final TextView tvItemCourseCount;

  private ItemEnglishCourseQualifyingResultBaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemLayout, @NonNull TextView tvItemCardName,
      @NonNull TextView tvItemCourseCount) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.tvItemCardName = tvItemCardName;
    this.tvItemCourseCount = tvItemCourseCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnglishCourseQualifyingResultBaseBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and no container layout params are
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnglishCourseQualifyingResultBaseBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is carried out by the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_english_course_qualifying_result_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnglishCourseQualifyingResultBaseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // itemLayout is the root, and the child lookups never match rootView itself, so it is taken
      // by cast instead. A root that is not a ConstraintLayout throws ClassCastException here,
      // before any lookup.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      id = R.id.tv_item_card_name;
      TextView tvItemCardName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemCardName == null) {
        break missingId;
      }

      id = R.id.tv_item_course_count;
      TextView tvItemCourseCount = ViewBindings.findChildViewById(rootView, id);
      if (tvItemCourseCount == null) {
        break missingId;
      }

      return new ItemEnglishCourseQualifyingResultBaseBinding((ConstraintLayout) rootView,
          itemLayout, tvItemCardName, tvItemCourseCount);
    }
    // id holds tv_item_card_name or tv_item_course_count, whichever lookup failed first, and
    // getResourceName renders it as package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
