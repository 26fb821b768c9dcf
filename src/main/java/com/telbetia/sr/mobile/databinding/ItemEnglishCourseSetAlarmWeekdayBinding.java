/*
 * Binds item_english_course_set_alarm_weekday, a layout whose root is itself a TextView. There is
 * no child lookup: bind casts the root and stores that same object as both rootView and weekday.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telbetia.sr.mobile.R;

public final class ItemEnglishCourseSetAlarmWeekdayBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * The same object as rootView, so text set here is what getRoot shows.
   */
  @NonNull
  public final TextView weekday;

  private ItemEnglishCourseSetAlarmWeekdayBinding(@NonNull TextView rootView,
      @NonNull TextView weekday) {
    this.rootView = rootView;
    this.weekday = weekday;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnglishCourseSetAlarmWeekdayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnglishCourseSetAlarmWeekdayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_english_course_set_alarm_weekday, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnglishCourseSetAlarmWeekdayBinding bind(@NonNull View rootView) {
    // Casting null would not throw, so without this check a null root would produce a binding with
    // null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    TextView weekday = (TextView) rootView;

    return new ItemEnglishCourseSetAlarmWeekdayBinding((TextView) rootView, weekday);
  }
}
