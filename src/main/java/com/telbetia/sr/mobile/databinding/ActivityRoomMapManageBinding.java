/*
 * Binds the activity_room_map_manage layout to three child views: a ConstraintLayout, a
 * RoomMapBaseImageView and a RecyclerView. inflate builds the tree and hands the root to bind,
 * which finds all three before building the instance, so its fields are never null.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.cw.room_map_view.RoomMapBaseImageView;

public final class ActivityRoomMapManageBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; bind requires it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final RoomMapBaseImageView rmivMap;

  @NonNull
  public final RecyclerView rvMenu;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private ActivityRoomMapManageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull RoomMapBaseImageView rmivMap,
      @NonNull RecyclerView rvMenu) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.rmivMap = rmivMap;
    this.rvMenu = rvMenu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoomMapManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomMapManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind needs; any
    // attaching is done below.
    View root = inflater.inflate(R.layout.activity_room_map_manage, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoomMapManageBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource name.
    int id;
    // The order is cl_bottom, rmiv_map, rv_menu. A missing rmiv_map, for example, leaves id at
    // R.id.rmiv_map, and rv_menu is never looked up.
    missingId: {
      id = R.id.cl_bottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.rmiv_map;
      RoomMapBaseImageView rmivMap = ViewBindings.findChildViewById(rootView, id);
      if (rmivMap == null) {
        break missingId;
      }

      id = R.id.rv_menu;
      RecyclerView rvMenu = ViewBindings.findChildViewById(rootView, id);
      if (rvMenu == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the root is a ConstraintLayout.
      return new ActivityRoomMapManageBinding((ConstraintLayout) rootView, clBottom, rmivMap,
          rvMenu);
    }
    // Only the first missing ID is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
