/*
 * Builds an object holding the item_ai_picture layout's root ConstraintLayout and two image views.
 * inflate produces the tree, and bind checks picture_image before check_image, returning the
 * binding only when both exist.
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

/**
 * Typed handles to every view with an id in the item_ai_picture layout; instances come only from bind().
 */
public final class ItemAiPictureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView pictureImage;

  @NonNull
  public final ImageView checkImage;

  private ItemAiPictureBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView pictureImage, @NonNull ImageView checkImage) {
    this.rootView = rootView;
    this.pictureImage = pictureImage;
    this.checkImage = checkImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiPictureBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, size attributes on the root are not applied as layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand after inflating keeps the returned view the layout root rather than the
    // parent, which the ConstraintLayout cast in bind depends on.
    View root = inflater.inflate(R.layout.item_ai_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiPictureBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.picture_image;
      ImageView pictureImage = ViewBindings.findChildViewById(rootView, id);
      if (pictureImage == null) {
        break missingId;
      }

      // Reached only if picture_image was found, so a layout missing both reports picture_image
      // alone.
      id = R.id.check_image;
      ImageView checkImage = ViewBindings.findChildViewById(rootView, id);
      if (checkImage == null) {
        break missingId;
      }

      // Any root type other than ConstraintLayout throws ClassCastException here.
      return new ItemAiPictureBinding((ConstraintLayout) rootView, pictureImage, checkImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
