/*
 * Binds activity_real_time_state to a RecyclerView, a SwipeRefreshLayout and a TextView, with a
 * LinearLayout root rather than the ConstraintLayout used by the other bindings here. bind looks
 * up the children in that order below the root, then aliases the root itself as layout, and throws
 * naming the first missing id.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityRealTimeStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvRefreshHint;

  /**
   * The same object as rootView; bind fills it by casting the root, since findChildViewById cannot
   * find the root itself.
   */
  @NonNull
  public final LinearLayout layout;

  private ActivityRealTimeStateBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView tvRefreshHint, @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvRefreshHint = tvRefreshHint;
    this.layout = layout;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers get the concrete root
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRealTimeStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRealTimeStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the new LinearLayout root even when a parent is given, and the
    // parent still shapes its layout params.
    View root = inflater.inflate(R.layout.activity_real_time_state, parent, false);
    // Needs a non-null parent; null with true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRealTimeStateBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // If recycler_view is present but swipe_refresh_layout is not, id is R.id.swipe_refresh_layout
    // and tv_refresh_hint is never searched.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_refresh_hint;
      TextView tvRefreshHint = ViewBindings.findChildViewById(rootView, id);
      if (tvRefreshHint == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. A root that is not a LinearLayout throws
      // ClassCastException here, and the cast on the next line yields the same object.
      LinearLayout layout = (LinearLayout) rootView;

      return new ActivityRealTimeStateBinding((LinearLayout) rootView, recyclerView,
          swipeRefreshLayout, tvRefreshHint, layout);
    }
    // id holds whichever of the three lookups failed first; its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
