/*
 * Binds the split-region layout's two required children, the split-region map view and the edit
 * tips text, to final fields. Both inflate overloads load the layout and hand it to bind, which
 * either builds the binding or throws, naming the first view it could not find.
 */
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
import com.telbetia.sr.mobile.ui.cw.room_map_view.RoomMapSpiltRegionView;

/**
 * A view binding class for the layout "activity_room_map_edit_spilt_region".
 */
public final class ActivityRoomMapEditSpiltRegionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This view is used to split a region in room map.
   */
  @NonNull
  public final RoomMapSpiltRegionView rmsrvMap;

  /**
   * This text view is used to display the tips for editing.
   */
  @NonNull
  public final TextView tvEditTips;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so no field is ever
   * null.
   */
  private ActivityRoomMapEditSpiltRegionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoomMapSpiltRegionView rmsrvMap,
      @NonNull TextView tvEditTips) {
    this.rootView = rootView;
    this.rmsrvMap = rmsrvMap;
    this.tvEditTips = tvEditTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoomMapEditSpiltRegionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomMapEditSpiltRegionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added afterwards only when asked; passing attachToParent
    // true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_room_map_edit_spilt_region, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoomMapEditSpiltRegionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break leaves this block with id still holding the failed lookup: if rmsrv_map is found but
    // tv_edit_tips is not, id is R.id.tv_edit_tips and the message names it.
    missingId: {
      id = R.id.rmsrv_map;
      RoomMapSpiltRegionView rmsrvMap = ViewBindings.findChildViewById(rootView, id);
      if (rmsrvMap == null) {
        break missingId;
      }

      id = R.id.tv_edit_tips;
      TextView tvEditTips = ViewBindings.findChildViewById(rootView, id);
      if (tvEditTips == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new ActivityRoomMapEditSpiltRegionBinding((ConstraintLayout) rootView, rmsrvMap,
          tvEditTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
