/*
 * Wraps layout_ai_teacher_study_weekly_detail_no_wrong_point, a layout with no child views bound,
 * so the binding holds only its ConstraintLayout root. inflate builds the tree detached, adds it
 * to parent only on request and passes the root to bind. bind checks the root for null and casts
 * it.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telbetia.sr.mobile.R;

import java.util.Objects;

public final class LayoutAiTeacherStudyWeeklyDetailNoWrongPointBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private LayoutAiTeacherStudyWeeklyDetailNoWrongPointBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAiTeacherStudyWeeklyDetailNoWrongPointBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAiTeacherStudyWeeklyDetailNoWrongPointBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that attachToParent alone decides whether to attach. A
    // true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_ai_teacher_study_weekly_detail_no_wrong_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAiTeacherStudyWeeklyDetailNoWrongPointBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    return new LayoutAiTeacherStudyWeeklyDetailNoWrongPointBinding((ConstraintLayout) rootView);
  }
}
