package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.cw.room_map_view.RoomMapSelectRegionView;

/**
 * A view binding class for the layout "activity_room_map_edit_region_type".
 */
public final class ActivityRoomMapEditRegionTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The container at the bottom of the layout.
   */
  @NonNull
  public final ConstraintLayout clBottom;

  /**
   * This edit text view is used to display the region name.
   */
  @NonNull
  public final EditText etRegionName;

  /**
   * This image view is a divider.
   */
  @NonNull
  public final ImageView ivDivider;

  /**
   * This view displays the selectable region in room map.
   */
  @NonNull
  public final RoomMapSelectRegionView rmsrvMap;

  /**
   * This recycler view is used to display the menu.
   */
  @NonNull
  public final RecyclerView rvMenu;

  /**
   * The progress seek bar.
   */
  @NonNull
  public final SeekBar sbProgress;

  /**
   * This text view is used to display the "Confirm" text.
   */
  @NonNull
  public final TextView tvConfirm;

  /**
   * This text view is used to display the tips for editing.
   */
  @NonNull
  public final TextView tvEditTips;

  /**
   * Private so that the only way in is bind(), after all eight views have been found.
   */
  private ActivityRoomMapEditRegionTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom,
      @NonNull EditText etRegionName, @NonNull ImageView ivDivider,
      @NonNull RoomMapSelectRegionView rmsrvMap, @NonNull RecyclerView rvMenu,
      @NonNull SeekBar sbProgress, @NonNull TextView tvConfirm, @NonNull TextView tvEditTips) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.etRegionName = etRegionName;
    this.ivDivider = ivDivider;
    this.rmsrvMap = rmsrvMap;
    this.rvMenu = rvMenu;
    this.sbProgress = sbProgress;
    this.tvConfirm = tvConfirm;
    this.tvEditTips = tvEditTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout params are not resolved against a container.
   */
  @NonNull
  public static ActivityRoomMapEditRegionTypeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomMapEditRegionTypeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching is explicit below, so bind() receives
    // this layout's root rather than the parent.
    View root = inflater.inflate(R.layout.activity_room_map_edit_region_type, parent, false);
    // With attachToParent true, a null parent throws in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, or the cast in the return throws ClassCastException.
   */
  @NonNull
  public static ActivityRoomMapEditRegionTypeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null lookup breaks here with id set to the view that was not found.
    missingId: {
      id = R.id.cl_bottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.et_region_name;
      EditText etRegionName = ViewBindings.findChildViewById(rootView, id);
      if (etRegionName == null) {
        break missingId;
      }

      id = R.id.iv_divider;
      ImageView ivDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider == null) {
        break missingId;
      }

      id = R.id.rmsrv_map;
      RoomMapSelectRegionView rmsrvMap = ViewBindings.findChildViewById(rootView, id);
      if (rmsrvMap == null) {
        break missingId;
      }

      id = R.id.rv_menu;
      RecyclerView rvMenu = ViewBindings.findChildViewById(rootView, id);
      if (rvMenu == null) {
        break missingId;
      }

      id = R.id.sb_progress;
      SeekBar sbProgress = ViewBindings.findChildViewById(rootView, id);
      if (sbProgress == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_edit_tips;
      TextView tvEditTips = ViewBindings.findChildViewById(rootView, id);
      if (tvEditTips == null) {
        break missingId;
      }

      // This is reached only when all eight views are non-null.
      return new ActivityRoomMapEditRegionTypeBinding((ConstraintLayout) rootView, clBottom,
          etRegionName, ivDivider, rmsrvMap, rvMenu, sbProgress, tvConfirm, tvEditTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names only the first missing view in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
