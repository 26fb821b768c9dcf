/*
 * Binds the timer screen's layout, a ConstraintLayout root holding a RecyclerView, to typed
 * fields. Both inflate methods build the view tree and pass its root to bind, which finds the
 * RecyclerView by id and wraps the root. The root is exposed both through getRoot and as the
 * public container field.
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

public final class ActivityDeviceMusicAppPlayerTimerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind casts the root once and passes the result for both.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityDeviceMusicAppPlayerTimerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.container = container;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceMusicAppPlayerTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceMusicAppPlayerTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params, and attaching is
    // left to the check below; attachToParent true with a null parent fails on addView.
    View root = inflater.inflate(R.layout.activity_device_music_app_player_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceMusicAppPlayerTimerBinding bind(@NonNull View rootView) {
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
    if (recyclerView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(R.id.recycler_view)));
    }
    // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
    // ClassCastException before the binding is built.
    ConstraintLayout container = (ConstraintLayout) rootView;

    return new ActivityDeviceMusicAppPlayerTimerBinding((ConstraintLayout) rootView, recyclerView,
        container);
  }
}
