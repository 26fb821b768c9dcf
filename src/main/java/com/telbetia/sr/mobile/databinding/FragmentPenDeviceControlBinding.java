/*
 * Holds typed references to the root LinearLayout and three child views of the
 * fragment_pen_device_control layout. Both inflate overloads inflate that layout and pass the
 * result to bind, which can also be called on an already inflated view. bind looks up each child
 * by ID and throws if one is absent, so every field is non-null once an instance exists.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.tencent.smtt.sdk.WebView;

public final class FragmentPenDeviceControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * This is a com.tencent.smtt.sdk WebView, not an android.webkit.WebView. If wv_device_control
   * inflates to any other class, bind throws ClassCastException when it assigns the lookup result.
   */
  @NonNull
  public final WebView wvDeviceControl;

  private FragmentPenDeviceControlBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout layoutToolbar, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull WebView wvDeviceControl) {
    this.rootView = rootView;
    this.layoutToolbar = layoutToolbar;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.wvDeviceControl = wvDeviceControl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPenDeviceControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPenDeviceControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only supplies LayoutParams for the root. The next
    // step does the attaching and throws NullPointerException if attachToParent is true while
    // parent is null.
    View root = inflater.inflate(R.layout.fragment_pen_device_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPenDeviceControlBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_toolbar;
      ConstraintLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.wv_device_control;
      WebView wvDeviceControl = ViewBindings.findChildViewById(rootView, id);
      if (wvDeviceControl == null) {
        break missingId;
      }

      return new FragmentPenDeviceControlBinding((LinearLayout) rootView, layoutToolbar,
          swipeRefreshLayout, wvDeviceControl);
    }
    // id still holds the ID whose lookup returned null, because each step sets it before
    // searching. When several views are absent, only the first in lookup order is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
