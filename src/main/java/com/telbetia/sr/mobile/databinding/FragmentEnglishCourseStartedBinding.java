/*
 * Binds the views of the fragment_english_course_started layout, including a TabLayout and a
 * ViewPager, to typed fields. inflate builds the layout and passes its root to bind. bind looks up
 * each of the eight children, throws on the first absent one, and otherwise passes them to the
 * private constructor.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;

public final class FragmentEnglishCourseStartedBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot and typed by the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clToolbar;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final TabLayout tlEnglish;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnlockPictureBook;

  @NonNull
  public final ViewPager vpEnglish;

  /**
   * Reached only from bind once all eight views were found, so each public field is non-null;
   * parameter order matches the call in bind.
   */
  private FragmentEnglishCourseStartedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clToolbar, @NonNull ImageView ivBg, @NonNull ImageView ivSetting,
      @NonNull ImageView ivShare, @NonNull TabLayout tlEnglish, @NonNull TextView tvTitle,
      @NonNull TextView tvUnlockPictureBook, @NonNull ViewPager vpEnglish) {
    this.rootView = rootView;
    this.clToolbar = clToolbar;
    this.ivBg = ivBg;
    this.ivSetting = ivSetting;
    this.ivShare = ivShare;
    this.tlEnglish = tlEnglish;
    this.tvTitle = tvTitle;
    this.tvUnlockPictureBook = tvUnlockPictureBook;
    this.vpEnglish = vpEnglish;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEnglishCourseStartedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the layout's root attributes produce no layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEnglishCourseStartedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is forced off here and done through addView only when requested, so bind always
    // receives the layout's own root; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_english_course_started, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnglishCourseStartedBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out with id naming the missing view; e.g. if iv_setting is absent
    // after cl_toolbar and iv_bg were found, id is R.id.iv_setting and the lookups from iv_share
    // onward are skipped.
    missingId: {
      id = R.id.cl_toolbar;
      ConstraintLayout clToolbar = ViewBindings.findChildViewById(rootView, id);
      if (clToolbar == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.tl_english;
      TabLayout tlEnglish = ViewBindings.findChildViewById(rootView, id);
      if (tlEnglish == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_unlock_picture_book;
      TextView tvUnlockPictureBook = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockPictureBook == null) {
        break missingId;
      }

      id = R.id.vp_english;
      ViewPager vpEnglish = ViewBindings.findChildViewById(rootView, id);
      if (vpEnglish == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, otherwise this cast throws
      // ClassCastException.
      return new FragmentEnglishCourseStartedBinding((ConstraintLayout) rootView, clToolbar, ivBg,
          ivSetting, ivShare, tlEnglish, tvTitle, tvUnlockPictureBook, vpEnglish);
    }
    // Converts the ID into its full resource name so the exception states which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
