/*
 * Binds the cloudy collection layout: a paged list inside a swipe-to-refresh container, an
 * empty-state group with an image and text, and a bottom bar with add-all and push-all texts.
 * inflate creates a detached root and passes it to bind. bind looks up nine required children by
 * id, then casts the root to LinearLayout to build the instance. The first id not found stops
 * binding with a NullPointerException that names it.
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
import com.telbetia.sr.mobile.ui.view.VerticalSwipeRefreshLayout;

public final class ActivityDeviceCloudyCollectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by the id rv_single, not a recycler_view id, so renaming that id in the layout must also
   * be done in bind.
   */
  @NonNull
  public final LoadMoreRecyclerView recyclerView;

  /**
   * Found by the id srl_single; the field name does not match the id.
   */
  @NonNull
  public final VerticalSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvAddAll;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvPushAll;

  @NonNull
  public final ImageView ivDivider_0;

  @NonNull
  public final ImageView ivEmpty;

  /**
   * A separate child found by the ll_bottom id, not the root itself.
   */
  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llEmpty;

  private ActivityDeviceCloudyCollectionBinding(@NonNull LinearLayout rootView,
      @NonNull LoadMoreRecyclerView recyclerView,
      @NonNull VerticalSwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvAddAll,
      @NonNull TextView tvEmpty, @NonNull TextView tvPushAll, @NonNull ImageView ivDivider_0,
      @NonNull ImageView ivEmpty, @NonNull LinearLayout llBottom, @NonNull LinearLayout llEmpty) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvAddAll = tvAddAll;
    this.tvEmpty = tvEmpty;
    this.tvPushAll = tvPushAll;
    this.ivDivider_0 = ivDivider_0;
    this.ivEmpty = ivEmpty;
    this.llBottom = llBottom;
    this.llEmpty = llEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceCloudyCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceCloudyCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root instead of the parent, and the manual addView
    // below handles attaching.
    View root = inflater.inflate(R.layout.activity_device_cloudy_collection, parent, false);
    // A null parent combined with attachToParent true fails at addView with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceCloudyCollectionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical id order and stop at the first null. If both ll_empty and
    // tv_empty are missing, ll_empty is the id reported.
    missingId: {
      id = R.id.iv_divider_0;
      ImageView ivDivider_0 = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider_0 == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      // The list is typed as LoadMoreRecyclerView, so the view under rv_single in the layout must
      // be that class.
      id = R.id.rv_single;
      LoadMoreRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.srl_single;
      VerticalSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_add_all;
      TextView tvAddAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAddAll == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_push_all;
      TextView tvPushAll = ViewBindings.findChildViewById(rootView, id);
      if (tvPushAll == null) {
        break missingId;
      }

      // All nine children are non-null at this point. The cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new ActivityDeviceCloudyCollectionBinding((LinearLayout) rootView, recyclerView,
          swipeRefreshLayout, tvAddAll, tvEmpty, tvPushAll, ivDivider_0, ivEmpty, llBottom,
          llEmpty);
    }
    // id still holds the last value assigned, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
