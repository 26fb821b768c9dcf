/*
 * Gives typed access to the activity_device_state_other_setting layout, whose LinearLayout root
 * must contain one RecyclerView with id rv_functions. Both inflate methods end in bind, which
 * either returns a binding holding the root and that RecyclerView or throws with the missing id's
 * name.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityDeviceStateOtherSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvFunctions;

  /**
   * The same object as rootView; bind fills it by casting the root, not by looking up an id.
   */
  @NonNull
  public final LinearLayout containerLayout;

  private ActivityDeviceStateOtherSettingBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvFunctions, @NonNull LinearLayout containerLayout) {
    this.rootView = rootView;
    this.rvFunctions = rvFunctions;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceStateOtherSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceStateOtherSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation. parent only supplies layout params here, and the attach
    // happens next if it was asked for, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_device_state_other_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceStateOtherSettingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A break out of this block means rv_functions was not found under the root. The return is the
    // only way to leave the block without a break.
    missingId: {
      id = R.id.rv_functions;
      RecyclerView rvFunctions = ViewBindings.findChildViewById(rootView, id);
      if (rvFunctions == null) {
        break missingId;
      }

      // This cast comes after the lookup, so a root of another type passes the null check and then
      // fails here with ClassCastException.
      LinearLayout containerLayout = (LinearLayout) rootView;

      return new ActivityDeviceStateOtherSettingBinding((LinearLayout) rootView, rvFunctions,
          containerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
