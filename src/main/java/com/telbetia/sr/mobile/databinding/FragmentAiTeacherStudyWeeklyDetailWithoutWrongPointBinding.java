/*
 * Binds the weekly-detail layout, which has a ConstraintLayout root, to fourteen required
 * children: ten text views, three guidelines, one image and an inner ConstraintLayout. inflate
 * builds the tree unattached, optionally adds it to a parent, and hands the root to bind. bind
 * looks the children up in alphabetical order of their ID names and builds a binding only when all
 * of them are found. Otherwise it throws a NullPointerException naming the first missing ID. The
 * root is cast to ConstraintLayout, so the layout must keep that root type.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class FragmentAiTeacherStudyWeeklyDetailWithoutWrongPointBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView acquireKnowledgeText;

  @NonNull
  public final TextView alreadyStudyText;

  @NonNull
  public final TextView courseNumText;

  @NonNull
  public final TextView courseText;

  @NonNull
  public final TextView dateText;

  /**
   * Guideline views are ConstraintLayout helpers that draw nothing; the three here are bound from
   * gl_end, gl_mid and gl_start.
   */
  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final ImageView hintImage;

  /**
   * Holds the inner ConstraintLayout found by cl_content, not the root, which is reached through
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final Guideline midGuideline;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final TextView unitNumText;

  @NonNull
  public final TextView unitText;

  @NonNull
  public final TextView weekKnowledgeText;

  @NonNull
  public final TextView weekPlanText;

  /**
   * Parameters follow field order, not lookup order, and bind passes them by position. Many
   * neighbouring parameters are TextViews, so swapping two of them would still compile but would
   * mix up the text views.
   */
  private FragmentAiTeacherStudyWeeklyDetailWithoutWrongPointBinding(
      @NonNull ConstraintLayout rootView, @NonNull TextView acquireKnowledgeText,
      @NonNull TextView alreadyStudyText, @NonNull TextView courseNumText,
      @NonNull TextView courseText, @NonNull TextView dateText, @NonNull Guideline endGuideline,
      @NonNull ImageView hintImage, @NonNull ConstraintLayout linearLayout,
      @NonNull Guideline midGuideline, @NonNull Guideline startGuideline,
      @NonNull TextView unitNumText, @NonNull TextView unitText,
      @NonNull TextView weekKnowledgeText, @NonNull TextView weekPlanText) {
    this.rootView = rootView;
    this.acquireKnowledgeText = acquireKnowledgeText;
    this.alreadyStudyText = alreadyStudyText;
    this.courseNumText = courseNumText;
    this.courseText = courseText;
    this.dateText = dateText;
    this.endGuideline = endGuideline;
    this.hintImage = hintImage;
    this.linearLayout = linearLayout;
    this.midGuideline = midGuideline;
    this.startGuideline = startGuideline;
    this.unitNumText = unitNumText;
    this.unitText = unitText;
    this.weekKnowledgeText = weekKnowledgeText;
    this.weekPlanText = weekPlanText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiTeacherStudyWeeklyDetailWithoutWrongPointBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Produces an unattached root with no parent layout params; the caller adds getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiTeacherStudyWeeklyDetailWithoutWrongPointBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached by hand below because inflate with attachToParent true returns the
    // parent, while bind needs the inflated root.
    View root = inflater.inflate(R.layout.fragment_ai_teacher_study_weekly_detail_without_wrong_point, parent, false);
    if (attachToParent) {
      // Passing attachToParent true with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiTeacherStudyWeeklyDetailWithoutWrongPointBinding bind(
      @NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break leaves id set to the lookup that failed, so the code after this block can name it.
    missingId: {
      // Lookups run in alphabetical order of ID names. If both iv_hint and tv_date are absent, the
      // exception names iv_hint because it is reached first.
      id = R.id.cl_content;
      ConstraintLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.gl_end;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.gl_mid;
      Guideline midGuideline = ViewBindings.findChildViewById(rootView, id);
      if (midGuideline == null) {
        break missingId;
      }

      id = R.id.gl_start;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.iv_hint;
      ImageView hintImage = ViewBindings.findChildViewById(rootView, id);
      if (hintImage == null) {
        break missingId;
      }

      id = R.id.tv_acquire_knowledge;
      TextView acquireKnowledgeText = ViewBindings.findChildViewById(rootView, id);
      if (acquireKnowledgeText == null) {
        break missingId;
      }

      id = R.id.tv_already_study;
      TextView alreadyStudyText = ViewBindings.findChildViewById(rootView, id);
      if (alreadyStudyText == null) {
        break missingId;
      }

      id = R.id.tv_course;
      TextView courseText = ViewBindings.findChildViewById(rootView, id);
      if (courseText == null) {
        break missingId;
      }

      id = R.id.tv_course_num;
      TextView courseNumText = ViewBindings.findChildViewById(rootView, id);
      if (courseNumText == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView unitText = ViewBindings.findChildViewById(rootView, id);
      if (unitText == null) {
        break missingId;
      }

      id = R.id.tv_unit_num;
      TextView unitNumText = ViewBindings.findChildViewById(rootView, id);
      if (unitNumText == null) {
        break missingId;
      }

      id = R.id.tv_week_knowledge;
      TextView weekKnowledgeText = ViewBindings.findChildViewById(rootView, id);
      if (weekKnowledgeText == null) {
        break missingId;
      }

      id = R.id.tv_week_plan;
      TextView weekPlanText = ViewBindings.findChildViewById(rootView, id);
      if (weekPlanText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout; this can happen
      // only after all fourteen lookups succeed.
      return new FragmentAiTeacherStudyWeeklyDetailWithoutWrongPointBinding((ConstraintLayout) rootView,
          acquireKnowledgeText, alreadyStudyText, courseNumText, courseText, dateText, endGuideline,
          hintImage, linearLayout, midGuideline, startGuideline, unitNumText, unitText,
          weekKnowledgeText, weekPlanText);
    }
    // getResourceName returns the full package:type/entry name, so the message shows the readable
    // ID instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
