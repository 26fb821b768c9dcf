/*
 * Wraps the view_connect_loading_percent layout: a FrameLayout root holding an ImageView,
 * iv_loading, and two TextViews, tv_loading_hint and tv_percent. inflate builds the tree, using
 * the parent only for layout params, optionally adds it to the parent, then hands the root to
 * bind. bind resolves the children in declaration order, and the holder exists only once all three
 * are found.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ViewConnectLoadingPercentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final TextView tvLoadingHint;

  @NonNull
  public final TextView tvPercent;

  private ViewConnectLoadingPercentBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivLoading, @NonNull TextView tvLoadingHint, @NonNull TextView tvPercent) {
    this.rootView = rootView;
    this.ivLoading = ivLoading;
    this.tvLoadingHint = tvLoadingHint;
    this.tvPercent = tvPercent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewConnectLoadingPercentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewConnectLoadingPercentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_connect_loading_percent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewConnectLoadingPercentBinding bind(@NonNull View rootView) {
    // A missing child breaks out with the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.iv_loading;
      // findChildViewById returns null when rootView is not a ViewGroup. Otherwise it searches
      // each direct child's subtree in turn and returns the first match, so the root view's own id
      // is never matched.
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.tv_loading_hint;
      TextView tvLoadingHint = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingHint == null) {
        break missingId;
      }

      id = R.id.tv_percent;
      TextView tvPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvPercent == null) {
        break missingId;
      }

      // The FrameLayout cast assumes the inflated root type; bind on another root class throws
      // ClassCastException even after all three lookups succeed.
      return new ViewConnectLoadingPercentBinding((FrameLayout) rootView, ivLoading, tvLoadingHint,
          tvPercent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
