/*
 * Binds the activity_device_wish_schedule_set layout, whose one required child is a RecyclerView
 * under a LinearLayout root. inflate builds the layout and passes its root to bind, which finds
 * the list by id or throws with its resource name.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityDeviceWishScheduleSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvScheduleDetail;

  /**
   * Holds the same object as rootView, since bind passes the cast root for both constructor
   * arguments.
   */
  @NonNull
  public final LinearLayout rootLayout;

  private ActivityDeviceWishScheduleSetBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvScheduleDetail, @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.rvScheduleDetail = rvScheduleDetail;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceWishScheduleSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceWishScheduleSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_wish_schedule_set, parent, false);
    // If attachToParent is true and parent is null, this line throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceWishScheduleSetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.rv_schedule_detail;
      RecyclerView rvScheduleDetail = ViewBindings.findChildViewById(rootView, id);
      if (rvScheduleDetail == null) {
        break missingId;
      }

      // The cast comes after the list is found, so a missing list is reported before a wrong root
      // type is.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new ActivityDeviceWishScheduleSetBinding(rootLayout, rvScheduleDetail, rootLayout);
    }
    // id can only be R.id.rv_schedule_detail here, because it is the single lookup in the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
