/*
 * Maps the dialog_device_transfer layout onto typed fields so callers can reach its two device
 * blocks, icons and texts directly. inflate creates the view tree and hands it to bind. bind
 * resolves sixteen descendant views by id in a fixed order and builds the binding only when all of
 * them are present; otherwise it throws with the resource name of the first missing id. The root
 * ConstraintLayout is held twice, as the private rootView returned by getRoot and as the public
 * layoutRoot.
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

/**
 * Instances only exist with every field non-null, since the private constructor is reached solely
 * from the end of bind after all sixteen checks pass.
 */
public final class DialogDeviceTransferBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clFromDevice;

  @NonNull
  public final ConstraintLayout clToDevice;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivFromDeviceIcon;

  @NonNull
  public final ImageView ivToDeviceIcon;

  /**
   * A descendant found by id; it is a different view from layoutRoot, which is the root itself.
   */
  @NonNull
  public final ConstraintLayout layoutDialog;

  /**
   * Same reference as rootView; bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvFromDeviceHint;

  @NonNull
  public final TextView tvFromDeviceName;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvToDeviceHint;

  @NonNull
  public final TextView tvToDeviceName;

  @NonNull
  public final TextView tvTransferDesc;

  @NonNull
  public final TextView tvTransferFrom;

  @NonNull
  public final TextView tvTransferTips;

  @NonNull
  public final TextView tvTransferTo;

  /**
   * Assigns each argument unchanged and adds no checks of its own, relying on bind having verified
   * every view first.
   */
  private DialogDeviceTransferBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clFromDevice, @NonNull ConstraintLayout clToDevice,
      @NonNull ImageView ivClose, @NonNull ImageView ivFromDeviceIcon,
      @NonNull ImageView ivToDeviceIcon, @NonNull ConstraintLayout layoutDialog,
      @NonNull ConstraintLayout layoutRoot, @NonNull TextView tvConfirm,
      @NonNull TextView tvFromDeviceHint, @NonNull TextView tvFromDeviceName,
      @NonNull TextView tvTitle, @NonNull TextView tvToDeviceHint,
      @NonNull TextView tvToDeviceName, @NonNull TextView tvTransferDesc,
      @NonNull TextView tvTransferFrom, @NonNull TextView tvTransferTips,
      @NonNull TextView tvTransferTo) {
    this.rootView = rootView;
    this.clFromDevice = clFromDevice;
    this.clToDevice = clToDevice;
    this.ivClose = ivClose;
    this.ivFromDeviceIcon = ivFromDeviceIcon;
    this.ivToDeviceIcon = ivToDeviceIcon;
    this.layoutDialog = layoutDialog;
    this.layoutRoot = layoutRoot;
    this.tvConfirm = tvConfirm;
    this.tvFromDeviceHint = tvFromDeviceHint;
    this.tvFromDeviceName = tvFromDeviceName;
    this.tvTitle = tvTitle;
    this.tvToDeviceHint = tvToDeviceHint;
    this.tvToDeviceName = tvToDeviceName;
    this.tvTransferDesc = tvTransferDesc;
    this.tvTransferFrom = tvTransferFrom;
    this.tvTransferTips = tvTransferTips;
    this.tvTransferTo = tvTransferTo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeviceTransferBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout attributes on the layout's root are not resolved against any
    // container, and the returned root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets it provide layout parameters while the step
    // below decides attachment. If attachToParent is true and parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_device_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeviceTransferBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each step stores its id in id before the lookup, so the shared failure path after the
      // block can report exactly which view was missing.
      id = R.id.cl_from_device;
      ConstraintLayout clFromDevice = ViewBindings.findChildViewById(rootView, id);
      if (clFromDevice == null) {
        break missingId;
      }

      id = R.id.cl_to_device;
      ConstraintLayout clToDevice = ViewBindings.findChildViewById(rootView, id);
      if (clToDevice == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_from_device_icon;
      ImageView ivFromDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFromDeviceIcon == null) {
        break missingId;
      }

      id = R.id.iv_to_device_icon;
      ImageView ivToDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivToDeviceIcon == null) {
        break missingId;
      }

      id = R.id.layout_dialog;
      ConstraintLayout layoutDialog = ViewBindings.findChildViewById(rootView, id);
      if (layoutDialog == null) {
        break missingId;
      }

      // Cast instead of looked up, because findChildViewById scans only descendants and would
      // never return the root. A root of any other type throws ClassCastException. The cast does
      // not change id, so a later failure still reports a real child id.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_from_device_hint;
      TextView tvFromDeviceHint = ViewBindings.findChildViewById(rootView, id);
      if (tvFromDeviceHint == null) {
        break missingId;
      }

      id = R.id.tv_from_device_name;
      TextView tvFromDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvFromDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_to_device_hint;
      TextView tvToDeviceHint = ViewBindings.findChildViewById(rootView, id);
      if (tvToDeviceHint == null) {
        break missingId;
      }

      id = R.id.tv_to_device_name;
      TextView tvToDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvToDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_transfer_desc;
      TextView tvTransferDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferDesc == null) {
        break missingId;
      }

      id = R.id.tv_transfer_from;
      TextView tvTransferFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferFrom == null) {
        break missingId;
      }

      id = R.id.tv_transfer_tips;
      TextView tvTransferTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferTips == null) {
        break missingId;
      }

      id = R.id.tv_transfer_to;
      TextView tvTransferTo = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferTo == null) {
        break missingId;
      }

      // All sixteen looked-up views plus the root are passed in field order.
      return new DialogDeviceTransferBinding((ConstraintLayout) rootView, clFromDevice, clToDevice,
          ivClose, ivFromDeviceIcon, ivToDeviceIcon, layoutDialog, layoutRoot, tvConfirm,
          tvFromDeviceHint, tvFromDeviceName, tvTitle, tvToDeviceHint, tvToDeviceName,
          tvTransferDesc, tvTransferFrom, tvTransferTips, tvTransferTo);
    }
    // Only reached through a break, and the message names the earliest absent id in lookup order.
    // For example, a tree lacking both iv_close and tv_title reports iv_close, in package:id/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
