/*
 * Binds the item_bind_add layout, exposing its create icon and create text under a
 * ConstraintLayout root. inflate builds the root from the layout without attaching it through the
 * inflater, adds it to the parent only on request, and passes it to bind; bind resolves
 * iv_item_create and then tv_item_create, throwing a NullPointerException naming the first missing
 * one.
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

public final class ItemBindAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView createIcon;

  @NonNull
  public final TextView createText;

  private ItemBindAddBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView createIcon,
      @NonNull TextView createText) {
    this.rootView = rootView;
    this.createIcon = createIcon;
    this.createText = createText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBindAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBindAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_bind_add, parent, false);
    // parent is nullable in the signature but must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBindAddBinding bind(@NonNull View rootView) {
    // Each ID is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_item_create;
      ImageView createIcon = ViewBindings.findChildViewById(rootView, id);
      if (createIcon == null) {
        break missingId;
      }

      id = R.id.tv_item_create;
      TextView createText = ViewBindings.findChildViewById(rootView, id);
      if (createText == null) {
        break missingId;
      }

      // Both lookups succeeded; the root cast requires a ConstraintLayout, otherwise a
      // ClassCastException is thrown.
      return new ItemBindAddBinding((ConstraintLayout) rootView, createIcon, createText);
    }
    // Only this path throws, so a binding is never built with a missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
