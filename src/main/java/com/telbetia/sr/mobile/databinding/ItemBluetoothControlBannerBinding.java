/*
 * Binds layout item_bluetooth_control_banner to a ConstraintLayout root and three children: one
 * ImageView and two TextViews. inflate creates the tree and hands it to bind. bind resolves the
 * children by id and produces a binding only when all are present; otherwise it throws, naming the
 * first absent id.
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

public final class ItemBluetoothControlBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView crossIconView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  private ItemBluetoothControlBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView crossIconView, @NonNull TextView subtitleView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.crossIconView = crossIconView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBluetoothControlBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBluetoothControlBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given, while the view stays unattached so bind
    // gets the item root.
    View root = inflater.inflate(R.layout.item_bluetooth_control_banner, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBluetoothControlBannerBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the exception can name the missing view.
    int id;
    // Order is cross, subtitle, title; with tv_item_subtitle and tv_item_title both absent, the
    // break happens at the subtitle step and only tv_item_subtitle is reported.
    missingId: {
      id = R.id.iv_item_cross;
      ImageView crossIconView = ViewBindings.findChildViewById(rootView, id);
      if (crossIconView == null) {
        break missingId;
      }

      id = R.id.tv_item_subtitle;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new ItemBluetoothControlBannerBinding((ConstraintLayout) rootView, crossIconView,
          subtitleView, titleView);
    }
    // id is set before each break, so it names exactly the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
