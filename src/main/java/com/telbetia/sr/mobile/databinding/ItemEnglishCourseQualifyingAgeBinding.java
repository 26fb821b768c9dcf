/*
 * Binds the item_english_course_qualifying_age layout, whose root is itself a single TextView.
 * bind needs no child lookup, so it can only fail on a null or non-TextView argument.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telbetia.sr.mobile.R;

import java.util.Objects;

public final class ItemEnglishCourseQualifyingAgeBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private ItemEnglishCourseQualifyingAgeBinding(@NonNull TextView rootView,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnglishCourseQualifyingAgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnglishCourseQualifyingAgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_english_course_qualifying_age, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnglishCourseQualifyingAgeBinding bind(@NonNull View rootView) {
    // A null rootView throws NullPointerException here, with the message rootView, before the cast
    // is reached.
    Objects.requireNonNull(rootView, "rootView");

    // A root of any other view type throws ClassCastException.
    TextView rootView2 = (TextView) rootView;
    // text and the root are the same object, so getRoot() and text both refer to that one
    // TextView.
    TextView text = rootView2;

    return new ItemEnglishCourseQualifyingAgeBinding(rootView2, text);
  }
}
