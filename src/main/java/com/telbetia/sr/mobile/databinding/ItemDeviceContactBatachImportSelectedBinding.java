/*
 * Binds item_device_contact_batach_import_selected: a LinearLayout root with an arrow image, a
 * name text and a phone text. The fields match the selectable contact binding except that there is
 * no icon view. The inflate methods build the tree, and bind resolves the three IDs and returns a
 * holder only when all are present.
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

public final class ItemDeviceContactBatachImportSelectedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivItemArrow;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvItemPhone;

  private ItemDeviceContactBatachImportSelectedBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivItemArrow, @NonNull TextView tvItemName, @NonNull TextView tvItemPhone) {
    this.rootView = rootView;
    this.ivItemArrow = ivItemArrow;
    this.tvItemName = tvItemName;
    this.tvItemPhone = tvItemPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceContactBatachImportSelectedBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is passed, so the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceContactBatachImportSelectedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. The parent only shapes layout params, and addView below
    // attaches the root when requested.
    View root = inflater.inflate(R.layout.item_device_contact_batach_import_selected, parent, false);
    if (attachToParent) {
      // Throws when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceContactBatachImportSelectedBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // Checks iv_item_arrow, then tv_item_name, then tv_item_phone. The first null breaks out with
    // id at that lookup, and the remaining IDs are not examined.
    missingId: {
      id = R.id.iv_item_arrow;
      ImageView ivItemArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivItemArrow == null) {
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

      // The root must be a LinearLayout. tvItemName and tvItemPhone share a type, so their
      // argument order must match the constructor's.
      return new ItemDeviceContactBatachImportSelectedBinding((LinearLayout) rootView, ivItemArrow,
          tvItemName, tvItemPhone);
    }
    // For example, if only tv_item_phone is absent, both earlier lookups succeeded, and the
    // message ends with the resource name for id/tv_item_phone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
