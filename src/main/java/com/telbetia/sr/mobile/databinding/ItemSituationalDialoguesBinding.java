/*
 * Gives typed access to the item_situational_dialogues layout, whose root is itself a single
 * EnhancedImageView. bind performs no child lookup, so both fields point to that same view.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

import java.util.Objects;

public final class ItemSituationalDialoguesBinding implements ViewBinding {
  @NonNull
  private final EnhancedImageView rootView;

  @NonNull
  public final EnhancedImageView image;

  private ItemSituationalDialoguesBinding(@NonNull EnhancedImageView rootView,
      @NonNull EnhancedImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @NonNull
  public static ItemSituationalDialoguesBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with the message "rootView" before any cast is
    // tried.
    Objects.requireNonNull(rootView, "rootView");
    // The root itself is the image, so a root of any other type throws ClassCastException here.
    EnhancedImageView image = (EnhancedImageView) rootView;

    // rootView and image refer to one object, so getRoot() and image can be used interchangeably.
    return new ItemSituationalDialoguesBinding((EnhancedImageView) rootView, image);
  }

  @NonNull
  public static ItemSituationalDialoguesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSituationalDialoguesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the image view itself; the addView call below
    // attaches it only on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_situational_dialogues, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public EnhancedImageView getRoot() {
    return rootView;
  }
}
