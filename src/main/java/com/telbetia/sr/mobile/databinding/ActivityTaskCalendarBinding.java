/*
 * Binds the views of R.layout.activity_task_calendar to typed final fields. inflate inflates the
 * layout and hands the root to bind, and bind looks up ten required children in a fixed order
 * before calling the private constructor. If any ID is absent under the root, bind throws
 * NullPointerException naming the first missing one, so a partly filled binding is never returned.
 * The root must be a ConstraintLayout, and each child must be of its field's declared type,
 * including EnhancedImageView and VerticalSwipeRefreshLayout; otherwise the assignment after a
 * lookup throws ClassCastException.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;
import com.telbetia.sr.mobile.ui.view.VerticalSwipeRefreshLayout;

public final class ActivityTaskCalendarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The auto-play icon, its text and their LinearLayout are found through three separate IDs:
   * iv_auto_play, tv_auto_play and ll_auto_play.
   */
  @NonNull
  public final ImageView autoPlayIcon;

  @NonNull
  public final EnhancedImageView calendarHead;

  @NonNull
  public final LinearLayout autoPlayLayout;

  /**
   * Three RecyclerViews, found through rv_column_header, rv_row_header and rv_task. Because they
   * share a type, swapping their positions in the constructor or in bind would still compile but
   * would bind the wrong list to each field.
   */
  @NonNull
  public final RecyclerView columnHeader;

  @NonNull
  public final RecyclerView rowHeader;

  @NonNull
  public final RecyclerView taskList;

  /**
   * Found through R.id.space. It is required like every other lookup, so removing it from the
   * layout makes bind throw.
   */
  @NonNull
  public final Space space;

  @NonNull
  public final VerticalSwipeRefreshLayout taskCalendarRefresh;

  @NonNull
  public final TextView autoPlayText;

  @NonNull
  public final TextView monthText;

  /**
   * Argument order in bind must match this parameter list, because several parameters share a
   * type.
   */
  private ActivityTaskCalendarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView autoPlayIcon, @NonNull EnhancedImageView calendarHead,
      @NonNull LinearLayout autoPlayLayout, @NonNull RecyclerView columnHeader,
      @NonNull RecyclerView rowHeader, @NonNull RecyclerView taskList, @NonNull Space space,
      @NonNull VerticalSwipeRefreshLayout taskCalendarRefresh, @NonNull TextView autoPlayText,
      @NonNull TextView monthText) {
    this.rootView = rootView;
    this.autoPlayIcon = autoPlayIcon;
    this.calendarHead = calendarHead;
    this.autoPlayLayout = autoPlayLayout;
    this.columnHeader = columnHeader;
    this.rowHeader = rowHeader;
    this.taskList = taskList;
    this.space = space;
    this.taskCalendarRefresh = taskCalendarRefresh;
    this.autoPlayText = autoPlayText;
    this.monthText = monthText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaskCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and leaves the root detached for the caller to attach.
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, or addView throws NullPointerException
   * before bind runs.
   */
  @NonNull
  public static ActivityTaskCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the new root rather than the parent, which is the view bind
    // needs. The parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_task_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaskCalendarBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block with id holding the ID that failed, which falls
    // through to the throw. The order runs iv_, ll_, rv_, space, srl_, then tv_. For example, with
    // both srl_task_calendar and tv_month missing, the message names srl_task_calendar.
    missingId: {
      id = R.id.iv_auto_play;
      ImageView autoPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (autoPlayIcon == null) {
        break missingId;
      }

      id = R.id.iv_calendar_head;
      EnhancedImageView calendarHead = ViewBindings.findChildViewById(rootView, id);
      if (calendarHead == null) {
        break missingId;
      }

      id = R.id.ll_auto_play;
      LinearLayout autoPlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoPlayLayout == null) {
        break missingId;
      }

      id = R.id.rv_column_header;
      RecyclerView columnHeader = ViewBindings.findChildViewById(rootView, id);
      if (columnHeader == null) {
        break missingId;
      }

      id = R.id.rv_row_header;
      RecyclerView rowHeader = ViewBindings.findChildViewById(rootView, id);
      if (rowHeader == null) {
        break missingId;
      }

      id = R.id.rv_task;
      RecyclerView taskList = ViewBindings.findChildViewById(rootView, id);
      if (taskList == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.srl_task_calendar;
      VerticalSwipeRefreshLayout taskCalendarRefresh = ViewBindings.findChildViewById(rootView, id);
      if (taskCalendarRefresh == null) {
        break missingId;
      }

      id = R.id.tv_auto_play;
      TextView autoPlayText = ViewBindings.findChildViewById(rootView, id);
      if (autoPlayText == null) {
        break missingId;
      }

      id = R.id.tv_month;
      TextView monthText = ViewBindings.findChildViewById(rootView, id);
      if (monthText == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded, and the root is cast to ConstraintLayout only
      // here.
      return new ActivityTaskCalendarBinding((ConstraintLayout) rootView, autoPlayIcon,
          calendarHead, autoPlayLayout, columnHeader, rowHeader, taskList, space,
          taskCalendarRefresh, autoPlayText, monthText);
    }
    // getResourceName gives the readable package:type/entry name of the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
