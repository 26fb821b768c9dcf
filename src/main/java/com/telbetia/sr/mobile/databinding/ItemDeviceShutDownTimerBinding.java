/*
 * Wraps the item_device_shut_down_timer layout, whose root is a single TextView with no children
 * to look up. inflate creates it and calls bind, which checks for null, casts the root and uses
 * that same TextView for both getRoot and the text field.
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

public final class ItemDeviceShutDownTimerBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * The same object as rootView, since the layout consists of this one TextView.
   */
  @NonNull
  public final TextView text;

  private ItemDeviceShutDownTimerBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceShutDownTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceShutDownTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; attaching happens below, and needs a non-null parent
    // when the flag is true.
    View root = inflater.inflate(R.layout.item_device_shut_down_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceShutDownTimerBinding bind(@NonNull View rootView) {
    // A null argument throws a NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view passed in is not a TextView.
    TextView text = (TextView) rootView;

    return new ItemDeviceShutDownTimerBinding((TextView) rootView, text);
  }
}
