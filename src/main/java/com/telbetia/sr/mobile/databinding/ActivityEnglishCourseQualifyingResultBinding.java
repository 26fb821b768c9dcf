/*
 * Inflates the activity_english_course_qualifying_result layout, or binds one already inflated,
 * and resolves twelve child views into final public fields: one ImageView, two RecyclerViews and
 * nine TextViews. The inflate overloads delegate to bind. bind is the single place where the views
 * are found and null-checked, and the private constructor only stores what bind found. A missing
 * view stops binding at the first absent id in lookup order and raises a NullPointerException
 * naming that id, so no half-filled binding is ever returned.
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

public final class ActivityEnglishCourseQualifyingResultBinding implements ViewBinding {
  /**
   * This is the top-level view of the layout; it is not searched again after bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivQualifyingBg;

  /**
   * rvBaseAbility and rvMultiAbility are separate RecyclerViews, each bound to its own id, so each
   * can take its own adapter.
   */
  @NonNull
  public final RecyclerView rvBaseAbility;

  @NonNull
  public final RecyclerView rvMultiAbility;

  @NonNull
  public final TextView tvCurrentQualifying;

  @NonNull
  public final TextView tvEnglishPictureBook;

  @NonNull
  public final TextView tvEnglishPictureBookCourseCount;

  @NonNull
  public final TextView tvLearningCount;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvQualifyingAnalysis;

  @NonNull
  public final TextView tvQualifyingResult;

  @NonNull
  public final TextView tvRecommendLearningContent;

  @NonNull
  public final TextView tvWaitUnlock;

  /**
   * The constructor is reachable only from bind, after all twelve lookups have succeeded, so every
   * field is non-null.
   */
  private ActivityEnglishCourseQualifyingResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivQualifyingBg, @NonNull RecyclerView rvBaseAbility,
      @NonNull RecyclerView rvMultiAbility, @NonNull TextView tvCurrentQualifying,
      @NonNull TextView tvEnglishPictureBook, @NonNull TextView tvEnglishPictureBookCourseCount,
      @NonNull TextView tvLearningCount, @NonNull TextView tvNext,
      @NonNull TextView tvQualifyingAnalysis, @NonNull TextView tvQualifyingResult,
      @NonNull TextView tvRecommendLearningContent, @NonNull TextView tvWaitUnlock) {
    this.rootView = rootView;
    this.ivQualifyingBg = ivQualifyingBg;
    this.rvBaseAbility = rvBaseAbility;
    this.rvMultiAbility = rvMultiAbility;
    this.tvCurrentQualifying = tvCurrentQualifying;
    this.tvEnglishPictureBook = tvEnglishPictureBook;
    this.tvEnglishPictureBookCourseCount = tvEnglishPictureBookCourseCount;
    this.tvLearningCount = tvLearningCount;
    this.tvNext = tvNext;
    this.tvQualifyingAnalysis = tvQualifyingAnalysis;
    this.tvQualifyingResult = tvQualifyingResult;
    this.tvRecommendLearningContent = tvRecommendLearningContent;
    this.tvWaitUnlock = tvWaitUnlock;
  }

  /**
   * The return type is narrowed from View to ConstraintLayout, which spares callers a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This overload passes a null parent and false, so the root's layout attributes stay unresolved
   * until the caller adds the view somewhere.
   */
  @NonNull
  public static ActivityEnglishCourseQualifyingResultBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnglishCourseQualifyingResultBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach. Attaching there would make it return the parent, and
    // bind would then look for these ids under the wrong view.
    View root = inflater.inflate(R.layout.activity_english_course_qualifying_result, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnglishCourseQualifyingResultBinding bind(@NonNull View rootView) {
    // id is reassigned just before each lookup, and the error path reads it to report which view
    // was missing.
    int id;
    // Lookups run top to bottom, and the first null result breaks out. Later views are never
    // searched once one is missing.
    missingId: {
      id = R.id.iv_qualifying_bg;
      ImageView ivQualifyingBg = ViewBindings.findChildViewById(rootView, id);
      if (ivQualifyingBg == null) {
        break missingId;
      }

      id = R.id.rv_base_ability;
      RecyclerView rvBaseAbility = ViewBindings.findChildViewById(rootView, id);
      if (rvBaseAbility == null) {
        break missingId;
      }

      id = R.id.rv_multi_ability;
      RecyclerView rvMultiAbility = ViewBindings.findChildViewById(rootView, id);
      if (rvMultiAbility == null) {
        break missingId;
      }

      id = R.id.tv_current_qualifying;
      TextView tvCurrentQualifying = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentQualifying == null) {
        break missingId;
      }

      id = R.id.tv_english_picture_book;
      TextView tvEnglishPictureBook = ViewBindings.findChildViewById(rootView, id);
      if (tvEnglishPictureBook == null) {
        break missingId;
      }

      // The full id name here is long, but the lookup is the same as the others.
      id = R.id.tv_english_picture_book_course_count;
      TextView tvEnglishPictureBookCourseCount = ViewBindings.findChildViewById(rootView, id);
      if (tvEnglishPictureBookCourseCount == null) {
        break missingId;
      }

      id = R.id.tv_learning_count;
      TextView tvLearningCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLearningCount == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_qualifying_analysis;
      TextView tvQualifyingAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (tvQualifyingAnalysis == null) {
        break missingId;
      }

      id = R.id.tv_qualifying_result;
      TextView tvQualifyingResult = ViewBindings.findChildViewById(rootView, id);
      if (tvQualifyingResult == null) {
        break missingId;
      }

      id = R.id.tv_recommend_learning_content;
      TextView tvRecommendLearningContent = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendLearningContent == null) {
        break missingId;
      }

      id = R.id.tv_wait_unlock;
      TextView tvWaitUnlock = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitUnlock == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the root passed to bind is of
      // another type.
      return new ActivityEnglishCourseQualifyingResultBinding((ConstraintLayout) rootView,
          ivQualifyingBg, rvBaseAbility, rvMultiAbility, tvCurrentQualifying, tvEnglishPictureBook,
          tvEnglishPictureBookCourseCount, tvLearningCount, tvNext, tvQualifyingAnalysis,
          tvQualifyingResult, tvRecommendLearningContent, tvWaitUnlock);
    }
    // For example, if iv_qualifying_bg and both RecyclerViews resolve but tv_current_qualifying
    // does not, id equals R.id.tv_current_qualifying here. The message then ends with its
    // package:id/tv_current_qualifying name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
