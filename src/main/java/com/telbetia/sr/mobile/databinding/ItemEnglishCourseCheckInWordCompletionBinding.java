/*
 * Binds the item_english_course_check_in_word_completion layout, whose root is a single TextView
 * exposed both as the root and as wordText. inflate creates it and passes it to bind, which only
 * checks and casts the root. Because there is no child lookup, no missing-id error can occur.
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

public final class ItemEnglishCourseCheckInWordCompletionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as rootView, so text set here shows as the whole item.
   */
  @NonNull
  public final TextView wordText;

  private ItemEnglishCourseCheckInWordCompletionBinding(@NonNull TextView rootView,
      @NonNull TextView wordText) {
    this.rootView = rootView;
    this.wordText = wordText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnglishCourseCheckInWordCompletionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnglishCourseCheckInWordCompletionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_english_course_check_in_word_completion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnglishCourseCheckInWordCompletionBinding bind(@NonNull View rootView) {
    // Rejects a null root at run time with the message rootView, despite the annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException before any binding is built.
    TextView wordText = (TextView) rootView;

    return new ItemEnglishCourseCheckInWordCompletionBinding((TextView) rootView, wordText);
  }
}
