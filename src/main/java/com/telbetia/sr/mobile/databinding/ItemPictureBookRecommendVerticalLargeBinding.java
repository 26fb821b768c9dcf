/*
 * Binds the three required children of the item_picture_book_recommend_vertical_large layout, an
 * EnhancedImageView and two TextViews, to final fields on one holder object. Both inflate
 * overloads funnel into bind. bind looks up each child by id under the inflated root, and either
 * builds the holder or throws naming the first id it could not find.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ItemPictureBookRecommendVerticalLargeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedImageView icon;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView name;

  /**
   * Private, so instances come only from bind after every child has been found, which is what lets
   * all four fields stay non-null.
   */
  private ItemPictureBookRecommendVerticalLargeBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView icon, @NonNull TextView description, @NonNull TextView name) {
    this.rootView = rootView;
    this.icon = icon;
    this.description = description;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPictureBookRecommendVerticalLargeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPictureBookRecommendVerticalLargeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root rather
    // than the parent; the parent, if given, still supplies layout params, and attaching happens
    // separately below.
    View root = inflater.inflate(R.layout.item_picture_book_recommend_vertical_large, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPictureBookRecommendVerticalLargeBinding bind(@NonNull View rootView) {
    // Resolve each required child; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.iv_item_icon;
      EnhancedImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_item_description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ItemPictureBookRecommendVerticalLargeBinding((ConstraintLayout) rootView, icon,
          description, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
