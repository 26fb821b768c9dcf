/*
 * Binds the activity_warning_history layout, a LinearLayout root holding a RecyclerView and a
 * SwipeRefreshLayout. Inflating goes through bind, which finds both children by ID in order. It
 * stops at the first absent one and throws with its resource name, or else builds an instance. The
 * root is exposed twice, through getRoot and as container, and both are the same LinearLayout.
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

/** A view binding class for resource `activity_warning_history`. */
public final class ActivityWarningHistoryBinding implements ViewBinding {
  /**
   * Backing value of getRoot; identical to container.
   */
  @NonNull
  private final LinearLayout rootView;

  /** The root view of this layout. */
  @NonNull
  public final LinearLayout container;

  /**
   * This is a view resource ID: `@+id/recycler_view`.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This is a view resource ID: `@+id/swipe_refresh_layout`.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private ActivityWarningHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.container = container;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWarningHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWarningHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_warning_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWarningHistoryBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, which is the one reported if the block is left by
    // break.
    int id;
    missingId: {
      // Checked before swipe_refresh_layout; if both are absent, only recycler_view is reported.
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

      // Cast after both lookups succeed; a root of another type fails with ClassCastException.
      LinearLayout container = (LinearLayout) rootView;

      // The same view fills both the root and the container parameters.
      return new ActivityWarningHistoryBinding(container, container, recyclerView,
          swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
