/*
 * Collects the fifteen required child views of the item_device_function_device layout into final
 * fields: seven image views, one LinearLayout and seven text views under a ConstraintLayout root.
 * Code that fills this item can then reach each one without further lookups. inflate builds the
 * view tree and passes its root to bind. bind walks the fifteen ids in a fixed order, searching
 * below the root each time, and either returns a holder with every field set or throws a
 * NullPointerException naming the first id it could not find. Instances are made only through
 * bind, since the constructor is private.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemDeviceFunctionDeviceBinding implements ViewBinding {
  /**
   * Exposed as ConstraintLayout through getRoot; the final cast in bind is what guarantees that
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCwStationCharge;

  @NonNull
  public final ImageView ivDeviceBatteryCharge;

  @NonNull
  public final ImageView ivDeviceBatteryState;

  @NonNull
  public final ImageView ivDeviceBluetoothState;

  @NonNull
  public final ImageView ivDeviceIcon;

  @NonNull
  public final ImageView ivDeviceNetworkStrength;

  @NonNull
  public final ImageView ivDeviceWifiState;

  /**
   * Typed as LinearLayout; bind assigns the found view to this type, so a view with this id of
   * another class fails with ClassCastException instead of a missing-view error.
   */
  @NonNull
  public final LinearLayout layoutDeviceNetworkState;

  @NonNull
  public final TextView tvCwStationCharge;

  @NonNull
  public final TextView tvDeviceBatteryLevel;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceNetworkState;

  @NonNull
  public final TextView tvDeviceRealTimeState;

  @NonNull
  public final TextView tvDeviceState;

  @NonNull
  public final TextView tvDeviceStudyAccount;

  /**
   * Private and only called from bind, after all fifteen lookups succeed; it stores the references
   * as given and does no checks of its own.
   */
  private ItemDeviceFunctionDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCwStationCharge, @NonNull ImageView ivDeviceBatteryCharge,
      @NonNull ImageView ivDeviceBatteryState, @NonNull ImageView ivDeviceBluetoothState,
      @NonNull ImageView ivDeviceIcon, @NonNull ImageView ivDeviceNetworkStrength,
      @NonNull ImageView ivDeviceWifiState, @NonNull LinearLayout layoutDeviceNetworkState,
      @NonNull TextView tvCwStationCharge, @NonNull TextView tvDeviceBatteryLevel,
      @NonNull TextView tvDeviceName, @NonNull TextView tvDeviceNetworkState,
      @NonNull TextView tvDeviceRealTimeState, @NonNull TextView tvDeviceState,
      @NonNull TextView tvDeviceStudyAccount) {
    this.rootView = rootView;
    this.ivCwStationCharge = ivCwStationCharge;
    this.ivDeviceBatteryCharge = ivDeviceBatteryCharge;
    this.ivDeviceBatteryState = ivDeviceBatteryState;
    this.ivDeviceBluetoothState = ivDeviceBluetoothState;
    this.ivDeviceIcon = ivDeviceIcon;
    this.ivDeviceNetworkStrength = ivDeviceNetworkStrength;
    this.ivDeviceWifiState = ivDeviceWifiState;
    this.layoutDeviceNetworkState = layoutDeviceNetworkState;
    this.tvCwStationCharge = tvCwStationCharge;
    this.tvDeviceBatteryLevel = tvDeviceBatteryLevel;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceNetworkState = tvDeviceNetworkState;
    this.tvDeviceRealTimeState = tvDeviceRealTimeState;
    this.tvDeviceState = tvDeviceState;
    this.tvDeviceStudyAccount = tvDeviceStudyAccount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceFunctionDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false), so the root has no parent-derived layout params and
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceFunctionDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so this returns the ConstraintLayout root, not parent; passing parent
    // still lets the inflater give the root layout params matching that container.
    View root = inflater.inflate(R.layout.item_device_function_device, parent, false);
    // When true, parent must be non-null or addView throws NullPointerException; attaching happens
    // before bind, so a later bind failure leaves the root already added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a root inflated elsewhere, provided every one of the fifteen ids exists below
   * it and the root is a ConstraintLayout.
   */
  @NonNull
  public static ItemDeviceFunctionDeviceBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    // Each step overwrites id before searching, so at any break it holds the id that just came
    // back null.
    missingId: {
      id = R.id.iv_cw_station_charge;
      ImageView ivCwStationCharge = ViewBindings.findChildViewById(rootView, id);
      if (ivCwStationCharge == null) {
        break missingId;
      }

      id = R.id.iv_device_battery_charge;
      ImageView ivDeviceBatteryCharge = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceBatteryCharge == null) {
        break missingId;
      }

      id = R.id.iv_device_battery_state;
      ImageView ivDeviceBatteryState = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceBatteryState == null) {
        break missingId;
      }

      id = R.id.iv_device_bluetooth_state;
      ImageView ivDeviceBluetoothState = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceBluetoothState == null) {
        break missingId;
      }

      id = R.id.iv_device_icon;
      ImageView ivDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceIcon == null) {
        break missingId;
      }

      id = R.id.iv_device_network_strength;
      ImageView ivDeviceNetworkStrength = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceNetworkStrength == null) {
        break missingId;
      }

      id = R.id.iv_device_wifi_state;
      ImageView ivDeviceWifiState = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceWifiState == null) {
        break missingId;
      }

      id = R.id.layout_device_network_state;
      LinearLayout layoutDeviceNetworkState = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeviceNetworkState == null) {
        break missingId;
      }

      id = R.id.tv_cw_station_charge;
      TextView tvCwStationCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvCwStationCharge == null) {
        break missingId;
      }

      id = R.id.tv_device_battery_level;
      TextView tvDeviceBatteryLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceBatteryLevel == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_device_network_state;
      TextView tvDeviceNetworkState = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceNetworkState == null) {
        break missingId;
      }

      id = R.id.tv_device_real_time_state;
      TextView tvDeviceRealTimeState = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceRealTimeState == null) {
        break missingId;
      }

      id = R.id.tv_device_state;
      TextView tvDeviceState = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceState == null) {
        break missingId;
      }

      id = R.id.tv_device_study_account;
      TextView tvDeviceStudyAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceStudyAccount == null) {
        break missingId;
      }

      // The cast fails with ClassCastException only after all fifteen children were found, so a
      // wrong root type surfaces here rather than as a missing view.
      return new ItemDeviceFunctionDeviceBinding((ConstraintLayout) rootView, ivCwStationCharge,
          ivDeviceBatteryCharge, ivDeviceBatteryState, ivDeviceBluetoothState, ivDeviceIcon,
          ivDeviceNetworkStrength, ivDeviceWifiState, layoutDeviceNetworkState, tvCwStationCharge,
          tvDeviceBatteryLevel, tvDeviceName, tvDeviceNetworkState, tvDeviceRealTimeState,
          tvDeviceState, tvDeviceStudyAccount);
    }
    // Because ids are checked in order, several absent children report only the earliest; for
    // example, if tv_device_name and tv_device_study_account are both missing, the break happens
    // at tv_device_name, eleventh in the sequence, and the later ones are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
