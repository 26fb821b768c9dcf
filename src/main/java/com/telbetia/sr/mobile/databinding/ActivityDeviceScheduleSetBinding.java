/*
 * Holds typed references to the views of the activity_device_schedule_set layout. inflate builds
 * the view tree and passes its root to bind, which looks up the one required RecyclerView and
 * stores the root itself in two fields. Callers create the binding with inflate or bind, then use
 * getRoot for the view to show.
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

public final class ActivityDeviceScheduleSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView scheduleDetailList;

  @NonNull
  public final LinearLayout viewContent;

  private ActivityDeviceScheduleSetBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView scheduleDetailList, @NonNull LinearLayout viewContent) {
    this.rootView = rootView;
    this.scheduleDetailList = scheduleDetailList;
    this.viewContent = viewContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceScheduleSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceScheduleSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done by hand below, so a null parent works unless attachToParent is true, in which case
    // addView is called on null and throws.
    View root = inflater.inflate(R.layout.activity_device_schedule_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceScheduleSetBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one is reported by resource name.
    int id;
    missingId: {
      id = R.id.rv_schedule_detail;
      RecyclerView scheduleDetailList = ViewBindings.findChildViewById(rootView, id);
      if (scheduleDetailList == null) {
        break missingId;
      }

      // viewContent is the root cast again, so it and getRoot return the same LinearLayout. A root
      // of any other type fails here with a ClassCastException.
      LinearLayout viewContent = (LinearLayout) rootView;

      return new ActivityDeviceScheduleSetBinding((LinearLayout) rootView, scheduleDetailList,
          viewContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
