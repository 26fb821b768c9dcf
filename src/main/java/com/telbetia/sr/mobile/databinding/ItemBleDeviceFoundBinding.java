/*
 * Holds the views of layout item_ble_device_found: a ConstraintLayout root with one ImageView and
 * two TextViews, each found by id. The single-argument inflate forwards with a null parent, and
 * the three-argument one inflates and optionally attaches. Both finish in bind, which throws if
 * any id is absent.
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

public final class ItemBleDeviceFoundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deviceIconView;

  @NonNull
  public final TextView connectView;

  @NonNull
  public final TextView nameView;

  private ItemBleDeviceFoundBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deviceIconView, @NonNull TextView connectView, @NonNull TextView nameView) {
    this.rootView = rootView;
    this.deviceIconView = deviceIconView;
    this.connectView = connectView;
    this.nameView = nameView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBleDeviceFoundBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false skips the addView branch, so no parent is needed on
    // this path.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBleDeviceFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to inflate so root is the inflated item; attaching happens separately below.
    View root = inflater.inflate(R.layout.item_ble_device_found, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBleDeviceFoundBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the exception can name the missing view.
    int id;
    // Checks run device icon, connect, name; e.g. a layout lacking iv_item_device_icon fails at
    // the first step and the message names that id.
    missingId: {
      id = R.id.iv_item_device_icon;
      ImageView deviceIconView = ViewBindings.findChildViewById(rootView, id);
      if (deviceIconView == null) {
        break missingId;
      }

      id = R.id.tv_item_connect;
      TextView connectView = ViewBindings.findChildViewById(rootView, id);
      if (connectView == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      // All three children were found, so the binding is built; a root that is not a
      // ConstraintLayout throws ClassCastException on this cast.
      return new ItemBleDeviceFoundBinding((ConstraintLayout) rootView, deviceIconView, connectView,
          nameView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
