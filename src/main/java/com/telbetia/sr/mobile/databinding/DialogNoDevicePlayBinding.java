/*
 * Binds the dialog_no_device_play layout: a ConstraintLayout root with a dialog container, an
 * image and two text views. inflate builds the tree from the resource, attaches it to a parent
 * only when asked, and passes it to bind. bind checks four children by id in order, then casts the
 * root and passes it into the private constructor both as rootView and as the public root field.
 * Any missing child ends bind with a NullPointerException naming its id.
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

public final class DialogNoDevicePlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clDialog;

  @NonNull
  public final ImageView ivNoDevice;

  @NonNull
  public final TextView tvAddDevice;

  @NonNull
  public final TextView tvNoDevice;

  /**
   * Set from the same cast as rootView, so it and getRoot give the same object.
   */
  @NonNull
  public final ConstraintLayout root;

  private DialogNoDevicePlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDialog, @NonNull ImageView ivNoDevice,
      @NonNull TextView tvAddDevice, @NonNull TextView tvNoDevice, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.clDialog = clDialog;
    this.ivNoDevice = ivNoDevice;
    this.tvAddDevice = tvAddDevice;
    this.tvNoDevice = tvNoDevice;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNoDevicePlayBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the returned binding's root still has to be added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoDevicePlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params; adding to the parent happens below and only on
    // request.
    View root = inflater.inflate(R.layout.dialog_no_device_play, parent, false);
    // When true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoDevicePlayBinding bind(@NonNull View rootView) {
    // Assigned just before each lookup, so after a break it holds the missing child's id.
    int id;
    // Lookups run as cl_dialog, iv_no_device, tv_add_device, tv_no_device. If the first two are
    // both missing, only cl_dialog is reported.
    missingId: {
      id = R.id.cl_dialog;
      ConstraintLayout clDialog = ViewBindings.findChildViewById(rootView, id);
      if (clDialog == null) {
        break missingId;
      }

      id = R.id.iv_no_device;
      ImageView ivNoDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivNoDevice == null) {
        break missingId;
      }

      id = R.id.tv_add_device;
      TextView tvAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvAddDevice == null) {
        break missingId;
      }

      id = R.id.tv_no_device;
      TextView tvNoDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDevice == null) {
        break missingId;
      }

      // Cast only after all four children are found. A non-ConstraintLayout root therefore throws
      // ClassCastException here, not earlier.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new DialogNoDevicePlayBinding((ConstraintLayout) rootView, clDialog, ivNoDevice,
          tvAddDevice, tvNoDevice, root);
    }
    // Reached only by a break; an id with no resource name throws Resources.NotFoundException
    // instead of the intended message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
