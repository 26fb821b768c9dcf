/*
 * Binds the no-device view stub layout. Inflate builds the view tree from the layout resource,
 * then bind looks up the three required children by id. It wraps them with the root in a holder
 * whose fields never change. Callers reach the root through getRoot and the children through the
 * public fields.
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

public final class ViewStubFragmentDiscoverNoDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, cast once; no child lookup is done for it.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView ivNoDevice;

  @NonNull
  public final ImageView ivNoDeviceRightArrow;

  @NonNull
  public final TextView tvNoDevice;

  private ViewStubFragmentDiscoverNoDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView ivNoDevice,
      @NonNull ImageView ivNoDeviceRightArrow, @NonNull TextView tvNoDevice) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.ivNoDevice = ivNoDevice;
    this.ivNoDeviceRightArrow = ivNoDeviceRightArrow;
    this.tvNoDevice = tvNoDevice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStubFragmentDiscoverNoDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStubFragmentDiscoverNoDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout's own top view rather than
    // the parent. It is then added by hand when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_stub_fragment_discover_no_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStubFragmentDiscoverNoDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so a failed lookup breaks out with id naming the
    // first missing view. For example, if iv_no_device_right_arrow is absent, id holds that value
    // and tv_no_device is never checked.
    missingId: {
      // The root must itself be a ConstraintLayout; any other type throws ClassCastException here.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.iv_no_device;
      ImageView ivNoDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivNoDevice == null) {
        break missingId;
      }

      id = R.id.iv_no_device_right_arrow;
      ImageView ivNoDeviceRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivNoDeviceRightArrow == null) {
        break missingId;
      }

      id = R.id.tv_no_device;
      TextView tvNoDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDevice == null) {
        break missingId;
      }

      return new ViewStubFragmentDiscoverNoDeviceBinding((ConstraintLayout) rootView,
          constraintLayout, ivNoDevice, ivNoDeviceRightArrow, tvNoDevice);
    }
    // Turns the numeric id into its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
