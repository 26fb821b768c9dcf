/*
 * Gives typed access to the add image, description text and name text of the item_task_available
 * layout. inflate creates the tree and passes its root to bind, and bind may also wrap an already
 * inflated root. bind requires all three children and otherwise throws, so code holding an
 * instance can use every field without null checks.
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

public final class ItemTaskAvailableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addImage;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView nameText;

  private ItemTaskAvailableBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addImage, @NonNull TextView descriptionText, @NonNull TextView nameText) {
    this.rootView = rootView;
    this.addImage = addImage;
    this.descriptionText = descriptionText;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskAvailableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskAvailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the item's own root instead of parent. When attachToParent is
    // true the root is added by hand, so parent must not be null.
    View root = inflater.inflate(R.layout.item_task_available, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskAvailableBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the shared throw. id holds the
    // lookup that just failed, for example tv_item_description when the add image exists but the
    // description does not.
    missingId: {
      id = R.id.iv_item_add;
      ImageView addImage = ViewBindings.findChildViewById(rootView, id);
      if (addImage == null) {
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

      return new ItemTaskAvailableBinding((ConstraintLayout) rootView, addImage, descriptionText,
          nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
