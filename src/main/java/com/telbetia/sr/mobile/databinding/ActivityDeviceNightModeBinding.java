/*
 * Binds the layout R.layout.activity_device_night_mode to typed references. It inflates the layout
 * or accepts an existing view, then finds each required child by ID and stores it in a public
 * final field. Both inflate overloads funnel into bind, the sole caller of the private
 * constructor, so a returned binding always has every field set. A missing child aborts with an
 * exception naming it. The root must be a ConstraintLayout.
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
import com.telbetia.sr.mobile.ui.view.CircleAlarmTimerView;

/**
 * Holds one snapshot of the view tree. A fresh inflate or bind is needed for each new tree.
 */
public final class ActivityDeviceNightModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The lookup is typed as CircleAlarmTimerView, so the view with this ID must be that class or a
   * subclass.
   */
  @NonNull
  public final CircleAlarmTimerView circleAlarmTimerView;

  @NonNull
  public final ConstraintLayout clTime;

  @NonNull
  public final ImageView ivDivider;

  @NonNull
  public final ImageView ivEnd;

  @NonNull
  public final ImageView ivStart;

  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final TextView tvEnd;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvNightMode;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvStartTime;

  /**
   * Private and called only from bind once every child lookup returned non-null.
   */
  private ActivityDeviceNightModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleAlarmTimerView circleAlarmTimerView, @NonNull ConstraintLayout clTime,
      @NonNull ImageView ivDivider, @NonNull ImageView ivEnd, @NonNull ImageView ivStart,
      @NonNull ImageView ivSwitch, @NonNull TextView tvEnd, @NonNull TextView tvEndTime,
      @NonNull TextView tvNightMode, @NonNull TextView tvStart, @NonNull TextView tvStartTime) {
    this.rootView = rootView;
    this.circleAlarmTimerView = circleAlarmTimerView;
    this.clTime = clTime;
    this.ivDivider = ivDivider;
    this.ivEnd = ivEnd;
    this.ivStart = ivStart;
    this.ivSwitch = ivSwitch;
    this.tvEnd = tvEnd;
    this.tvEndTime = tvEndTime;
    this.tvNightMode = tvNightMode;
    this.tvStart = tvStart;
    this.tvStartTime = tvStartTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceNightModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is unattached and the caller must add
    // it to a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceNightModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies LayoutParams because attachToRoot is false.
    // attachToParent set to true with a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.activity_device_night_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceNightModeBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its ID can be reported.
    int id;
    // Each failed lookup breaks out with id set to the ID just tried. Example: if
    // circle_alarm_timer_view is present but cl_time is absent, the report names cl_time and stops
    // there.
    missingId: {
      id = R.id.circle_alarm_timer_view;
      CircleAlarmTimerView circleAlarmTimerView = ViewBindings.findChildViewById(rootView, id);
      if (circleAlarmTimerView == null) {
        break missingId;
      }

      id = R.id.cl_time;
      ConstraintLayout clTime = ViewBindings.findChildViewById(rootView, id);
      if (clTime == null) {
        break missingId;
      }

      id = R.id.iv_divider;
      ImageView ivDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider == null) {
        break missingId;
      }

      id = R.id.iv_end;
      ImageView ivEnd = ViewBindings.findChildViewById(rootView, id);
      if (ivEnd == null) {
        break missingId;
      }

      id = R.id.iv_start;
      ImageView ivStart = ViewBindings.findChildViewById(rootView, id);
      if (ivStart == null) {
        break missingId;
      }

      id = R.id.iv_switch;
      ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) {
        break missingId;
      }

      id = R.id.tv_end;
      TextView tvEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvEnd == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_night_mode;
      TextView tvNightMode = ViewBindings.findChildViewById(rootView, id);
      if (tvNightMode == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all eleven children were found. A root of
      // another type then fails with ClassCastException instead of the missing-ID error.
      return new ActivityDeviceNightModeBinding((ConstraintLayout) rootView, circleAlarmTimerView,
          clTime, ivDivider, ivEnd, ivStart, ivSwitch, tvEnd, tvEndTime, tvNightMode, tvStart,
          tvStartTime);
    }
    // id is the first unfound ID in check order. getResourceName turns it into a package:id/entry
    // name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
