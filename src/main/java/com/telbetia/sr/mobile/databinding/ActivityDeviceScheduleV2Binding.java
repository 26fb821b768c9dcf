/*
 * Gives typed access to the views of the activity_device_schedule_v2 layout. Its ConstraintLayout
 * root contains a schedule list, a swipe-refresh container, an add label, a device icon and an
 * empty-state layout with its own icon and text. The constructor is private, so instances come
 * only from inflate or bind. inflate feeds the new root to bind, which checks seven child IDs
 * before building the holder. The root appears twice: as the private rootView returned by getRoot
 * and as the public rootLayout.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;

public final class ActivityDeviceScheduleV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addText;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final ImageView deviceScheduleIcon;

  /**
   * The layout must declare a LoadMoreRecyclerView or a subclass under rv_schedule. The generic
   * result of findChildViewById is cast on assignment in bind, and any other class throws
   * ClassCastException there instead of reaching the null check.
   */
  @NonNull
  public final LoadMoreRecyclerView scheduleList;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final ConstraintLayout rootLayout;

  private ActivityDeviceScheduleV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addText, @NonNull ConstraintLayout emptyLayout,
      @NonNull TextView emptyText, @NonNull ImageView emptyIcon,
      @NonNull ImageView deviceScheduleIcon, @NonNull LoadMoreRecyclerView scheduleList,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.addText = addText;
    this.emptyLayout = emptyLayout;
    this.emptyText = emptyText;
    this.emptyIcon = emptyIcon;
    this.deviceScheduleIcon = deviceScheduleIcon;
    this.scheduleList = scheduleList;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceScheduleV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceScheduleV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_schedule_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceScheduleV2Binding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one is reported by resource name.
    int id;
    missingId: {
      // The lookups follow the alphabetical order of the ID names, not the field order. For
      // example, if both iv_empty and tv_add are absent, the message names iv_empty because it is
      // checked first.
      id = R.id.cl_empty;
      ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.iv_device_schedule;
      ImageView deviceScheduleIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceScheduleIcon == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.rv_schedule;
      LoadMoreRecyclerView scheduleList = ViewBindings.findChildViewById(rootView, id);
      if (scheduleList == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView addText = ViewBindings.findChildViewById(rootView, id);
      if (addText == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // rootLayout needs no lookup, since it is the root cast once more. A root that is not a
      // ConstraintLayout fails here, after all seven children were found.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // Arguments follow the field declaration order, which differs from the lookup order. The
      // ImageView and TextView parameters come in like-typed pairs, so swapping two of them still
      // compiles but binds the wrong views.
      return new ActivityDeviceScheduleV2Binding((ConstraintLayout) rootView, addText, emptyLayout,
          emptyText, emptyIcon, deviceScheduleIcon, scheduleList, swipeRefreshLayout, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
