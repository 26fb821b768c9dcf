/*
 * Binds the views of the activity_device_connect_ble_scan layout, including the RecyclerView
 * rvDevice, to typed final fields. inflate inflates that layout and passes its root to bind. bind
 * looks up each child id in a fixed order and throws a NullPointerException naming the first one
 * absent; otherwise it builds the binding through the private constructor. Unlike the child
 * fields, rootContainer is the root itself, so it and getRoot return the same ConstraintLayout.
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
 * Constructed only by bind; all fields are final, so a binding never points at views outside the
 * tree it was built from.
 */
public final class ActivityDeviceConnectBleScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public child field is filled from the id of the same name in bind, such as rvDevice from
   * R.id.rv_device, and is non-null once a binding exists.
   */
  @NonNull
  public final ConstraintLayout clNoDevice;

  @NonNull
  public final ConstraintLayout clScanning;

  @NonNull
  public final ConstraintLayout clTryOtherMethod;

  @NonNull
  public final ImageView ivGif;

  @NonNull
  public final ImageView ivLine;

  @NonNull
  public final ImageView ivNoDevice;

  @NonNull
  public final ImageView ivPoint1;

  @NonNull
  public final ImageView ivPoint2;

  @NonNull
  public final ImageView ivPoint3;

  @NonNull
  public final ImageView ivRightArrow;

  @NonNull
  public final RecyclerView rvDevice;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvNoDevice;

  @NonNull
  public final TextView tvNoDeviceHint;

  @NonNull
  public final TextView tvNoDeviceStep1;

  @NonNull
  public final TextView tvNoDeviceStep2;

  @NonNull
  public final TextView tvNoDeviceStep3;

  @NonNull
  public final TextView tvScanning;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTryOtherMethod;

  /**
   * Holds the root view itself, not a child looked up by id; it is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  /**
   * Assigns without checks and relies on bind for non-null arguments; rootView and rootContainer
   * arrive as the same object, and argument order must match bind since many parameters share a
   * type.
   */
  private ActivityDeviceConnectBleScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clNoDevice, @NonNull ConstraintLayout clScanning,
      @NonNull ConstraintLayout clTryOtherMethod, @NonNull ImageView ivGif,
      @NonNull ImageView ivLine, @NonNull ImageView ivNoDevice, @NonNull ImageView ivPoint1,
      @NonNull ImageView ivPoint2, @NonNull ImageView ivPoint3, @NonNull ImageView ivRightArrow,
      @NonNull RecyclerView rvDevice, @NonNull TextView tvNext, @NonNull TextView tvNoDevice,
      @NonNull TextView tvNoDeviceHint, @NonNull TextView tvNoDeviceStep1,
      @NonNull TextView tvNoDeviceStep2, @NonNull TextView tvNoDeviceStep3,
      @NonNull TextView tvScanning, @NonNull TextView tvTitle, @NonNull TextView tvTryOtherMethod,
      @NonNull ConstraintLayout rootContainer) {
    this.rootView = rootView;
    this.clNoDevice = clNoDevice;
    this.clScanning = clScanning;
    this.clTryOtherMethod = clTryOtherMethod;
    this.ivGif = ivGif;
    this.ivLine = ivLine;
    this.ivNoDevice = ivNoDevice;
    this.ivPoint1 = ivPoint1;
    this.ivPoint2 = ivPoint2;
    this.ivPoint3 = ivPoint3;
    this.ivRightArrow = ivRightArrow;
    this.rvDevice = rvDevice;
    this.tvNext = tvNext;
    this.tvNoDevice = tvNoDevice;
    this.tvNoDeviceHint = tvNoDeviceHint;
    this.tvNoDeviceStep1 = tvNoDeviceStep1;
    this.tvNoDeviceStep2 = tvNoDeviceStep2;
    this.tvNoDeviceStep3 = tvNoDeviceStep3;
    this.tvScanning = tvScanning;
    this.tvTitle = tvTitle;
    this.tvTryOtherMethod = tvTryOtherMethod;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the layout root even when inflate attached it to a parent.
    return rootView;
  }

  @NonNull
  public static ActivityDeviceConnectBleScanBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceConnectBleScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is this layout's root, not parent; a
    // non-null parent still provides layout params.
    View root = inflater.inflate(R.layout.activity_device_connect_ble_scan, parent, false);
    // With attachToParent true, parent must not be null, or addView throws a NullPointerException;
    // the root is added before bind runs, so a failing bind leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceConnectBleScanBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one breaks out and is reported by its id.
    int id;
    // The break target and the String declared after the block share a name but not a namespace;
    // only a break reaches the code after the block.
    missingId: {
      // id is set before each lookup so that a break leaves it naming the failed id.
      id = R.id.cl_no_device;
      ConstraintLayout clNoDevice = ViewBindings.findChildViewById(rootView, id);
      if (clNoDevice == null) {
        break missingId;
      }

      id = R.id.cl_scanning;
      ConstraintLayout clScanning = ViewBindings.findChildViewById(rootView, id);
      if (clScanning == null) {
        break missingId;
      }

      id = R.id.cl_try_other_method;
      ConstraintLayout clTryOtherMethod = ViewBindings.findChildViewById(rootView, id);
      if (clTryOtherMethod == null) {
        break missingId;
      }

      id = R.id.iv_gif;
      ImageView ivGif = ViewBindings.findChildViewById(rootView, id);
      if (ivGif == null) {
        break missingId;
      }

      id = R.id.iv_line;
      ImageView ivLine = ViewBindings.findChildViewById(rootView, id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.iv_no_device;
      ImageView ivNoDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivNoDevice == null) {
        break missingId;
      }

      id = R.id.iv_point_1;
      ImageView ivPoint1 = ViewBindings.findChildViewById(rootView, id);
      if (ivPoint1 == null) {
        break missingId;
      }

      id = R.id.iv_point_2;
      ImageView ivPoint2 = ViewBindings.findChildViewById(rootView, id);
      if (ivPoint2 == null) {
        break missingId;
      }

      id = R.id.iv_point_3;
      ImageView ivPoint3 = ViewBindings.findChildViewById(rootView, id);
      if (ivPoint3 == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      ImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRightArrow == null) {
        break missingId;
      }

      // Example: with only rv_device absent, the ten lookups before it pass, id is R.id.rv_device
      // at the break, the last nine are skipped, and the message names rv_device.
      id = R.id.rv_device;
      RecyclerView rvDevice = ViewBindings.findChildViewById(rootView, id);
      if (rvDevice == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_no_device;
      TextView tvNoDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDevice == null) {
        break missingId;
      }

      id = R.id.tv_no_device_hint;
      TextView tvNoDeviceHint = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDeviceHint == null) {
        break missingId;
      }

      id = R.id.tv_no_device_step_1;
      TextView tvNoDeviceStep1 = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDeviceStep1 == null) {
        break missingId;
      }

      id = R.id.tv_no_device_step_2;
      TextView tvNoDeviceStep2 = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDeviceStep2 == null) {
        break missingId;
      }

      id = R.id.tv_no_device_step_3;
      TextView tvNoDeviceStep3 = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDeviceStep3 == null) {
        break missingId;
      }

      id = R.id.tv_scanning;
      TextView tvScanning = ViewBindings.findChildViewById(rootView, id);
      if (tvScanning == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_try_other_method;
      TextView tvTryOtherMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvTryOtherMethod == null) {
        break missingId;
      }

      // Cast only after every lookup succeeded, so a missing child is reported before a wrong root
      // type.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      // rootView is cast again for the private rootView field, so both root fields end up as one
      // object.
      return new ActivityDeviceConnectBleScanBinding((ConstraintLayout) rootView, clNoDevice,
          clScanning, clTryOtherMethod, ivGif, ivLine, ivNoDevice, ivPoint1, ivPoint2, ivPoint3,
          ivRightArrow, rvDevice, tvNext, tvNoDevice, tvNoDeviceHint, tvNoDeviceStep1,
          tvNoDeviceStep2, tvNoDeviceStep3, tvScanning, tvTitle, tvTryOtherMethod, rootContainer);
    }
    // getResourceName gives the package:type/entry form, so a missing rv_device yields a message
    // ending in id/rv_device.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps bind from ever returning a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
