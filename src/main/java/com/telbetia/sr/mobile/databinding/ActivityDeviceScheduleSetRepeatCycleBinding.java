/*
 * Binds the activity_device_schedule_set_repeat_cycle layout, whose ConstraintLayout root holds a
 * divider view, a TabLayout and a ViewPager. inflate creates the tree without attaching it, adds
 * it to the given parent only on request, then passes the root to bind. bind looks up the three
 * children and builds the holder. The fields are final and set once, so a binding always refers to
 * the views of the single tree it was made from.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;

public final class ActivityDeviceScheduleSetRepeatCycleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  private ActivityDeviceScheduleSetRepeatCycleBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull TabLayout tabLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.divider = divider;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceScheduleSetRepeatCycleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceScheduleSetRepeatCycleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView keeps one path: bind always receives the
    // layout's own root. With attach set to true, the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.activity_device_schedule_set_repeat_cycle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceScheduleSetRepeatCycleBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one is reported by resource name.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // If divider is found but tab_layout is not, id now holds R.id.tab_layout. The exception
      // then names tab_layout, and the view_pager lookup is never attempted.
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityDeviceScheduleSetRepeatCycleBinding((ConstraintLayout) rootView, divider,
          tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
