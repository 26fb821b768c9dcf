/*
 * Binds the activity_device_favorite layout: a LinearLayout root holding six typed child views,
 * among them a LoadMoreRecyclerView, a VerticalSwipeRefreshLayout and image and text views. The
 * inflate methods build the tree and pass its root to bind; bind finds the six views in order and
 * throws a NullPointerException naming the first one absent, so a returned object has every field
 * set.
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

public final class ActivityDeviceFavoriteBinding implements ViewBinding {
  /**
   * Cast from the view given to bind and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final LoadMoreRecyclerView singleRecyclerView;

  @NonNull
  public final VerticalSwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView freeSpaceText;

  /**
   * Called only from bind, with the root first and the six found views in lookup order.
   */
  private ActivityDeviceFavoriteBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView emptyIcon, @NonNull LinearLayout emptyLayout,
      @NonNull LoadMoreRecyclerView singleRecyclerView,
      @NonNull VerticalSwipeRefreshLayout refreshLayout, @NonNull TextView emptyText,
      @NonNull TextView freeSpaceText) {
    this.rootView = rootView;
    this.emptyIcon = emptyIcon;
    this.emptyLayout = emptyLayout;
    this.singleRecyclerView = singleRecyclerView;
    this.refreshLayout = refreshLayout;
    this.emptyText = emptyText;
    this.freeSpaceText = freeSpaceText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null; the inflater gets parent only for layout
   * parameters, since false is passed to it and the adding is done here.
   */
  @NonNull
  public static ActivityDeviceFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceFavoriteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The first null lookup breaks here with id set to its id; e.g. if rv_single is absent,
    // iv_empty and ll_empty pass, id becomes R.id.rv_single, and the srl_single, tv_empty and
    // tv_free_space lookups never run.
    missingId: {
      id = R.id.iv_empty;
      ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.rv_single;
      LoadMoreRecyclerView singleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (singleRecyclerView == null) {
        break missingId;
      }

      id = R.id.srl_single;
      // The found view is cast to VerticalSwipeRefreshLayout on assignment, so a view of another
      // class under srl_single throws ClassCastException.
      VerticalSwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.tv_free_space;
      TextView freeSpaceText = ViewBindings.findChildViewById(rootView, id);
      if (freeSpaceText == null) {
        break missingId;
      }

      // The root cast to LinearLayout runs only after all six lookups succeed, so a wrong root
      // type surfaces as ClassCastException rather than the missing-view message.
      return new ActivityDeviceFavoriteBinding((LinearLayout) rootView, emptyIcon, emptyLayout,
          singleRecyclerView, refreshLayout, emptyText, freeSpaceText);
    }
    // id still holds the id of the failed lookup; its resource name makes the message name the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
