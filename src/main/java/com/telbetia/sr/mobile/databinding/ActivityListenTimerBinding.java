/*
 * Binds the listen-timer layout to typed fields. `inflate` builds the view tree from the layout
 * resource and hands its root to `bind`. `bind` finds each of thirteen required children by id and
 * passes them, with the root, to the private constructor. Every field is final and set once, so a
 * binding is a fixed set of references into one inflated tree and holds no other state. A missing
 * child makes `bind` throw rather than return a partly filled binding, so callers can rely on
 * every public field being non-null.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public final class ActivityListenTimerBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed through `getRoot`; `bind` stores this same
   * object in `rootLayout` as well.
   */
  @NonNull
  private final ConstraintLayout rootView;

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
  public final RecyclerView rvSchedule;

  @NonNull
  public final CalendarSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Same object as the root view, not a separate child: `bind` assigns it by casting the root, so
   * it never takes part in the missing-id check.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Only `bind` calls this constructor, after every lookup has succeeded, so no argument can be
   * null here.
   */
  private ActivityListenTimerBinding(@NonNull ConstraintLayout rootView, @NonNull View bgBottom,
      @NonNull View bgCorner, @NonNull CalendarLayout calendarLayout,
      @NonNull CalendarView calendarView, @NonNull ConstraintLayout clList,
      @NonNull CardViewFixed cvfEmpty, @NonNull FrameLayout flContent, @NonNull ImageView ivAdd,
      @NonNull EnhancedImageView ivEmpty, @NonNull RecyclerView rvSchedule,
      @NonNull CalendarSwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvDate,
      @NonNull TextView tvEmpty, @NonNull ConstraintLayout rootLayout) {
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
    this.rvSchedule = rvSchedule;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvDate = tvDate;
    this.tvEmpty = tvEmpty;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityListenTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListenTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing `parent` with attach false lets the inflater build layout params from the parent
    // while leaving the attaching to the step below; when `attachToParent` is true, `parent` must
    // be non-null for `addView` to work.
    View root = inflater.inflate(R.layout.activity_listen_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListenTimerBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its id.
    int id;
    // The labeled block is the only path to the throw below: each successful lookup falls through
    // to the next, and the `return` exits before the throw. Because `id` is reassigned just before
    // each lookup, it holds the id that failed. For example, if `tv_date` is absent, the first
    // eleven lookups succeed, `id` is `R.id.tv_date` at the break, and the message names that
    // resource. When several children are missing, only the first in this order is reported.
    missingId: {
      id = R.id.bg_bottom;
      // `findChildViewById` searches the root's descendants by id and returns null when none
      // matches. The result is cast to the declared type, so a view with this id but another class
      // fails with `ClassCastException` rather than taking the null path.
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

      id = R.id.rv_schedule;
      RecyclerView rvSchedule = ViewBindings.findChildViewById(rootView, id);
      if (rvSchedule == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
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

      // The root must itself be a `ConstraintLayout`; any other root type fails here with
      // `ClassCastException`.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new ActivityListenTimerBinding((ConstraintLayout) rootView, bgBottom, bgCorner,
          calendarLayout, calendarView, clList, cvfEmpty, flContent, ivAdd, ivEmpty, rvSchedule,
          swipeRefreshLayout, tvDate, tvEmpty, rootLayout);
    }
    // `getResourceName` turns the numeric id into its package:type/name form so the error names
    // the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
