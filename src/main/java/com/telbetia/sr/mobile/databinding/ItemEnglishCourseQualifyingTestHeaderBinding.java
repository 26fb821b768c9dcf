/*
 * Holds typed references to the root and two text views of the
 * item_english_course_qualifying_test_header layout. The inflate overloads inflate the layout and
 * pass it to bind. bind reuses the root as itemLayout, looks up tv_item_index and
 * tv_item_question, and either constructs the binding or throws for the first one not found.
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

public final class ItemEnglishCourseQualifyingTestHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same view as rootView, so getRoot() and itemLayout return one object.
   */
  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final TextView tvItemIndex;

  @NonNull
  public final TextView tvItemQuestion;

  private ItemEnglishCourseQualifyingTestHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemLayout, @NonNull TextView tvItemIndex,
      @NonNull TextView tvItemQuestion) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.tvItemIndex = tvItemIndex;
    this.tvItemQuestion = tvItemQuestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnglishCourseQualifyingTestHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnglishCourseQualifyingTestHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the addView below rather than by the inflater, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_english_course_qualifying_test_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnglishCourseQualifyingTestHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Cast rather than looked up, since the lookup helper only searches descendants of rootView.
      // A root of another type throws ClassCastException before either lookup.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      id = R.id.tv_item_index;
      TextView tvItemIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvItemIndex == null) {
        break missingId;
      }

      id = R.id.tv_item_question;
      TextView tvItemQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvItemQuestion == null) {
        break missingId;
      }

      return new ItemEnglishCourseQualifyingTestHeaderBinding((ConstraintLayout) rootView,
          itemLayout, tvItemIndex, tvItemQuestion);
    }
    // id still holds the failed lookup's id, for example tv_item_question when tv_item_index was
    // found, and getResourceName makes it readable for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
