/*
 * Binds the views of the item_english_card_test_picture_option layout to typed final fields, so
 * callers can reach them without repeated lookups. Either inflate overload builds the layout and
 * passes its root to bind. bind looks up each required child by id in a fixed order and calls the
 * private constructor only after every lookup has succeeded; bind can also be called on a root
 * that was inflated elsewhere. The object holds only these references and never reassigns them. A
 * missing child, or a root that is not a ConstraintLayout, makes bind throw, so a partly filled
 * binding is never returned.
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

/**
 * Meets the ViewBinding contract by returning the inflated ConstraintLayout root from getRoot.
 */
public final class ItemEnglishCardTestPictureOptionBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot; typed as ConstraintLayout because bind casts the root to
   * that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedImageView numberImage;

  @NonNull
  public final EnhancedImageView option1Image;

  @NonNull
  public final ImageView option1Background;

  @NonNull
  public final EnhancedImageView option2Image;

  @NonNull
  public final ImageView option2Background;

  @NonNull
  public final EnhancedImageView option3Image;

  @NonNull
  public final ImageView option3Background;

  @NonNull
  public final ImageView tof1Image;

  @NonNull
  public final ImageView tof2Image;

  @NonNull
  public final ImageView tof3Image;

  @NonNull
  public final EnhancedImageView topBackground;

  @NonNull
  public final ImageView voiceImage;

  @NonNull
  public final ImageView voiceBackground;

  @NonNull
  public final TextView numberText;

  @NonNull
  public final TextView questionText;

  /**
   * Private, so every instance comes from bind, which has already checked that none of the fifteen
   * child views is null.
   */
  private ItemEnglishCardTestPictureOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView numberImage, @NonNull EnhancedImageView option1Image,
      @NonNull ImageView option1Background, @NonNull EnhancedImageView option2Image,
      @NonNull ImageView option2Background, @NonNull EnhancedImageView option3Image,
      @NonNull ImageView option3Background, @NonNull ImageView tof1Image,
      @NonNull ImageView tof2Image, @NonNull ImageView tof3Image,
      @NonNull EnhancedImageView topBackground, @NonNull ImageView voiceImage,
      @NonNull ImageView voiceBackground, @NonNull TextView numberText,
      @NonNull TextView questionText) {
    this.rootView = rootView;
    this.numberImage = numberImage;
    this.option1Image = option1Image;
    this.option1Background = option1Background;
    this.option2Image = option2Image;
    this.option2Background = option2Background;
    this.option3Image = option3Image;
    this.option3Background = option3Background;
    this.tof1Image = tof1Image;
    this.tof2Image = tof2Image;
    this.tof3Image = tof3Image;
    this.topBackground = topBackground;
    this.voiceImage = voiceImage;
    this.voiceBackground = voiceBackground;
    this.numberText = numberText;
    this.questionText = questionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the root detached; it is the same as calling the
   * three-argument overload with null and false.
   */
  @NonNull
  public static ItemEnglishCardTestPictureOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnglishCardTestPictureOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent only to build layout params. With true, inflate
    // would return the parent instead of the layout's root, so attachment is done separately below
    // and bind always receives the root itself.
    View root = inflater.inflate(R.layout.item_english_card_test_picture_option, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree that contains this layout's ids, not only one inflated here, but the
   * root must be a ConstraintLayout for the final cast to pass.
   */
  @NonNull
  public static ItemEnglishCardTestPictureOptionBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each step sets id before its lookup and breaks out on null, so after the block id names the
    // first missing view and later views are never looked up. For example, if iv_option2 is
    // absent, the three earlier lookups succeed, id holds R.id.iv_option2 at the break, and the
    // exception names that view.
    missingId: {
      id = R.id.iv_number;
      EnhancedImageView numberImage = ViewBindings.findChildViewById(rootView, id);
      if (numberImage == null) {
        break missingId;
      }

      id = R.id.iv_option1;
      EnhancedImageView option1Image = ViewBindings.findChildViewById(rootView, id);
      if (option1Image == null) {
        break missingId;
      }

      id = R.id.iv_option1_bg;
      ImageView option1Background = ViewBindings.findChildViewById(rootView, id);
      if (option1Background == null) {
        break missingId;
      }

      id = R.id.iv_option2;
      EnhancedImageView option2Image = ViewBindings.findChildViewById(rootView, id);
      if (option2Image == null) {
        break missingId;
      }

      id = R.id.iv_option2_bg;
      ImageView option2Background = ViewBindings.findChildViewById(rootView, id);
      if (option2Background == null) {
        break missingId;
      }

      id = R.id.iv_option3;
      EnhancedImageView option3Image = ViewBindings.findChildViewById(rootView, id);
      if (option3Image == null) {
        break missingId;
      }

      id = R.id.iv_option3_bg;
      ImageView option3Background = ViewBindings.findChildViewById(rootView, id);
      if (option3Background == null) {
        break missingId;
      }

      id = R.id.iv_tof1;
      ImageView tof1Image = ViewBindings.findChildViewById(rootView, id);
      if (tof1Image == null) {
        break missingId;
      }

      id = R.id.iv_tof2;
      ImageView tof2Image = ViewBindings.findChildViewById(rootView, id);
      if (tof2Image == null) {
        break missingId;
      }

      id = R.id.iv_tof3;
      ImageView tof3Image = ViewBindings.findChildViewById(rootView, id);
      if (tof3Image == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      EnhancedImageView topBackground = ViewBindings.findChildViewById(rootView, id);
      if (topBackground == null) {
        break missingId;
      }

      id = R.id.iv_voice;
      ImageView voiceImage = ViewBindings.findChildViewById(rootView, id);
      if (voiceImage == null) {
        break missingId;
      }

      id = R.id.iv_voice_bg;
      ImageView voiceBackground = ViewBindings.findChildViewById(rootView, id);
      if (voiceBackground == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      id = R.id.tv_question;
      TextView questionText = ViewBindings.findChildViewById(rootView, id);
      if (questionText == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null; a root of any other view type
      // makes this cast throw ClassCastException.
      return new ItemEnglishCardTestPictureOptionBinding((ConstraintLayout) rootView, numberImage,
          option1Image, option1Background, option2Image, option2Background, option3Image,
          option3Background, tof1Image, tof2Image, tof3Image, topBackground, voiceImage,
          voiceBackground, numberText, questionText);
    }
    // getResourceName turns the numeric id into its full resource name in package:type/entry form,
    // so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
