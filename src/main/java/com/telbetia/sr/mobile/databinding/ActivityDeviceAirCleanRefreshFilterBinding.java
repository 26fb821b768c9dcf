/*
 * Binds the activity_device_air_clean_refresh_filter layout, exposing a LinearLayout root, a
 * DeviceAirCleanFilterRestView, a refresh Button, a SwipeRefreshLayout and two TextViews as typed
 * fields. Both inflate overloads create the view tree and delegate to bind, the only builder of
 * instances since the constructor is private. bind resolves five children in a fixed order and
 * stops at the first one missing, throwing a NullPointerException that names its resource. The
 * root is stored twice, as rootView and as container, so a caller can reach it through either.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.device.air_cleaner.DeviceAirCleanFilterRestView;

public final class ActivityDeviceAirCleanRefreshFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DeviceAirCleanFilterRestView filterRestView;

  @NonNull
  public final Button refreshButton;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView filterRestText;

  @NonNull
  public final LinearLayout container;

  private ActivityDeviceAirCleanRefreshFilterBinding(@NonNull LinearLayout rootView,
      @NonNull DeviceAirCleanFilterRestView filterRestView, @NonNull Button refreshButton,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView descriptionText,
      @NonNull TextView filterRestText, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.filterRestView = filterRestView;
    this.refreshButton = refreshButton;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.descriptionText = descriptionText;
    this.filterRestText = filterRestText;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceAirCleanRefreshFilterBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached and takes no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceAirCleanRefreshFilterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params; the root is
    // attached below only if attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_device_air_clean_refresh_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceAirCleanRefreshFilterBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is reported below.
    int id;
    // The five lookups run in declared order and each sets id first, so the exception names the
    // first child absent. For example, if arv_item_filter_rest and btn_refresh_filter exist but
    // srl_weather does not, the loop breaks with id equal to R.id.srl_weather and the two later
    // ids are never checked.
    missingId: {
      id = R.id.arv_item_filter_rest;
      // The lookup is generic, so a view with this id that is not a DeviceAirCleanFilterRestView
      // fails at this assignment with ClassCastException rather than returning null.
      DeviceAirCleanFilterRestView filterRestView = ViewBindings.findChildViewById(rootView, id);
      if (filterRestView == null) {
        break missingId;
      }

      id = R.id.btn_refresh_filter;
      Button refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.srl_weather;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.tv_filter_rest;
      TextView filterRestText = ViewBindings.findChildViewById(rootView, id);
      if (filterRestText == null) {
        break missingId;
      }

      // Casting the root means a layout whose top view is not a LinearLayout fails here.
      LinearLayout container = (LinearLayout) rootView;

      return new ActivityDeviceAirCleanRefreshFilterBinding((LinearLayout) rootView,
          filterRestView, refreshButton, swipeRefreshLayout, descriptionText, filterRestText,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
