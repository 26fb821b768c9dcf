/*
 * Binds the item_network_detect_loading layout, exposing an icon, a LoadingButton and a hint text.
 * Both inflate overloads build the tree and call bind, which finds the children by id.
 * contentLayout is not looked up: bind reuses the root for it, so the two references point to the
 * same LinearLayout. A missing child ends in an exception that names its id.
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
import com.telbetia.sr.mobile.ui.view.LoadingButton;

public final class ItemNetworkDetectLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  /**
   * The same object as the root, so changes made through either reference affect one view.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LoadingButton loadingButton;

  @NonNull
  public final TextView hint;

  private ItemNetworkDetectLoadingBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull LinearLayout contentLayout, @NonNull LoadingButton loadingButton,
      @NonNull TextView hint) {
    this.rootView = rootView;
    this.icon = icon;
    this.contentLayout = contentLayout;
    this.loadingButton = loadingButton;
    this.hint = hint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNetworkDetectLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNetworkDetectLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; when attachToParent is true, parent must be non-null for the
    // addView call below.
    View root = inflater.inflate(R.layout.item_network_detect_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNetworkDetectLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Taken from the root by a cast rather than by id, so it needs no null check. A
      // non-LinearLayout root fails here with ClassCastException, before the LoadingButton lookup.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.loading_button;
      // The declared type fixes the view class expected at this id; a view of another class there
      // would fail on the cast.
      LoadingButton loadingButton = ViewBindings.findChildViewById(rootView, id);
      if (loadingButton == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      return new ItemNetworkDetectLoadingBinding((LinearLayout) rootView, icon, contentLayout,
          loadingButton, hint);
    }
    // Only a break reaches this point, with id set to the lookup that returned null, such as
    // R.id.loading_button when the button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
