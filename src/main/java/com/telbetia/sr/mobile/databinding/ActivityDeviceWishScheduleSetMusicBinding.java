/*
 * Binds the activity_device_wish_schedule_set_music layout: a RecyclerView, an androidx
 * SwipeRefreshLayout and the LinearLayout root. Both inflate overloads end in bind, which looks up
 * the list first and the refresh layout second. It throws on the first one absent, so a returned
 * binding holds both views.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityDeviceWishScheduleSetMusicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvMusic;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final LinearLayout rootLayout;

  private ActivityDeviceWishScheduleSetMusicBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvMusic, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.rvMusic = rvMusic;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceWishScheduleSetMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceWishScheduleSetMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so the layout root, not the parent, comes back for bind. Attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.activity_device_wish_schedule_set_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceWishScheduleSetMusicBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.rv_music;
      RecyclerView rvMusic = ViewBindings.findChildViewById(rootView, id);
      if (rvMusic == null) {
        break missingId;
      }

      // The lookup is scoped to this rootView's subtree, so views with the same id in other
      // screens don't interfere.
      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a LinearLayout.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new ActivityDeviceWishScheduleSetMusicBinding(rootLayout, rvMusic,
          swipeRefreshLayout, rootLayout);
    }
    // Example: if rv_music is present but the refresh layout is not, id still holds
    // R.id.swipe_refresh_layout from its last assignment, and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
