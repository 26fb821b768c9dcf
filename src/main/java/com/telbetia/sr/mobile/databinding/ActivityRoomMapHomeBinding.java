/*
 * Binds the activity_room_map_home layout to nine typed child views, among them a
 * RoomMapBaseImageView. inflate creates the tree and passes the root to bind. bind finds each
 * child in a fixed order and calls the private constructor only if all are present, so every
 * public field of an instance is non-null. Fields are final and assigned once, and getRoot returns
 * the ConstraintLayout root for the caller to attach or show.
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
import com.telbetia.sr.mobile.ui.cw.room_map_view.RoomMapBaseImageView;

public final class ActivityRoomMapHomeBinding implements ViewBinding {
  /**
   * The layout's own root view; bind casts its argument to ConstraintLayout to fill this.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBackToCharge;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout clMapManage;

  @NonNull
  public final ImageView ivBackToCharge;

  @NonNull
  public final ImageView ivMapManage;

  @NonNull
  public final RoomMapBaseImageView rmivMap;

  @NonNull
  public final TextView tvBackToCharge;

  @NonNull
  public final TextView tvChargeTip;

  @NonNull
  public final TextView tvMapManage;

  /**
   * Private: instances come only from bind, which passes views it has already checked for null.
   */
  private ActivityRoomMapHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBackToCharge, @NonNull ConstraintLayout clBottom,
      @NonNull ConstraintLayout clMapManage, @NonNull ImageView ivBackToCharge,
      @NonNull ImageView ivMapManage, @NonNull RoomMapBaseImageView rmivMap,
      @NonNull TextView tvBackToCharge, @NonNull TextView tvChargeTip,
      @NonNull TextView tvMapManage) {
    this.rootView = rootView;
    this.clBackToCharge = clBackToCharge;
    this.clBottom = clBottom;
    this.clMapManage = clMapManage;
    this.ivBackToCharge = ivBackToCharge;
    this.ivMapManage = ivMapManage;
    this.rmivMap = rmivMap;
    this.tvBackToCharge = tvBackToCharge;
    this.tvChargeTip = tvChargeTip;
    this.tvMapManage = tvMapManage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoomMapHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets default layout params and stays detached until the caller adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomMapHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout root; with true, LayoutInflater would
    // return the parent and bind would look for children in the wrong tree.
    View root = inflater.inflate(R.layout.activity_room_map_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoomMapHomeBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource name.
    int id;
    // Nine lookups run in declaration order, and the first one returning null jumps past the
    // return. For example, a layout lacking rmiv_map leaves id at R.id.rmiv_map and skips
    // tv_back_to_charge, tv_charge_tip and tv_map_manage.
    missingId: {
      id = R.id.cl_back_to_charge;
      ConstraintLayout clBackToCharge = ViewBindings.findChildViewById(rootView, id);
      if (clBackToCharge == null) {
        break missingId;
      }

      id = R.id.cl_bottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.cl_map_manage;
      ConstraintLayout clMapManage = ViewBindings.findChildViewById(rootView, id);
      if (clMapManage == null) {
        break missingId;
      }

      id = R.id.iv_back_to_charge;
      ImageView ivBackToCharge = ViewBindings.findChildViewById(rootView, id);
      if (ivBackToCharge == null) {
        break missingId;
      }

      id = R.id.iv_map_manage;
      ImageView ivMapManage = ViewBindings.findChildViewById(rootView, id);
      if (ivMapManage == null) {
        break missingId;
      }

      id = R.id.rmiv_map;
      // The custom map view is found like the stock widgets; a view of another class under
      // rmiv_map throws ClassCastException here.
      RoomMapBaseImageView rmivMap = ViewBindings.findChildViewById(rootView, id);
      if (rmivMap == null) {
        break missingId;
      }

      id = R.id.tv_back_to_charge;
      TextView tvBackToCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvBackToCharge == null) {
        break missingId;
      }

      id = R.id.tv_charge_tip;
      TextView tvChargeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvChargeTip == null) {
        break missingId;
      }

      id = R.id.tv_map_manage;
      TextView tvMapManage = ViewBindings.findChildViewById(rootView, id);
      if (tvMapManage == null) {
        break missingId;
      }

      // This cast requires a ConstraintLayout at the top of the layout.
      return new ActivityRoomMapHomeBinding((ConstraintLayout) rootView, clBackToCharge, clBottom,
          clMapManage, ivBackToCharge, ivMapManage, rmivMap, tvBackToCharge, tvChargeTip,
          tvMapManage);
    }
    // Turns the stored id into its resource name for the message, for example one ending in
    // id/tv_charge_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
