/*
 * Binds the activity_growth_plan_schedule_preview layout, whose one required child is a
 * RecyclerView: inflate builds the tree and passes its root to bind, which finds the list by ID
 * and wraps it with the LinearLayout root, or throws naming the ID when it is absent.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityGrowthPlanSchedulePreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView scheduleList;

  private ActivityGrowthPlanSchedulePreviewBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView scheduleList) {
    this.rootView = rootView;
    this.scheduleList = scheduleList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGrowthPlanSchedulePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the layout_ attributes on the root without layout params; the caller
    // attaches the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGrowthPlanSchedulePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_growth_plan_schedule_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGrowthPlanSchedulePreviewBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing; id then holds its ID.
    int id;
    missingId: {
      // The field scheduleList is paired with rv_schedule_preview only here; if several
      // descendants share the ID, the first one found in child order is bound.
      id = R.id.rv_schedule_preview;
      RecyclerView scheduleList = ViewBindings.findChildViewById(rootView, id);
      if (scheduleList == null) {
        break missingId;
      }

      return new ActivityGrowthPlanSchedulePreviewBinding((LinearLayout) rootView, scheduleList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message shows the entry in package:id/rv_schedule_preview form, the only ID this bind
    // can report.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
