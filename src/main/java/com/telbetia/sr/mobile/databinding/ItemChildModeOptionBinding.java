/*
 * Gives typed access to the views of one option row: inflate builds the row from its layout and
 * hands the root to bind, which finds the check-box image and name text by id and stores them with
 * the root. Both entry points end in bind, so a layout lacking either view fails the same way.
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

public final class ItemChildModeOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemCheckBox;

  @NonNull
  public final TextView tvItemName;

  private ItemChildModeOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivItemCheckBox, @NonNull TextView tvItemName) {
    this.rootView = rootView;
    this.ivItemCheckBox = ivItemCheckBox;
    this.tvItemName = tvItemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChildModeOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChildModeOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the call returns the row itself rather than the parent, while
    // the parent still supplies layout params; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_child_mode_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChildModeOptionBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first view that was not found.
    int id;
    missingId: {
      id = R.id.iv_item_check_box;
      ImageView ivItemCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (ivItemCheckBox == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      return new ItemChildModeOptionBinding((ConstraintLayout) rootView, ivItemCheckBox, tvItemName);
    }
    // If the image is found but the name text is not, id still holds R.id.tv_item_name here, so
    // the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
