/*
 * Wraps layout item_bind_header, whose root is a LinearLayout, exposing one ImageView and two
 * TextViews found by id. inflate builds the tree and defers to bind. bind can also be used alone
 * on a view inflated elsewhere, as long as that view holds all three ids.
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

public final class ItemBindHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final TextView createText;

  @NonNull
  public final TextView titleView;

  private ItemBindHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView addIcon,
      @NonNull TextView createText, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.addIcon = addIcon;
    this.createText = createText;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout given at construction, typed narrower than View as the ViewBinding
    // override allows.
    return rootView;
  }

  @NonNull
  public static ItemBindHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBindHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_bind_header, parent, false);
    // Adding after inflation, rather than through attachToRoot, keeps root pointing at the item
    // view for bind; a null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBindHeaderBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the exception can name the missing view.
    int id;
    // Lookups go iv_item_add, tv_item_create, tv_item_title; the first null jumps past the return
    // to the throw.
    missingId: {
      id = R.id.iv_item_add;
      ImageView addIcon = ViewBindings.findChildViewById(rootView, id);
      if (addIcon == null) {
        break missingId;
      }

      id = R.id.tv_item_create;
      TextView createText = ViewBindings.findChildViewById(rootView, id);
      if (createText == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, else it throws ClassCastException.
      return new ItemBindHeaderBinding((LinearLayout) rootView, addIcon, createText, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
