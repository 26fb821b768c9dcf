/*
 * Wraps the item_wake_up_sleep_alarm_bottom layout in a class that exposes an icon and a name
 * label under a LinearLayout root. inflate creates the tree and optionally attaches it. bind then
 * finds both children and builds the instance, or throws naming the first missing ID.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemWakeUpSleepAlarmBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as AppCompatImageView, so the view with iv_item_icon in this layout must be that class
   * or a subclass for the field's type to hold.
   */
  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView name;

  private ItemWakeUpSleepAlarmBottomBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull TextView name) {
    this.rootView = rootView;
    this.icon = icon;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWakeUpSleepAlarmBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWakeUpSleepAlarmBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Attaching happens separately, and only when
    // attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.item_wake_up_sleep_alarm_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWakeUpSleepAlarmBottomBinding bind(@NonNull View rootView) {
    int id;
    // There are two lookups, iv_item_icon and then tv_item_name. id always holds the one tried
    // last, which gives the exception its name after a break.
    missingId: {
      id = R.id.iv_item_icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ItemWakeUpSleepAlarmBottomBinding((LinearLayout) rootView, icon, name);
    }
    // If only tv_item_name is missing, id is R.id.tv_item_name and the message ends with that full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
