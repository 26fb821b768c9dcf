/*
 * Gives typed access to the views of the plan speed explanation layout: three EnhancedImageView
 * hints, eight hint TextViews and a ConstraintLayout named vgBackground. Both inflate overloads
 * inflate the layout resource and pass its root to bind. bind looks each view up by ID and builds
 * the binding only when all twelve are present. A missing ID ends in a NullPointerException naming
 * that ID, so no partly filled binding is ever returned.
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
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ActivityEnglishCourseSetPlanSpeedExplanationBinding implements ViewBinding {
  /**
   * Root of the layout; distinct from vgBackground, which is a ConstraintLayout found among the
   * root's children rather than the root itself.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedImageView ivHint1;

  @NonNull
  public final EnhancedImageView ivHint2;

  @NonNull
  public final EnhancedImageView ivHint3;

  @NonNull
  public final TextView tvHint1;

  @NonNull
  public final TextView tvHint2;

  /**
   * Field names drop the underscores of their IDs, so tvHint21 maps to tv_hint_2_1, tvHint24 to
   * tv_hint_2_4 and tvHint31 to tv_hint_3_1.
   */
  @NonNull
  public final TextView tvHint21;

  @NonNull
  public final TextView tvHint22;

  @NonNull
  public final TextView tvHint23;

  @NonNull
  public final TextView tvHint24;

  @NonNull
  public final TextView tvHint3;

  @NonNull
  public final TextView tvHint31;

  @NonNull
  public final ConstraintLayout vgBackground;

  /**
   * Private; bind is the only caller, and it supplies the views in the same order as these
   * parameters.
   */
  private ActivityEnglishCourseSetPlanSpeedExplanationBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView ivHint1, @NonNull EnhancedImageView ivHint2,
      @NonNull EnhancedImageView ivHint3, @NonNull TextView tvHint1, @NonNull TextView tvHint2,
      @NonNull TextView tvHint21, @NonNull TextView tvHint22, @NonNull TextView tvHint23,
      @NonNull TextView tvHint24, @NonNull TextView tvHint3, @NonNull TextView tvHint31,
      @NonNull ConstraintLayout vgBackground) {
    this.rootView = rootView;
    this.ivHint1 = ivHint1;
    this.ivHint2 = ivHint2;
    this.ivHint3 = ivHint3;
    this.tvHint1 = tvHint1;
    this.tvHint2 = tvHint2;
    this.tvHint21 = tvHint21;
    this.tvHint22 = tvHint22;
    this.tvHint23 = tvHint23;
    this.tvHint24 = tvHint24;
    this.tvHint3 = tvHint3;
    this.tvHint31 = tvHint31;
    this.vgBackground = vgBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating without a parent; the returned root is not attached to any container.
   */
  @NonNull
  public static ActivityEnglishCourseSetPlanSpeedExplanationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never asked to attach, so the returned view is the layout root rather than
   * parent. Attaching is then done by addView, which needs a non-null parent whenever
   * attachToParent is true.
   */
  @NonNull
  public static ActivityEnglishCourseSetPlanSpeedExplanationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_english_course_set_plan_speed_explanation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView is cast to ConstraintLayout when the binding is built, so it must be this layout's
   * root or another ConstraintLayout holding the same child IDs.
   */
  @NonNull
  public static ActivityEnglishCourseSetPlanSpeedExplanationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step records its ID in id before the lookup, so a break leaves id pointing at the view
    // that was not found. For example, a layout lacking tv_hint_2_3 gets past the first seven
    // lookups and breaks on the eighth, with id equal to R.id.tv_hint_2_3.
    missingId: {
      id = R.id.iv_hint_1;
      EnhancedImageView ivHint1 = ViewBindings.findChildViewById(rootView, id);
      if (ivHint1 == null) {
        break missingId;
      }

      id = R.id.iv_hint_2;
      EnhancedImageView ivHint2 = ViewBindings.findChildViewById(rootView, id);
      if (ivHint2 == null) {
        break missingId;
      }

      id = R.id.iv_hint_3;
      EnhancedImageView ivHint3 = ViewBindings.findChildViewById(rootView, id);
      if (ivHint3 == null) {
        break missingId;
      }

      id = R.id.tv_hint_1;
      TextView tvHint1 = ViewBindings.findChildViewById(rootView, id);
      if (tvHint1 == null) {
        break missingId;
      }

      id = R.id.tv_hint_2;
      TextView tvHint2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHint2 == null) {
        break missingId;
      }

      id = R.id.tv_hint_2_1;
      TextView tvHint21 = ViewBindings.findChildViewById(rootView, id);
      if (tvHint21 == null) {
        break missingId;
      }

      id = R.id.tv_hint_2_2;
      TextView tvHint22 = ViewBindings.findChildViewById(rootView, id);
      if (tvHint22 == null) {
        break missingId;
      }

      id = R.id.tv_hint_2_3;
      TextView tvHint23 = ViewBindings.findChildViewById(rootView, id);
      if (tvHint23 == null) {
        break missingId;
      }

      id = R.id.tv_hint_2_4;
      TextView tvHint24 = ViewBindings.findChildViewById(rootView, id);
      if (tvHint24 == null) {
        break missingId;
      }

      id = R.id.tv_hint_3;
      TextView tvHint3 = ViewBindings.findChildViewById(rootView, id);
      if (tvHint3 == null) {
        break missingId;
      }

      id = R.id.tv_hint_3_1;
      TextView tvHint31 = ViewBindings.findChildViewById(rootView, id);
      if (tvHint31 == null) {
        break missingId;
      }

      id = R.id.vg_background;
      ConstraintLayout vgBackground = ViewBindings.findChildViewById(rootView, id);
      if (vgBackground == null) {
        break missingId;
      }

      return new ActivityEnglishCourseSetPlanSpeedExplanationBinding((ConstraintLayout) rootView, ivHint1,
          ivHint2, ivHint3, tvHint1, tvHint2, tvHint21, tvHint22, tvHint23, tvHint24, tvHint3,
          tvHint31, vgBackground);
    }
    // getResourceName turns the integer ID into a readable name such as package:id/tv_hint_2_3 for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
