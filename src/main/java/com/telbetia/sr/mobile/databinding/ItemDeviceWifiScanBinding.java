/*
 * Binds the item_device_wifi_scan layout to two image views and a name text view, held as public
 * final fields. Both inflate overloads inflate the layout without attaching it, add it to the
 * parent if asked, and then pass it to bind. bind resolves the three children by id and builds the
 * instance only when all of them are present.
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

public final class ItemDeviceWifiScanBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind requires the passed root to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivItemArrow;

  @NonNull
  public final ImageView ivItemIcon;

  @NonNull
  public final TextView tvItemName;

  private ItemDeviceWifiScanBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivItemArrow, @NonNull ImageView ivItemIcon, @NonNull TextView tvItemName) {
    this.rootView = rootView;
    this.ivItemArrow = ivItemArrow;
    this.ivItemIcon = ivItemIcon;
    this.tvItemName = tvItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceWifiScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for an inflation with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceWifiScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_device_wifi_scan, parent, false);
    // Attaching here instead of through the inflater keeps root pointing at the row itself, since
    // an inflate call that attaches returns the parent. On this path parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceWifiScanBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several are missing: with the arrow
      // present but the icon and name absent, the message names iv_item_icon.
      id = R.id.iv_item_arrow;
      ImageView ivItemArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivItemArrow == null) {
        break missingId;
      }

      id = R.id.iv_item_icon;
      ImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      return new ItemDeviceWifiScanBinding((LinearLayout) rootView, ivItemArrow, ivItemIcon,
          tvItemName);
    }
    // Converts the last id tried into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
