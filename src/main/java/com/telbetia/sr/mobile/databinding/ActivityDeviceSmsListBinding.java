/*
 * Exposes the views of the activity_device_sms_list layout: a LinearLayout root with an
 * empty-state image, a LoadMoreRecyclerView and a SwipeRefreshLayout. inflate creates the tree and
 * delegates to bind, which looks up the three children by ID. It wraps them with the root in a
 * holder of final fields.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;

public final class ActivityDeviceSmsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final LoadMoreRecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final LinearLayout rootLayout;

  private ActivityDeviceSmsListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivEmpty, @NonNull LoadMoreRecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.ivEmpty = ivEmpty;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceSmsListBinding inflate(@NonNull LayoutInflater inflater) {
    // A detached inflate: parent is null and attachToParent is false, so addView is skipped and
    // the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceSmsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_sms_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceSmsListBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one is reported by resource name.
    int id;
    missingId: {
      // Lookup order is iv_empty, recycler_view, then swipe_refresh_layout. If the first two are
      // both absent, the message names only iv_empty.
      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      LoadMoreRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      // A SwipeRefreshLayout is required here. A view of another class under this ID fails the
      // cast on assignment with ClassCastException instead of reaching the null check.
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      LinearLayout rootLayout = (LinearLayout) rootView;

      return new ActivityDeviceSmsListBinding((LinearLayout) rootView, ivEmpty, recyclerView,
          swipeRefreshLayout, rootLayout);
    }
    // Only a break reaches this point, because the success path returns inside the block. The
    // label missingId and this local share a name without clashing, because Java keeps labels in
    // their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
