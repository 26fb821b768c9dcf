/*
 * Binds the item_child_account_device layout, whose root is a CardViewFixed, to a holder with
 * three required children: a device icon, an inner ConstraintLayout and a device name text. The
 * inflate overloads build the tree and hand the root to bind, which looks up each child in turn.
 * It stops at the first missing ID and throws a NullPointerException carrying that ID's resource
 * name.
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
import com.obsalin.views.cardview.CardViewFixed;

public final class ItemChildAccountDeviceBinding implements ViewBinding {
  @NonNull
  private final CardViewFixed rootView;

  @NonNull
  public final ImageView deviceIconImage;

  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final TextView deviceNameText;

  private ItemChildAccountDeviceBinding(@NonNull CardViewFixed rootView,
      @NonNull ImageView deviceIconImage, @NonNull ConstraintLayout cardLayout,
      @NonNull TextView deviceNameText) {
    this.rootView = rootView;
    this.deviceIconImage = deviceIconImage;
    this.cardLayout = cardLayout;
    this.deviceNameText = deviceNameText;
  }

  @Override
  @NonNull
  public CardViewFixed getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChildAccountDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChildAccountDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params from that
    // parent; addView below attaches only when asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_child_account_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChildAccountDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id set to the lookup that returned null, so the message after the block
    // reports exactly that view.
    missingId: {
      id = R.id.iv_device_icon;
      ImageView deviceIconImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceIconImage == null) {
        break missingId;
      }

      id = R.id.layout_card;
      // The inner card layout is a separate view from the root and must be found among the root's
      // descendants like the other children.
      ConstraintLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView deviceNameText = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CardViewFixed; any other root type fails here
      // with ClassCastException.
      return new ItemChildAccountDeviceBinding((CardViewFixed) rootView, deviceIconImage,
          cardLayout, deviceNameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
