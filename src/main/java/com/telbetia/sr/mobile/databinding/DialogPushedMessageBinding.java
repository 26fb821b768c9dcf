/*
 * Binds the dialog_pushed_message layout, whose ConstraintLayout root holds a close icon and an
 * EnhancedImageView. bind finds those two by id and exposes the root twice, as getRoot and as the
 * public root field. If either id is missing, binding ends with a NullPointerException naming it.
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
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class DialogPushedMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final EnhancedImageView rivImage;

  /**
   * The same view as rootView, set by a cast in bind and never by an id lookup.
   */
  @NonNull
  public final ConstraintLayout root;

  private DialogPushedMessageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose,
      @NonNull EnhancedImageView rivImage, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.rivImage = rivImage;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPushedMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPushedMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and then added to parent only when attachToParent is true, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_pushed_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPushedMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // iv_close is checked first, so if both views are missing the exception names iv_close.
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.riv_image;
      EnhancedImageView rivImage = ViewBindings.findChildViewById(rootView, id);
      if (rivImage == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after both lookups
      // succeeded.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new DialogPushedMessageBinding((ConstraintLayout) rootView, ivClose, rivImage, root);
    }
    // Only the two break paths reach this line, with id set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
