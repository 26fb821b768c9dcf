/*
 * Binds the page shown when web content fails to load: a ConstraintLayout root with a failure
 * image, a failure message and a reload TextView. inflate creates the tree and calls bind. bind
 * resolves the three children in order and fills the layout field by casting the root, so layout
 * and rootView are the same object. A missing child ends binding with an exception naming its id.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class LayoutWebviewNetworkErrorLoadFailedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLoadFailed;

  /**
   * Same object as rootView; it exists because the root carries its own id in the layout.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView tvLoadFailed;

  @NonNull
  public final TextView tvReload;

  private LayoutWebviewNetworkErrorLoadFailedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivLoadFailed, @NonNull ConstraintLayout layout,
      @NonNull TextView tvLoadFailed, @NonNull TextView tvReload) {
    this.rootView = rootView;
    this.ivLoadFailed = ivLoadFailed;
    this.layout = layout;
    this.tvLoadFailed = tvLoadFailed;
    this.tvReload = tvReload;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWebviewNetworkErrorLoadFailedBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWebviewNetworkErrorLoadFailedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; attachment happens in the addView below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_webview_network_error_load_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWebviewNetworkErrorLoadFailedBinding bind(@NonNull View rootView) {
    // Breaking out of missingId reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_load_failed;
      // Resolved first, so when several children are missing, this id is the one reported.
      ImageView ivLoadFailed = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadFailed == null) {
        break missingId;
      }

      // The root is not searched by the child lookup, so its id is satisfied by a cast; a root of
      // another type throws ClassCastException.
      ConstraintLayout layout = (ConstraintLayout) rootView;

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

      // The cast root fills both the private rootView and the public layout field.
      return new LayoutWebviewNetworkErrorLoadFailedBinding((ConstraintLayout) rootView, ivLoadFailed,
          layout, tvLoadFailed, tvReload);
    }
    // Runs only after a break, with id naming the lookup that failed, such as tv_reload when only
    // the reload text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
