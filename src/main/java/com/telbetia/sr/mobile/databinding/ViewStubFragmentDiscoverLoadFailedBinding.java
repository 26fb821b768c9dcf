/*
 * Wraps the view_stub_fragment_discover_load_failed layout: a LinearLayout root holding an
 * ImageView, iv_load_failed, and two TextViews, tv_load_failed and tv_reload. bind looks up the
 * three children by id and also exposes the root a second time as the layout field, so layout and
 * getRoot return the same object. inflate creates the tree, optionally attaches it, then calls
 * bind.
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

public final class ViewStubFragmentDiscoverLoadFailedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLoadFailed;

  /**
   * Same object as rootView, set from a cast rather than a lookup.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView tvLoadFailed;

  @NonNull
  public final TextView tvReload;

  private ViewStubFragmentDiscoverLoadFailedBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivLoadFailed, @NonNull LinearLayout layout,
      @NonNull TextView tvLoadFailed, @NonNull TextView tvReload) {
    this.rootView = rootView;
    this.ivLoadFailed = ivLoadFailed;
    this.layout = layout;
    this.tvLoadFailed = tvLoadFailed;
    this.tvReload = tvReload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStubFragmentDiscoverLoadFailedBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStubFragmentDiscoverLoadFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the LinearLayout root itself, because attaching is left to the check below.
    View root = inflater.inflate(R.layout.view_stub_fragment_discover_load_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStubFragmentDiscoverLoadFailedBinding bind(@NonNull View rootView) {
    // A missing child breaks out with the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.iv_load_failed;
      ImageView ivLoadFailed = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadFailed == null) {
        break missingId;
      }

      // The root is cast instead of searched because findChildViewById only looks inside the
      // root's children and would never return the root. A root that is not a LinearLayout throws
      // ClassCastException here, after iv_load_failed was found.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.tv_load_failed;
      TextView tvLoadFailed = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadFailed == null) {
        break missingId;
      }

      id = R.id.tv_reload;
      TextView tvReload = ViewBindings.findChildViewById(rootView, id);
      if (tvReload == null) {
        break missingId;
      }

      return new ViewStubFragmentDiscoverLoadFailedBinding((LinearLayout) rootView, ivLoadFailed,
          layout, tvLoadFailed, tvReload);
    }
    // The cast above does not change id, so it still names the child lookup that failed, e.g.
    // tv_reload when the first two were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
