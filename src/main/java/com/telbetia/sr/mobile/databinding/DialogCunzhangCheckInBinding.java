/*
 * Binds the check-in dialog layout, whose root is a FrameLayout, to typed view fields: a content
 * ConstraintLayout, three images and two texts. inflate loads dialog_cunzhang_check_in and passes
 * the tree to bind, which finds each required child by id and constructs the binding only when all
 * are present. The root is kept both as rootView for getRoot and as the public rootViewGroup.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class DialogCunzhangCheckInBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  /**
   * Same instance as rootView; bind fills it by casting the root, not by lookup.
   */
  @NonNull
  public final FrameLayout rootViewGroup;

  @NonNull
  public final ImageView ivAnimalIcon;

  @NonNull
  public final ImageView ivAnimalTitle;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvDesc;

  /**
   * Reached only from bind after all six lookups have succeeded.
   */
  private DialogCunzhangCheckInBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull FrameLayout rootViewGroup,
      @NonNull ImageView ivAnimalIcon, @NonNull ImageView ivAnimalTitle, @NonNull ImageView ivPlay,
      @NonNull TextView tvConfirm, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.rootViewGroup = rootViewGroup;
    this.ivAnimalIcon = ivAnimalIcon;
    this.ivAnimalTitle = ivAnimalTitle;
    this.ivPlay = ivPlay;
    this.tvConfirm = tvConfirm;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCunzhangCheckInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCunzhangCheckInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so with attachToParent true the addView below does the
    // attaching and parent must not be null.
    View root = inflater.inflate(R.layout.dialog_cunzhang_check_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCunzhangCheckInBinding bind(@NonNull View rootView) {
    int id;
    // Storing each id before its lookup lets a break report the first missing view; if iv_play is
    // absent, the message names iv_play and tv_confirm is never looked up.
    missingId: {
      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      // This cast requires the layout's root to be a FrameLayout, otherwise a ClassCastException
      // is thrown.
      FrameLayout rootViewGroup = (FrameLayout) rootView;

      id = R.id.iv_animal_icon;
      ImageView ivAnimalIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAnimalIcon == null) {
        break missingId;
      }

      id = R.id.iv_animal_title;
      ImageView ivAnimalTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivAnimalTitle == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      return new DialogCunzhangCheckInBinding((FrameLayout) rootView, clContent, rootViewGroup,
          ivAnimalIcon, ivAnimalTitle, ivPlay, tvConfirm, tvDesc);
    }
    // Only a break reaches this point, and the failing id's resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
