/*
 * Binds the push subtitle layout, a FrameLayout root holding a SwipeRefreshLayout and a WebView,
 * to an object with one field for each. Inflating goes through bind, which looks up both ids in
 * order and throws naming the first one missing.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.tencent.smtt.sdk.WebView;

public final class FragmentDeviceMusicPushSubtitleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SwipeRefreshLayout subtitleRefreshLayout;

  /**
   * This WebView is the class from the com.tencent.smtt.sdk package, not android.webkit.WebView,
   * so web_view must be inflated as that class for the assignment in bind to succeed.
   */
  @NonNull
  public final WebView webView;

  private FragmentDeviceMusicPushSubtitleBinding(@NonNull FrameLayout rootView,
      @NonNull SwipeRefreshLayout subtitleRefreshLayout, @NonNull WebView webView) {
    this.rootView = rootView;
    this.subtitleRefreshLayout = subtitleRefreshLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceMusicPushSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it after an
   * inflate with attach false.
   */
  @NonNull
  public static FragmentDeviceMusicPushSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_device_music_push_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceMusicPushSubtitleBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // srl_subtitle is checked before web_view, so if both are missing the message names
    // srl_subtitle.
    missingId: {
      id = R.id.srl_subtitle;
      SwipeRefreshLayout subtitleRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (subtitleRefreshLayout == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Unchecked cast: a root that is not a FrameLayout throws ClassCastException.
      return new FragmentDeviceMusicPushSubtitleBinding((FrameLayout) rootView,
          subtitleRefreshLayout, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
