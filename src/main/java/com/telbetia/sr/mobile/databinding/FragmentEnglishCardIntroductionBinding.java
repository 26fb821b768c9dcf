/*
 * Binds the views of the fragment_english_card_introduction layout to typed final fields, so
 * callers reach each view without their own lookups. Both inflate overloads inflate the layout and
 * hand its root to bind. bind looks up every required ID under that root in a fixed order, then
 * passes the views and the root to the private constructor. If any lookup returns null, bind
 * throws a NullPointerException naming the first missing ID, so no partly filled binding is ever
 * returned. A binding holds only these references, set once at construction.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * The constructor is private, so instances come only from bind, and every field is non-null once a
 * binding exists.
 */
public final class FragmentEnglishCardIntroductionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAward;

  @NonNull
  public final ImageView ivAward;

  @NonNull
  public final ImageView ivHeaderBg;

  @NonNull
  public final LinearLayout llTaskIntroduction;

  @NonNull
  public final NestedScrollView nsvContent;

  @NonNull
  public final Space space0;

  @NonNull
  public final Space space1;

  @NonNull
  public final Space space2;

  @NonNull
  public final SwipeRefreshLayout srlContent;

  @NonNull
  public final TextView tvConsolationAward;

  @NonNull
  public final TextView tvConsolationAwardContent;

  @NonNull
  public final TextView tvIntroductionContent;

  @NonNull
  public final TextView tvTaskCheckInTime;

  @NonNull
  public final TextView tvTaskEnrollTime;

  @NonNull
  public final TextView tvTaskRequire;

  @NonNull
  public final TextView tvTaskStatus;

  @NonNull
  public final TextView tvUnremittingAward;

  @NonNull
  public final TextView tvUnremittingAwardContent;

  @NonNull
  public final TextView tvUserProtocol;

  // Same view as the root layout.
  @NonNull
  public final ConstraintLayout clRoot;

  /**
   * Stores each reference as given, without checks; bind is the only caller and passes only views
   * it has already null-checked.
   */
  private FragmentEnglishCardIntroductionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAward, @NonNull ImageView ivAward, @NonNull ImageView ivHeaderBg,
      @NonNull LinearLayout llTaskIntroduction, @NonNull NestedScrollView nsvContent,
      @NonNull Space space0, @NonNull Space space1, @NonNull Space space2,
      @NonNull SwipeRefreshLayout srlContent, @NonNull TextView tvConsolationAward,
      @NonNull TextView tvConsolationAwardContent, @NonNull TextView tvIntroductionContent,
      @NonNull TextView tvTaskCheckInTime, @NonNull TextView tvTaskEnrollTime,
      @NonNull TextView tvTaskRequire, @NonNull TextView tvTaskStatus,
      @NonNull TextView tvUnremittingAward, @NonNull TextView tvUnremittingAwardContent,
      @NonNull TextView tvUserProtocol, @NonNull ConstraintLayout clRoot) {
    this.rootView = rootView;
    this.clAward = clAward;
    this.ivAward = ivAward;
    this.ivHeaderBg = ivHeaderBg;
    this.llTaskIntroduction = llTaskIntroduction;
    this.nsvContent = nsvContent;
    this.space0 = space0;
    this.space1 = space1;
    this.space2 = space2;
    this.srlContent = srlContent;
    this.tvConsolationAward = tvConsolationAward;
    this.tvConsolationAwardContent = tvConsolationAwardContent;
    this.tvIntroductionContent = tvIntroductionContent;
    this.tvTaskCheckInTime = tvTaskCheckInTime;
    this.tvTaskEnrollTime = tvTaskEnrollTime;
    this.tvTaskRequire = tvTaskRequire;
    this.tvTaskStatus = tvTaskStatus;
    this.tvUnremittingAward = tvUnremittingAward;
    this.tvUnremittingAwardContent = tvUnremittingAwardContent;
    this.tvUserProtocol = tvUserProtocol;
    this.clRoot = clRoot;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEnglishCardIntroductionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot turn the root's layout_ attributes into layout
    // parameters, and the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEnglishCardIntroductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so LayoutInflater returns the layout's own root rather than
    // parent, which bind needs; a non-null parent still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_english_card_introduction, parent, false);
    // Attaching is done by hand instead; parent must be non-null when attachToParent is true,
    // because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnglishCardIntroductionBinding bind(@NonNull View rootView) {
    // Each step assigns the ID before its lookup, so when a break leaves the block, id names the
    // view that was not found.
    int id;
    // Any null lookup breaks out to the error path below; only a complete set of views reaches the
    // return inside the block.
    missingId: {
      // IDs are checked in this fixed order and only the first missing one is reported: if both
      // iv_award and tv_task_status are absent, the message names iv_award.
      id = R.id.cl_award;
      // The generic result is cast to ConstraintLayout on assignment, so a view with this ID but
      // another class throws ClassCastException here, not the missing-ID error.
      ConstraintLayout clAward = ViewBindings.findChildViewById(rootView, id);
      if (clAward == null) {
        break missingId;
      }

      id = R.id.iv_award;
      ImageView ivAward = ViewBindings.findChildViewById(rootView, id);
      if (ivAward == null) {
        break missingId;
      }

      id = R.id.iv_header_bg;
      ImageView ivHeaderBg = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderBg == null) {
        break missingId;
      }

      id = R.id.ll_task_introduction;
      LinearLayout llTaskIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (llTaskIntroduction == null) {
        break missingId;
      }

      id = R.id.nsv_content;
      NestedScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
      if (nsvContent == null) {
        break missingId;
      }

      id = R.id.space_0;
      Space space0 = ViewBindings.findChildViewById(rootView, id);
      if (space0 == null) {
        break missingId;
      }

      id = R.id.space_1;
      Space space1 = ViewBindings.findChildViewById(rootView, id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.space_2;
      Space space2 = ViewBindings.findChildViewById(rootView, id);
      if (space2 == null) {
        break missingId;
      }

      id = R.id.srl_content;
      SwipeRefreshLayout srlContent = ViewBindings.findChildViewById(rootView, id);
      if (srlContent == null) {
        break missingId;
      }

      id = R.id.tv_consolation_award;
      TextView tvConsolationAward = ViewBindings.findChildViewById(rootView, id);
      if (tvConsolationAward == null) {
        break missingId;
      }

      id = R.id.tv_consolation_award_content;
      TextView tvConsolationAwardContent = ViewBindings.findChildViewById(rootView, id);
      if (tvConsolationAwardContent == null) {
        break missingId;
      }

      id = R.id.tv_introduction_content;
      TextView tvIntroductionContent = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroductionContent == null) {
        break missingId;
      }

      id = R.id.tv_task_check_in_time;
      TextView tvTaskCheckInTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskCheckInTime == null) {
        break missingId;
      }

      id = R.id.tv_task_enroll_time;
      TextView tvTaskEnrollTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskEnrollTime == null) {
        break missingId;
      }

      id = R.id.tv_task_require;
      TextView tvTaskRequire = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskRequire == null) {
        break missingId;
      }

      id = R.id.tv_task_status;
      TextView tvTaskStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskStatus == null) {
        break missingId;
      }

      id = R.id.tv_unremitting_award;
      TextView tvUnremittingAward = ViewBindings.findChildViewById(rootView, id);
      if (tvUnremittingAward == null) {
        break missingId;
      }

      id = R.id.tv_unremitting_award_content;
      TextView tvUnremittingAwardContent = ViewBindings.findChildViewById(rootView, id);
      if (tvUnremittingAwardContent == null) {
        break missingId;
      }

      id = R.id.tv_user_protocol;
      TextView tvUserProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvUserProtocol == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so it can never take the missing-ID path; a
      // root that is not a ConstraintLayout throws ClassCastException.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      // rootView is cast again for the private root field, so rootView and clRoot hold one object.
      return new FragmentEnglishCardIntroductionBinding((ConstraintLayout) rootView, clAward,
          ivAward, ivHeaderBg, llTaskIntroduction, nsvContent, space0, space1, space2, srlContent,
          tvConsolationAward, tvConsolationAwardContent, tvIntroductionContent, tvTaskCheckInTime,
          tvTaskEnrollTime, tvTaskRequire, tvTaskStatus, tvUnremittingAward,
          tvUnremittingAwardContent, tvUserProtocol, clRoot);
    }
    // Reached only through a break; getResourceName turns the numeric ID left in id into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
