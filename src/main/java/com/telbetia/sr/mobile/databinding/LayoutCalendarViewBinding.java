/*
 * Binds layout_calendar_view, whose views are inflated straight into an existing parent. bind then
 * treats that parent as the root when it finds ten children by id, among them the title bar
 * controls, the week bar and the month and week pagers. Only the two-argument inflate exists here,
 * and the root is kept as a plain View with no cast, so the host can be any ViewGroup.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.CalendarView.MonthViewPager;
import com.telbetia.sr.mobile.ui.view.CalendarView.WeekBar;
import com.telbetia.sr.mobile.ui.view.CalendarView.WeekViewPager;

import java.util.Objects;

public final class LayoutCalendarViewBinding implements ViewBinding {
  /**
   * Holds the view that bind was given; when reached through inflate, this is the caller's parent,
   * not a view created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout frameContent;

  @NonNull
  public final ImageView nextButton;

  @NonNull
  public final ImageView previousButton;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final TextView backToToday;

  @NonNull
  public final TextView title;

  @NonNull
  public final MonthViewPager monthPager;

  @NonNull
  public final WeekViewPager weekPager;

  @NonNull
  public final WeekBar weekBar;

  private LayoutCalendarViewBinding(@NonNull View rootView, @NonNull View divider,
      @NonNull ConstraintLayout frameContent, @NonNull ImageView nextButton,
      @NonNull ImageView previousButton, @NonNull RelativeLayout titleBar,
      @NonNull TextView backToToday, @NonNull TextView title, @NonNull MonthViewPager monthPager,
      @NonNull WeekViewPager weekPager, @NonNull WeekBar weekBar) {
    this.rootView = rootView;
    this.divider = divider;
    this.frameContent = frameContent;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
    this.titleBar = titleBar;
    this.backToToday = backToToday;
    this.title = title;
    this.monthPager = monthPager;
    this.weekPager = weekPager;
    this.weekBar = weekBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCalendarViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the inflated views are attached directly to it and it then
    // serves as the root for every lookup. A null parent fails here with a NullPointerException
    // whose message is parent.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the result to parent, so no separate addView is needed.
    // Its return value is unused because bind searches parent.
    inflater.inflate(R.layout.layout_calendar_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutCalendarViewBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by name.
    int id;
    // The ten lookups run in a fixed order and stop at the first absent id. For example, if
    // divider, frameContent and iv_next are found but iv_previous is not, the exception names
    // iv_previous and no later id is checked.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.frameContent;
      ConstraintLayout frameContent = ViewBindings.findChildViewById(rootView, id);
      if (frameContent == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.iv_previous;
      ImageView previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_back_to_today;
      TextView backToToday = ViewBindings.findChildViewById(rootView, id);
      if (backToToday == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.vp_month;
      MonthViewPager monthPager = ViewBindings.findChildViewById(rootView, id);
      if (monthPager == null) {
        break missingId;
      }

      id = R.id.vp_week;
      WeekViewPager weekPager = ViewBindings.findChildViewById(rootView, id);
      if (weekPager == null) {
        break missingId;
      }

      id = R.id.week_bar;
      WeekBar weekBar = ViewBindings.findChildViewById(rootView, id);
      if (weekBar == null) {
        break missingId;
      }

      // The root is passed through uncast, so only the children must match the declared field
      // types; a child of the wrong type fails with ClassCastException where it is assigned.
      return new LayoutCalendarViewBinding(rootView, divider, frameContent, nextButton,
          previousButton, titleBar, backToToday, title, monthPager, weekPager, weekBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
