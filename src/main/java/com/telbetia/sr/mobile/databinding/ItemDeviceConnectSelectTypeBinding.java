/*
 * Binds item_device_connect_select_type: a ConstraintLayout root with a device icon image and a
 * device name text. The inflate methods build the views and call bind. bind finds the two children
 * by ID, and either returns them wrapped in a holder or throws, naming the first ID it could not
 * find.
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

public final class ItemDeviceConnectSelectTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemDeviceIcon;

  @NonNull
  public final TextView tvItemDeviceName;

  private ItemDeviceConnectSelectTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivItemDeviceIcon, @NonNull TextView tvItemDeviceName) {
    this.rootView = rootView;
    this.ivItemDeviceIcon = ivItemDeviceIcon;
    this.tvItemDeviceName = tvItemDeviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceConnectSelectTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent: the root is left detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceConnectSelectTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach. A non-null parent still supplies layout params, and
    // addView below attaches when requested.
    View root = inflater.inflate(R.layout.item_device_connect_select_type, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceConnectSelectTypeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // iv_item_device_icon is resolved first, then tv_item_device_name. A null from either breaks
    // here with id still set to that lookup.
    missingId: {
      id = R.id.iv_item_device_icon;
      ImageView ivItemDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemDeviceIcon == null) {
        break missingId;
      }

      id = R.id.tv_item_device_name;
      TextView tvItemDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDeviceName == null) {
        break missingId;
      }

      // The layout root has to be a ConstraintLayout; otherwise this cast throws
      // ClassCastException.
      return new ItemDeviceConnectSelectTypeBinding((ConstraintLayout) rootView, ivItemDeviceIcon,
          tvItemDeviceName);
    }
    // For example, if the icon is found but tv_item_device_name is not, the message ends with the
    // full resource name of id/tv_item_device_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
