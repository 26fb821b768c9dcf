/*
 * Wraps the item_wake_up_sleep_alarm layout in a class that exposes two text views and an image
 * view under a LinearLayout root. Inflation and binding are separate steps: inflate builds the
 * tree and bind resolves the three IDs. The first missing ID aborts the process with a
 * NullPointerException.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemWakeUpSleepAlarmBinding implements ViewBinding {
  /**
   * Set only by bind, and only after the three child lookups succeed. getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView switchIcon;

  @NonNull
  public final TextView time;

  private ItemWakeUpSleepAlarmBinding(@NonNull LinearLayout rootView, @NonNull TextView date,
      @NonNull ImageView switchIcon, @NonNull TextView time) {
    this.rootView = rootView;
    this.date = date;
    this.switchIcon = switchIcon;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWakeUpSleepAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWakeUpSleepAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attaching happens only through addView below. That
    // call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_wake_up_sleep_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWakeUpSleepAlarmBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is iv_item_switch, then tv_item_date, then tv_item_time. id tracks
    // whichever of these was tried last, so the exception below names the first one absent.
    missingId: {
      id = R.id.iv_item_switch;
      ImageView switchIcon = ViewBindings.findChildViewById(rootView, id);
      if (switchIcon == null) {
        break missingId;
      }

      id = R.id.tv_item_date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.tv_item_time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The constructor parameter order is date, switchIcon, time, which differs from the lookup
      // order. The cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemWakeUpSleepAlarmBinding((LinearLayout) rootView, date, switchIcon, time);
    }
    // Example: a layout with iv_item_switch but no tv_item_date leaves id at R.id.tv_item_date, so
    // that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
