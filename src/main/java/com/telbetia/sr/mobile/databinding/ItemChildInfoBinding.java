/*
 * Binds the item_child_info layout, a LinearLayout root holding an end image and title and content
 * texts. bind finds the three children by ID, but contentLayout is not looked up: it is the root
 * itself cast to LinearLayout, so contentLayout and getRoot return the same view. A missing child
 * ID makes bind throw a NullPointerException naming that ID.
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

public final class ItemChildInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView endImage;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView titleText;

  private ItemChildInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView endImage,
      @NonNull LinearLayout contentLayout, @NonNull TextView contentText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.endImage = endImage;
    this.contentLayout = contentLayout;
    this.contentText = contentText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChildInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChildInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is left to addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_child_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChildInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_item_end_image;
      ImageView endImage = ViewBindings.findChildViewById(rootView, id);
      if (endImage == null) {
        break missingId;
      }

      // contentLayout needs no lookup or null check, so id is not changed here. If the root is not
      // a LinearLayout, this cast throws ClassCastException before the text lookups run.
      LinearLayout contentLayout = (LinearLayout) rootView;

      // From here on, id again tracks the lookup in progress, so a missing content or title text
      // is the one named in the error.
      id = R.id.tv_item_content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The same root object is passed both as the binding's root and as contentLayout.
      return new ItemChildInfoBinding((LinearLayout) rootView, endImage, contentLayout, contentText,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
