/*
 * Gives callers typed access to the children of the device transfer assistant layout, so they do
 * not have to look views up by id. Either inflate overload builds the view tree and passes it to
 * bind. bind resolves each required child in a fixed order and stores it in a final field, or
 * throws on the first id it cannot find. getRoot and rootLayout both return the top-level
 * ConstraintLayout given to bind.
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

public final class ActivityDeviceTransferAssistantBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout clTransfer;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final ImageView ivTransfer;

  /**
   * Same object as root: bind fills it by casting rootView rather than by an id lookup, so it is
   * never reported as missing.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView tvBottomHint;

  @NonNull
  public final TextView tvTopHint;

  @NonNull
  public final TextView tvTransfer;

  @NonNull
  public final TextView tvTransferHint;

  private ActivityDeviceTransferAssistantBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout clTransfer, @NonNull ImageView ivTopBg,
      @NonNull ImageView ivTransfer, @NonNull ConstraintLayout rootLayout,
      @NonNull TextView tvBottomHint, @NonNull TextView tvTopHint, @NonNull TextView tvTransfer,
      @NonNull TextView tvTransferHint) {
    this.root = root;
    this.clTransfer = clTransfer;
    this.ivTopBg = ivTopBg;
    this.ivTransfer = ivTransfer;
    this.rootLayout = rootLayout;
    this.tvBottomHint = tvBottomHint;
    this.tvTopHint = tvTopHint;
    this.tvTransfer = tvTransfer;
    this.tvTransferHint = tvTransferHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityDeviceTransferAssistantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceTransferAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so parent only supplies layout parameters. Attaching is
    // done by hand below, so parent must be non-null whenever attachToParent is true, or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_device_transfer_assistant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceTransferAssistantBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the latest lookup. Breaking out of this labeled block therefore
    // leaves exactly the failing id for the message after the block.
    missingId: {
      id = R.id.cl_transfer;
      ConstraintLayout clTransfer = ViewBindings.findChildViewById(rootView, id);
      if (clTransfer == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView ivTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.iv_transfer;
      ImageView ivTransfer = ViewBindings.findChildViewById(rootView, id);
      if (ivTransfer == null) {
        break missingId;
      }

      // This step does no lookup and leaves id unchanged. A root that is not a ConstraintLayout
      // throws a ClassCastException here, before the remaining text views are searched.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_bottom_hint;
      TextView tvBottomHint = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomHint == null) {
        break missingId;
      }

      id = R.id.tv_top_hint;
      TextView tvTopHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTopHint == null) {
        break missingId;
      }

      id = R.id.tv_transfer;
      TextView tvTransfer = ViewBindings.findChildViewById(rootView, id);
      if (tvTransfer == null) {
        break missingId;
      }

      id = R.id.tv_transfer_hint;
      TextView tvTransferHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferHint == null) {
        break missingId;
      }

      return new ActivityDeviceTransferAssistantBinding((ConstraintLayout) rootView, clTransfer,
          ivTopBg, ivTransfer, rootLayout, tvBottomHint, tvTopHint, tvTransfer, tvTransferHint);
    }
    // Example: if iv_transfer is absent, id is R.id.iv_transfer. getResourceName then returns a
    // package:type/entry name such as com.telbetia.sr.mobile:id/iv_transfer, which ends the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
