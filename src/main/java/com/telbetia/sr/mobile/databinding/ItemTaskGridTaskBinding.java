/*
 * Gives typed access to the completed image, description text and name text of the
 * item_task_grid_task layout under a ConstraintLayout root. inflate creates the layout and hands
 * its root to bind, and bind can also wrap a root inflated elsewhere. bind looks up the three
 * children in order and builds the holder only when all are present, so its fields are never null.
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

public final class ItemTaskGridTaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView completedImage;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView nameText;

  private ItemTaskGridTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView completedImage, @NonNull TextView descriptionText,
      @NonNull TextView nameText) {
    this.rootView = rootView;
    this.completedImage = completedImage;
    this.descriptionText = descriptionText;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskGridTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskGridTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater use parent's layout params while still returning
    // the item's own root. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_task_grid_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskGridTaskBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it on the one that failed: if
    // iv_item_completed and tv_item_description exist but tv_item_name does not, the message names
    // tv_item_name.
    missingId: {
      id = R.id.iv_item_completed;
      ImageView completedImage = ViewBindings.findChildViewById(rootView, id);
      if (completedImage == null) {
        break missingId;
      }

      id = R.id.tv_item_description;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      return new ItemTaskGridTaskBinding((ConstraintLayout) rootView, completedImage,
          descriptionText, nameText);
    }
    // getResourceName converts the failed numeric id into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
