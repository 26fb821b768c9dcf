/*
 * Binds the habit start-time screen: inflate builds the view tree from
 * R.layout.activity_habit_set_time and hands the root to bind, which resolves nine child views by
 * id and stores them with the root in public final fields. Both entry points end in bind, which
 * throws rather than return when a child is absent, so every field is non-null on any instance.
 * The class only locates the two WheelView pickers, the RecyclerView and the TextViews; it
 * configures none of them.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.WheelView.WheelView;

public final class ActivityHabitSetTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvWeeks;

  @NonNull
  public final View space;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvHour;

  @NonNull
  public final TextView tvMinute;

  @NonNull
  public final TextView tvRepeatTitle;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final WheelView wvHour;

  @NonNull
  public final WheelView wvMinute;

  /**
   * Private so instances come only from bind after every lookup has succeeded; arguments are
   * positional, and the five TextViews or the two WheelViews would still compile if swapped.
   */
  private ActivityHabitSetTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvWeeks, @NonNull View space, @NonNull TextView tvConfirm,
      @NonNull TextView tvHour, @NonNull TextView tvMinute, @NonNull TextView tvRepeatTitle,
      @NonNull TextView tvStartTime, @NonNull WheelView wvHour, @NonNull WheelView wvMinute) {
    this.rootView = rootView;
    this.rvWeeks = rvWeeks;
    this.space = space;
    this.tvConfirm = tvConfirm;
    this.tvHour = tvHour;
    this.tvMinute = tvMinute;
    this.tvRepeatTitle = tvRepeatTitle;
    this.tvStartTime = tvStartTime;
    this.wvHour = wvHour;
    this.wvMinute = wvMinute;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHabitSetTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHabitSetTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so LayoutInflater can derive layout params
    // from it without adding the view; attachment, when wanted, happens on the next lines, and a
    // true attachToParent needs a non-null parent since addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_habit_set_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHabitSetTimeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Lookups run in alphabetical id order, and each failure jumps past the constructor with id
    // still holding the failing id, so with tv_hour and wv_minute both missing the message names
    // tv_hour.
    missingId: {
      id = R.id.rv_weeks;
      RecyclerView rvWeeks = ViewBindings.findChildViewById(rootView, id);
      if (rvWeeks == null) {
        break missingId;
      }

      id = R.id.space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_hour;
      TextView tvHour = ViewBindings.findChildViewById(rootView, id);
      if (tvHour == null) {
        break missingId;
      }

      id = R.id.tv_minute;
      TextView tvMinute = ViewBindings.findChildViewById(rootView, id);
      if (tvMinute == null) {
        break missingId;
      }

      id = R.id.tv_repeat_title;
      TextView tvRepeatTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeatTitle == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.wv_hour;
      WheelView wvHour = ViewBindings.findChildViewById(rootView, id);
      if (wvHour == null) {
        break missingId;
      }

      id = R.id.wv_minute;
      WheelView wvMinute = ViewBindings.findChildViewById(rootView, id);
      if (wvMinute == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root type
      // fails here with ClassCastException rather than the missing-view error.
      return new ActivityHabitSetTimeBinding((ConstraintLayout) rootView, rvWeeks, space,
          tvConfirm, tvHour, tvMinute, tvRepeatTitle, tvStartTime, wvHour, wvMinute);
    }
    // getResourceName returns the package:type/entry form, so a missing rv_weeks gives a message
    // ending in :id/rv_weeks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
