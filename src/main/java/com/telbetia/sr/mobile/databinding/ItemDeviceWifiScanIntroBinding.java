/*
 * Connects the item_device_wifi_scan_intro layout, whose LinearLayout root holds a scanning image
 * and a title text, to typed fields. inflate builds the view tree and hands it to bind. bind
 * checks both children in order and either returns a binding with every field set or throws
 * NullPointerException naming the first missing id.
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

public final class ItemDeviceWifiScanIntroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivItemScanning;

  @NonNull
  public final TextView tvItemTitle;

  private ItemDeviceWifiScanIntroBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivItemScanning, @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.ivItemScanning = ivItemScanning;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceWifiScanIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceWifiScanIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; passing false keeps the inflater from adding
    // the view, and the next step adds it when asked.
    View root = inflater.inflate(R.layout.item_device_wifi_scan_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceWifiScanIntroBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked first, so a layout that lacks both children reports iv_item_scanning.
      id = R.id.iv_item_scanning;
      ImageView ivItemScanning = ViewBindings.findChildViewById(rootView, id);
      if (ivItemScanning == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed, so a root that has both children but is not
      // a LinearLayout fails here with ClassCastException.
      return new ItemDeviceWifiScanIntroBinding((LinearLayout) rootView, ivItemScanning,
          tvItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
