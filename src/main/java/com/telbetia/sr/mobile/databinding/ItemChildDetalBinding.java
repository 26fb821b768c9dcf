/*
 * Binds the item_child_detal layout to a holder with four required children: camera and icon
 * images plus nickname and sex-and-age texts, under a ConstraintLayout root. The inflate overloads
 * create the tree and delegate to bind, which finds each child by ID in a fixed order. The first
 * missing child stops the search and causes a NullPointerException naming its ID.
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

public final class ItemChildDetalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cameraImage;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final TextView sexAndAgeText;

  private ItemChildDetalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cameraImage, @NonNull ImageView iconImage,
      @NonNull TextView nicknameText, @NonNull TextView sexAndAgeText) {
    this.rootView = rootView;
    this.cameraImage = cameraImage;
    this.iconImage = iconImage;
    this.nicknameText = nicknameText;
    this.sexAndAgeText = sexAndAgeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChildDetalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChildDetalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent only gives the root matching layout params; attaching is done below and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_child_detal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChildDetalBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any failed lookup breaks out with id still set to that lookup, and only a
    // full run returns a binding.
    missingId: {
      // The camera and icon IDs are also looked up by ItemChildIconBinding, so this layout and
      // item_child_icon share those IDs for their image views.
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

      id = R.id.tv_item_nickname;
      TextView nicknameText = ViewBindings.findChildViewById(rootView, id);
      if (nicknameText == null) {
        break missingId;
      }

      id = R.id.tv_item_sex_and_age;
      TextView sexAndAgeText = ViewBindings.findChildViewById(rootView, id);
      if (sexAndAgeText == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a ConstraintLayout.
      return new ItemChildDetalBinding((ConstraintLayout) rootView, cameraImage, iconImage,
          nicknameText, sexAndAgeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
