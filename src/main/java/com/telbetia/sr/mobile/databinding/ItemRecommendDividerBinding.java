/*
 * Wraps the item_recommend_divider layout, a single ImageView used as both the root and
 * dividerImage. bind does no id lookups: it checks that the root is non-null, casts it and stores
 * it twice.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telbetia.sr.mobile.R;

public final class ItemRecommendDividerBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView dividerImage;

  private ItemRecommendDividerBinding(@NonNull ImageView rootView,
      @NonNull ImageView dividerImage) {
    this.rootView = rootView;
    this.dividerImage = dividerImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecommendDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecommendDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false. The addView below attaches the
    // root instead and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_recommend_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecommendDividerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // If the layout root is not an ImageView, this cast throws ClassCastException.
    ImageView dividerImage = (ImageView) rootView;

    return new ItemRecommendDividerBinding((ImageView) rootView, dividerImage);
  }
}
