/*
 * Binds the robot message center screen: a RecyclerView plus an empty-state block that is itself
 * wrapped in a nested binding. bind looks up recycler_view, then empty_layout, wraps the latter in
 * LayoutEmptyBinding, and stores both together with the root. A missing id stops bind with an
 * exception naming that id.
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

/**
 * Typed handles to every view with an id in the activity_cw_robot_message_center layout; instances come only from bind().
 */
public final class ActivityCwRobotMessageCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Held as a nested binding rather than a raw view, so the empty block's own children are reached
   * through this object's fields.
   */
  @NonNull
  public final LayoutEmptyBinding emptyLayout;

  private ActivityCwRobotMessageCenterBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recyclerView, @NonNull LayoutEmptyBinding emptyLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.emptyLayout = emptyLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCwRobotMessageCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCwRobotMessageCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies the root's layout parameters. addView below attaches the root when
    // asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_cw_robot_message_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCwRobotMessageCenterBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      // Looked up as a plain View and null-checked first, so an absent empty_layout is reported
      // here under its own id before LayoutEmptyBinding sees it.
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      // Only the empty_layout view is passed, so the nested binding works on that block alone, not
      // on the whole screen.
      LayoutEmptyBinding binding_emptyLayout = LayoutEmptyBinding.bind(emptyLayout);

      // Both lookups succeeded. rootView must be a ConstraintLayout for the cast to hold.
      return new ActivityCwRobotMessageCenterBinding((ConstraintLayout) rootView, recyclerView, binding_emptyLayout);
    }
    // The failing id is converted to its resource name so the exception message identifies which
    // of the two views was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
