/*
 * Binds the activity_s01_history_plan_detail layout, pairing a RecyclerView with a
 * SwipeRefreshLayout. inflate creates the tree and passes its root to bind, which requires both
 * views before the private constructor stores them, so neither field is ever null.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityS01HistoryPlanDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvPlanItems;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Reached only through bind, after both lookups have succeeded.
   */
  private ActivityS01HistoryPlanDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvPlanItems, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.rvPlanItems = rvPlanItems;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityS01HistoryPlanDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityS01HistoryPlanDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the layout's own root for bind; the parent just supplies
    // layout params.
    View root = inflater.inflate(R.layout.activity_s01_history_plan_detail, parent, false);
    // A true flag with a null parent throws a NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityS01HistoryPlanDetailBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource name.
    int id;
    // rv_plan_items is checked before swipe_refresh_layout, so when both are absent the message
    // names rv_plan_items.
    missingId: {
      id = R.id.rv_plan_items;
      RecyclerView rvPlanItems = ViewBindings.findChildViewById(rootView, id);
      if (rvPlanItems == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; a root of another class throws
      // ClassCastException.
      return new ActivityS01HistoryPlanDetailBinding((ConstraintLayout) rootView, rvPlanItems,
          swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
