/*
 * Binds the item_english_course_check_in_letter_completion layout, whose root is itself the only
 * view. That single TextView is exposed both as the root and as letterText. inflate creates it and
 * hands it to bind, which only checks and casts the root, so no child lookup or missing-id error
 * can occur.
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

public final class ItemEnglishCourseCheckInLetterCompletionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView letterText;

  private ItemEnglishCourseCheckInLetterCompletionBinding(@NonNull TextView rootView,
      @NonNull TextView letterText) {
    this.rootView = rootView;
    this.letterText = letterText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnglishCourseCheckInLetterCompletionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnglishCourseCheckInLetterCompletionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_english_course_check_in_letter_completion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnglishCourseCheckInLetterCompletionBinding bind(@NonNull View rootView) {
    // Guards the annotated parameter at run time, so a null root fails with the message rootView
    // instead of later in the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException; rootView and letterText end up as
    // the same object.
    TextView letterText = (TextView) rootView;

    return new ItemEnglishCourseCheckInLetterCompletionBinding((TextView) rootView, letterText);
  }
}
