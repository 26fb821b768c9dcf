/*
 * Builds a binding for the item_english_course_qualifying_text_multi layout: a RecyclerView and
 * two text views under a ConstraintLayout root. inflate always creates the view detached,
 * optionally adds it to the parent, and then delegates to bind. bind resolves rv_item_units,
 * tv_item_next and tv_item_question_content in that order and builds the binding only when all
 * three exist. Otherwise it throws with the first missing id.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemEnglishCourseQualifyingTextMultiBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; the binding never replaces it after construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * unitsList is typed as RecyclerView, so a child with id rv_item_units of another view type
   * fails with a ClassCastException in bind instead of a null result.
   */
  @NonNull
  public final RecyclerView unitsList;

  @NonNull
  public final TextView next;

  @NonNull
  public final TextView questionContent;

  private ItemEnglishCourseQualifyingTextMultiBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView unitsList, @NonNull TextView next,
      @NonNull TextView questionContent) {
    this.rootView = rootView;
    this.unitsList = unitsList;
    this.next = next;
    this.questionContent = questionContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnglishCourseQualifyingTextMultiBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnglishCourseQualifyingTextMultiBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false is passed to the inflater on purpose: the parent only supplies layout
    // params, and attaching happens below, where a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.item_english_course_qualifying_text_multi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: with rv_item_units present but tv_item_next absent, id is set to tv_item_next, the
   * null check breaks, and tv_item_question_content is never looked up.
   */
  @NonNull
  public static ItemEnglishCourseQualifyingTextMultiBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.rv_item_units;
      RecyclerView unitsList = ViewBindings.findChildViewById(rootView, id);
      if (unitsList == null) {
        break missingId;
      }

      id = R.id.tv_item_next;
      TextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.tv_item_question_content;
      TextView questionContent = ViewBindings.findChildViewById(rootView, id);
      if (questionContent == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; any other root type throws here.
      return new ItemEnglishCourseQualifyingTextMultiBinding((ConstraintLayout) rootView,
          unitsList, next, questionContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException whose message carries the resource name of the missing
    // id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
