/*
 * Binds the activity_device_wish_schedule layout: an add button, a calendar container and
 * calendar, two frame containers, an empty-state image, group and text, a load-more list, a
 * refresh layout and the root. The inflate overloads inflate the layout and delegate to bind. bind
 * resolves ten child ids one by one and throws, naming the first one that is absent. Three fields
 * use the app's own calendar and recycler classes. findChildViewById is generic, so a view with a
 * matching id but another class throws ClassCastException at its assignment instead of taking the
 * missing-id path.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.telbetia.sr.mobile.ui.view.CalendarView.CalendarLayout;
import com.telbetia.sr.mobile.ui.view.CalendarView.CalendarSwipeRefreshLayout;
import com.telbetia.sr.mobile.ui.view.CalendarView.CalendarView;

public final class ActivityDeviceWishScheduleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAddSchedule;

  @NonNull
  public final CalendarLayout calendarLayout;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final FrameLayout flList;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LoadMoreRecyclerView rvSchedule;

  @NonNull
  public final CalendarSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Same object as rootView: it is cast once in bind and stored under both fields.
   */
  @NonNull
  public final LinearLayout rootLayout;

  private ActivityDeviceWishScheduleBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnAddSchedule, @NonNull CalendarLayout calendarLayout,
      @NonNull CalendarView calendarView, @NonNull FrameLayout flContent,
      @NonNull FrameLayout flList, @NonNull ImageView ivEmpty, @NonNull LinearLayout llEmpty,
      @NonNull LoadMoreRecyclerView rvSchedule,
      @NonNull CalendarSwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvEmpty,
      @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.btnAddSchedule = btnAddSchedule;
    this.calendarLayout = calendarLayout;
    this.calendarView = calendarView;
    this.flContent = flContent;
    this.flList = flList;
    this.ivEmpty = ivEmpty;
    this.llEmpty = llEmpty;
    this.rvSchedule = rvSchedule;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvEmpty = tvEmpty;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceWishScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach are passed, so the caller must add getRoot to a hierarchy itself,
    // for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceWishScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_wish_schedule, parent, false);
    if (attachToParent) {
      // The root is added after inflation, so when a parent is given, the returned binding's root
      // is already a child of that parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceWishScheduleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order matters only for the error. If several views are absent, the exception names
      // the earliest in this sequence, so btn_add_schedule comes before calendarLayout, and so on.
      id = R.id.btn_add_schedule;
      Button btnAddSchedule = ViewBindings.findChildViewById(rootView, id);
      if (btnAddSchedule == null) {
        break missingId;
      }

      id = R.id.calendarLayout;
      CalendarLayout calendarLayout = ViewBindings.findChildViewById(rootView, id);
      if (calendarLayout == null) {
        break missingId;
      }

      id = R.id.calendarView;
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.fl_list;
      FrameLayout flList = ViewBindings.findChildViewById(rootView, id);
      if (flList == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.rv_schedule;
      // If the view with this id is not a LoadMoreRecyclerView, this assignment fails with
      // ClassCastException rather than breaking out to the missing-id path.
      LoadMoreRecyclerView rvSchedule = ViewBindings.findChildViewById(rootView, id);
      if (rvSchedule == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      CalendarSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // Reaching this point means all ten lookups succeeded. The root is cast rather than looked
      // up because findChildViewById does not examine rootView itself.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new ActivityDeviceWishScheduleBinding((LinearLayout) rootView, btnAddSchedule,
          calendarLayout, calendarView, flContent, flList, ivEmpty, llEmpty, rvSchedule,
          swipeRefreshLayout, tvEmpty, rootLayout);
    }
    // id still holds the value set just before the failed lookup, so the message names exactly one
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
