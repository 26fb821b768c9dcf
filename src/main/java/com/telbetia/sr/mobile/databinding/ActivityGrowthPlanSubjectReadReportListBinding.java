/*
 * Holds the two required views of the subject read report list layout, rv_reports and
 * swipe_refresh_layout, under a LinearLayout root. The inflate overloads create the tree and defer
 * to bind. bind looks up both ids in that order and throws a NullPointerException naming the first
 * one missing. When both are found, the private constructor stores them.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityGrowthPlanSubjectReadReportListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvReports;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private ActivityGrowthPlanSubjectReadReportListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvReports, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.rvReports = rvReports;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGrowthPlanSubjectReadReportListBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent the root is neither attached nor given parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGrowthPlanSubjectReadReportListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching with addView after inflating with false keeps the inflated root as the argument to
    // bind; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_growth_plan_subject_read_report_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGrowthPlanSubjectReadReportListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id so the error can name it.
    int id;
    missingId: {
      // If both ids are absent, only rv_reports appears in the error, since it is checked first.
      id = R.id.rv_reports;
      RecyclerView rvReports = ViewBindings.findChildViewById(rootView, id);
      if (rvReports == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast throws ClassCastException otherwise, even when
      // both children were found.
      return new ActivityGrowthPlanSubjectReadReportListBinding((LinearLayout) rootView, rvReports,
          swipeRefreshLayout);
    }
    // Reached only through a break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
