/*
 * Binds the activity_s01_history_plan_list layout to six child views: a RecyclerView, a
 * SwipeRefreshLayout, a ConstraintLayout, an ImageView and two TextViews. inflate builds the tree
 * and hands its root to bind. bind looks each view up in a fixed order and creates the instance
 * only when all six exist, so no field is ever null. The class only holds the references and sets
 * no visibility or content on them.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityS01HistoryPlanListBinding implements ViewBinding {
  /**
   * The layout's own root, exposed by getRoot and filled by casting bind's argument.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ConstraintLayout layoutEmpty;

  @NonNull
  public final RecyclerView rvPlans;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvHint;

  /**
   * Private so that every instance comes from bind with all six views already found.
   */
  private ActivityS01HistoryPlanListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivEmpty, @NonNull ConstraintLayout layoutEmpty,
      @NonNull RecyclerView rvPlans, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView tvEmpty, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.ivEmpty = ivEmpty;
    this.layoutEmpty = layoutEmpty;
    this.rvPlans = rvPlans;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvEmpty = tvEmpty;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityS01HistoryPlanListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root is neither given container layout params nor attached; the caller
    // attaches getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityS01HistoryPlanListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root rather than the parent, which is
    // what bind must receive.
    View root = inflater.inflate(R.layout.activity_s01_history_plan_list, parent, false);
    if (attachToParent) {
      // Attaching is manual; this throws a NullPointerException if attachToParent is true and
      // parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityS01HistoryPlanListBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource name.
    int id;
    // Six lookups run in order. For example, a layout lacking rv_plans stops there with id at
    // R.id.rv_plans, and swipe_refresh_layout, tv_empty and tv_hint are not searched.
    missingId: {
      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      ConstraintLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.rv_plans;
      RecyclerView rvPlans = ViewBindings.findChildViewById(rootView, id);
      if (rvPlans == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      // swipe_refresh_layout uses the same ID name as in the plan-detail layout; each binding
      // looks it up only inside its own root.
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, or it throws ClassCastException.
      return new ActivityS01HistoryPlanListBinding((ConstraintLayout) rootView, ivEmpty,
          layoutEmpty, rvPlans, swipeRefreshLayout, tvEmpty, tvHint);
    }
    // The message names only the first missing view, in the form package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
