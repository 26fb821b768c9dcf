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
import com.telbetia.sr.mobile.ui.cw.room_map_view.RoomMapEntranceDoorView;
import com.telbetia.sr.mobile.ui.cw.room_map_view.RoomMapPreview;
import com.obsalin.views.cardview.CardViewFixed;

/**
 * A view binding class for the layout "activity_room_map_edit_entrance_door".
 */
public final class ActivityRoomMapEditEntranceDoorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The constraint layout for the tips.
   */
  @NonNull
  public final ConstraintLayout clTips;

  /**
   * This card view holds the map preview.
   */
  @NonNull
  public final CardViewFixed cvfPreview;

  /**
   * This image view is a divider.
   */
  @NonNull
  public final ImageView ivDivider;

  /**
   * This view is used to represent the entrance door view.
   */
  @NonNull
  public final RoomMapEntranceDoorView rmedvMap;

  /**
   * This preview view is used to display the preview of map.
   */
  @NonNull
  public final RoomMapPreview rmpPreview;

  /**
   * This text view is used to display the tips for editing.
   */
  @NonNull
  public final TextView tvEditTips;

  /**
   * This text view is used to display the "Save" text.
   */
  @NonNull
  public final TextView tvSave;

  /**
   * This text view is used to display the tips.
   */
  @NonNull
  public final TextView tvTips;

  /**
   * Private, so every instance passes the checks in bind().
   */
  private ActivityRoomMapEditEntranceDoorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTips,
      @NonNull CardViewFixed cvfPreview, @NonNull ImageView ivDivider,
      @NonNull RoomMapEntranceDoorView rmedvMap, @NonNull RoomMapPreview rmpPreview,
      @NonNull TextView tvEditTips, @NonNull TextView tvSave, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.clTips = clTips;
    this.cvfPreview = cvfPreview;
    this.ivDivider = ivDivider;
    this.rmedvMap = rmedvMap;
    this.rmpPreview = rmpPreview;
    this.tvEditTips = tvEditTips;
    this.tvSave = tvSave;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params are not resolved against a container.
   */
  @NonNull
  public static ActivityRoomMapEditEntranceDoorBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomMapEditEntranceDoorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent resolves layout params only. Attaching is explicit below, so bind() is always
    // handed this layout's root.
    View root = inflater.inflate(R.layout.activity_room_map_edit_entrance_door, parent, false);
    // Requires a non-null parent when true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root passed in must be a ConstraintLayout, or the cast at construction throws
   * ClassCastException.
   */
  @NonNull
  public static ActivityRoomMapEditEntranceDoorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each null result breaks to the throw with id still naming the view that failed.
    missingId: {
      id = R.id.cl_tips;
      ConstraintLayout clTips = ViewBindings.findChildViewById(rootView, id);
      if (clTips == null) {
        break missingId;
      }

      id = R.id.cvf_preview;
      CardViewFixed cvfPreview = ViewBindings.findChildViewById(rootView, id);
      if (cvfPreview == null) {
        break missingId;
      }

      id = R.id.iv_divider;
      ImageView ivDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider == null) {
        break missingId;
      }

      id = R.id.rmedv_map;
      RoomMapEntranceDoorView rmedvMap = ViewBindings.findChildViewById(rootView, id);
      if (rmedvMap == null) {
        break missingId;
      }

      id = R.id.rmp_preview;
      RoomMapPreview rmpPreview = ViewBindings.findChildViewById(rootView, id);
      if (rmpPreview == null) {
        break missingId;
      }

      id = R.id.tv_edit_tips;
      TextView tvEditTips = ViewBindings.findChildViewById(rootView, id);
      if (tvEditTips == null) {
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

      // This is reached only after all eight views were found.
      return new ActivityRoomMapEditEntranceDoorBinding((ConstraintLayout) rootView, clTips,
          cvfPreview, ivDivider, rmedvMap, rmpPreview, tvEditTips, tvSave, tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports just the first absent view in this order. A layout missing several views shows them
    // one per run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
