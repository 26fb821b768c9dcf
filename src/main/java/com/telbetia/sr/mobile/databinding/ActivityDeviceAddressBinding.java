/*
 * Wraps the activity_device_address layout so callers get typed fields for its root LinearLayout,
 * its RecyclerView and its SwipeRefreshLayout instead of calling findViewById themselves. Both
 * inflate overloads build the view tree and hand it to bind, which looks up each required child by
 * id and only then builds the binding. bind can also be called on a tree inflated elsewhere. A
 * missing child makes bind throw a NullPointerException naming the resource, so no instance ever
 * holds a null view.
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

public final class ActivityDeviceAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Same view as rootView, exposed publicly through the cast in bind.
   */
  @NonNull
  public final LinearLayout container;

  private ActivityDeviceAddressBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params for that
    // parent's type without adding the view; attaching, when asked, happens just below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_device_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceAddressBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is reported below.
    int id;
    // Ids are tried in order, so the error names the first absent one: if recycler_view is found
    // but swipe_refresh_layout is not, id still holds R.id.swipe_refresh_layout at the break.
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

      // The root doubles as container, so this cast throws ClassCastException if the layout's root
      // is not a LinearLayout.
      LinearLayout container = (LinearLayout) rootView;

      return new ActivityDeviceAddressBinding((LinearLayout) rootView, recyclerView,
          swipeRefreshLayout, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
