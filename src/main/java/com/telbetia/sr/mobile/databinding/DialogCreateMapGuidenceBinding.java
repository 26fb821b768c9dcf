/*
 * Binds the map-creation guidance dialog layout to typed view fields: five numbered tips, each an
 * image with a text, plus a background image, a title and cancel and confirm texts. inflate loads
 * dialog_create_map_guidence and passes the tree to bind. bind resolves each required child by id
 * and builds the binding only when all of them exist, otherwise it throws. The root
 * ConstraintLayout is held both as the private rootView returned by getRoot and as the public
 * rootViewGroup.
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

public final class DialogCreateMapGuidenceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivTips1;

  @NonNull
  public final ImageView ivTips2;

  @NonNull
  public final ImageView ivTips3;

  @NonNull
  public final ImageView ivTips4;

  @NonNull
  public final ImageView ivTips5;

  @NonNull
  public final ConstraintLayout layoutDialog;

  /**
   * Same instance as rootView, taken from the root by a cast rather than found by id.
   */
  @NonNull
  public final ConstraintLayout rootViewGroup;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTips1;

  @NonNull
  public final TextView tvTips2;

  @NonNull
  public final TextView tvTips3;

  @NonNull
  public final TextView tvTips4;

  @NonNull
  public final TextView tvTips5;

  @NonNull
  public final TextView tvTitle;

  /**
   * Called only from bind once every lookup has returned a view, so no field is ever null.
   */
  private DialogCreateMapGuidenceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBackground, @NonNull ImageView ivTips1, @NonNull ImageView ivTips2,
      @NonNull ImageView ivTips3, @NonNull ImageView ivTips4, @NonNull ImageView ivTips5,
      @NonNull ConstraintLayout layoutDialog, @NonNull ConstraintLayout rootViewGroup,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull TextView tvTips1,
      @NonNull TextView tvTips2, @NonNull TextView tvTips3, @NonNull TextView tvTips4,
      @NonNull TextView tvTips5, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.ivTips1 = ivTips1;
    this.ivTips2 = ivTips2;
    this.ivTips3 = ivTips3;
    this.ivTips4 = ivTips4;
    this.ivTips5 = ivTips5;
    this.layoutDialog = layoutDialog;
    this.rootViewGroup = rootViewGroup;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvTips1 = tvTips1;
    this.tvTips2 = tvTips2;
    this.tvTips3 = tvTips3;
    this.tvTips4 = tvTips4;
    this.tvTips5 = tvTips5;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreateMapGuidenceBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, yielding a tree that is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreateMapGuidenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that attaching happens only through the explicit addView,
    // which means attachToParent true must come with a non-null parent.
    View root = inflater.inflate(R.layout.dialog_create_map_guidence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreateMapGuidenceBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order: the background, images one to five, layout_dialog, then the
    // texts, ending with tv_title. The first null breaks out with id still holding that view's id;
    // if only iv_tips_3 were missing, the error would name iv_tips_3.
    missingId: {
      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_tips_1;
      ImageView ivTips1 = ViewBindings.findChildViewById(rootView, id);
      if (ivTips1 == null) {
        break missingId;
      }

      id = R.id.iv_tips_2;
      ImageView ivTips2 = ViewBindings.findChildViewById(rootView, id);
      if (ivTips2 == null) {
        break missingId;
      }

      id = R.id.iv_tips_3;
      ImageView ivTips3 = ViewBindings.findChildViewById(rootView, id);
      if (ivTips3 == null) {
        break missingId;
      }

      id = R.id.iv_tips_4;
      ImageView ivTips4 = ViewBindings.findChildViewById(rootView, id);
      if (ivTips4 == null) {
        break missingId;
      }

      id = R.id.iv_tips_5;
      ImageView ivTips5 = ViewBindings.findChildViewById(rootView, id);
      if (ivTips5 == null) {
        break missingId;
      }

      id = R.id.layout_dialog;
      ConstraintLayout layoutDialog = ViewBindings.findChildViewById(rootView, id);
      if (layoutDialog == null) {
        break missingId;
      }

      // No lookup is needed for the root, but the cast fails with ClassCastException when the
      // layout's root is not a ConstraintLayout.
      ConstraintLayout rootViewGroup = (ConstraintLayout) rootView;

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_tips_1;
      TextView tvTips1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTips1 == null) {
        break missingId;
      }

      id = R.id.tv_tips_2;
      TextView tvTips2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTips2 == null) {
        break missingId;
      }

      id = R.id.tv_tips_3;
      TextView tvTips3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTips3 == null) {
        break missingId;
      }

      id = R.id.tv_tips_4;
      TextView tvTips4 = ViewBindings.findChildViewById(rootView, id);
      if (tvTips4 == null) {
        break missingId;
      }

      id = R.id.tv_tips_5;
      TextView tvTips5 = ViewBindings.findChildViewById(rootView, id);
      if (tvTips5 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast again for the private rootView, so rootView and rootViewGroup end up as
      // one object.
      return new DialogCreateMapGuidenceBinding((ConstraintLayout) rootView, ivBackground, ivTips1,
          ivTips2, ivTips3, ivTips4, ivTips5, layoutDialog, rootViewGroup, tvCancel, tvConfirm,
          tvTips1, tvTips2, tvTips3, tvTips4, tvTips5, tvTitle);
    }
    // Only a break reaches here; getResourceName turns the failing id into the name shown in the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
