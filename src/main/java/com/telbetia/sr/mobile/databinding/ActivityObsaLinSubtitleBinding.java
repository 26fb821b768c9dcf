/*
 * Binds the activity_toy_cloud_subtitle layout, a LinearLayout root with a SwipeRefreshLayout and
 * a WebView of the imported SDK type as required children. Both inflate overloads end in bind. It
 * casts the root, finds the two children in turn and throws a NullPointerException naming the
 * first one missing. The root is kept twice, as rootView for getRoot and as the public layout
 * field.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.tencent.smtt.sdk.WebView;

public final class ActivityObsaLinSubtitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same instance as rootView, since bind passes the one cast root for both constructor arguments.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final WebView webView;

  private ActivityObsaLinSubtitleBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layout, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.layout = layout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityObsaLinSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityObsaLinSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always given false and attachment happens below, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_toy_cloud_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityObsaLinSubtitleBinding bind(@NonNull View rootView) {
    // id holds the first child id that could not be found, for the error message.
    int id;
    missingId: {
      // The cast runs before any lookup. A root that is not a LinearLayout fails with
      // ClassCastException even when both children exist, and before any missing-id message.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Reached only when the swipe refresh layout was found, so if both children are missing the
      // message names swipe_refresh_layout.
      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityObsaLinSubtitleBinding(layout, layout,
          swipeRefreshLayout, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
