/*
 * Binds the sixteen views of item_english_card_test_text_option to typed final fields. That is
 * fifteen children plus the ConstraintLayout root: images, backgrounds, three tof images, and text
 * views for the content, number, question and three options. Both inflate overloads pass the
 * inflated root to bind. bind resolves each child by id in a fixed order and constructs the
 * binding only when all are present. The first absent id stops bind with a NullPointerException
 * naming it, and no partial binding escapes.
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
 * The layout shape matches the picture-option binding, but the options are TextViews and a single
 * picture image replaces the three option images.
 */
public final class ItemEnglishCardTestTextOptionBinding implements ViewBinding {
  /**
   * Exposed through getRoot; it is a ConstraintLayout because bind casts the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedImageView numberImage;

  @NonNull
  public final EnhancedImageView pictureImage;

  @NonNull
  public final ImageView pictureBackground;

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
  public final TextView contentText;

  @NonNull
  public final TextView numberText;

  @NonNull
  public final TextView option1Text;

  @NonNull
  public final TextView option2Text;

  @NonNull
  public final TextView option3Text;

  @NonNull
  public final TextView questionText;

  /**
   * Private, so every instance comes from bind after all fifteen child lookups have returned
   * non-null views.
   */
  private ItemEnglishCardTestTextOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView numberImage, @NonNull EnhancedImageView pictureImage,
      @NonNull ImageView pictureBackground, @NonNull ImageView tof1Image,
      @NonNull ImageView tof2Image, @NonNull ImageView tof3Image,
      @NonNull EnhancedImageView topBackground, @NonNull ImageView voiceImage,
      @NonNull ImageView voiceBackground, @NonNull TextView contentText,
      @NonNull TextView numberText, @NonNull TextView option1Text, @NonNull TextView option2Text,
      @NonNull TextView option3Text, @NonNull TextView questionText) {
    this.rootView = rootView;
    this.numberImage = numberImage;
    this.pictureImage = pictureImage;
    this.pictureBackground = pictureBackground;
    this.tof1Image = tof1Image;
    this.tof2Image = tof2Image;
    this.tof3Image = tof3Image;
    this.topBackground = topBackground;
    this.voiceImage = voiceImage;
    this.voiceBackground = voiceBackground;
    this.contentText = contentText;
    this.numberText = numberText;
    this.option1Text = option1Text;
    this.option2Text = option2Text;
    this.option3Text = option3Text;
    this.questionText = questionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent, the same as passing null and false to the other overload.
   */
  @NonNull
  public static ItemEnglishCardTestTextOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnglishCardTestTextOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so the returned view is the layout's own root, with parent used only
    // for layout params. Attaching is done below so that bind sees the root either way.
    View root = inflater.inflate(R.layout.item_english_card_test_text_option, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also bind a root inflated elsewhere, as long as it contains every id below and is itself a
   * ConstraintLayout.
   */
  @NonNull
  public static ItemEnglishCardTestTextOptionBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // id is assigned before each lookup and break leaves the block on the first null. At the
    // throw, id therefore identifies exactly the view that was missing, and the lookups after it
    // are skipped.
    missingId: {
      id = R.id.iv_number;
      EnhancedImageView numberImage = ViewBindings.findChildViewById(rootView, id);
      if (numberImage == null) {
        break missingId;
      }

      id = R.id.iv_picture;
      EnhancedImageView pictureImage = ViewBindings.findChildViewById(rootView, id);
      if (pictureImage == null) {
        break missingId;
      }

      id = R.id.iv_picture_bg;
      ImageView pictureBackground = ViewBindings.findChildViewById(rootView, id);
      if (pictureBackground == null) {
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

      // From here the text views follow. For example, if only tv_option2 is missing, eleven
      // lookups succeed, id equals R.id.tv_option2 at the break, and tv_option3 and tv_question
      // are never searched.
      id = R.id.tv_content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      id = R.id.tv_option1;
      TextView option1Text = ViewBindings.findChildViewById(rootView, id);
      if (option1Text == null) {
        break missingId;
      }

      id = R.id.tv_option2;
      TextView option2Text = ViewBindings.findChildViewById(rootView, id);
      if (option2Text == null) {
        break missingId;
      }

      id = R.id.tv_option3;
      TextView option3Text = ViewBindings.findChildViewById(rootView, id);
      if (option3Text == null) {
        break missingId;
      }

      id = R.id.tv_question;
      TextView questionText = ViewBindings.findChildViewById(rootView, id);
      if (questionText == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the cast throws ClassCastException if the
      // root is another view type.
      return new ItemEnglishCardTestTextOptionBinding((ConstraintLayout) rootView, numberImage,
          pictureImage, pictureBackground, tof1Image, tof2Image, tof3Image, topBackground,
          voiceImage, voiceBackground, contentText, numberText, option1Text, option2Text,
          option3Text, questionText);
    }
    // Converts the numeric id to its full resource name so the exception message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported, even when several ids are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
