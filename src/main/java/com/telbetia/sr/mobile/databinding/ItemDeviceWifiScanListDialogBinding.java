/*
 * Binds the item_device_wifi_scan_list_dialog layout, a ConstraintLayout row with an RSSI image, a
 * subtitle and a title, to public final fields. inflate always finishes through bind, which finds
 * the children by id in a fixed order. A returned instance has every field set; otherwise bind
 * throws NullPointerException carrying the resource name of the first child it could not find.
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

public final class ItemDeviceWifiScanListDialogBinding implements ViewBinding {
  /**
   * The root type here is ConstraintLayout, so getRoot returns that type and bind casts the passed
   * view to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemRssi;

  @NonNull
  public final TextView tvItemSubtitle;

  @NonNull
  public final TextView tvItemTitle;

  private ItemDeviceWifiScanListDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivItemRssi, @NonNull TextView tvItemSubtitle,
      @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.ivItemRssi = ivItemRssi;
    this.tvItemSubtitle = tvItemSubtitle;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceWifiScanListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceWifiScanListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_device_wifi_scan_list_dialog, parent, false);
    // parent is dereferenced only on this branch, so a null parent is allowed only while
    // attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceWifiScanListDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Example: if the title alone is missing, the first two checks pass, id ends as
      // R.id.tv_item_title, and that name appears in the message.
      id = R.id.iv_item_rssi;
      ImageView ivItemRssi = ViewBindings.findChildViewById(rootView, id);
      if (ivItemRssi == null) {
        break missingId;
      }

      id = R.id.tv_item_subtitle;
      TextView tvItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // A root that holds all three children but is not a ConstraintLayout fails on this cast with
      // ClassCastException.
      return new ItemDeviceWifiScanListDialogBinding((ConstraintLayout) rootView, ivItemRssi,
          tvItemSubtitle, tvItemTitle);
    }
    // Uses the id left in place by the break to build a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
