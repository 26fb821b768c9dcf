/*
 * Binds the views of the activity_picture_book_follow_read_score layout to typed final fields, so
 * callers can reach them without looking them up again. Both inflate overloads inflate the layout,
 * optionally attach it to a parent, and pass the root to bind. bind finds each required child by
 * id and only then calls the private constructor. If any id is missing, bind throws instead of
 * returning a partly filled binding, so every public field is non-null once an instance exists.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.BlankCalendarView.BlankMonthViewPager;
import com.telbetia.sr.mobile.ui.view.BlankCalendarView.BlankWeekBarView;
import com.telbetia.sr.mobile.ui.view.BlankCalendarView.BlankWeekViewPager;
import com.telbetia.sr.mobile.ui.view.BlankCalendarView.ExtendCalendar;
import com.telbetia.sr.mobile.ui.view.MultiRequestVerticalSwipeRefreshLayout;

public final class ActivityPictureBookFollowReadScoreBinding implements ViewBinding {
  /**
   * The root of the inflated layout, kept private and exposed through getRoot. bind casts the
   * given view to ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final ExtendCalendar extendCalendar;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final ImageView nextImage;

  @NonNull
  public final ImageView previousImage;

  @NonNull
  public final RecyclerView listView;

  /**
   * Bound from R.id.srl_main rather than from an id that matches the field name.
   */
  @NonNull
  public final MultiRequestVerticalSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView monthText;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * monthPager, weekPager and weekBar come from vp_month, vp_week and week_bar. bind looks them up
   * directly under the root, alongside extendCalendar, rather than reaching them through it.
   */
  @NonNull
  public final BlankMonthViewPager monthPager;

  @NonNull
  public final BlankWeekViewPager weekPager;

  @NonNull
  public final BlankWeekBarView weekBar;

  /**
   * Only bind calls this, after checking each view, and it only stores the references. Arguments
   * must keep this order: several share a type (three TextViews, three ImageViews), so swapped
   * arguments would still compile but bind the wrong views.
   */
  private ActivityPictureBookFollowReadScoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout emptyLayout, @NonNull ExtendCalendar extendCalendar,
      @NonNull ImageView emptyImage, @NonNull ImageView nextImage, @NonNull ImageView previousImage,
      @NonNull RecyclerView listView, @NonNull MultiRequestVerticalSwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView dateText, @NonNull TextView emptyText, @NonNull TextView monthText,
      @NonNull ConstraintLayout contentLayout, @NonNull BlankMonthViewPager monthPager,
      @NonNull BlankWeekViewPager weekPager, @NonNull BlankWeekBarView weekBar) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.extendCalendar = extendCalendar;
    this.emptyImage = emptyImage;
    this.nextImage = nextImage;
    this.previousImage = previousImage;
    this.listView = listView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.dateText = dateText;
    this.emptyText = emptyText;
    this.monthText = monthText;
    this.contentLayout = contentLayout;
    this.monthPager = monthPager;
    this.weekPager = weekPager;
    this.weekBar = weekBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params for the root, so the
   * root's own layout attributes are not applied.
   */
  @NonNull
  public static ActivityPictureBookFollowReadScoreBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to inflate only so that the root gets layout params from it. attachToRoot is
   * false so that inflate returns the layout's root rather than parent. The root is then added by
   * hand when asked, and attachToParent true requires a non-null parent.
   */
  @NonNull
  public static ActivityPictureBookFollowReadScoreBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_picture_book_follow_read_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The ids are checked in a fixed order, and the check stops at the first one not found among
   * rootView's descendants. For example, if both iv_next and tv_date were missing, id still holds
   * R.id.iv_next when the break runs, so only iv_next is reported.
   */
  @NonNull
  public static ActivityPictureBookFollowReadScoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cl_empty;
      ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.extend_calendar;
      ExtendCalendar extendCalendar = ViewBindings.findChildViewById(rootView, id);
      if (extendCalendar == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView nextImage = ViewBindings.findChildViewById(rootView, id);
      if (nextImage == null) {
        break missingId;
      }

      id = R.id.iv_previous;
      ImageView previousImage = ViewBindings.findChildViewById(rootView, id);
      if (previousImage == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.srl_main;
      MultiRequestVerticalSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.tv_month;
      TextView monthText = ViewBindings.findChildViewById(rootView, id);
      if (monthText == null) {
        break missingId;
      }

      id = R.id.view_content;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.vp_month;
      BlankMonthViewPager monthPager = ViewBindings.findChildViewById(rootView, id);
      if (monthPager == null) {
        break missingId;
      }

      id = R.id.vp_week;
      BlankWeekViewPager weekPager = ViewBindings.findChildViewById(rootView, id);
      if (weekPager == null) {
        break missingId;
      }

      id = R.id.week_bar;
      BlankWeekBarView weekBar = ViewBindings.findChildViewById(rootView, id);
      if (weekBar == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ActivityPictureBookFollowReadScoreBinding((ConstraintLayout) rootView, emptyLayout,
          extendCalendar, emptyImage, nextImage, previousImage, listView, swipeRefreshLayout,
          dateText, emptyText, monthText, contentLayout, monthPager, weekPager, weekBar);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
