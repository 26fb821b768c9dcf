/*
 * Binds the dialog_list layout, whose root is a FrameLayout, to typed fields for a divider image,
 * a CornerLinearLayout, a RecyclerView and two text views. inflate builds the tree from the
 * resource and optionally attaches it to a parent, then defers to bind. bind checks the root type,
 * then resolves five children by id in order. It either returns a complete binding or throws,
 * naming the first id it could not find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.CornerLinearLayout;

public final class DialogListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The cast root view itself, the same object that getRoot returns through rootView.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView ivDivider;

  @NonNull
  public final CornerLinearLayout llDialog;

  @NonNull
  public final RecyclerView rvDialog;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  private DialogListBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout root,
      @NonNull ImageView ivDivider, @NonNull CornerLinearLayout llDialog,
      @NonNull RecyclerView rvDialog, @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.root = root;
    this.ivDivider = ivDivider;
    this.llDialog = llDialog;
    this.rvDialog = rvDialog;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false yields a detached root that has no layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never given to the inflater; it stays false there, and the attach happens
    // through addView below.
    View root = inflater.inflate(R.layout.dialog_list, parent, false);
    // Calling with true and a null parent fails on this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogListBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the throw below can name whichever child was missing.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException before any missing child can be reported.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.iv_divider;
      ImageView ivDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider == null) {
        // Exits the labelled block; the remaining lookups are skipped, and id still holds
        // R.id.iv_divider for the message.
        break missingId;
      }

      id = R.id.ll_dialog;
      CornerLinearLayout llDialog = ViewBindings.findChildViewById(rootView, id);
      if (llDialog == null) {
        break missingId;
      }

      id = R.id.rv_dialog;
      RecyclerView rvDialog = ViewBindings.findChildViewById(rootView, id);
      if (rvDialog == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogListBinding((FrameLayout) rootView, root, ivDivider, llDialog, rvDialog,
          tvMessage, tvTitle);
    }
    // Reached only through a break. The resource name of the failed id is resolved here, and this
    // can throw Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
