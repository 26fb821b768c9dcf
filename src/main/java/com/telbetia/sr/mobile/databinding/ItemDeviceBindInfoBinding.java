/*
 * Binds item_device_bind_info, whose root is itself a TextView. bind therefore does no child
 * lookups, and the single text field is the same object as the root.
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

public final class ItemDeviceBindInfoBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private ItemDeviceBindInfoBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceBindInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceBindInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false. The parent, if any, only supplies layout params, and the addView
    // below attaches the root when asked.
    View root = inflater.inflate(R.layout.item_device_bind_info, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceBindInfoBinding bind(@NonNull View rootView) {
    // This explicit check reports a null root by name before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text and rootView are one view. A root that is not a TextView throws ClassCastException.
    TextView text = (TextView) rootView;

    return new ItemDeviceBindInfoBinding((TextView) rootView, text);
  }
}
