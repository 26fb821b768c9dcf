/*
 * Binds the views of the activity_select_transfer_or_add_device layout into one object whose
 * public final fields hold the found views. Both inflate overloads build the view tree and pass
 * its root to bind. bind looks up each required child by ID, stops at the first one that is
 * absent, and builds the object only when all of them are present. The private constructor is
 * reached only through bind, so every instance holds non-null views that never change after
 * construction.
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

public final class ActivitySelectTransferOrAddDeviceBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind passes this same object in as rootLayout
   * too.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout clAddDevice;

  @NonNull
  public final ConstraintLayout clTransfer;

  @NonNull
  public final ImageView ivAddDevice;

  @NonNull
  public final ImageView ivTransfer;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView rvDeviceList;

  @NonNull
  public final TextView tvAddDevice;

  @NonNull
  public final TextView tvAddDeviceHint;

  @NonNull
  public final TextView tvBottomHint;

  @NonNull
  public final TextView tvSelectTitle;

  @NonNull
  public final TextView tvTopHint;

  @NonNull
  public final TextView tvTransfer;

  @NonNull
  public final TextView tvTransferHint;

  private ActivitySelectTransferOrAddDeviceBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout clAddDevice, @NonNull ConstraintLayout clTransfer,
      @NonNull ImageView ivAddDevice, @NonNull ImageView ivTransfer,
      @NonNull ConstraintLayout rootLayout, @NonNull RecyclerView rvDeviceList,
      @NonNull TextView tvAddDevice, @NonNull TextView tvAddDeviceHint,
      @NonNull TextView tvBottomHint, @NonNull TextView tvSelectTitle, @NonNull TextView tvTopHint,
      @NonNull TextView tvTransfer, @NonNull TextView tvTransferHint) {
    this.root = root;
    this.clAddDevice = clAddDevice;
    this.clTransfer = clTransfer;
    this.ivAddDevice = ivAddDevice;
    this.ivTransfer = ivTransfer;
    this.rootLayout = rootLayout;
    this.rvDeviceList = rvDeviceList;
    this.tvAddDevice = tvAddDevice;
    this.tvAddDeviceHint = tvAddDeviceHint;
    this.tvBottomHint = tvBottomHint;
    this.tvSelectTitle = tvSelectTitle;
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
  public static ActivitySelectTransferOrAddDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because the attach step calls addView on
   * it.
   */
  @NonNull
  public static ActivitySelectTransferOrAddDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the new root itself; when parent is given,
    // it only supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_select_transfer_or_add_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required view missing under rootView, and
   * ClassCastException if rootView is not a ConstraintLayout.
   */
  @NonNull
  public static ActivitySelectTransferOrAddDeviceBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it still names the view that was
    // missing.
    int id;
    // A null lookup breaks out of this block to the error code below, and the block ends in a
    // return, so the error code runs only after a break.
    missingId: {
      id = R.id.cl_add_device;
      // findChildViewById searches the views under rootView for this ID and returns null when none
      // matches.
      ConstraintLayout clAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (clAddDevice == null) {
        break missingId;
      }

      id = R.id.cl_transfer;
      ConstraintLayout clTransfer = ViewBindings.findChildViewById(rootView, id);
      if (clTransfer == null) {
        break missingId;
      }

      id = R.id.iv_add_device;
      ImageView ivAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivAddDevice == null) {
        break missingId;
      }

      id = R.id.iv_transfer;
      ImageView ivTransfer = ViewBindings.findChildViewById(rootView, id);
      if (ivTransfer == null) {
        break missingId;
      }

      // rootLayout needs no lookup because it is rootView itself, cast; the assignment leaves id
      // unchanged.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.rv_device_list;
      RecyclerView rvDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceList == null) {
        break missingId;
      }

      id = R.id.tv_add_device;
      TextView tvAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvAddDevice == null) {
        break missingId;
      }

      id = R.id.tv_add_device_hint;
      TextView tvAddDeviceHint = ViewBindings.findChildViewById(rootView, id);
      if (tvAddDeviceHint == null) {
        break missingId;
      }

      id = R.id.tv_bottom_hint;
      TextView tvBottomHint = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomHint == null) {
        break missingId;
      }

      id = R.id.tv_select_title;
      TextView tvSelectTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTitle == null) {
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

      // Reached only when all twelve lookups returned a view, so every field of the new object is
      // non-null.
      return new ActivitySelectTransferOrAddDeviceBinding((ConstraintLayout) rootView, clAddDevice,
          clTransfer, ivAddDevice, ivTransfer, rootLayout, rvDeviceList, tvAddDevice, tvAddDeviceHint,
          tvBottomHint, tvSelectTitle, tvTopHint, tvTransfer, tvTransferHint);
    }
    // Turns the numeric ID into its resource name; for example, if cl_add_device is found but
    // cl_transfer is not, id still holds R.id.cl_transfer and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
