/*
 * Binds the activity_room_map_edit_virtual_wall layout to typed fields. Either inflate overload
 * creates the view tree and hands its root to bind, which looks up twelve child views by ID and
 * only then calls the private constructor. An instance therefore exists only when every child was
 * found, so all public fields stay non-null for its whole life. The fields are final and set once,
 * and the class holds no other state and adds nothing beyond getRoot.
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
import com.telbetia.sr.mobile.ui.cw.room_map_view.RoomMapWallAndZoneView;

public final class ActivityRoomMapEditVirtualWallBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed only through getRoot; bind fills it by casting its
   * argument to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout clRestrictedZone;

  @NonNull
  public final ConstraintLayout clTips;

  @NonNull
  public final ConstraintLayout clVirtualWall;

  @NonNull
  public final ImageView ivDivider;

  @NonNull
  public final ImageView ivRestrictedZone;

  @NonNull
  public final ImageView ivVirtualWall;

  @NonNull
  public final RoomMapWallAndZoneView rmwazMap;

  @NonNull
  public final TextView tvRestrictedZone;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvVirtualWall;

  /**
   * Private so that only bind can build an instance, which it does after every lookup has
   * succeeded; the arguments are stored as given, with no checks of their own.
   */
  private ActivityRoomMapEditVirtualWallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull ConstraintLayout clRestrictedZone,
      @NonNull ConstraintLayout clTips, @NonNull ConstraintLayout clVirtualWall,
      @NonNull ImageView ivDivider, @NonNull ImageView ivRestrictedZone,
      @NonNull ImageView ivVirtualWall, @NonNull RoomMapWallAndZoneView rmwazMap,
      @NonNull TextView tvRestrictedZone, @NonNull TextView tvSave, @NonNull TextView tvTips,
      @NonNull TextView tvVirtualWall) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.clRestrictedZone = clRestrictedZone;
    this.clTips = clTips;
    this.clVirtualWall = clVirtualWall;
    this.ivDivider = ivDivider;
    this.ivRestrictedZone = ivRestrictedZone;
    this.ivVirtualWall = ivVirtualWall;
    this.rmwazMap = rmwazMap;
    this.tvRestrictedZone = tvRestrictedZone;
    this.tvSave = tvSave;
    this.tvTips = tvTips;
    this.tvVirtualWall = tvVirtualWall;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached; the caller must attach getRoot() itself.
   */
  @NonNull
  public static ActivityRoomMapEditVirtualWallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomMapEditVirtualWallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here on purpose: with true, LayoutInflater returns the parent rather
    // than the layout's own root, and bind would search the wrong view. The parent is still passed
    // so the root gets layout params suited to it.
    View root = inflater.inflate(R.layout.activity_room_map_edit_virtual_wall, parent, false);
    // Attaching is done by hand instead; a true flag with a null parent throws a
    // NullPointerException here before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoomMapEditVirtualWallBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource name.
    int id;
    // Lookups run in a fixed order and stop at the first miss, so id holds the ID of the first
    // absent view. For example, if cl_bottom is found but cl_restricted_zone is not, the block
    // exits with id set to R.id.cl_restricted_zone and the ten later lookups never run.
    missingId: {
      id = R.id.cl_bottom;
      // Each result takes the declared type of its variable, so a view of another class under this
      // ID fails with a ClassCastException rather than the missing-view error.
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.cl_restricted_zone;
      ConstraintLayout clRestrictedZone = ViewBindings.findChildViewById(rootView, id);
      if (clRestrictedZone == null) {
        break missingId;
      }

      id = R.id.cl_tips;
      ConstraintLayout clTips = ViewBindings.findChildViewById(rootView, id);
      if (clTips == null) {
        break missingId;
      }

      id = R.id.cl_virtual_wall;
      ConstraintLayout clVirtualWall = ViewBindings.findChildViewById(rootView, id);
      if (clVirtualWall == null) {
        break missingId;
      }

      id = R.id.iv_divider;
      ImageView ivDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider == null) {
        break missingId;
      }

      id = R.id.iv_restricted_zone;
      ImageView ivRestrictedZone = ViewBindings.findChildViewById(rootView, id);
      if (ivRestrictedZone == null) {
        break missingId;
      }

      id = R.id.iv_virtual_wall;
      ImageView ivVirtualWall = ViewBindings.findChildViewById(rootView, id);
      if (ivVirtualWall == null) {
        break missingId;
      }

      id = R.id.rmwaz_map;
      RoomMapWallAndZoneView rmwazMap = ViewBindings.findChildViewById(rootView, id);
      if (rmwazMap == null) {
        break missingId;
      }

      id = R.id.tv_restricted_zone;
      TextView tvRestrictedZone = ViewBindings.findChildViewById(rootView, id);
      if (tvRestrictedZone == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_virtual_wall;
      TextView tvVirtualWall = ViewBindings.findChildViewById(rootView, id);
      if (tvVirtualWall == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The cast needs the root itself to be a
      // ConstraintLayout; a root of any other class throws ClassCastException.
      return new ActivityRoomMapEditVirtualWallBinding((ConstraintLayout) rootView, clBottom,
          clRestrictedZone, clTips, clVirtualWall, ivDivider, ivRestrictedZone, ivVirtualWall,
          rmwazMap, tvRestrictedZone, tvSave, tvTips, tvVirtualWall);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:id/cl_tips for
    // the message; only the first missing view is ever reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
