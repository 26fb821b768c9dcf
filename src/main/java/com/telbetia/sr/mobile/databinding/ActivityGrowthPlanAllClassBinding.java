/*
 * Builds and holds the views of the activity_growth_plan_all_class layout, whose root is a
 * LinearLayout. The inflate methods create the view tree and pass its root to bind. bind looks up
 * fourteen children by id in a fixed order, including the app's CalendarLayout, CalendarView and
 * CalendarSwipeRefreshLayout, then stores them in final fields. The root is stored twice, as the
 * private rootView and the public rootLayout, without any lookup. A missing child ends bind with a
 * NullPointerException that names the first absent id.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.telbetia.sr.mobile.ui.view.CalendarView.CalendarLayout;
import com.telbetia.sr.mobile.ui.view.CalendarView.CalendarSwipeRefreshLayout;
import com.telbetia.sr.mobile.ui.view.CalendarView.CalendarView;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;
import com.obsalin.views.cardview.CardViewFixed;

public final class ActivityGrowthPlanAllClassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so a view of any class with id bg_bottom satisfies the lookup.
   */
  @NonNull
  public final View bgBottom;

  @NonNull
  public final View bgCorner;

  @NonNull
  public final CalendarLayout calendarLayout;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final ConstraintLayout clList;

  @NonNull
  public final CardViewFixed cvfEmpty;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final EnhancedImageView ivEmpty;

  @NonNull
  public final ImageView ivScheduleFinished;

  @NonNull
  public final RecyclerView rvSchedule;

  @NonNull
  public final CalendarSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvEmpty;

  /**
   * The same object as rootView and getRoot(); bind takes it from the root itself rather than
   * finding it by id, so it can never be the missing view.
   */
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Takes the root twice, as rootView and as rootLayout; bind passes the same LinearLayout for
   * both.
   */
  private ActivityGrowthPlanAllClassBinding(@NonNull LinearLayout rootView, @NonNull View bgBottom,
      @NonNull View bgCorner, @NonNull CalendarLayout calendarLayout,
      @NonNull CalendarView calendarView, @NonNull ConstraintLayout clList,
      @NonNull CardViewFixed cvfEmpty, @NonNull FrameLayout flContent, @NonNull ImageView ivAdd,
      @NonNull EnhancedImageView ivEmpty, @NonNull ImageView ivScheduleFinished,
      @NonNull RecyclerView rvSchedule, @NonNull CalendarSwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView tvDate, @NonNull TextView tvEmpty, @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.bgBottom = bgBottom;
    this.bgCorner = bgCorner;
    this.calendarLayout = calendarLayout;
    this.calendarView = calendarView;
    this.clList = clList;
    this.cvfEmpty = cvfEmpty;
    this.flContent = flContent;
    this.ivAdd = ivAdd;
    this.ivEmpty = ivEmpty;
    this.ivScheduleFinished = ivScheduleFinished;
    this.rvSchedule = rvSchedule;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvDate = tvDate;
    this.tvEmpty = tvEmpty;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGrowthPlanAllClassBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and without container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGrowthPlanAllClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets it provide LayoutParams only; the addView call
    // below attaches, and needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_growth_plan_all_class, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGrowthPlanAllClassBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bg_bottom;
      View bgBottom = ViewBindings.findChildViewById(rootView, id);
      if (bgBottom == null) {
        break missingId;
      }

      id = R.id.bg_corner;
      View bgCorner = ViewBindings.findChildViewById(rootView, id);
      if (bgCorner == null) {
        break missingId;
      }

      id = R.id.calendarLayout;
      CalendarLayout calendarLayout = ViewBindings.findChildViewById(rootView, id);
      if (calendarLayout == null) {
        break missingId;
      }

      id = R.id.calendarView;
      // The generic result is cast to the app's CalendarView: it is null when no view under
      // rootView has id calendarView, and a ClassCastException is thrown when one does but is
      // another class.
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.cl_list;
      ConstraintLayout clList = ViewBindings.findChildViewById(rootView, id);
      if (clList == null) {
        break missingId;
      }

      id = R.id.cvf_empty;
      CardViewFixed cvfEmpty = ViewBindings.findChildViewById(rootView, id);
      if (cvfEmpty == null) {
        break missingId;
      }

      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      EnhancedImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.iv_schedule_finished;
      ImageView ivScheduleFinished = ViewBindings.findChildViewById(rootView, id);
      if (ivScheduleFinished == null) {
        break missingId;
      }

      id = R.id.rv_schedule;
      RecyclerView rvSchedule = ViewBindings.findChildViewById(rootView, id);
      if (rvSchedule == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      // Declared as CalendarSwipeRefreshLayout, so a view of any other class under
      // swipe_refresh_layout fails the cast rather than counting as missing.
      CalendarSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // Both casts below need the layout's root to be a LinearLayout; another root class throws
      // ClassCastException.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new ActivityGrowthPlanAllClassBinding((LinearLayout) rootView, bgBottom, bgCorner,
          calendarLayout, calendarView, clList, cvfEmpty, flContent, ivAdd, ivEmpty,
          ivScheduleFinished, rvSchedule, swipeRefreshLayout, tvDate, tvEmpty, rootLayout);
    }
    // Only reached by break: with bg_bottom and bg_corner present but calendarLayout absent, the
    // message names calendarLayout even if later ids are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
