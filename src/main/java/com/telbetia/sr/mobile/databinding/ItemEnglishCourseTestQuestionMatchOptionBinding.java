/*
 * Binds the four children of the item_english_course_test_question_match_option layout: two
 * EnhancedImageViews, a play/stop icon and a word text. inflate leads to bind, which checks each
 * id in turn, throws naming the first missing one, and otherwise wraps them with the
 * ConstraintLayout root.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ItemEnglishCourseTestQuestionMatchOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedImageView optionImage;

  @NonNull
  public final ImageView playStopIcon;

  @NonNull
  public final TextView wordText;

  /**
   * Bound to view_item_img_bg and typed EnhancedImageView. Because findChildViewById is generic, a
   * view of another class under that id fails with ClassCastException when the result is assigned,
   * not at lookup.
   */
  @NonNull
  public final EnhancedImageView imageBackground;

  private ItemEnglishCourseTestQuestionMatchOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView optionImage, @NonNull ImageView playStopIcon,
      @NonNull TextView wordText, @NonNull EnhancedImageView imageBackground) {
    this.rootView = rootView;
    this.optionImage = optionImage;
    this.playStopIcon = playStopIcon;
    this.wordText = wordText;
    this.imageBackground = imageBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnglishCourseTestQuestionMatchOptionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null or addView throws NullPointerException.
   */
  @NonNull
  public static ItemEnglishCourseTestQuestionMatchOptionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_english_course_test_question_match_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnglishCourseTestQuestionMatchOptionBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // Order of checks is img, play_stop, word, img_bg. If iv_item_img is found but
    // iv_item_play_stop is not, id is left at R.id.iv_item_play_stop and the thrown message names
    // it.
    missingId: {
      id = R.id.iv_item_img;
      EnhancedImageView optionImage = ViewBindings.findChildViewById(rootView, id);
      if (optionImage == null) {
        break missingId;
      }

      id = R.id.iv_item_play_stop;
      ImageView playStopIcon = ViewBindings.findChildViewById(rootView, id);
      if (playStopIcon == null) {
        break missingId;
      }

      id = R.id.tv_item_word;
      TextView wordText = ViewBindings.findChildViewById(rootView, id);
      if (wordText == null) {
        break missingId;
      }

      id = R.id.view_item_img_bg;
      EnhancedImageView imageBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBackground == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; rootView must be a ConstraintLayout for the
      // cast.
      return new ItemEnglishCourseTestQuestionMatchOptionBinding((ConstraintLayout) rootView,
          optionImage, playStopIcon, wordText, imageBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
