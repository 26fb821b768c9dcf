/*
 * Binds the item_electronics_device_info layout, a ConstraintLayout with an icon, a model text and
 * a type text, to typed fields. The root is exposed both through getRoot and as the public layout
 * field, and both refer to the same view. inflate always passes its result to bind. bind casts the
 * root first, then finds the three children by id in order, and throws NullPointerException naming
 * the first one it cannot find.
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

public final class ItemElectronicsDeviceInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, assigned from the single view passed to bind.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView ivItemIcon;

  @NonNull
  public final TextView tvItemModel;

  @NonNull
  public final TextView tvItemType;

  private ItemElectronicsDeviceInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull ImageView ivItemIcon,
      @NonNull TextView tvItemModel, @NonNull TextView tvItemType) {
    this.rootView = rootView;
    this.layout = layout;
    this.ivItemIcon = ivItemIcon;
    this.tvItemModel = tvItemModel;
    this.tvItemType = tvItemType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemElectronicsDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemElectronicsDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_electronics_device_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemElectronicsDeviceInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any child is checked.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      // Example: with the icon and type present but tv_item_model missing, the second check breaks
      // and the message names tv_item_model.
      id = R.id.iv_item_icon;
      ImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.tv_item_model;
      TextView tvItemModel = ViewBindings.findChildViewById(rootView, id);
      if (tvItemModel == null) {
        break missingId;
      }

      id = R.id.tv_item_type;
      TextView tvItemType = ViewBindings.findChildViewById(rootView, id);
      if (tvItemType == null) {
        break missingId;
      }

      // rootView is cast again here, giving the same instance already held by layout.
      return new ItemElectronicsDeviceInfoBinding((ConstraintLayout) rootView, layout, ivItemIcon,
          tvItemModel, tvItemType);
    }
    // id holds the child whose lookup failed, and this resolves it to a resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
