package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.cw.room_map_view.RoomMapMarkedPositionView;
import com.telbetia.sr.mobile.ui.cw.room_map_view.RoomMapPreview;
import com.obsalin.views.cardview.CardViewFixed;

/**
 * A view binding class for the layout "activity_room_map_edit_marked_position".
 */
public final class ActivityRoomMapEditMarkedPositionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The container at the bottom of the layout.
   */
  @NonNull
  public final ConstraintLayout clBottom;

  /**
   * This card view holds the map preview.
   */
  @NonNull
  public final CardViewFixed cvfPreview;

  /**
   * This edit text view is used to display or edit the marked position name.
   */
  @NonNull
  public final EditText etPositionName;

  /**
   * The close button.
   */
  @NonNull
  public final ImageView ivClose;

  /**
   * This view displays the marked position.
   */
  @NonNull
  public final RoomMapMarkedPositionView rmmpvMap;

  /**
   * This preview view is used to display the preview of map.
   */
  @NonNull
  public final RoomMapPreview rmpPreview;

  /**
   * This recycler view is used to display the menu.
   */
  @NonNull
  public final RecyclerView rvMenu;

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
   * This text view is used to display the title text.
   */
  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances exist only after bind() has verified all ten views.
   */
  private ActivityRoomMapEditMarkedPositionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom,
      @NonNull CardViewFixed cvfPreview, @NonNull EditText etPositionName,
      @NonNull ImageView ivClose, @NonNull RoomMapMarkedPositionView rmmpvMap,
      @NonNull RoomMapPreview rmpPreview, @NonNull RecyclerView rvMenu, @NonNull TextView tvConfirm,
      @NonNull TextView tvEditTips, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.cvfPreview = cvfPreview;
    this.etPositionName = etPositionName;
    this.ivClose = ivClose;
    this.rmmpvMap = rmmpvMap;
    this.rmpPreview = rmpPreview;
    this.rvMenu = rvMenu;
    this.tvConfirm = tvConfirm;
    this.tvEditTips = tvEditTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params are not resolved against any container.
   */
  @NonNull
  public static ActivityRoomMapEditMarkedPositionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomMapEditMarkedPositionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens below, so bind() always sees the
    // inflated root, never the parent.
    View root = inflater.inflate(R.layout.activity_room_map_edit_marked_position, parent, false);
    // When true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires the root view itself to be a ConstraintLayout. Any other type makes the cast in the
   * return throw ClassCastException.
   */
  @NonNull
  public static ActivityRoomMapEditMarkedPositionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out leaves id at the failed lookup, and that id names the view in the exception.
    missingId: {
      id = R.id.cl_bottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.cvf_preview;
      CardViewFixed cvfPreview = ViewBindings.findChildViewById(rootView, id);
      if (cvfPreview == null) {
        break missingId;
      }

      id = R.id.et_position_name;
      EditText etPositionName = ViewBindings.findChildViewById(rootView, id);
      if (etPositionName == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // The view is looked up as rmmpv_Map, and that id must exist in the layout under exactly
      // that name.
      id = R.id.rmmpv_Map;
      RoomMapMarkedPositionView rmmpvMap = ViewBindings.findChildViewById(rootView, id);
      if (rmmpvMap == null) {
        break missingId;
      }

      id = R.id.rmp_preview;
      RoomMapPreview rmpPreview = ViewBindings.findChildViewById(rootView, id);
      if (rmpPreview == null) {
        break missingId;
      }

      id = R.id.rv_menu;
      RecyclerView rvMenu = ViewBindings.findChildViewById(rootView, id);
      if (rvMenu == null) {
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

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This is reached only when all ten lookups succeeded.
      return new ActivityRoomMapEditMarkedPositionBinding((ConstraintLayout) rootView,
          clBottom, cvfPreview, etPositionName, ivClose, rmmpvMap, rmpPreview, rvMenu, tvConfirm,
          tvEditTips, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in this lookup order is named, so fixing one can reveal the
    // next.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
