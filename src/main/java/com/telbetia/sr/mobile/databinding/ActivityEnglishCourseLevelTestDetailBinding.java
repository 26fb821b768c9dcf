/*
 * Inflates the activity_english_course_level_test_detail layout, or takes one already inflated,
 * and resolves thirteen of its child views by id into final public fields. Both inflate overloads
 * end in bind. bind looks the views up in a fixed order and either wraps them around the
 * ConstraintLayout root or throws, naming the first id it could not find. The binding holds no
 * other state; every reference is set once in the private constructor and never changes
 * afterwards.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityEnglishCourseLevelTestDetailBinding implements ViewBinding {
  /**
   * This is the view that was handed to bind, cast to ConstraintLayout there; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline gl1;

  @NonNull
  public final Guideline gl2;

  @NonNull
  public final Guideline gl3;

  @NonNull
  public final ImageView ivLeftSign;

  @NonNull
  public final ImageView ivRightSign;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final Space space;

  @NonNull
  public final Space spaceTop;

  @NonNull
  public final TextView tvTestCostTime;

  @NonNull
  public final TextView tvTestDate;

  @NonNull
  public final TextView tvTestScore;

  @NonNull
  public final TextView tvTestScoreText;

  /**
   * The constructor is private, so bind, which has already null-checked every view, is the only
   * way to build an instance.
   */
  private ActivityEnglishCourseLevelTestDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline gl1, @NonNull Guideline gl2, @NonNull Guideline gl3,
      @NonNull ImageView ivLeftSign, @NonNull ImageView ivRightSign, @NonNull ImageView ivTopBg,
      @NonNull RecyclerView rvContent, @NonNull Space space, @NonNull Space spaceTop,
      @NonNull TextView tvTestCostTime, @NonNull TextView tvTestDate, @NonNull TextView tvTestScore,
      @NonNull TextView tvTestScoreText) {
    this.rootView = rootView;
    this.gl1 = gl1;
    this.gl2 = gl2;
    this.gl3 = gl3;
    this.ivLeftSign = ivLeftSign;
    this.ivRightSign = ivRightSign;
    this.ivTopBg = ivTopBg;
    this.rvContent = rvContent;
    this.space = space;
    this.spaceTop = spaceTop;
    this.tvTestCostTime = tvTestCostTime;
    this.tvTestDate = tvTestDate;
    this.tvTestScore = tvTestScore;
    this.tvTestScoreText = tvTestScoreText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater cannot resolve the root's own layout attributes, and the caller
   * must attach the returned root itself.
   */
  @NonNull
  public static ActivityEnglishCourseLevelTestDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only so the root's layout parameters are built for it.
   * Attaching is left to the code below, because inflating with attach set to true would return
   * the parent rather than the layout root that bind needs.
   */
  @NonNull
  public static ActivityEnglishCourseLevelTestDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_english_course_level_test_detail, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnglishCourseLevelTestDetailBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the id of the view that was
    // not found.
    int id;
    // Any failed lookup breaks out of this block to the error path below; only a run with no
    // missing view reaches the return.
    missingId: {
      id = R.id.gl_1;
      Guideline gl1 = ViewBindings.findChildViewById(rootView, id);
      if (gl1 == null) {
        break missingId;
      }

      id = R.id.gl_2;
      Guideline gl2 = ViewBindings.findChildViewById(rootView, id);
      if (gl2 == null) {
        break missingId;
      }

      id = R.id.gl_3;
      Guideline gl3 = ViewBindings.findChildViewById(rootView, id);
      if (gl3 == null) {
        break missingId;
      }

      id = R.id.iv_left_sign;
      ImageView ivLeftSign = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftSign == null) {
        break missingId;
      }

      id = R.id.iv_right_sign;
      ImageView ivRightSign = ViewBindings.findChildViewById(rootView, id);
      if (ivRightSign == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView ivTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.space_top;
      Space spaceTop = ViewBindings.findChildViewById(rootView, id);
      if (spaceTop == null) {
        break missingId;
      }

      id = R.id.tv_test_cost_time;
      TextView tvTestCostTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTestCostTime == null) {
        break missingId;
      }

      id = R.id.tv_test_date;
      TextView tvTestDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTestDate == null) {
        break missingId;
      }

      id = R.id.tv_test_score;
      TextView tvTestScore = ViewBindings.findChildViewById(rootView, id);
      if (tvTestScore == null) {
        break missingId;
      }

      id = R.id.tv_test_score_text;
      TextView tvTestScoreText = ViewBindings.findChildViewById(rootView, id);
      if (tvTestScoreText == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the view passed in is not a ConstraintLayout.
      return new ActivityEnglishCourseLevelTestDetailBinding((ConstraintLayout) rootView, gl1, gl2,
          gl3, ivLeftSign, ivRightSign, ivTopBg, rvContent, space, spaceTop, tvTestCostTime,
          tvTestDate, tvTestScore, tvTestScoreText);
    }
    // For example, if gl_1 and gl_2 resolve but gl_3 does not, id is still R.id.gl_3 here.
    // getResourceName then expands it to its full package:id/gl_3 form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
