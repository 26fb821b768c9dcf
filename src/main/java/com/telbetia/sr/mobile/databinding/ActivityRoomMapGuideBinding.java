/*
 * Binds the activity_room_map_guide layout to typed fields. inflate builds the view tree and
 * passes its root to bind, which finds one image view and three text views by ID before the
 * private constructor stores them. An instance exists only when all four were found, so its final
 * fields are never null.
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

public final class ActivityRoomMapGuideBinding implements ViewBinding {
  /**
   * The layout's own root, returned by getRoot and filled by casting bind's argument.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivHomeMapGuide;

  @NonNull
  public final TextView tvBackToCharge;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvHomeMapGuide;

  /**
   * Reachable only from bind, after all four lookups have succeeded.
   */
  private ActivityRoomMapGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivHomeMapGuide, @NonNull TextView tvBackToCharge,
      @NonNull TextView tvConfirm, @NonNull TextView tvHomeMapGuide) {
    this.rootView = rootView;
    this.ivHomeMapGuide = ivHomeMapGuide;
    this.tvBackToCharge = tvBackToCharge;
    this.tvConfirm = tvConfirm;
    this.tvHomeMapGuide = tvHomeMapGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoomMapGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomMapGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root that bind expects;
    // the parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_room_map_guide, parent, false);
    // Needs a non-null parent when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoomMapGuideBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource name.
    int id;
    // Checks run in the order iv_home_map_guide, tv_back_to_charge, tv_confirm, tv_home_map_guide.
    // If, say, tv_confirm is absent, id is left at R.id.tv_confirm and the last lookup is skipped.
    missingId: {
      id = R.id.iv_home_map_guide;
      ImageView ivHomeMapGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeMapGuide == null) {
        break missingId;
      }

      id = R.id.tv_back_to_charge;
      TextView tvBackToCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvBackToCharge == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_home_map_guide;
      TextView tvHomeMapGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeMapGuide == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityRoomMapGuideBinding((ConstraintLayout) rootView, ivHomeMapGuide,
          tvBackToCharge, tvConfirm, tvHomeMapGuide);
    }
    // Reports only the first missing ID, not every absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
