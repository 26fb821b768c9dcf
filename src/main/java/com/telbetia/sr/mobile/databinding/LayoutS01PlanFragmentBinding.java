/*
 * Binds the plan screen layout, whose root is a MultiRequestVerticalSwipeRefreshLayout containing
 * a dash line, two top background images, a toolbar ConstraintLayout, a RecyclerView of plan items
 * and three TextViews. inflate builds the tree and calls bind. bind resolves the children by id in
 * declaration order. The refresh layout is not looked up: it is the root itself, so rootView and
 * swipeRefresh refer to the same object. Any absent child stops binding with an exception naming
 * its id.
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
import com.telbetia.sr.mobile.ui.view.MultiRequestVerticalSwipeRefreshLayout;
import com.telbetia.sr.mobile.ui.view.VerticalDashLine;

public final class LayoutS01PlanFragmentBinding implements ViewBinding {
  @NonNull
  private final MultiRequestVerticalSwipeRefreshLayout rootView;

  @NonNull
  public final VerticalDashLine dashLine;

  @NonNull
  public final EnhancedImageView ivPlanTopBg;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final RecyclerView rvPlanItems;

  /**
   * Same instance as rootView, exposed under its own layout id so callers can use refresh
   * behaviour without calling getRoot.
   */
  @NonNull
  public final MultiRequestVerticalSwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvHistory;

  @NonNull
  public final TextView tvTodayPlan;

  private LayoutS01PlanFragmentBinding(@NonNull MultiRequestVerticalSwipeRefreshLayout rootView,
      @NonNull VerticalDashLine dashLine, @NonNull EnhancedImageView ivPlanTopBg,
      @NonNull ImageView ivTopBg, @NonNull ConstraintLayout layoutToolbar,
      @NonNull RecyclerView rvPlanItems, @NonNull MultiRequestVerticalSwipeRefreshLayout swipeRefresh,
      @NonNull TextView tvDeviceName, @NonNull TextView tvHistory, @NonNull TextView tvTodayPlan) {
    this.rootView = rootView;
    this.dashLine = dashLine;
    this.ivPlanTopBg = ivPlanTopBg;
    this.ivTopBg = ivTopBg;
    this.layoutToolbar = layoutToolbar;
    this.rvPlanItems = rvPlanItems;
    this.swipeRefresh = swipeRefresh;
    this.tvDeviceName = tvDeviceName;
    this.tvHistory = tvHistory;
    this.tvTodayPlan = tvTodayPlan;
  }

  @Override
  @NonNull
  public MultiRequestVerticalSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutS01PlanFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutS01PlanFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; the explicit addView does the attaching and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_s01_plan_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutS01PlanFragmentBinding bind(@NonNull View rootView) {
    // Breaking out of missingId reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.dash_line;
      // The seven child lookups run in a fixed order, so with several views missing, the earliest
      // one in that order is reported.
      VerticalDashLine dashLine = ViewBindings.findChildViewById(rootView, id);
      if (dashLine == null) {
        break missingId;
      }

      id = R.id.iv_plan_top_bg;
      EnhancedImageView ivPlanTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivPlanTopBg == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView ivTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ConstraintLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.rv_plan_items;
      RecyclerView rvPlanItems = ViewBindings.findChildViewById(rootView, id);
      if (rvPlanItems == null) {
        break missingId;
      }

      // No lookup here, because ViewBindings.findChildViewById searches the root's children rather
      // than the root; the refresh layout's id belongs to the root, so the root is cast instead. A
      // root of another type throws ClassCastException.
      MultiRequestVerticalSwipeRefreshLayout swipeRefresh = (MultiRequestVerticalSwipeRefreshLayout) rootView;

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_history;
      TextView tvHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory == null) {
        break missingId;
      }

      id = R.id.tv_today_plan;
      TextView tvTodayPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayPlan == null) {
        break missingId;
      }

      // rootView is cast twice, once here and once for swipeRefresh above, yielding one object
      // stored in two fields.
      return new LayoutS01PlanFragmentBinding((MultiRequestVerticalSwipeRefreshLayout) rootView,
          dashLine, ivPlanTopBg, ivTopBg, layoutToolbar, rvPlanItems, swipeRefresh, tvDeviceName,
          tvHistory, tvTodayPlan);
    }
    // For example, if tv_history were absent, id would still equal R.id.tv_history and the message
    // would end with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
