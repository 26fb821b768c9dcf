/*
 * Binds the item_picture_book_recommend_vertical_square layout: inflate creates the view tree and
 * hands its root to bind. bind finds the icon, description and name children by id and wraps them
 * with the root in an immutable holder. A missing child stops binding with an exception naming its
 * resource, and a root that is not a ConstraintLayout fails on the cast.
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

public final class ItemPictureBookRecommendVerticalSquareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedImageView icon;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView name;

  private ItemPictureBookRecommendVerticalSquareBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemPictureBookRecommendVerticalSquareBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPictureBookRecommendVerticalSquareBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the returned view is the item root itself, which bind needs;
    // passing parent only lets its layout params apply.
    View root = inflater.inflate(R.layout.item_picture_book_recommend_vertical_square, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPictureBookRecommendVerticalSquareBinding bind(@NonNull View rootView) {
    // Resolve each required child; the first missing id is reported.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path with id still
    // holding the id just tried; for example, if the icon and description exist but tv_item_name
    // does not, the exception names tv_item_name.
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

      return new ItemPictureBookRecommendVerticalSquareBinding((ConstraintLayout) rootView, icon,
          description, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
