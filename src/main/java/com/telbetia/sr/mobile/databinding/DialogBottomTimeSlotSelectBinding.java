/*
 * Binds the dialog_bottom_time_slot_select layout to typed fields for choosing a start and an end
 * time. Each side has an hour and a minute WheelView, an hour and a minute value TextView, a unit
 * TextView for each, and a time label. Shared parts include the title, cancel and confirm texts,
 * the text between the two sides, two image views and the dialog container. inflate builds the
 * view tree and passes it to bind, which checks twenty-one ids in a fixed order and builds the
 * binding only when all of them are found. The root itself is cast to ConstraintLayout and kept
 * both for getRoot and as rootContainer.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.WheelView.WheelView;

/**
 * Holds twenty-two public final view references plus the private root. All of them are set once by
 * the constructor, which only bind calls.
 */
public final class DialogBottomTimeSlotSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivDivider;

  @NonNull
  public final ConstraintLayout layoutDialog;

  /**
   * This is the same object getRoot returns; both come from one cast of rootView inside bind.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvEndHour;

  @NonNull
  public final TextView tvEndMinute;

  /**
   * tvStartTime and tvEndTime are separate views from the hour and minute texts on each side; bind
   * requires all of them.
   */
  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvStartHour;

  @NonNull
  public final TextView tvStartMinute;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTo;

  @NonNull
  public final WheelView wvEndHour;

  @NonNull
  public final WheelView wvEndMinute;

  @NonNull
  public final WheelView wvStartHour;

  @NonNull
  public final WheelView wvStartMinute;

  /**
   * The four unit fields are declared after the wheel fields, and bind also looks them up last, as
   * lookups eighteen to twenty-one.
   */
  @NonNull
  public final TextView tvEndHourUnit;

  @NonNull
  public final TextView tvEndMinuteUnit;

  @NonNull
  public final TextView tvStartHourUnit;

  @NonNull
  public final TextView tvStartMinuteUnit;

  /**
   * There are twenty-three parameters: fourteen TextViews, four WheelViews, two ImageViews and
   * three ConstraintLayouts. bind passes them by position, so any reorder here must be matched in
   * bind. The compiler cannot catch two TextView or two WheelView arguments that swap places.
   */
  private DialogBottomTimeSlotSelectBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView ivBackground, @NonNull ImageView ivDivider,
      @NonNull ConstraintLayout layoutDialog, @NonNull ConstraintLayout rootContainer,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull TextView tvEndHour,
      @NonNull TextView tvEndMinute, @NonNull TextView tvEndTime, @NonNull TextView tvStartHour,
      @NonNull TextView tvStartMinute, @NonNull TextView tvStartTime, @NonNull TextView tvTitle,
      @NonNull TextView tvTo, @NonNull WheelView wvEndHour, @NonNull WheelView wvEndMinute,
      @NonNull WheelView wvStartHour, @NonNull WheelView wvStartMinute,
      @NonNull TextView tvEndHourUnit, @NonNull TextView tvEndMinuteUnit,
      @NonNull TextView tvStartHourUnit, @NonNull TextView tvStartMinuteUnit) {
    this.rootLayout = rootLayout;
    this.ivBackground = ivBackground;
    this.ivDivider = ivDivider;
    this.layoutDialog = layoutDialog;
    this.rootContainer = rootContainer;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvEndHour = tvEndHour;
    this.tvEndMinute = tvEndMinute;
    this.tvEndTime = tvEndTime;
    this.tvStartHour = tvStartHour;
    this.tvStartMinute = tvStartMinute;
    this.tvStartTime = tvStartTime;
    this.tvTitle = tvTitle;
    this.tvTo = tvTo;
    this.wvEndHour = wvEndHour;
    this.wvEndMinute = wvEndMinute;
    this.wvStartHour = wvStartHour;
    this.wvStartMinute = wvStartMinute;
    this.tvEndHourUnit = tvEndHourUnit;
    this.tvEndMinuteUnit = tvEndMinuteUnit;
    this.tvStartHourUnit = tvStartHourUnit;
    this.tvStartMinuteUnit = tvStartMinuteUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * This form passes null and false, so the root gets no layout params from a parent until a
   * container adds it.
   */
  @NonNull
  public static DialogBottomTimeSlotSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always uses false, and attaching is a separate addView call. attachToParent true
   * therefore requires a non-null parent.
   */
  @NonNull
  public static DialogBottomTimeSlotSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_bottom_time_slot_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomTimeSlotSelectBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing leaves the block with its id.
    int id;
    missingId: {
      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_divider;
      ImageView ivDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider == null) {
        break missingId;
      }

      id = R.id.layout_dialog;
      ConstraintLayout layoutDialog = ViewBindings.findChildViewById(rootView, id);
      if (layoutDialog == null) {
        break missingId;
      }

      // The cast comes after the third lookup. A root that is not a ConstraintLayout throws
      // ClassCastException here once iv_background, iv_divider and layout_dialog are found, before
      // any text or wheel view is checked.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // Each end-side text is checked before the matching start-side text, in the order end hour,
      // end minute, end time, then start hour, start minute, start time: lookups six to eleven.
      id = R.id.tv_end_hour;
      TextView tvEndHour = ViewBindings.findChildViewById(rootView, id);
      if (tvEndHour == null) {
        break missingId;
      }

      id = R.id.tv_end_minute;
      TextView tvEndMinute = ViewBindings.findChildViewById(rootView, id);
      if (tvEndMinute == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_start_hour;
      TextView tvStartHour = ViewBindings.findChildViewById(rootView, id);
      if (tvStartHour == null) {
        break missingId;
      }

      id = R.id.tv_start_minute;
      TextView tvStartMinute = ViewBindings.findChildViewById(rootView, id);
      if (tvStartMinute == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_to;
      TextView tvTo = ViewBindings.findChildViewById(rootView, id);
      if (tvTo == null) {
        break missingId;
      }

      // The wheel lookups are fourteen to seventeen, with both end wheels checked before both
      // start wheels.
      id = R.id.wv_end_hour;
      WheelView wvEndHour = ViewBindings.findChildViewById(rootView, id);
      if (wvEndHour == null) {
        break missingId;
      }

      id = R.id.wv_end_minute;
      WheelView wvEndMinute = ViewBindings.findChildViewById(rootView, id);
      if (wvEndMinute == null) {
        break missingId;
      }

      id = R.id.wv_start_hour;
      WheelView wvStartHour = ViewBindings.findChildViewById(rootView, id);
      if (wvStartHour == null) {
        break missingId;
      }

      id = R.id.wv_start_minute;
      WheelView wvStartMinute = ViewBindings.findChildViewById(rootView, id);
      if (wvStartMinute == null) {
        break missingId;
      }

      // For example, a layout lacking only tv_start_minute_unit passes twenty lookups and fails at
      // the last one. All earlier views are found but thrown away with the exception.
      id = R.id.tv_end_hour_unit;
      TextView tvEndHourUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvEndHourUnit == null) {
        break missingId;
      }

      id = R.id.tv_end_minute_unit;
      TextView tvEndMinuteUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvEndMinuteUnit == null) {
        break missingId;
      }

      id = R.id.tv_start_hour_unit;
      TextView tvStartHourUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvStartHourUnit == null) {
        break missingId;
      }

      id = R.id.tv_start_minute_unit;
      TextView tvStartMinuteUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvStartMinuteUnit == null) {
        break missingId;
      }

      return new DialogBottomTimeSlotSelectBinding((ConstraintLayout) rootView, ivBackground,
          ivDivider, layoutDialog, rootContainer, tvCancel, tvConfirm, tvEndHour, tvEndMinute,
          tvEndTime, tvStartHour, tvStartMinute, tvStartTime, tvTitle, tvTo, wvEndHour, wvEndMinute,
          wvStartHour, wvStartMinute, tvEndHourUnit, tvEndMinuteUnit, tvStartHourUnit,
          tvStartMinuteUnit);
    }
    // id still holds the failed lookup. If tv_to is missing, id stops at R.id.tv_to, the
    // thirteenth lookup, and the message ends with a resource name ending in id/tv_to. Any later
    // missing ids are not reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
