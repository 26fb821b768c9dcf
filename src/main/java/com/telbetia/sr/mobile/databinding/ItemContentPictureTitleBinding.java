/*
 * Binds a picture-title item whose ConstraintLayout root holds one required EnhancedImageView.
 * Both inflate overloads inflate the layout resource and pass the root to bind, which finds the
 * image by ID or throws NullPointerException.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ItemContentPictureTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedImageView ivItemIcon;

  private ItemContentPictureTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView ivItemIcon) {
    this.rootView = rootView;
    this.ivItemIcon = ivItemIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContentPictureTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContentPictureTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the root is returned. When attachToParent is true, parent must be
    // non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.item_content_picture_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContentPictureTitleBinding bind(@NonNull View rootView) {
    // The lookup's type is inferred as EnhancedImageView, so a different view type under
    // iv_item_icon throws ClassCastException rather than returning null. The ID is searched only
    // below this root.
    EnhancedImageView ivItemIcon = ViewBindings.findChildViewById(rootView, R.id.iv_item_icon);
    if (ivItemIcon == null) {
      String missingId = rootView.getResources().getResourceName(R.id.iv_item_icon);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Reached only when the image is found; the cast fails with ClassCastException if the root is
    // not a ConstraintLayout.
    return new ItemContentPictureTitleBinding((ConstraintLayout) rootView, ivItemIcon);
  }
}
