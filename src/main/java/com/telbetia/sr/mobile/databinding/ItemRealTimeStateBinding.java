/*
 * Binds the item_real_time_state layout: a ConstraintLayout root with two image views and one text
 * view. inflate builds the tree and hands it to bind. bind finds the three children by id in order
 * and returns a holder of final references, or throws naming the first child it could not find.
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

public final class ItemRealTimeStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDeviceIcon;

  @NonNull
  public final ImageView ivDeviceIconDecoration;

  @NonNull
  public final TextView tvRealTimeState;

  /**
   * The two ImageView parameters are adjacent and of the same type, so their order must match the
   * call in bind or the icon and decoration fields swap silently.
   */
  private ItemRealTimeStateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDeviceIcon, @NonNull ImageView ivDeviceIconDecoration,
      @NonNull TextView tvRealTimeState) {
    this.rootView = rootView;
    this.ivDeviceIcon = ivDeviceIcon;
    this.ivDeviceIconDecoration = ivDeviceIconDecoration;
    this.tvRealTimeState = tvRealTimeState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRealTimeStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRealTimeStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params for the root; attaching is done solely by the addView
    // below, when attachToParent is true.
    View root = inflater.inflate(R.layout.item_real_time_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRealTimeStateBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.iv_device_icon;
      ImageView ivDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceIcon == null) {
        break missingId;
      }

      id = R.id.iv_device_icon_decoration;
      ImageView ivDeviceIconDecoration = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceIconDecoration == null) {
        break missingId;
      }

      id = R.id.tv_real_time_state;
      TextView tvRealTimeState = ViewBindings.findChildViewById(rootView, id);
      if (tvRealTimeState == null) {
        break missingId;
      }

      return new ItemRealTimeStateBinding((ConstraintLayout) rootView, ivDeviceIcon,
          ivDeviceIconDecoration, tvRealTimeState);
    }
    // id still holds the failed lookup; e.g. if iv_device_icon resolves but
    // iv_device_icon_decoration does not, tv_real_time_state is never tried and the message names
    // the decoration id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
