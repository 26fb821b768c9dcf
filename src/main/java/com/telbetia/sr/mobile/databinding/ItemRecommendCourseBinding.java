/*
 * Wraps the item_recommend_course layout, whose whole content is one ImageView, so the root and
 * courseImage are the same object. Both inflate overloads end in bind, which only casts the root
 * and does no child lookups.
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

public final class ItemRecommendCourseBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView courseImage;

  private ItemRecommendCourseBinding(@NonNull ImageView rootView, @NonNull ImageView courseImage) {
    this.rootView = rootView;
    this.courseImage = courseImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecommendCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecommendCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attaching is done below, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_recommend_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecommendCourseBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A layout whose root is not an ImageView fails here with ClassCastException.
    ImageView courseImage = (ImageView) rootView;

    return new ItemRecommendCourseBinding((ImageView) rootView, courseImage);
  }
}
