/*
 * Binds the dialog_bottom_grade_select layout. Its ConstraintLayout root holds background and
 * divider images, an inner dialog ConstraintLayout, a RecyclerView, and cancel, confirm and title
 * TextViews. The inflate overloads inflate the layout and pass its root to bind. bind resolves
 * seven children by id and throws a NullPointerException naming the first absent one. The root is
 * exposed twice, through getRoot and as containerLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * 选择年级弹出框
 */
public final class DialogBottomGradeSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivDivider;

  @NonNull
  public final ConstraintLayout layoutDialog;

  /**
   * Alias of rootView, filled by a cast in bind.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final RecyclerView rvGrads;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTitle;

  /**
   * The three TextView parameters at the end must stay in cancel, confirm, title order; a swap
   * would compile and mix up the buttons.
   */
  private DialogBottomGradeSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBackground, @NonNull ImageView ivDivider,
      @NonNull ConstraintLayout layoutDialog, @NonNull ConstraintLayout containerLayout,
      @NonNull RecyclerView rvGrads, @NonNull TextView tvCancel, @NonNull TextView tvConfirm,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.ivDivider = ivDivider;
    this.layoutDialog = layoutDialog;
    this.containerLayout = containerLayout;
    this.rvGrads = rvGrads;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomGradeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent; the root's XML layout_ attributes then produce no
    // layout params until the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomGradeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while declining attachment lets the root's layout_ attributes be applied.
    // The addView below attaches only on request and requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_bottom_grade_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomGradeSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Because id is assigned right before each lookup, a break leaves id naming the failed view.
    // Checks run iv_background, iv_divider, layout_dialog, rv_grads, then the three TextViews.
    missingId: {
      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_divider;
      ImageView ivDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider == null) {
        break missingId;
      }

      id = R.id.layout_dialog;
      ConstraintLayout layoutDialog = ViewBindings.findChildViewById(rootView, id);
      if (layoutDialog == null) {
        break missingId;
      }

      // Cast rather than searched for, because this field is the root; a root of another type
      // throws ClassCastException here.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.rv_grads;
      RecyclerView rvGrads = ViewBindings.findChildViewById(rootView, id);
      if (rvGrads == null) {
        break missingId;
      }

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

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogBottomGradeSelectBinding((ConstraintLayout) rootView, ivBackground, ivDivider,
          layoutDialog, containerLayout, rvGrads, tvCancel, tvConfirm, tvTitle);
    }
    // Example: with rv_grads missing, the first three lookups and the root cast succeed and id is
    // R.id.rv_grads. The message is the fixed prefix followed by that resource's full name, and
    // the TextViews are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
