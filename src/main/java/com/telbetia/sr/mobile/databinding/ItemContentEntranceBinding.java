/*
 * Binds an entrance item whose ConstraintLayout root holds one required ImageView. Both inflate
 * overloads build the view from the layout resource and pass it to bind, which finds the image by
 * ID or throws.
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

public final class ItemContentEntranceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemIcon;

  private ItemContentEntranceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivItemIcon) {
    this.rootView = rootView;
    this.ivItemIcon = ivItemIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContentEntranceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContentEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so the root itself is returned; parent must be non-null when
    // attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.item_content_entrance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContentEntranceBinding bind(@NonNull View rootView) {
    // With a single child there is no labeled block: the check is inline, and the error always
    // names iv_item_icon.
    ImageView ivItemIcon = ViewBindings.findChildViewById(rootView, R.id.iv_item_icon);
    if (ivItemIcon == null) {
      String missingId = rootView.getResources().getResourceName(R.id.iv_item_icon);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast is reached only after the image is found, and it throws ClassCastException if the
    // root is not a ConstraintLayout.
    return new ItemContentEntranceBinding((ConstraintLayout) rootView, ivItemIcon);
  }
}
