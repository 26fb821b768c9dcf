/*
 * Gives typed access to the two image views of the item_j20_ai_picture layout. inflate() builds
 * the tree and can attach it to a parent, then bind() finds iv_picture and iv_check by id. If
 * either is absent, bind() throws a NullPointerException that names the absent one. The root must
 * be a ConstraintLayout, because bind() casts it.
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
 * Typed handles to every view with an id in the item_j20_ai_picture layout; instances come only from bind().
 */
public final class ItemJ20AiPictureBinding implements ViewBinding {
  /**
   * Item root returned by getRoot(). It is typed as ConstraintLayout because bind() casts the view
   * to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPicture;

  @NonNull
  public final ImageView ivCheck;

  /**
   * Private and called only from bind(), after both views are found.
   */
  private ItemJ20AiPictureBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivPicture, @NonNull ImageView ivCheck) {
    this.rootView = rootView;
    this.ivPicture = ivPicture;
    this.ivCheck = ivCheck;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJ20AiPictureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemJ20AiPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the inflater return this item's root rather than the
    // parent.
    View root = inflater.inflate(R.layout.item_j20_ai_picture, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemJ20AiPictureBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // iv_picture is checked before iv_check, so if both are missing, the message names iv_picture.
    missingId: {
      id = R.id.iv_picture;
      // A null result means no descendant of the root has the id, which leads to the break.
      ImageView ivPicture = ViewBindings.findChildViewById(rootView, id);
      if (ivPicture == null) {
        break missingId;
      }

      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemJ20AiPictureBinding((ConstraintLayout) rootView, ivPicture, ivCheck);
    }
    // Builds the package:id/name text of the id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
