/*
 * Binds the activity_device_favorite_edit layout, a LinearLayout root with nine looked-up child
 * views: image views, linear layouts, text views, one plain View and a LoadMoreRecyclerView. The
 * inflate methods build the view tree from the layout and hand its root to bind, which also works
 * on a tree the caller already has. bind checks the views one at a time and, at the first absent
 * one, throws a NullPointerException naming it. Otherwise it passes them, with the root stored
 * twice as rootView and rootAlias, to the private constructor.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;

public final class ActivityDeviceFavoriteEditBinding implements ViewBinding {
  /**
   * The root as given to bind; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final LinearLayout deleteLayout;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final LoadMoreRecyclerView musicPushRecyclerView;

  @NonNull
  public final TextView deleteText;

  @NonNull
  public final TextView emptyText;

  /**
   * The same LinearLayout as rootView, exposed as a public field so callers can reach the root
   * without getRoot.
   */
  @NonNull
  public final LinearLayout rootAlias;

  /**
   * Only bind calls this, passing eleven non-null arguments: the root, nine found views and the
   * root again.
   */
  private ActivityDeviceFavoriteEditBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView deleteIcon, @NonNull View divider, @NonNull ImageView emptyIcon,
      @NonNull LinearLayout bottomLayout, @NonNull LinearLayout deleteLayout,
      @NonNull LinearLayout emptyLayout, @NonNull LoadMoreRecyclerView musicPushRecyclerView,
      @NonNull TextView deleteText, @NonNull TextView emptyText, @NonNull LinearLayout rootAlias) {
    this.rootView = rootView;
    this.deleteIcon = deleteIcon;
    this.divider = divider;
    this.emptyIcon = emptyIcon;
    this.bottomLayout = bottomLayout;
    this.deleteLayout = deleteLayout;
    this.emptyLayout = emptyLayout;
    this.musicPushRecyclerView = musicPushRecyclerView;
    this.deleteText = deleteText;
    this.emptyText = emptyText;
    this.rootAlias = rootAlias;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceFavoriteEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceFavoriteEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is handed to the inflater only for layout parameters; false keeps the inflater from
    // attaching, which is done below when asked.
    View root = inflater.inflate(R.layout.activity_device_favorite_edit, parent, false);
    // parent must be non-null here, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceFavoriteEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups stop at the first absent view; e.g. a layout with iv_delete and iv_divider but no
    // iv_empty leaves id at R.id.iv_empty, and the message ends with that view's resource name.
    missingId: {
      id = R.id.iv_delete;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.iv_divider;
      // Looked up as plain View, so this id matches any widget class; the typed lookups instead
      // throw ClassCastException on a class mismatch.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.ll_delete;
      LinearLayout deleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteLayout == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.rv_music_push_edit;
      LoadMoreRecyclerView musicPushRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (musicPushRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView deleteText = ViewBindings.findChildViewById(rootView, id);
      if (deleteText == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // Taken from the root, not looked up, so it cannot trigger the missing-view error; this cast
      // throws ClassCastException if the root is not a LinearLayout.
      LinearLayout rootAlias = (LinearLayout) rootView;

      return new ActivityDeviceFavoriteEditBinding((LinearLayout) rootView, deleteIcon, divider,
          emptyIcon, bottomLayout, deleteLayout, emptyLayout, musicPushRecyclerView, deleteText,
          emptyText, rootAlias);
    }
    // Reached only by a break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
