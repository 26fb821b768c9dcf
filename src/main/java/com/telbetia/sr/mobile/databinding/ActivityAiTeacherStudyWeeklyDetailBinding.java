/*
 * Holds typed references to the views of the activity_ai_teacher_study_weekly_detail layout.
 * Callers get an instance either from inflate, which inflates the layout and hands its root to
 * bind, or by calling bind on a root that is already inflated. bind looks up all twenty-one child
 * views by resource ID in a fixed order. It builds the object only when every lookup succeeds;
 * otherwise it throws a NullPointerException naming the first ID that was not found. All fields
 * are final and set once, so each instance stays tied to the single view tree it was bound to.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

/**
 * Implements ViewBinding so code that only knows the interface can still reach the root view
 * through getRoot.
 */
public final class ActivityAiTeacherStudyWeeklyDetailBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed through getRoot, which returns it as a
   * ConstraintLayout rather than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clHasWrongPoint;

  @NonNull
  public final ConstraintLayout clWrongHint;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final Guideline glDate;

  @NonNull
  public final Guideline glSlogan;

  @NonNull
  public final Guideline glTextArea;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final ImageView ivHint;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final EnhancedImageView midLine;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView tvAcquireKnowledge;

  @NonNull
  public final TextView tvAlreadyStudy;

  @NonNull
  public final TextView tvCourse;

  @NonNull
  public final TextView tvCourseNum;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvUnitNum;

  @NonNull
  public final TextView tvWeekKnowledge;

  @NonNull
  public final TextView tvWeekPlan;

  @NonNull
  public final TextView tvWrongHint;

  /**
   * Private, so every instance comes from bind, which has already checked that none of these views
   * is null before calling it.
   */
  private ActivityAiTeacherStudyWeeklyDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clHasWrongPoint, @NonNull ConstraintLayout clWrongHint,
      @NonNull FrameLayout flContent, @NonNull Guideline glDate, @NonNull Guideline glSlogan,
      @NonNull Guideline glTextArea, @NonNull ImageView ivHelp, @NonNull ImageView ivHint,
      @NonNull ImageView ivTopBg, @NonNull EnhancedImageView midLine,
      @NonNull RecyclerView rvContent, @NonNull TextView tvAcquireKnowledge,
      @NonNull TextView tvAlreadyStudy, @NonNull TextView tvCourse, @NonNull TextView tvCourseNum,
      @NonNull TextView tvDate, @NonNull TextView tvUnit, @NonNull TextView tvUnitNum,
      @NonNull TextView tvWeekKnowledge, @NonNull TextView tvWeekPlan,
      @NonNull TextView tvWrongHint) {
    this.rootView = rootView;
    this.clHasWrongPoint = clHasWrongPoint;
    this.clWrongHint = clWrongHint;
    this.flContent = flContent;
    this.glDate = glDate;
    this.glSlogan = glSlogan;
    this.glTextArea = glTextArea;
    this.ivHelp = ivHelp;
    this.ivHint = ivHint;
    this.ivTopBg = ivTopBg;
    this.midLine = midLine;
    this.rvContent = rvContent;
    this.tvAcquireKnowledge = tvAcquireKnowledge;
    this.tvAlreadyStudy = tvAlreadyStudy;
    this.tvCourse = tvCourse;
    this.tvCourseNum = tvCourseNum;
    this.tvDate = tvDate;
    this.tvUnit = tvUnit;
    this.tvUnitNum = tvUnitNum;
    this.tvWeekKnowledge = tvWeekKnowledge;
    this.tvWeekPlan = tvWeekPlan;
    this.tvWrongHint = tvWrongHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiTeacherStudyWeeklyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater builds no layout params for the root from a container and
    // does not attach it; the caller has to add getRoot to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiTeacherStudyWeeklyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent with attachToRoot false lets the inflater build layout params matching the
    // parent's type. The call still returns the inflated root rather than the parent, and bind
    // needs that root.
    View root = inflater.inflate(R.layout.activity_ai_teacher_study_weekly_detail, parent, false);
    // Attaching is done here rather than by the inflater. A true attachToParent needs a non-null
    // parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end in bind, so a layout lacking any required ID fails at inflation
    // time rather than on first use of a field.
    return bind(root);
  }

  @NonNull
  public static ActivityAiTeacherStudyWeeklyDetailBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one breaks out and is reported by its ID.
    int id;
    // id is assigned before each lookup, so after any break it still holds the ID whose lookup
    // returned null.
    missingId: {
      id = R.id.cl_has_wrong_point;
      // findChildViewById searches the root's children and their descendants, not the root itself.
      // A view that has the right ID but a different class fails the typed assignment with a
      // ClassCastException instead of breaking out.
      ConstraintLayout clHasWrongPoint = ViewBindings.findChildViewById(rootView, id);
      if (clHasWrongPoint == null) {
        break missingId;
      }

      id = R.id.cl_wrong_hint;
      ConstraintLayout clWrongHint = ViewBindings.findChildViewById(rootView, id);
      if (clWrongHint == null) {
        break missingId;
      }

      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.gl_date;
      Guideline glDate = ViewBindings.findChildViewById(rootView, id);
      if (glDate == null) {
        break missingId;
      }

      id = R.id.gl_slogan;
      Guideline glSlogan = ViewBindings.findChildViewById(rootView, id);
      if (glSlogan == null) {
        break missingId;
      }

      id = R.id.gl_text_area;
      Guideline glTextArea = ViewBindings.findChildViewById(rootView, id);
      if (glTextArea == null) {
        break missingId;
      }

      id = R.id.iv_help;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.iv_hint;
      ImageView ivHint = ViewBindings.findChildViewById(rootView, id);
      if (ivHint == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView ivTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.mid_line;
      EnhancedImageView midLine = ViewBindings.findChildViewById(rootView, id);
      if (midLine == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tv_acquire_knowledge;
      TextView tvAcquireKnowledge = ViewBindings.findChildViewById(rootView, id);
      if (tvAcquireKnowledge == null) {
        break missingId;
      }

      id = R.id.tv_already_study;
      TextView tvAlreadyStudy = ViewBindings.findChildViewById(rootView, id);
      if (tvAlreadyStudy == null) {
        break missingId;
      }

      id = R.id.tv_course;
      TextView tvCourse = ViewBindings.findChildViewById(rootView, id);
      if (tvCourse == null) {
        break missingId;
      }

      id = R.id.tv_course_num;
      TextView tvCourseNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseNum == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.tv_unit_num;
      TextView tvUnitNum = ViewBindings.findChildViewById(rootView, id);
      if (tvUnitNum == null) {
        break missingId;
      }

      id = R.id.tv_week_knowledge;
      TextView tvWeekKnowledge = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekKnowledge == null) {
        break missingId;
      }

      id = R.id.tv_week_plan;
      TextView tvWeekPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekPlan == null) {
        break missingId;
      }

      id = R.id.tv_wrong_hint;
      TextView tvWrongHint = ViewBindings.findChildViewById(rootView, id);
      if (tvWrongHint == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups found a view. The cast throws ClassCastException
      // if the bound root is not a ConstraintLayout.
      return new ActivityAiTeacherStudyWeeklyDetailBinding((ConstraintLayout) rootView,
          clHasWrongPoint, clWrongHint, flContent, glDate, glSlogan, glTextArea, ivHelp, ivHint,
          ivTopBg, midLine, rvContent, tvAcquireKnowledge, tvAlreadyStudy, tvCourse, tvCourseNum,
          tvDate, tvUnit, tvUnitNum, tvWeekKnowledge, tvWeekPlan, tvWrongHint);
    }
    // Converts the numeric ID into its full resource name so the message identifies the view, for
    // example a name ending in id/tv_date when that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
