/*
 * Holds typed references to the views of the growth plan study detail layout, whose root is a
 * LinearLayout. Either inflate overload builds the layout and hands the root to bind. bind looks
 * up nine required children by id and stops at the first absent one with a NullPointerException
 * that names it. When all nine are found, it passes them to the private constructor, which stores
 * them in final fields, so every field of a built binding was found under that root.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;
import com.telbetia.sr.mobile.ui.view.VerticalSwipeRefreshLayout;

public final class ActivityGrowthPlanStudyDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final EnhancedImageView ivIcon;

  @NonNull
  public final RecyclerView rvSchedule;

  @NonNull
  public final VerticalSwipeRefreshLayout srlStudyDetail;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvPercent;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout container;

  private ActivityGrowthPlanStudyDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clTitle, @NonNull ImageView ivArrow,
      @NonNull EnhancedImageView ivIcon, @NonNull RecyclerView rvSchedule,
      @NonNull VerticalSwipeRefreshLayout srlStudyDetail, @NonNull TextView tvDate,
      @NonNull TextView tvPercent, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.ivArrow = ivArrow;
    this.ivIcon = ivIcon;
    this.rvSchedule = rvSchedule;
    this.srlStudyDetail = srlStudyDetail;
    this.tvDate = tvDate;
    this.tvPercent = tvPercent;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGrowthPlanStudyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGrowthPlanStudyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attachment
    // stays false here and is done by addView below, so bind receives the inflated root rather
    // than the parent. A non-null parent is needed whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_growth_plan_study_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGrowthPlanStudyDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id so the error can name it.
    int id;
    missingId: {
      // The order of these lookups fixes which id is reported: if both tv_date and tv_title are
      // absent, the block exits at tv_date and only that name appears in the error.
      id = R.id.cl_title;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      EnhancedImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.rv_schedule;
      RecyclerView rvSchedule = ViewBindings.findChildViewById(rootView, id);
      if (rvSchedule == null) {
        break missingId;
      }

      id = R.id.srl_study_detail;
      VerticalSwipeRefreshLayout srlStudyDetail = ViewBindings.findChildViewById(rootView, id);
      if (srlStudyDetail == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_percent;
      TextView tvPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvPercent == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root that is not a LinearLayout fails here with
      // a ClassCastException instead of the missing-view error.
      LinearLayout container = (LinearLayout) rootView;

      return new ActivityGrowthPlanStudyDetailBinding((LinearLayout) rootView, clTitle, ivArrow,
          ivIcon, rvSchedule, srlStudyDetail, tvDate, tvPercent, tvSubtitle, tvTitle, container);
    }
    // Reached only through a break, when id holds the first absent view's id; getResourceName
    // turns it into the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
