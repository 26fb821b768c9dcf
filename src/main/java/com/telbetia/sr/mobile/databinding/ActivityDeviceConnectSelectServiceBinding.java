/*
 * Binds the select service layout, whose LinearLayout root holds a RecyclerView. Both inflate
 * overloads end in bind, which requires the rv_content child. If rv_content is absent, bind throws
 * a NullPointerException naming it. Besides getRoot, the root is also exposed as the public field
 * container.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityDeviceConnectSelectServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView contentList;

  /**
   * Filled in bind with the very same LinearLayout as rootView, not found by id.
   */
  @NonNull
  public final LinearLayout container;

  private ActivityDeviceConnectSelectServiceBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView contentList, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.contentList = contentList;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceConnectSelectServiceBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceConnectSelectServiceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root, attached to parent by
    // addView only when requested.
    View root = inflater.inflate(R.layout.activity_device_connect_select_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceConnectSelectServiceBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // rv_content is the only id checked, so this is the only id the error below can name.
    missingId: {
      id = R.id.rv_content;
      RecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      // Both this cast and the one passed to the constructor need the layout root to be a
      // LinearLayout, or a ClassCastException is thrown.
      LinearLayout container = (LinearLayout) rootView;

      return new ActivityDeviceConnectSelectServiceBinding((LinearLayout) rootView, contentList,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
