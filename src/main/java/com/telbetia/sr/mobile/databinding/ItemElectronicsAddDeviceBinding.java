/*
 * Binds the item_electronics_add_device layout, a ConstraintLayout with an add image, to typed
 * fields. bind exposes the root twice, privately for getRoot and publicly as layout, and requires
 * only one child, found by id. inflate always ends by calling bind.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemElectronicsAddDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, exposed publicly; bind assigns both from the one passed view.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView ivAdd;

  private ItemElectronicsAddDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull ImageView ivAdd) {
    this.rootView = rootView;
    this.layout = layout;
    this.ivAdd = ivAdd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemElectronicsAddDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemElectronicsAddDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_electronics_add_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemElectronicsAddDeviceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // This cast sits inside the block but before any lookup, so a root that is not a
      // ConstraintLayout fails with ClassCastException before any missing-id check can run.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      // The only required child; if it is absent, id still holds R.id.iv_add when the block is
      // left.
      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      return new ItemElectronicsAddDeviceBinding((ConstraintLayout) rootView, layout, ivAdd);
    }
    // Translates iv_add into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
