/*
 * Binds the room map creation layout, whose ConstraintLayout root holds two nested
 * ConstraintLayouts, two CardViewFixed views, two ImageViews, a RoomMapBaseImageView and four
 * TextViews. inflate builds the tree and calls bind, which checks the eleven ids one after
 * another. The holder is created only when every lookup succeeds, so all public fields are
 * non-null for its whole life. The first id not found stops binding with a NullPointerException
 * naming it.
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
import com.obsalin.views.cardview.CardViewFixed;

public final class ActivityRoomMapCreationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout inside the root, located by id like any other child; it is never the root
   * itself.
   */
  @NonNull
  public final ConstraintLayout clInterruptBottom;

  @NonNull
  public final ConstraintLayout clMapLoading;

  /**
   * The field type must match the class declared for cvf_continue in the layout, or the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final CardViewFixed cvfContinue;

  @NonNull
  public final CardViewFixed cvfRebuild;

  @NonNull
  public final ImageView ivMapLoading;

  @NonNull
  public final ImageView ivWarning;

  /**
   * Typed as the app's own map view class; the lookup for rmiv_map follows the same null and type
   * rules as the others.
   */
  @NonNull
  public final RoomMapBaseImageView rmivMap;

  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final TextView tvInterrupt;

  @NonNull
  public final TextView tvRebuild;

  @NonNull
  public final TextView tvWarning;

  /**
   * The parameters follow the same order as the lookups in bind, and both lists must stay in step
   * when a view is added.
   */
  private ActivityRoomMapCreationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clInterruptBottom, @NonNull ConstraintLayout clMapLoading,
      @NonNull CardViewFixed cvfContinue, @NonNull CardViewFixed cvfRebuild,
      @NonNull ImageView ivMapLoading, @NonNull ImageView ivWarning,
      @NonNull RoomMapBaseImageView rmivMap, @NonNull TextView tvContinue,
      @NonNull TextView tvInterrupt, @NonNull TextView tvRebuild, @NonNull TextView tvWarning) {
    this.rootView = rootView;
    this.clInterruptBottom = clInterruptBottom;
    this.clMapLoading = clMapLoading;
    this.cvfContinue = cvfContinue;
    this.cvfRebuild = cvfRebuild;
    this.ivMapLoading = ivMapLoading;
    this.ivWarning = ivWarning;
    this.rmivMap = rmivMap;
    this.tvContinue = tvContinue;
    this.tvInterrupt = tvInterrupt;
    this.tvRebuild = tvRebuild;
    this.tvWarning = tvWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoomMapCreationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomMapCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so that inflate returns the layout root rather than the parent. Attaching
    // happens next, only on request, and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_room_map_creation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoomMapCreationBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out so that its id can be reported.
    int id;
    // With eleven ids, one missing view masks any later ones: if cvf_rebuild and tv_warning were
    // both gone, only cvf_rebuild would be reported until it is restored.
    missingId: {
      id = R.id.cl_interrupt_bottom;
      ConstraintLayout clInterruptBottom = ViewBindings.findChildViewById(rootView, id);
      if (clInterruptBottom == null) {
        break missingId;
      }

      id = R.id.cl_map_loading;
      ConstraintLayout clMapLoading = ViewBindings.findChildViewById(rootView, id);
      if (clMapLoading == null) {
        break missingId;
      }

      id = R.id.cvf_continue;
      CardViewFixed cvfContinue = ViewBindings.findChildViewById(rootView, id);
      if (cvfContinue == null) {
        break missingId;
      }

      id = R.id.cvf_rebuild;
      CardViewFixed cvfRebuild = ViewBindings.findChildViewById(rootView, id);
      if (cvfRebuild == null) {
        break missingId;
      }

      id = R.id.iv_map_loading;
      ImageView ivMapLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivMapLoading == null) {
        break missingId;
      }

      id = R.id.iv_warning;
      ImageView ivWarning = ViewBindings.findChildViewById(rootView, id);
      if (ivWarning == null) {
        break missingId;
      }

      id = R.id.rmiv_map;
      RoomMapBaseImageView rmivMap = ViewBindings.findChildViewById(rootView, id);
      if (rmivMap == null) {
        break missingId;
      }

      id = R.id.tv_continue;
      TextView tvContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tv_interrupt;
      TextView tvInterrupt = ViewBindings.findChildViewById(rootView, id);
      if (tvInterrupt == null) {
        break missingId;
      }

      id = R.id.tv_rebuild;
      TextView tvRebuild = ViewBindings.findChildViewById(rootView, id);
      if (tvRebuild == null) {
        break missingId;
      }

      id = R.id.tv_warning;
      TextView tvWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvWarning == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout root is a ConstraintLayout.
      return new ActivityRoomMapCreationBinding((ConstraintLayout) rootView, clInterruptBottom,
          clMapLoading, cvfContinue, cvfRebuild, ivMapLoading, ivWarning, rmivMap, tvContinue,
          tvInterrupt, tvRebuild, tvWarning);
    }
    // id is the lookup that broke out, for example R.id.tv_rebuild when only that view is absent.
    // getResourceName turns it into a package:id/tv_rebuild style name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
