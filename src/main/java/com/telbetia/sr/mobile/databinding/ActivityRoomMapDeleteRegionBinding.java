package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.cw.room_map_view.RoomMapSelectRegionView;

/**
 * A view binding class for the layout "activity_room_map_delete_region".
 */
public final class ActivityRoomMapDeleteRegionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The container at the bottom of the layout.
   */
  @NonNull
  public final ConstraintLayout clBottom;

  /**
   * This view displays the selectable region in room map.
   */
  @NonNull
  public final RoomMapSelectRegionView rmsrvMap;

  /**
   * This text view is used to display the "Delete" text.
   */
  @NonNull
  public final TextView tvDelete;

  /**
   * This text view is used to display the tips for editing.
   */
  @NonNull
  public final TextView tvEditTips;

  /**
   * This text view is used to display the region name.
   */
  @NonNull
  public final TextView tvRegionName;

  /**
   * Private so that instances come only from bind(), which has already checked that every view
   * exists.
   */
  private ActivityRoomMapDeleteRegionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom,
      @NonNull RoomMapSelectRegionView rmsrvMap, @NonNull TextView tvDelete,
      @NonNull TextView tvEditTips, @NonNull TextView tvRegionName) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.rmsrvMap = rmsrvMap;
    this.tvDelete = tvDelete;
    this.tvEditTips = tvEditTips;
    this.tvRegionName = tvRegionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so layout params from the root tag are not resolved against any
   * container.
   */
  @NonNull
  public static ActivityRoomMapDeleteRegionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomMapDeleteRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to resolve the root's layout params. Attaching is done separately
    // below, so bind() always receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_room_map_delete_region, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds to a view tree that is already inflated. The root itself must be a ConstraintLayout, or
   * the cast at construction throws ClassCastException.
   */
  @NonNull
  public static ActivityRoomMapDeleteRegionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any null lookup jumps past the return to the throw below. id still holds the view that
    // failed.
    missingId: {
      id = R.id.cl_bottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.rmsrv_map;
      RoomMapSelectRegionView rmsrvMap = ViewBindings.findChildViewById(rootView, id);
      if (rmsrvMap == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_edit_tips;
      TextView tvEditTips = ViewBindings.findChildViewById(rootView, id);
      if (tvEditTips == null) {
        break missingId;
      }

      id = R.id.tv_region_name;
      TextView tvRegionName = ViewBindings.findChildViewById(rootView, id);
      if (tvRegionName == null) {
        break missingId;
      }

      // This is reached only when all five views were found.
      return new ActivityRoomMapDeleteRegionBinding((ConstraintLayout) rootView, clBottom,
          rmsrvMap, tvDelete, tvEditTips, tvRegionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the first missing view in lookup order, not every missing one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
