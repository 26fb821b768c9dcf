/*
 * Inflates the activity_english_course_qualifying_start layout, or binds one already inflated, and
 * resolves twelve child views into final public fields. Among them are two EnhancedImageView
 * instances and a nested ConstraintLayout besides the root. As in the other bindings, the inflate
 * overloads delegate to bind. bind checks each id in order and throws on the first missing one, so
 * a binding exists only when every listed view is present.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ActivityEnglishCourseQualifyingStartBinding implements ViewBinding {
  /**
   * This is the outermost ConstraintLayout, which getRoot returns; layoutIntro is a separate,
   * nested one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBanner;

  @NonNull
  public final EnhancedImageView ivStep1;

  @NonNull
  public final EnhancedImageView ivStep2;

  /**
   * layoutIntro is typed as ConstraintLayout, so the view under layout_intro must be one, or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout layoutIntro;

  @NonNull
  public final RecyclerView rvAges;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvSelect;

  @NonNull
  public final TextView tvStep1;

  @NonNull
  public final TextView tvStep2;

  @NonNull
  public final TextView tvStepInfo1;

  @NonNull
  public final TextView tvStepInfo2;

  @NonNull
  public final TextView tvTitle;

  /**
   * The constructor is private and only stores the views; all null checks happen in bind before it
   * is called.
   */
  private ActivityEnglishCourseQualifyingStartBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBanner, @NonNull EnhancedImageView ivStep1,
      @NonNull EnhancedImageView ivStep2, @NonNull ConstraintLayout layoutIntro,
      @NonNull RecyclerView rvAges, @NonNull TextView tvNext, @NonNull TextView tvSelect,
      @NonNull TextView tvStep1, @NonNull TextView tvStep2, @NonNull TextView tvStepInfo1,
      @NonNull TextView tvStepInfo2, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBanner = ivBanner;
    this.ivStep1 = ivStep1;
    this.ivStep2 = ivStep2;
    this.layoutIntro = layoutIntro;
    this.rvAges = rvAges;
    this.tvNext = tvNext;
    this.tvSelect = tvSelect;
    this.tvStep1 = tvStep1;
    this.tvStep2 = tvStep2;
    this.tvStepInfo1 = tvStepInfo1;
    this.tvStepInfo2 = tvStepInfo2;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEnglishCourseQualifyingStartBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and leaves attaching to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnglishCourseQualifyingStartBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so layout parameters fit it, while attach stays false so the layout
    // root, not the parent, comes back for bind.
    View root = inflater.inflate(R.layout.activity_english_course_qualifying_start, parent, false);
    // attachToParent may only be true when a non-null parent is supplied.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnglishCourseQualifyingStartBinding bind(@NonNull View rootView) {
    // Each lookup overwrites id first, so whichever lookup fails leaves its own id for the error
    // message.
    int id;
    missingId: {
      id = R.id.iv_banner;
      ImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.id.iv_step_1;
      // The EnhancedImageView lookups use the same generic findChildViewById as the others; the
      // result type is taken from the variable it is assigned to.
      EnhancedImageView ivStep1 = ViewBindings.findChildViewById(rootView, id);
      if (ivStep1 == null) {
        break missingId;
      }

      id = R.id.iv_step_2;
      EnhancedImageView ivStep2 = ViewBindings.findChildViewById(rootView, id);
      if (ivStep2 == null) {
        break missingId;
      }

      id = R.id.layout_intro;
      // For example, if layout_intro is missing, the four views looked up before it succeed, and
      // the break leaves id as R.id.layout_intro.
      ConstraintLayout layoutIntro = ViewBindings.findChildViewById(rootView, id);
      if (layoutIntro == null) {
        break missingId;
      }

      id = R.id.rv_ages;
      RecyclerView rvAges = ViewBindings.findChildViewById(rootView, id);
      if (rvAges == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_select;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.tv_step_1;
      TextView tvStep1 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep1 == null) {
        break missingId;
      }

      id = R.id.tv_step_2;
      TextView tvStep2 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep2 == null) {
        break missingId;
      }

      id = R.id.tv_step_info_1;
      TextView tvStepInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (tvStepInfo1 == null) {
        break missingId;
      }

      id = R.id.tv_step_info_2;
      TextView tvStepInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (tvStepInfo2 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast last, after all child lookups. A root that is not a ConstraintLayout
      // therefore fails here with ClassCastException, not with the missing-view error.
      return new ActivityEnglishCourseQualifyingStartBinding((ConstraintLayout) rootView, ivBanner,
          ivStep1, ivStep2, layoutIntro, rvAges, tvNext, tvSelect, tvStep1, tvStep2, tvStepInfo1,
          tvStepInfo2, tvTitle);
    }
    // getResourceName converts the integer id into its readable package:type/entry name before the
    // exception is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
