/*
 * Binds the schedule layout: an add button, a swipe-refresh container, a load-more list, and an
 * empty-state image, text and layout. They sit under a LinearLayout root that is also exposed as
 * rootContainer. inflate builds the hierarchy and delegates to bind, which can also wrap an
 * already inflated root. bind resolves the seven required children in a fixed order and throws a
 * NullPointerException naming the first absent id, so a returned binding always has every field
 * set.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;

public final class ActivityDeviceScheduleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names do not mirror the ids: btn_add_schedule binds here, ll_content to contentLayout,
   * rv_schedule to scheduleList and tv_empty to emptyText.
   */
  @NonNull
  public final Button addScheduleButton;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final LoadMoreRecyclerView scheduleList;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Same object as rootView, assigned from the cast root rather than from a lookup, so it never
   * causes a missing-view error.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final TextView emptyText;

  private ActivityDeviceScheduleBinding(@NonNull LinearLayout rootView,
      @NonNull Button addScheduleButton, @NonNull ImageView emptyImage,
      @NonNull LinearLayout contentLayout, @NonNull LinearLayout emptyLayout,
      @NonNull LoadMoreRecyclerView scheduleList,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull LinearLayout rootContainer,
      @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.addScheduleButton = addScheduleButton;
    this.emptyImage = emptyImage;
    this.contentLayout = contentLayout;
    this.emptyLayout = emptyLayout;
    this.scheduleList = scheduleList;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.rootContainer = rootContainer;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by hand only when attachToParent is true; parent must then be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_device_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceScheduleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Only the presence of each id is checked, not how the views nest or whether they are
      // visible. Ids are tried alphabetically, so with both rv_schedule and iv_empty missing the
      // message names iv_empty.
      id = R.id.btn_add_schedule;
      Button addScheduleButton = ViewBindings.findChildViewById(rootView, id);
      if (addScheduleButton == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.rv_schedule;
      // LoadMoreRecyclerView is matched by the field type; a layout whose rv_schedule is a
      // different view class passes the null check and then fails with ClassCastException on this
      // assignment.
      LoadMoreRecyclerView scheduleList = ViewBindings.findChildViewById(rootView, id);
      if (scheduleList == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout rootContainer = (LinearLayout) rootView;

      return new ActivityDeviceScheduleBinding((LinearLayout) rootView, addScheduleButton,
          emptyImage, contentLayout, emptyLayout, scheduleList, swipeRefreshLayout, rootContainer,
          emptyText);
    }
    // id still holds the last value assigned before the break, so the resource name it yields
    // identifies exactly the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
