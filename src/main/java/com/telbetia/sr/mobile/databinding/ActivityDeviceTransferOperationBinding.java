/*
 * Wraps the device transfer operation layout, with one ImageView, two RecyclerViews and four
 * TextViews beneath a ConstraintLayout root. inflate creates the tree from
 * R.layout.activity_device_transfer_operation and hands it to bind. bind can also wrap a tree that
 * was inflated elsewhere. Lookups follow declaration order and stop at the first id that is
 * absent, whose resource name becomes the exception message.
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

public final class ActivityDeviceTransferOperationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView ivTransfer;

  /**
   * Holds the same instance as root. bind takes it straight from rootView with a cast, so no
   * missing-view check applies to it.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * bind only checks that both RecyclerViews exist. It sets no adapter or layout manager on them,
   * so that setup is left to the caller.
   */
  @NonNull
  public final RecyclerView rvFromDevice;

  @NonNull
  public final RecyclerView rvToDevice;

  @NonNull
  public final TextView tvSelectFromDevice;

  @NonNull
  public final TextView tvSelectToDevice;

  @NonNull
  public final TextView tvTransfer;

  @NonNull
  public final TextView tvTransferHint;

  private ActivityDeviceTransferOperationBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView ivTransfer, @NonNull ConstraintLayout rootLayout,
      @NonNull RecyclerView rvFromDevice, @NonNull RecyclerView rvToDevice,
      @NonNull TextView tvSelectFromDevice, @NonNull TextView tvSelectToDevice,
      @NonNull TextView tvTransfer, @NonNull TextView tvTransferHint) {
    this.root = root;
    this.ivTransfer = ivTransfer;
    this.rootLayout = rootLayout;
    this.rvFromDevice = rvFromDevice;
    this.rvToDevice = rvToDevice;
    this.tvSelectFromDevice = tvSelectFromDevice;
    this.tvSelectToDevice = tvSelectToDevice;
    this.tvTransfer = tvTransfer;
    this.tvTransferHint = tvTransferHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityDeviceTransferOperationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so LayoutInflater has no container to size the root's layout
    // parameters against, and the root stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceTransferOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; addView below handles attaching. A true attachToParent
    // with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.activity_device_transfer_operation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceTransferOperationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first writes its id into id. Any null result breaks out of this block, so the
    // code after it sees the id that failed.
    missingId: {
      id = R.id.iv_transfer;
      ImageView ivTransfer = ViewBindings.findChildViewById(rootView, id);
      if (ivTransfer == null) {
        break missingId;
      }

      // The root is cast right after the first lookup, so a wrong root type fails with a
      // ClassCastException before the RecyclerViews are searched.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.rv_from_device;
      RecyclerView rvFromDevice = ViewBindings.findChildViewById(rootView, id);
      if (rvFromDevice == null) {
        break missingId;
      }

      id = R.id.rv_to_device;
      RecyclerView rvToDevice = ViewBindings.findChildViewById(rootView, id);
      if (rvToDevice == null) {
        break missingId;
      }

      id = R.id.tv_select_from_device;
      TextView tvSelectFromDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectFromDevice == null) {
        break missingId;
      }

      id = R.id.tv_select_to_device;
      TextView tvSelectToDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectToDevice == null) {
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

      // rootView is passed twice, once as root and once inside rootLayout, so getRoot() and
      // rootLayout return the same view.
      return new ActivityDeviceTransferOperationBinding((ConstraintLayout) rootView, ivTransfer,
          rootLayout, rvFromDevice, rvToDevice, tvSelectFromDevice, tvSelectToDevice, tvTransfer,
          tvTransferHint);
    }
    // Example: with rv_to_device absent, the message ends with that id's full resource name, in
    // the form package:id/rv_to_device.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
