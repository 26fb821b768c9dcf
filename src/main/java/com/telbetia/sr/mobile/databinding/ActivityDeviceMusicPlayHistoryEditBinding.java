/*
 * Binds the play-history edit screen's layout, a ConstraintLayout root with a main list and a
 * bottom card holding a second list, to typed fields. inflate builds the tree and hands its root
 * to bind, which finds the three children by id in order and throws an exception naming the first
 * one it cannot find.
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
import com.obsalin.views.cardview.CardViewFixed;

public final class ActivityDeviceMusicPlayHistoryEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under the ll_bottom id; the declared card type must match the layout's element, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CardViewFixed bottomLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView bottomRecyclerView;

  private ActivityDeviceMusicPlayHistoryEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardViewFixed bottomLayout, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView bottomRecyclerView) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.recyclerView = recyclerView;
    this.bottomRecyclerView = bottomRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceMusicPlayHistoryEditBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceMusicPlayHistoryEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the adding is done below and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_device_music_play_history_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceMusicPlayHistoryEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null lookup breaks out with id set to the missing view's id. For example, if only
    // rv_bottom is absent, the first two lookups pass and rv_bottom is the name in the exception.
    missingId: {
      id = R.id.ll_bottom;
      CardViewFixed bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rv_bottom;
      RecyclerView bottomRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (bottomRecyclerView == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose root is not a ConstraintLayout throws
      // ClassCastException here.
      return new ActivityDeviceMusicPlayHistoryEditBinding((ConstraintLayout) rootView, bottomLayout,
          recyclerView, bottomRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
