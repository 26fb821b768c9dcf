/*
 * Wraps item_life_scene_lock_screen, a layout made only of an EnhancedImageView root. inflate
 * builds the view and bind casts it, so imageView and getRoot refer to one object and no id lookup
 * takes place.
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

public final class ItemLifeSceneLockScreenBinding implements ViewBinding {
  @NonNull
  private final EnhancedImageView rootView;

  @NonNull
  public final EnhancedImageView imageView;

  private ItemLifeSceneLockScreenBinding(@NonNull EnhancedImageView rootView,
      @NonNull EnhancedImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public EnhancedImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLifeSceneLockScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLifeSceneLockScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the view can be returned unattached; addView below joins it to
    // parent only on request and throws if parent is null.
    View root = inflater.inflate(R.layout.item_life_scene_lock_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLifeSceneLockScreenBinding bind(@NonNull View rootView) {
    // The parameter annotation does not stop a caller passing null, so null is rejected
    // explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here instead of a missing-view error.
    EnhancedImageView imageView = (EnhancedImageView) rootView;

    return new ItemLifeSceneLockScreenBinding((EnhancedImageView) rootView, imageView);
  }
}
