/*
 * Binds the item_child_icon layout: a ConstraintLayout root with two required images, camera and
 * icon. Inflate builds the tree and calls bind, which looks up both images and throws a
 * NullPointerException naming the first missing ID.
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

public final class ItemChildIconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cameraImage;

  @NonNull
  public final ImageView iconImage;

  private ItemChildIconBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cameraImage, @NonNull ImageView iconImage) {
    this.rootView = rootView;
    this.cameraImage = cameraImage;
    this.iconImage = iconImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChildIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChildIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses the parent for layout params only; the root is attached below only if
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_child_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChildIconBinding bind(@NonNull View rootView) {
    int id;
    // When a lookup returns null, the break keeps id pointing at that lookup so the message names
    // it; with both found, the return inside the block is taken.
    missingId: {
      id = R.id.iv_item_camera;
      ImageView cameraImage = ViewBindings.findChildViewById(rootView, id);
      if (cameraImage == null) {
        break missingId;
      }

      id = R.id.iv_item_icon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new ItemChildIconBinding((ConstraintLayout) rootView, cameraImage, iconImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
