/*
 * Inflates the activity_english_course_qualifying layout, or binds one already inflated, and
 * exposes its banner ImageView and its ViewPager2 as final fields. Both inflate overloads end in
 * bind, which checks the two ids in order and throws a NullPointerException that names the first
 * one missing.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.telbetia.sr.mobile.R;

public final class ActivityEnglishCourseQualifyingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBanner;

  @NonNull
  public final ViewPager2 vp2Questions;

  private ActivityEnglishCourseQualifyingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBanner, @NonNull ViewPager2 vp2Questions) {
    this.rootView = rootView;
    this.ivBanner = ivBanner;
    this.vp2Questions = vp2Questions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEnglishCourseQualifyingBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent and returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnglishCourseQualifyingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only to build layout parameters. Because attach is false, the inflater
    // returns the layout root, which is what bind casts and wraps.
    View root = inflater.inflate(R.layout.activity_english_course_qualifying, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnglishCourseQualifyingBinding bind(@NonNull View rootView) {
    // id holds the id of the lookup in progress, so the error path can report it.
    int id;
    missingId: {
      id = R.id.iv_banner;
      ImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      // If iv_banner resolves but vp2_questions does not, the break leaves id as
      // R.id.vp2_questions, and the exception message names that id.
      id = R.id.vp2_questions;
      ViewPager2 vp2Questions = ViewBindings.findChildViewById(rootView, id);
      if (vp2Questions == null) {
        break missingId;
      }

      return new ActivityEnglishCourseQualifyingBinding((ConstraintLayout) rootView, ivBanner,
          vp2Questions);
    }
    // getResourceName yields the package:type/entry name, which is easier to trace than the raw
    // integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
