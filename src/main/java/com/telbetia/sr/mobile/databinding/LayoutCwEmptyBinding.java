/*
 * Binds layout_cw_empty, a ConstraintLayout root with an ImageView under iv_empty and a TextView
 * under tv_empty. inflate creates the tree detached, adds it to parent only when asked and passes
 * the root to bind. bind finds both children, exposes the root a second time as container, and
 * throws naming the first absent id.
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

public final class LayoutCwEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView emptyIcon;

  /**
   * Refers to the same object as rootView, so anything done through container acts on the whole
   * layout root.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView emptyText;

  private LayoutCwEmptyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView emptyIcon,
      @NonNull ConstraintLayout container, @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.emptyIcon = emptyIcon;
    this.container = container;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCwEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCwEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_cw_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCwEmptyBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by name.
    int id;
    // iv_empty is checked first, then the root is cast, then tv_empty is looked up. A root that is
    // not a ConstraintLayout but has iv_empty fails with ClassCastException before tv_empty is
    // looked up. With both children absent, the message names iv_empty.
    missingId: {
      id = R.id.iv_empty;
      ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tv_empty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      return new LayoutCwEmptyBinding((ConstraintLayout) rootView, emptyIcon, container, emptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
