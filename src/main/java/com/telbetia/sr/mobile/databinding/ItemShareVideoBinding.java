/*
 * Binds the item_share_video layout, which has a LinearLayout root and the same two ids as the
 * item_share_new binding, iv_share_icon and tv_share_method. inflate builds the tree and bind
 * resolves both views into public final fields.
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

public final class ItemShareVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final TextView shareMethod;

  private ItemShareVideoBinding(@NonNull LinearLayout rootView, @NonNull ImageView shareIcon,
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
  public static ItemShareVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent and no attachment, leaving the caller to
    // add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShareVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_share_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShareVideoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go icon first, then text. The first one returning null stores its id and jumps past
    // the return to the throw, so the constructor never receives a null view.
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

      // The root must be a LinearLayout, since the cast throws ClassCastException for any other
      // view even when both children were found.
      return new ItemShareVideoBinding((LinearLayout) rootView, shareIcon, shareMethod);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
