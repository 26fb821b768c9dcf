/*
 * Holds typed references to the views of the activity_device_wifi_fast_bind layout, so callers
 * don't repeat id lookups. Either inflate overload builds the layout and hands its root to bind.
 * bind looks up each required child by id and fails at once, naming the resource of the first one
 * absent. Every field is set once in the private constructor, and getRoot returns the same
 * LinearLayout that wifiFastBindRoot points to.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityDeviceWifiFastBindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clConfirm;

  @NonNull
  public final RecyclerView rvBindInfo;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Same object as rootView: bind passes the root, cast to LinearLayout, for both arguments, so
   * this field is the public handle on the root.
   */
  @NonNull
  public final LinearLayout wifiFastBindRoot;

  private ActivityDeviceWifiFastBindBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clConfirm, @NonNull RecyclerView rvBindInfo,
      @NonNull TextView tvConfirm, @NonNull LinearLayout wifiFastBindRoot) {
    this.rootView = rootView;
    this.clConfirm = clConfirm;
    this.rvBindInfo = rvBindInfo;
    this.tvConfirm = tvConfirm;
    this.wifiFastBindRoot = wifiFastBindRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceWifiFastBindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceWifiFastBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is called with attach false even when a parent is given, so the parent still
    // supplies layout params but nothing is attached yet. With true, inflate would return the
    // parent instead of the layout root that bind needs.
    View root = inflater.inflate(R.layout.activity_device_wifi_fast_bind, parent, false);
    // parent is dereferenced here, so attachToParent true with a null parent throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceWifiFastBindBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cl_confirm;
      ConstraintLayout clConfirm = ViewBindings.findChildViewById(rootView, id);
      if (clConfirm == null) {
        break missingId;
      }

      id = R.id.rv_bind_info;
      RecyclerView rvBindInfo = ViewBindings.findChildViewById(rootView, id);
      if (rvBindInfo == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // The cast is unchecked, so a root that is not a LinearLayout throws ClassCastException here
      // rather than the missing-view error.
      LinearLayout wifiFastBindRoot = (LinearLayout) rootView;

      return new ActivityDeviceWifiFastBindBinding((LinearLayout) rootView, clConfirm, rvBindInfo,
          tvConfirm, wifiFastBindRoot);
    }
    // This line is reached only through a break, so id holds the first lookup that returned null.
    // For example, it is R.id.rv_bind_info when cl_confirm exists but the RecyclerView does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
