/*
 * Wraps the item_recommend_rotation layout, whose root is a CustomViewFlipper exposed as
 * rotationFlipper, so the root and the field refer to the same view. inflate produces the view
 * tree and can attach it to a parent, and bind casts the root without looking up any child views.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.CustomViewFlipper;

public final class ItemRecommendRotationBinding implements ViewBinding {
  @NonNull
  private final CustomViewFlipper rootView;

  @NonNull
  public final CustomViewFlipper rotationFlipper;

  private ItemRecommendRotationBinding(@NonNull CustomViewFlipper rootView,
      @NonNull CustomViewFlipper rotationFlipper) {
    this.rootView = rootView;
    this.rotationFlipper = rotationFlipper;
  }

  @Override
  @NonNull
  public CustomViewFlipper getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecommendRotationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecommendRotationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params, and attaching happens on the next
    // lines; with attachToParent true, a null parent fails in addView.
    View root = inflater.inflate(R.layout.item_recommend_rotation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecommendRotationBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast ties this binding to the class of the layout root; any other root type throws
    // ClassCastException.
    CustomViewFlipper rotationFlipper = (CustomViewFlipper) rootView;

    return new ItemRecommendRotationBinding((CustomViewFlipper) rootView, rotationFlipper);
  }
}
