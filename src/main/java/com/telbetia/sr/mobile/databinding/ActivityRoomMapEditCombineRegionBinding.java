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
 * A view binding class for the layout "activity_room_map_edit_combine_region".
 */
public final class ActivityRoomMapEditCombineRegionBinding implements ViewBinding {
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
   * This text view is used to display the "Combine" text.
   */
  @NonNull
  public final TextView tvCombine;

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
   * Private so that instances come only from bind(), after every view has been found.
   */
  private ActivityRoomMapEditCombineRegionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom,
      @NonNull RoomMapSelectRegionView rmsrvMap, @NonNull TextView tvCombine,
      @NonNull TextView tvEditTips, @NonNull TextView tvRegionName) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.rmsrvMap = rmsrvMap;
    this.tvCombine = tvCombine;
    this.tvEditTips = tvEditTips;
    this.tvRegionName = tvRegionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout params from the root tag are not applied against any
   * container.
   */
  @NonNull
  public static ActivityRoomMapEditCombineRegionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomMapEditCombineRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Adding to it happens below, so bind() always gets
    // this layout's root.
    View root = inflater.inflate(R.layout.activity_room_map_edit_combine_region, parent, false);
    // attachToParent with a null parent throws in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must itself be a ConstraintLayout, or the cast in the return throws
   * ClassCastException.
   */
  @NonNull
  public static ActivityRoomMapEditCombineRegionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id left at the view that was not found.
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

      id = R.id.tv_combine;
      TextView tvCombine = ViewBindings.findChildViewById(rootView, id);
      if (tvCombine == null) {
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

      // This is reached only when all five views are non-null.
      return new ActivityRoomMapEditCombineRegionBinding((ConstraintLayout) rootView,
          clBottom, rmsrvMap, tvCombine, tvEditTips, tvRegionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view, in this lookup order, is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
