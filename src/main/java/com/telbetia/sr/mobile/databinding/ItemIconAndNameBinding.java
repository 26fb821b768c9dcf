/*
 * Binds an item with an icon, an edit icon and a name text under a ConstraintLayout root. The
 * inflate overloads inflate the layout and pass its root to bind. bind looks up the edit icon, the
 * icon and the name by id in that order, and it returns a binding only when all three are found;
 * otherwise it throws with the resource name of the first one missing.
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

/**
 * editIcon and iconImage are both ImageView, so they are told apart only by the ids iv_item_edit
 * and iv_item_icon used in bind.
 */
public final class ItemIconAndNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView editIcon;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView nameText;

  private ItemIconAndNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView editIcon, @NonNull ImageView iconImage, @NonNull TextView nameText) {
    this.rootView = rootView;
    this.editIcon = editIcon;
    this.iconImage = iconImage;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIconAndNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIconAndNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_icon_and_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIconAndNameBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error below.
    int id;
    // Example: with iv_item_edit present and iv_item_icon absent, the block is left with id set to
    // R.id.iv_item_icon, and tv_item_name is never looked up.
    missingId: {
      id = R.id.iv_item_edit;
      ImageView editIcon = ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_icon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root.
      return new ItemIconAndNameBinding((ConstraintLayout) rootView, editIcon, iconImage,
          nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
