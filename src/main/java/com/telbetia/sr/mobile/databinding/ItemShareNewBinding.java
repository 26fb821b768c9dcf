/*
 * Binds the item_share_new layout, a LinearLayout row with one share icon and one text view for
 * the share method. bind resolves both once and keeps them in public final fields, and inflate
 * creates the tree and delegates to bind.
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

public final class ItemShareNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final TextView shareMethod;

  private ItemShareNewBinding(@NonNull LinearLayout rootView, @NonNull ImageView shareIcon,
      @NonNull TextView shareMethod) {
    this.rootView = rootView;
    this.shareIcon = shareIcon;
    this.shareMethod = shareMethod;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShareNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShareNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only provides layout params during inflation. Attaching is done separately by
    // addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_share_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShareNewBinding bind(@NonNull View rootView) {
    int id;
    // A missing iv_share_icon breaks out before tv_share_method is searched, so when both are
    // absent the exception names the earlier id.
    missingId: {
      ImageView shareIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_share_icon);
      if (shareIcon == null) {
        id = R.id.iv_share_icon;
        break missingId;
      }

      TextView shareMethod = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.tv_share_method);
      if (shareMethod == null) {
        id = R.id.tv_share_method;
        break missingId;
      }

      return new ItemShareNewBinding((LinearLayout) rootView, shareIcon, shareMethod);
    }
    // Reached only through a break above, after id has been set to the id that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
