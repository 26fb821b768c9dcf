/*
 * Binds item_device_contact_batach_import_selectable: a LinearLayout root with an arrow image, an
 * icon image, a name text and a phone text. Apart from the extra ivItemIcon, it has the same
 * fields as ItemDeviceContactBatachImportSelectedBinding. The inflate methods produce the tree,
 * and bind checks all four IDs before building the holder, throwing on the first one it cannot
 * find.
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

public final class ItemDeviceContactBatachImportSelectableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivItemArrow;

  @NonNull
  public final ImageView ivItemIcon;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvItemPhone;

  private ItemDeviceContactBatachImportSelectableBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivItemArrow, @NonNull ImageView ivItemIcon, @NonNull TextView tvItemName,
      @NonNull TextView tvItemPhone) {
    this.rootView = rootView;
    this.ivItemArrow = ivItemArrow;
    this.ivItemIcon = ivItemIcon;
    this.tvItemName = tvItemName;
    this.tvItemPhone = tvItemPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceContactBatachImportSelectableBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceContactBatachImportSelectableBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false. The parent only supplies layout params, and the addView below
    // does the attaching.
    View root = inflater.inflate(R.layout.item_device_contact_batach_import_selectable, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceContactBatachImportSelectableBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // Order is arrow, icon, name, phone. Because id is set just before each lookup, a break always
    // reports the view that failed, and the lookups after it are skipped.
    missingId: {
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

      id = R.id.tv_item_phone;
      TextView tvItemPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvItemPhone == null) {
        break missingId;
      }

      // The root must be a LinearLayout. ivItemArrow and ivItemIcon are both ImageView, so
      // swapping them here would compile yet bind the wrong views.
      return new ItemDeviceContactBatachImportSelectableBinding((LinearLayout) rootView,
          ivItemArrow, ivItemIcon, tvItemName, tvItemPhone);
    }
    // For example, with iv_item_icon missing, the arrow has already been found, and the message
    // ends with the resource name for id/iv_item_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
