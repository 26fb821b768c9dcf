/*
 * Binds the dialog_anchor_list layout, whose ConstraintLayout root contains a triangle ImageView,
 * an inner ConstraintLayout and a RecyclerView. Both inflate methods end in bind. bind resolves
 * the three children by id in a fixed order and stops at the first missing one with a
 * NullPointerException naming it. The root is reachable both from getRoot and from
 * containerLayout, which refer to the same object.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * 带三角指示的列表弹出框
 */
public final class DialogAnchorListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTriangle;

  /**
   * Alias of the root: bind casts rootView into this field rather than searching for it.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ConstraintLayout layoutDialog;

  @NonNull
  public final RecyclerView rvDialog;

  private DialogAnchorListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivTriangle,
      @NonNull ConstraintLayout containerLayout, @NonNull ConstraintLayout layoutDialog,
      @NonNull RecyclerView rvDialog) {
    this.rootView = rootView;
    this.ivTriangle = ivTriangle;
    this.containerLayout = containerLayout;
    this.layoutDialog = layoutDialog;
    this.rvDialog = rvDialog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAnchorListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAnchorListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent shape the layout params while bind still works
    // on the layout root. Attachment is then done explicitly.
    View root = inflater.inflate(R.layout.dialog_anchor_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAnchorListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before each lookup, so after a break it identifies the child that failed.
    // iv_triangle is checked first, then layout_dialog, then rv_dialog.
    missingId: {
      id = R.id.iv_triangle;
      ImageView ivTriangle = ViewBindings.findChildViewById(rootView, id);
      if (ivTriangle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, after
      // iv_triangle resolves but before layout_dialog or rv_dialog is looked up.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.layout_dialog;
      ConstraintLayout layoutDialog = ViewBindings.findChildViewById(rootView, id);
      if (layoutDialog == null) {
        break missingId;
      }

      id = R.id.rv_dialog;
      RecyclerView rvDialog = ViewBindings.findChildViewById(rootView, id);
      if (rvDialog == null) {
        break missingId;
      }

      return new DialogAnchorListBinding((ConstraintLayout) rootView, ivTriangle, containerLayout,
          layoutDialog, rvDialog);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
