/*
 * Binds the dialog_list_v2 layout with the same ids, field types and lookup order as
 * DialogListBinding; only the layout resource differs. inflate creates the tree, attaches it to a
 * parent only when asked, and hands the root to bind. bind casts the root to FrameLayout, then
 * resolves iv_divider, ll_dialog, rv_dialog, tv_message and tv_title in turn. Only when all five
 * are found does it build the instance.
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

public final class DialogListV2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the same FrameLayout as rootView; code can reach it here or through getRoot.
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

  private DialogListV2Binding(@NonNull FrameLayout rootView, @NonNull FrameLayout root,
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
  public static DialogListV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent and no attach, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogListV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params; passing false keeps the inflater from attaching,
    // so the view returned is the layout root.
    View root = inflater.inflate(R.layout.dialog_list_v2, parent, false);
    // True with a null parent throws here, since parent is dereferenced.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogListV2Binding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block to the throw. Because id is assigned right before
    // each lookup, a missing rv_dialog, for example, reports rv_dialog even when later children
    // are also absent.
    missingId: {
      // A root of any other type fails here with ClassCastException before any child is checked.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.iv_divider;
      ImageView ivDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider == null) {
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

      return new DialogListV2Binding((FrameLayout) rootView, root, ivDivider, llDialog, rvDialog,
          tvMessage, tvTitle);
    }
    // Builds the message from the full resource name of the missing id; the thrown type is
    // NullPointerException, not a view-specific exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
