/*
 * Inflates the one-time repeat date layout and exposes its views as typed fields. inflate builds
 * the view tree and hands its root to bind. bind finds a ConstraintLayout, three TextViews and
 * three WheelViews by id, and the private constructor stores them alongside the root. The root
 * FrameLayout is reachable through both getRoot and the root field, which hold the same object.
 * bind can also be called on a tree inflated elsewhere, and it either returns a binding with every
 * field set or throws on the first missing view.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.WheelView.WheelView;

public final class FragmentDeviceScheduleRepeatOnceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clDate;

  /**
   * Same reference as rootView: bind casts the root instead of looking it up, so this field can
   * never be the missing view.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView tvYear;

  @NonNull
  public final WheelView wvDay;

  @NonNull
  public final WheelView wvMonth;

  @NonNull
  public final WheelView wvYear;

  private FragmentDeviceScheduleRepeatOnceBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clDate, @NonNull FrameLayout root, @NonNull TextView tvDay,
      @NonNull TextView tvMonth, @NonNull TextView tvYear, @NonNull WheelView wvDay,
      @NonNull WheelView wvMonth, @NonNull WheelView wvYear) {
    this.rootView = rootView;
    this.clDate = clDate;
    this.root = root;
    this.tvDay = tvDay;
    this.tvMonth = tvMonth;
    this.tvYear = tvYear;
    this.wvDay = wvDay;
    this.wvMonth = wvMonth;
    this.wvYear = wvYear;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceScheduleRepeatOnceBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is never attached;
    // the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceScheduleRepeatOnceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the layout root rather than the parent; a
    // non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_device_schedule_repeat_once, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceScheduleRepeatOnceBinding bind(@NonNull View rootView) {
    // Breaking out of missingId leaves id set to the view that was not found.
    int id;
    missingId: {
      id = R.id.cl_date;
      ConstraintLayout clDate = ViewBindings.findChildViewById(rootView, id);
      if (clDate == null) {
        break missingId;
      }

      // This is a cast rather than a lookup, and it runs only once cl_date is found; a root that
      // is not a FrameLayout throws ClassCastException here.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.tv_day;
      TextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tv_month;
      TextView tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.tv_year;
      TextView tvYear = ViewBindings.findChildViewById(rootView, id);
      if (tvYear == null) {
        break missingId;
      }

      id = R.id.wv_day;
      WheelView wvDay = ViewBindings.findChildViewById(rootView, id);
      if (wvDay == null) {
        break missingId;
      }

      id = R.id.wv_month;
      WheelView wvMonth = ViewBindings.findChildViewById(rootView, id);
      if (wvMonth == null) {
        break missingId;
      }

      id = R.id.wv_year;
      WheelView wvYear = ViewBindings.findChildViewById(rootView, id);
      if (wvYear == null) {
        break missingId;
      }

      // Reached only after all seven lookups have succeeded, so every argument passed here is
      // non-null.
      return new FragmentDeviceScheduleRepeatOnceBinding((FrameLayout) rootView, clDate, root,
          tvDay, tvMonth, tvYear, wvDay, wvMonth, wvYear);
    }
    // Reached only after a break; id still holds the view that was not found, so the message names
    // it, for example "com.telbetia.sr.mobile:id/wv_month".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
