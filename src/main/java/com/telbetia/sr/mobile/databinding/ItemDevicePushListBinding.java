/*
 * Wraps the item_device_push_list layout: a LinearLayout root with one ImageView and three
 * TextViews exposed as typed fields. The inflate overloads create the hierarchy and pass its root
 * to bind. bind finds each child by id and fails fast, naming the first absent one. A successful
 * bind yields a holder whose fields are all non-null.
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

public final class ItemDevicePushListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set from the lookup of R.id.iv_item_end_image; it is non-null once bind returns.
   */
  @NonNull
  public final ImageView ivItemEndImage;

  @NonNull
  public final TextView tvItemIndex;

  @NonNull
  public final TextView tvItemTitle;

  @NonNull
  public final TextView tvItemType;

  private ItemDevicePushListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivItemEndImage, @NonNull TextView tvItemIndex,
      @NonNull TextView tvItemTitle, @NonNull TextView tvItemType) {
    this.rootView = rootView;
    this.ivItemEndImage = ivItemEndImage;
    this.tvItemIndex = tvItemIndex;
    this.tvItemTitle = tvItemTitle;
    this.tvItemType = tvItemType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The LinearLayout given to bind, returned as is.
    return rootView;
  }

  @NonNull
  public static ItemDevicePushListBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDevicePushListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params; attaching is deferred so the
    // inflater returns the root itself.
    View root = inflater.inflate(R.layout.item_device_push_list, parent, false);
    if (attachToParent) {
      // parent must be non-null here when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDevicePushListBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_item_end_image;
      ImageView ivItemEndImage = ViewBindings.findChildViewById(rootView, id);
      if (ivItemEndImage == null) {
        break missingId;
      }

      id = R.id.tv_item_index;
      // Lookups run end image, index, title, type; the first miss skips the rest.
      TextView tvItemIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvItemIndex == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      id = R.id.tv_item_type;
      TextView tvItemType = ViewBindings.findChildViewById(rootView, id);
      if (tvItemType == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, or ClassCastException is thrown.
      return new ItemDevicePushListBinding((LinearLayout) rootView, ivItemEndImage, tvItemIndex,
          tvItemTitle, tvItemType);
    }
    // For example, if iv_item_end_image and tv_item_index exist but tv_item_title does not, id
    // still holds R.id.tv_item_title and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
