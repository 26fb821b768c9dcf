/*
 * Wraps the item_device_repair_info layout and exposes its six children on a ConstraintLayout
 * root. There are two images, for the device icon and help, and four texts, for device id, device
 * name, service type and warranty. The inflate overloads create the hierarchy and pass its root to
 * bind. bind finds every child by id in a set order and throws on the first absent one, naming it
 * by resource name. The holder then keeps fixed references to those views, and getRoot returns the
 * root for placement in a parent.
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

public final class ItemDeviceRepairInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemDeviceIcon;

  /**
   * Bound to R.id.iv_item_help; it is assigned once and never null after construction.
   */
  @NonNull
  public final ImageView ivItemHelp;

  @NonNull
  public final TextView tvItemDeviceId;

  @NonNull
  public final TextView tvItemDeviceName;

  @NonNull
  public final TextView tvItemServiceType;

  @NonNull
  public final TextView tvItemWarranty;

  private ItemDeviceRepairInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivItemDeviceIcon, @NonNull ImageView ivItemHelp,
      @NonNull TextView tvItemDeviceId, @NonNull TextView tvItemDeviceName,
      @NonNull TextView tvItemServiceType, @NonNull TextView tvItemWarranty) {
    this.rootView = rootView;
    this.ivItemDeviceIcon = ivItemDeviceIcon;
    this.ivItemHelp = ivItemHelp;
    this.tvItemDeviceId = tvItemDeviceId;
    this.tvItemDeviceName = tvItemDeviceName;
    this.tvItemServiceType = tvItemServiceType;
    this.tvItemWarranty = tvItemWarranty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact ConstraintLayout passed to bind.
    return rootView;
  }

  @NonNull
  public static ItemDeviceRepairInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to derive layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceRepairInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Keeping attach false makes the inflater return the
    // root itself, which bind needs.
    View root = inflater.inflate(R.layout.item_device_repair_info, parent, false);
    if (attachToParent) {
      // This line needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceRepairInfoBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_item_device_icon;
      // The search order is device icon, help, device id, device name, service type, warranty; the
      // first missing child stops it.
      ImageView ivItemDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemDeviceIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_help;
      ImageView ivItemHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivItemHelp == null) {
        break missingId;
      }

      id = R.id.tv_item_device_id;
      // TextView lookups follow the same pattern as the image lookups above: a null result skips
      // straight to the error path.
      TextView tvItemDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDeviceId == null) {
        break missingId;
      }

      id = R.id.tv_item_device_name;
      TextView tvItemDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_item_service_type;
      TextView tvItemServiceType = ViewBindings.findChildViewById(rootView, id);
      if (tvItemServiceType == null) {
        break missingId;
      }

      id = R.id.tv_item_warranty;
      TextView tvItemWarranty = ViewBindings.findChildViewById(rootView, id);
      if (tvItemWarranty == null) {
        break missingId;
      }

      // The root element must be a ConstraintLayout or this cast throws ClassCastException.
      return new ItemDeviceRepairInfoBinding((ConstraintLayout) rootView, ivItemDeviceIcon,
          ivItemHelp, tvItemDeviceId, tvItemDeviceName, tvItemServiceType, tvItemWarranty);
    }
    // For example, if the first four children are found but tv_item_service_type is not, id holds
    // R.id.tv_item_service_type and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
