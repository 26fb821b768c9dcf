/*
 * Binds the dialog_bottom_share layout to typed fields: a preview image, a divider, the dialog
 * container, a RecyclerView and two text views. Callers reach bind through either inflate overload
 * or by calling it directly. bind checks six ids in order and throws on the first one it cannot
 * find. The root is cast to ConstraintLayout and is both what getRoot returns and the
 * rootContainer field.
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

public final class DialogBottomShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView ivDivider;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final ConstraintLayout layoutDialog;

  /**
   * This is the same object getRoot returns; bind casts rootView once for each.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  /**
   * The RecyclerView is passed on exactly as found; this binding sets no adapter or layout manager
   * on it.
   */
  @NonNull
  public final RecyclerView rvShare;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvTitle;

  private DialogBottomShareBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView ivDivider, @NonNull ImageView ivPreview,
      @NonNull ConstraintLayout layoutDialog, @NonNull ConstraintLayout rootContainer,
      @NonNull RecyclerView rvShare, @NonNull TextView tvCancel, @NonNull TextView tvTitle) {
    this.rootLayout = rootLayout;
    this.ivDivider = ivDivider;
    this.ivPreview = ivPreview;
    this.layoutDialog = layoutDialog;
    this.rootContainer = rootContainer;
    this.rvShare = rvShare;
    this.tvCancel = tvCancel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * This form passes null and false. With no parent, the root's own layout_ attributes are not
   * turned into layout params until something adds it to a container.
   */
  @NonNull
  public static DialogBottomShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches by itself. The separate addView call means attachToParent true needs
   * a non-null parent.
   */
  @NonNull
  public static DialogBottomShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_bottom_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomShareBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing leaves the block with its id.
    int id;
    missingId: {
      id = R.id.iv_divider;
      ImageView ivDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.layout_dialog;
      ConstraintLayout layoutDialog = ViewBindings.findChildViewById(rootView, id);
      if (layoutDialog == null) {
        break missingId;
      }

      // This cast follows the third lookup. A root of another type therefore throws
      // ClassCastException only when the divider, preview and dialog container were all found.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.rv_share;
      RecyclerView rvShare = ViewBindings.findChildViewById(rootView, id);
      if (rvShare == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogBottomShareBinding((ConstraintLayout) rootView, ivDivider, ivPreview,
          layoutDialog, rootContainer, rvShare, tvCancel, tvTitle);
    }
    // For example, if iv_preview is missing, the second lookup fails and id stays R.id.iv_preview.
    // The exception message is then the fixed prefix followed by a resource name ending in
    // id/iv_preview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
