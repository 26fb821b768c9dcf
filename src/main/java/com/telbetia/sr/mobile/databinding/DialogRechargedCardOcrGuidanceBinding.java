/*
 * Binds the views of the card guidance dialog layout to final, non-null fields. inflate builds the
 * layout and hands its root to bind, which resolves cl_content, iv_guidance, tv_check and tv_hint
 * in that order. It throws on the first one missing, so a returned binding is always complete.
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

public final class DialogRechargedCardOcrGuidanceBinding implements ViewBinding {
  /**
   * Same object as root; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView ivGuidance;

  @NonNull
  public final TextView tvCheck;

  @NonNull
  public final TextView tvHint;

  private DialogRechargedCardOcrGuidanceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout root,
      @NonNull ImageView ivGuidance, @NonNull TextView tvCheck, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.root = root;
    this.ivGuidance = ivGuidance;
    this.tvCheck = tvCheck;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRechargedCardOcrGuidanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRechargedCardOcrGuidanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so it returns the layout's root; attaching
    // happens on the next lines only when requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_recharged_card_ocr_guidance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRechargedCardOcrGuidanceBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, with id still set
    // to the id that failed.
    missingId: {
      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      // Cast, not lookup: the root must itself be a ConstraintLayout or a ClassCastException is
      // thrown here.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.iv_guidance;
      ImageView ivGuidance = ViewBindings.findChildViewById(rootView, id);
      if (ivGuidance == null) {
        break missingId;
      }

      id = R.id.tv_check;
      TextView tvCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvCheck == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      return new DialogRechargedCardOcrGuidanceBinding((ConstraintLayout) rootView, clContent,
          root, ivGuidance, tvCheck, tvHint);
    }
    // The thrown message contains the resource name of the first missing view, for example the
    // tv_check name when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
