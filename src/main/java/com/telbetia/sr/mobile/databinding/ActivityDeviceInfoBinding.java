/*
 * Binds the activity_device_info layout, whose ConstraintLayout root holds one RecyclerView found
 * by bind. Either inflate method builds the tree and passes its root to bind, which throws a
 * NullPointerException naming rv_device_info when that view is absent.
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

public final class ActivityDeviceInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView deviceInfoRecycler;

  private ActivityDeviceInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView deviceInfoRecycler) {
    this.rootView = rootView;
    this.deviceInfoRecycler = deviceInfoRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, when given, supplies layout parameters to the inflated root; it must be non-null if
   * attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static ActivityDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.rv_device_info;
      RecyclerView deviceInfoRecycler = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoRecycler == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type makes this cast throw
      // ClassCastException after the lookup has succeeded.
      return new ActivityDeviceInfoBinding((ConstraintLayout) rootView, deviceInfoRecycler);
    }
    // Only reached when the single lookup returned null, so the name is always that of
    // rv_device_info.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
