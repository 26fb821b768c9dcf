/*
 * Wraps the activity_wake_up_sleep_schedule_set layout, whose LinearLayout root holds one required
 * RecyclerView. The inflate overloads build the tree and pass its root to bind, which looks up
 * rv_detail and either returns a binding holding both views or throws NullPointerException naming
 * the missing ID.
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

/** A view binding class for resource `activity_wake_up_sleep_schedule_set`. */
public final class ActivityWakeUpSleepScheduleSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a view resource ID: `@+id/rv_detail`.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Only bind calls this, after confirming the list view exists.
   */
  private ActivityWakeUpSleepScheduleSetBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWakeUpSleepScheduleSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWakeUpSleepScheduleSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root whatever parent is given; the
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_wake_up_sleep_schedule_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWakeUpSleepScheduleSetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_detail;
      // Searches below the root only; a missing view leaves id set to R.id.rv_detail for the
      // message below.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast only after the lookup succeeds, so a root that is not a LinearLayout
      // throws ClassCastException instead of the missing-ID error.
      return new ActivityWakeUpSleepScheduleSetBinding((LinearLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
