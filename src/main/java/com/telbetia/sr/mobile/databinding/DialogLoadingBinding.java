/*
 * Binds the dialog_loading layout: a FrameLayout root with a LinearLayout, an ImageView and a
 * TextView beneath it. inflate builds the tree from the resource, attaches it only on request, and
 * passes the root to bind. bind casts the root, then finds the three children by id in order. A
 * binding is returned only if all of them exist; otherwise a NullPointerException names the first
 * missing id.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class DialogLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, exposed as a public field.
   */
  @NonNull
  public final FrameLayout root;

  /**
   * Typed as LinearLayout, so bind hands back whatever view has id iv_bg as that type.
   */
  @NonNull
  public final LinearLayout ivBg;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final TextView tvLoadingHint;

  private DialogLoadingBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout root,
      @NonNull LinearLayout ivBg, @NonNull ImageView ivLoading, @NonNull TextView tvLoadingHint) {
    this.rootView = rootView;
    this.root = root;
    this.ivBg = ivBg;
    this.ivLoading = ivLoading;
    this.tvLoadingHint = tvLoadingHint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always left to the addView below, so the returned view is the layout root, not
    // the parent.
    View root = inflater.inflate(R.layout.dialog_loading, parent, false);
    // A true flag needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id set to the child that was not found, and control skips to the throw.
    missingId: {
      // Cast first, so a non-FrameLayout root throws ClassCastException before any lookup.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.iv_bg;
      LinearLayout ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.tv_loading_hint;
      TextView tvLoadingHint = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingHint == null) {
        break missingId;
      }

      return new DialogLoadingBinding((FrameLayout) rootView, root, ivBg, ivLoading, tvLoadingHint);
    }
    // Can throw Resources.NotFoundException if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
