/*
 * Turns the activity_select_location layout into a holder of eleven child views: a
 * RoomMapSelectLocationView map, three ConstraintLayout sections, three ImageViews and four
 * TextViews. inflate creates the view tree and passes it to bind. bind looks up each id in a fixed
 * order and either returns a holder whose fields are all non-null or throws a NullPointerException
 * naming the first absent id. getRoot returns the top ConstraintLayout for use as the content
 * view.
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
import com.telbetia.sr.mobile.ui.cw.room_map_view.RoomMapSelectLocationView;

public final class ActivitySelectLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout clMarkedPosition;

  @NonNull
  public final ConstraintLayout clRegion;

  @NonNull
  public final ImageView ivArrowDown;

  @NonNull
  public final ImageView ivLineMarkedPosition;

  @NonNull
  public final ImageView ivLineRegion;

  /**
   * Typed as the map view class, so the rmslv_map view in the layout must be that class. Another
   * class under this id fails with ClassCastException when the lookup result is assigned in bind.
   */
  @NonNull
  public final RoomMapSelectLocationView rmslvMap;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvMarkedPosition;

  @NonNull
  public final TextView tvRegion;

  /**
   * Private, so bind is the only caller and has already null-checked all eleven views.
   */
  private ActivitySelectLocationBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout clBottom, @NonNull ConstraintLayout clMarkedPosition,
      @NonNull ConstraintLayout clRegion, @NonNull ImageView ivArrowDown,
      @NonNull ImageView ivLineMarkedPosition, @NonNull ImageView ivLineRegion,
      @NonNull RoomMapSelectLocationView rmslvMap, @NonNull TextView tvConfirm,
      @NonNull TextView tvLocation, @NonNull TextView tvMarkedPosition,
      @NonNull TextView tvRegion) {
    this.root = root;
    this.clBottom = clBottom;
    this.clMarkedPosition = clMarkedPosition;
    this.clRegion = clRegion;
    this.ivArrowDown = ivArrowDown;
    this.ivLineMarkedPosition = ivLineMarkedPosition;
    this.ivLineRegion = ivLineRegion;
    this.rmslvMap = rmslvMap;
    this.tvConfirm = tvConfirm;
    this.tvLocation = tvLocation;
    this.tvMarkedPosition = tvMarkedPosition;
    this.tvRegion = tvRegion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivitySelectLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only supplies layout params. Adding to parent
    // happens through addView below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_select_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectLocationBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    // The eleven lookups run in field order, and the first null breaks out with id still set to
    // that view's id. For example, if rmslv_map is the first one missing, the six views before it
    // were found, id equals R.id.rmslv_map, and tv_confirm through tv_region are never searched.
    missingId: {
      id = R.id.cl_bottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.cl_marked_position;
      ConstraintLayout clMarkedPosition = ViewBindings.findChildViewById(rootView, id);
      if (clMarkedPosition == null) {
        break missingId;
      }

      id = R.id.cl_region;
      ConstraintLayout clRegion = ViewBindings.findChildViewById(rootView, id);
      if (clRegion == null) {
        break missingId;
      }

      id = R.id.iv_arrow_down;
      ImageView ivArrowDown = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowDown == null) {
        break missingId;
      }

      id = R.id.iv_line_marked_position;
      ImageView ivLineMarkedPosition = ViewBindings.findChildViewById(rootView, id);
      if (ivLineMarkedPosition == null) {
        break missingId;
      }

      id = R.id.iv_line_region;
      ImageView ivLineRegion = ViewBindings.findChildViewById(rootView, id);
      if (ivLineRegion == null) {
        break missingId;
      }

      id = R.id.rmslv_map;
      RoomMapSelectLocationView rmslvMap = ViewBindings.findChildViewById(rootView, id);
      if (rmslvMap == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_marked_position;
      TextView tvMarkedPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvMarkedPosition == null) {
        break missingId;
      }

      id = R.id.tv_region;
      TextView tvRegion = ViewBindings.findChildViewById(rootView, id);
      if (tvRegion == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, or ClassCastException is
      // thrown.
      return new ActivitySelectLocationBinding((ConstraintLayout) rootView, clBottom,
          clMarkedPosition, clRegion, ivArrowDown, ivLineMarkedPosition, ivLineRegion, rmslvMap,
          tvConfirm, tvLocation, tvMarkedPosition, tvRegion);
    }
    // Gives the package:type/entry name of the missing id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
