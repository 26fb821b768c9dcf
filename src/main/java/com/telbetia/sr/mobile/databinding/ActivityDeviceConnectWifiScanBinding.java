/*
 * Binds the Wi-Fi scan screen layout to typed fields for its scanning area, an image view, the
 * device list and three text views. inflate builds the tree from the layout resource and passes it
 * to bind. bind resolves six required children by id in a fixed order and throws a
 * NullPointerException naming the first one that is absent.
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

public final class ActivityDeviceConnectWifiScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clScanning;

  @NonNull
  public final ImageView ivGif;

  @NonNull
  public final RecyclerView rvDevice;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvScanning;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ActivityDeviceConnectWifiScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clScanning, @NonNull ImageView ivGif,
      @NonNull RecyclerView rvDevice, @NonNull TextView tvNext, @NonNull TextView tvScanning,
      @NonNull TextView tvTitle, @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.clScanning = clScanning;
    this.ivGif = ivGif;
    this.rvDevice = rvDevice;
    this.tvNext = tvNext;
    this.tvScanning = tvScanning;
    this.tvTitle = tvTitle;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceConnectWifiScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceConnectWifiScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so the returned view is always the layout root;
    // attachment happens in the check below.
    View root = inflater.inflate(R.layout.activity_device_connect_wifi_scan, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceConnectWifiScanBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the throw below with id still holding the absent view's id; for
    // example, a layout without rv_device stops at the third lookup, and tv_next, tv_scanning and
    // tv_title are never searched.
    missingId: {
      id = R.id.cl_scanning;
      ConstraintLayout clScanning = ViewBindings.findChildViewById(rootView, id);
      if (clScanning == null) {
        break missingId;
      }

      id = R.id.iv_gif;
      ImageView ivGif = ViewBindings.findChildViewById(rootView, id);
      if (ivGif == null) {
        break missingId;
      }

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

      // rootView must be a ConstraintLayout or this cast throws; rootLayout and the private root
      // end up as the same object.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new ActivityDeviceConnectWifiScanBinding((ConstraintLayout) rootView, clScanning,
          ivGif, rvDevice, tvNext, tvScanning, tvTitle, rootLayout);
    }
    // The resource name, not the bare integer, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
