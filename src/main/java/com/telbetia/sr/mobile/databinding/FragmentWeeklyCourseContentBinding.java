/*
 * Gives typed access to fourteen children of the fragment_weekly_course_content layout, among them
 * a VerticalSwipeRefreshLayout, a RecyclerView and a NestedScrollView. Both inflate overloads
 * create the view tree and pass its root to bind. bind resolves the children by id, in
 * alphabetical order of their id names, and stops at the first absent one. On success the private
 * constructor stores the root and all fourteen references; the instance keeps no other state.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.VerticalSwipeRefreshLayout;

public final class FragmentWeeklyCourseContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * clPlanCompleted and clShare are nested ConstraintLayouts, distinct from the private root even
   * though they share its type.
   */
  @NonNull
  public final ConstraintLayout clPlanCompleted;

  @NonNull
  public final ConstraintLayout clShare;

  @NonNull
  public final ImageView ivAppIcon;

  @NonNull
  public final ImageView ivLeftQuote;

  @NonNull
  public final ImageView ivPlanCompleted;

  @NonNull
  public final ImageView ivRightQuote;

  @NonNull
  public final ImageView ivTopBg;

  /**
   * A NestedScrollView under R.id.nsv_completed; the binding only holds it and does not touch its
   * scroll state.
   */
  @NonNull
  public final NestedScrollView nsvCompleted;

  /**
   * The RecyclerView under R.id.rv_course; this binding sets no adapter or layout manager on it,
   * so nothing is listed until the caller does.
   */
  @NonNull
  public final RecyclerView rvCourse;

  @NonNull
  public final Space spaceTop;

  /**
   * Typed as VerticalSwipeRefreshLayout, so the srl_content entry in the layout must be that class
   * or a subclass, or bind fails on the assignment.
   */
  @NonNull
  public final VerticalSwipeRefreshLayout srlContent;

  @NonNull
  public final TextView tvPlanCompleted;

  @NonNull
  public final TextView tvSaying;

  @NonNull
  public final TextView tvShareAppName;

  /**
   * Private, with fifteen view parameters in the same order as the fields; bind is the only caller
   * and passes them by position. Reordering either side mixes up same-typed views, such as the
   * five ImageViews, without a compile error.
   */
  private FragmentWeeklyCourseContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPlanCompleted, @NonNull ConstraintLayout clShare,
      @NonNull ImageView ivAppIcon, @NonNull ImageView ivLeftQuote,
      @NonNull ImageView ivPlanCompleted, @NonNull ImageView ivRightQuote,
      @NonNull ImageView ivTopBg, @NonNull NestedScrollView nsvCompleted,
      @NonNull RecyclerView rvCourse, @NonNull Space spaceTop,
      @NonNull VerticalSwipeRefreshLayout srlContent, @NonNull TextView tvPlanCompleted,
      @NonNull TextView tvSaying, @NonNull TextView tvShareAppName) {
    this.rootView = rootView;
    this.clPlanCompleted = clPlanCompleted;
    this.clShare = clShare;
    this.ivAppIcon = ivAppIcon;
    this.ivLeftQuote = ivLeftQuote;
    this.ivPlanCompleted = ivPlanCompleted;
    this.ivRightQuote = ivRightQuote;
    this.ivTopBg = ivTopBg;
    this.nsvCompleted = nsvCompleted;
    this.rvCourse = rvCourse;
    this.spaceTop = spaceTop;
    this.srlContent = srlContent;
    this.tvPlanCompleted = tvPlanCompleted;
    this.tvSaying = tvSaying;
    this.tvShareAppName = tvShareAppName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWeeklyCourseContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeeklyCourseContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given for layout params only. Attaching is done by addView below and needs parent
    // to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_weekly_course_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeeklyCourseContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run top to bottom with id updated first, so a break leaves id naming the first
    // missing child. With srl_content absent, the ten earlier children resolve, id holds
    // R.id.srl_content, and the last three are skipped.
    missingId: {
      id = R.id.cl_plan_completed;
      ConstraintLayout clPlanCompleted = ViewBindings.findChildViewById(rootView, id);
      if (clPlanCompleted == null) {
        break missingId;
      }

      id = R.id.cl_share;
      ConstraintLayout clShare = ViewBindings.findChildViewById(rootView, id);
      if (clShare == null) {
        break missingId;
      }

      id = R.id.iv_app_icon;
      ImageView ivAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = R.id.iv_left_quote;
      ImageView ivLeftQuote = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftQuote == null) {
        break missingId;
      }

      id = R.id.iv_plan_completed;
      ImageView ivPlanCompleted = ViewBindings.findChildViewById(rootView, id);
      if (ivPlanCompleted == null) {
        break missingId;
      }

      id = R.id.iv_right_quote;
      ImageView ivRightQuote = ViewBindings.findChildViewById(rootView, id);
      if (ivRightQuote == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView ivTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.nsv_completed;
      NestedScrollView nsvCompleted = ViewBindings.findChildViewById(rootView, id);
      if (nsvCompleted == null) {
        break missingId;
      }

      id = R.id.rv_course;
      RecyclerView rvCourse = ViewBindings.findChildViewById(rootView, id);
      if (rvCourse == null) {
        break missingId;
      }

      id = R.id.space_top;
      Space spaceTop = ViewBindings.findChildViewById(rootView, id);
      if (spaceTop == null) {
        break missingId;
      }

      id = R.id.srl_content;
      VerticalSwipeRefreshLayout srlContent = ViewBindings.findChildViewById(rootView, id);
      if (srlContent == null) {
        break missingId;
      }

      id = R.id.tv_plan_completed;
      TextView tvPlanCompleted = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanCompleted == null) {
        break missingId;
      }

      id = R.id.tv_saying;
      TextView tvSaying = ViewBindings.findChildViewById(rootView, id);
      if (tvSaying == null) {
        break missingId;
      }

      id = R.id.tv_share_app_name;
      TextView tvShareAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvShareAppName == null) {
        break missingId;
      }

      // Throws ClassCastException if bind receives a root view that is not a ConstraintLayout.
      return new FragmentWeeklyCourseContentBinding((ConstraintLayout) rootView, clPlanCompleted,
          clShare, ivAppIcon, ivLeftQuote, ivPlanCompleted, ivRightQuote, ivTopBg, nsvCompleted,
          rvCourse, spaceTop, srlContent, tvPlanCompleted, tvSaying, tvShareAppName);
    }
    // Reached only via break; the id recorded at that point becomes a readable resource name in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
