/*
 * Gives typed access to layout item_bluetooth_control_device: a LinearLayout root with two
 * ImageViews and three TextViews. Both inflate overloads build the tree and end in bind. bind
 * looks up five ids in a fixed order and constructs the binding only after every lookup succeeds,
 * so no public field of a returned binding is null.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemBluetoothControlDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView stateIconView;

  @NonNull
  public final ImageView switchView;

  @NonNull
  public final TextView indexView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView stateView;

  /**
   * Private so that instances come only from bind, after each view has been checked for null.
   */
  private ItemBluetoothControlDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView stateIconView, @NonNull ImageView switchView, @NonNull TextView indexView,
      @NonNull TextView nameView, @NonNull TextView stateView) {
    this.rootView = rootView;
    this.stateIconView = stateIconView;
    this.switchView = switchView;
    this.indexView = indexView;
    this.nameView = nameView;
    this.stateView = stateView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBluetoothControlDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBluetoothControlDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so root is the item view, which bind needs; the addView below does any
    // attaching.
    View root = inflater.inflate(R.layout.item_bluetooth_control_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBluetoothControlDeviceBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the exception can name the missing view.
    int id;
    // Lookups run state icon, switch, index, name, state text; e.g. if only tv_item_state is
    // absent, four checks pass and the break leaves id at tv_item_state for the message.
    missingId: {
      id = R.id.iv_item_state;
      ImageView stateIconView = ViewBindings.findChildViewById(rootView, id);
      if (stateIconView == null) {
        break missingId;
      }

      id = R.id.iv_item_switch;
      ImageView switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.tv_item_index;
      TextView indexView = ViewBindings.findChildViewById(rootView, id);
      if (indexView == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.tv_item_state;
      TextView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; other root types throw ClassCastException.
      return new ItemBluetoothControlDeviceBinding((LinearLayout) rootView, stateIconView,
          switchView, indexView, nameView, stateView);
    }
    // getResourceName gives the id's package:type/name string for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
