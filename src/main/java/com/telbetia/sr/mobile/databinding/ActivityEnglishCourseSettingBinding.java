/*
 * Binds the course settings layout to typed fields for two arrow images and two text rows; its
 * root also serves as containerLayout. Callers inflate through either inflate overload or pass an
 * existing root to bind, which checks four child IDs in order and throws a NullPointerException
 * naming the first one absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityEnglishCourseSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the private rootView, exposed publicly; it is not looked up by ID, so bind
   * requires no container_layout child.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ImageView ivArrow1;

  @NonNull
  public final ImageView ivArrow2;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvAdjustPlan;

  /**
   * Parameter order differs from field order: containerLayout comes last, after the four looked-up
   * views, matching the call in bind.
   */
  private ActivityEnglishCourseSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivArrow1, @NonNull ImageView ivArrow2, @NonNull TextView tvAbout,
      @NonNull TextView tvAdjustPlan, @NonNull ConstraintLayout containerLayout) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.ivArrow1 = ivArrow1;
    this.ivArrow2 = ivArrow2;
    this.tvAbout = tvAbout;
    this.tvAdjustPlan = tvAdjustPlan;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEnglishCourseSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. The inflater itself never attaches, so
   * bind receives the layout root rather than the parent.
   */
  @NonNull
  public static ActivityEnglishCourseSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_english_course_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnglishCourseSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only ivArrow1, ivArrow2, tvAbout and tvAdjustPlan are required children; id keeps the last
    // attempted ID, so the error after the block names the one that was missing.
    missingId: {
      id = R.id.iv_arrow_1;
      ImageView ivArrow1 = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow1 == null) {
        break missingId;
      }

      id = R.id.iv_arrow_2;
      ImageView ivArrow2 = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow2 == null) {
        break missingId;
      }

      id = R.id.tv_about;
      TextView tvAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tv_adjust_plan;
      TextView tvAdjustPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvAdjustPlan == null) {
        break missingId;
      }

      // The root itself serves as containerLayout; this cast and the one below throw
      // ClassCastException if the layout root is not a ConstraintLayout.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      return new ActivityEnglishCourseSettingBinding((ConstraintLayout) rootView, ivArrow1, ivArrow2,
          tvAbout, tvAdjustPlan, containerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
