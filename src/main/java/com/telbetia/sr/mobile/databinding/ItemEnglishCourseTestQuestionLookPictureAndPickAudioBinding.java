/*
 * Binds the children of the item_english_course_test_question_look_picture_and_pick_audio layout
 * to typed, non-null fields so callers reach them without repeated lookups. Both inflate overloads
 * end in bind. bind finds sixteen children by id under the root and throws on the first one that
 * is absent. Otherwise it passes all of them, with the root, to the private constructor. After
 * that the instance only holds the references, and getRoot hands back the ConstraintLayout root.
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
 * Every view field is final and assigned once in the constructor, so a binding never switches to a
 * different view after bind returns.
 */
public final class ItemEnglishCourseTestQuestionLookPictureAndPickAudioBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows ViewBinding's View return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound to iv_item_option1; optionImage2 and optionImage3 follow the same pattern with the
   * option2 and option3 ids.
   */
  @NonNull
  public final EnhancedImageView optionImage1;

  @NonNull
  public final EnhancedImageView optionImage2;

  @NonNull
  public final EnhancedImageView optionImage3;

  /**
   * Bound to iv_item_question_bg, which is a different view from questionImageBackground, bound to
   * iv_item_question_image_bg.
   */
  @NonNull
  public final EnhancedImageView questionBackground;

  @NonNull
  public final EnhancedImageView questionImage;

  @NonNull
  public final EnhancedImageView questionImageBackground;

  @NonNull
  public final ImageView resultIcon;

  @NonNull
  public final TextView indexText;

  @NonNull
  public final TextView option1IndexText;

  @NonNull
  public final TextView option2IndexText;

  @NonNull
  public final TextView option3IndexText;

  @NonNull
  public final TextView questionText;

  @NonNull
  public final TextView rightAnswerText;

  /**
   * Declared as plain View because bind looks it up as View, so only View methods are available on
   * it without a cast; the same holds for the other two option backgrounds.
   */
  @NonNull
  public final View option1Background;

  @NonNull
  public final View option2Background;

  @NonNull
  public final View option3Background;

  /**
   * Private so instances come only from bind, which has already checked that every argument is
   * non-null. The parameter order must match the argument order in bind's call, since many
   * adjacent parameters share a type and a swap would still compile.
   */
  private ItemEnglishCourseTestQuestionLookPictureAndPickAudioBinding(
      @NonNull ConstraintLayout rootView, @NonNull EnhancedImageView optionImage1,
      @NonNull EnhancedImageView optionImage2, @NonNull EnhancedImageView optionImage3,
      @NonNull EnhancedImageView questionBackground, @NonNull EnhancedImageView questionImage,
      @NonNull EnhancedImageView questionImageBackground, @NonNull ImageView resultIcon,
      @NonNull TextView indexText, @NonNull TextView option1IndexText,
      @NonNull TextView option2IndexText, @NonNull TextView option3IndexText,
      @NonNull TextView questionText, @NonNull TextView rightAnswerText,
      @NonNull View option1Background, @NonNull View option2Background,
      @NonNull View option3Background) {
    this.rootView = rootView;
    this.optionImage1 = optionImage1;
    this.optionImage2 = optionImage2;
    this.optionImage3 = optionImage3;
    this.questionBackground = questionBackground;
    this.questionImage = questionImage;
    this.questionImageBackground = questionImageBackground;
    this.resultIcon = resultIcon;
    this.indexText = indexText;
    this.option1IndexText = option1IndexText;
    this.option2IndexText = option2IndexText;
    this.option3IndexText = option3IndexText;
    this.questionText = questionText;
    this.rightAnswerText = rightAnswerText;
    this.option1Background = option1Background;
    this.option2Background = option2Background;
    this.option3Background = option3Background;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout root's XML layout params have no parent to be resolved
   * against and the view is left detached.
   */
  @NonNull
  public static ItemEnglishCourseTestQuestionLookPictureAndPickAudioBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent, the addView
   * call throws NullPointerException.
   */
  @NonNull
  public static ItemEnglishCourseTestQuestionLookPictureAndPickAudioBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from parent without attaching it, so the returned view is the layout's own root rather than
    // parent.
    View root = inflater.inflate(R.layout.item_english_course_test_question_look_picture_and_pick_audio, parent, false);
    if (attachToParent) {
      // Attaching here instead of through inflate keeps the layout root as the value given to
      // bind.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a root inflated elsewhere. rootView must itself be a ConstraintLayout, or the
   * cast at the end throws ClassCastException after all lookups have succeeded.
   */
  @NonNull
  public static ItemEnglishCourseTestQuestionLookPictureAndPickAudioBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // break missingId jumps past the return to the throw below while id still holds the id just
    // looked up. For example, if iv_item_option1 and iv_item_option2 are found but iv_item_option3
    // is not, the third check breaks and the message names iv_item_option3.
    missingId: {
      id = R.id.iv_item_option1;
      EnhancedImageView optionImage1 = ViewBindings.findChildViewById(rootView, id);
      if (optionImage1 == null) {
        break missingId;
      }

      id = R.id.iv_item_option2;
      EnhancedImageView optionImage2 = ViewBindings.findChildViewById(rootView, id);
      if (optionImage2 == null) {
        break missingId;
      }

      id = R.id.iv_item_option3;
      EnhancedImageView optionImage3 = ViewBindings.findChildViewById(rootView, id);
      if (optionImage3 == null) {
        break missingId;
      }

      id = R.id.iv_item_question_bg;
      EnhancedImageView questionBackground = ViewBindings.findChildViewById(rootView, id);
      if (questionBackground == null) {
        break missingId;
      }

      id = R.id.iv_item_question_image;
      EnhancedImageView questionImage = ViewBindings.findChildViewById(rootView, id);
      if (questionImage == null) {
        break missingId;
      }

      id = R.id.iv_item_question_image_bg;
      EnhancedImageView questionImageBackground = ViewBindings.findChildViewById(rootView, id);
      if (questionImageBackground == null) {
        break missingId;
      }

      id = R.id.iv_item_result;
      ImageView resultIcon = ViewBindings.findChildViewById(rootView, id);
      if (resultIcon == null) {
        break missingId;
      }

      id = R.id.tv_item_index;
      TextView indexText = ViewBindings.findChildViewById(rootView, id);
      if (indexText == null) {
        break missingId;
      }

      id = R.id.tv_item_option1_index;
      TextView option1IndexText = ViewBindings.findChildViewById(rootView, id);
      if (option1IndexText == null) {
        break missingId;
      }

      id = R.id.tv_item_option2_index;
      TextView option2IndexText = ViewBindings.findChildViewById(rootView, id);
      if (option2IndexText == null) {
        break missingId;
      }

      id = R.id.tv_item_option3_index;
      TextView option3IndexText = ViewBindings.findChildViewById(rootView, id);
      if (option3IndexText == null) {
        break missingId;
      }

      id = R.id.tv_item_question;
      TextView questionText = ViewBindings.findChildViewById(rootView, id);
      if (questionText == null) {
        break missingId;
      }

      id = R.id.tv_item_right_answer;
      TextView rightAnswerText = ViewBindings.findChildViewById(rootView, id);
      if (rightAnswerText == null) {
        break missingId;
      }

      id = R.id.view_item_option1_bg;
      View option1Background = ViewBindings.findChildViewById(rootView, id);
      if (option1Background == null) {
        break missingId;
      }

      id = R.id.view_item_option2_bg;
      View option2Background = ViewBindings.findChildViewById(rootView, id);
      if (option2Background == null) {
        break missingId;
      }

      id = R.id.view_item_option3_bg;
      View option3Background = ViewBindings.findChildViewById(rootView, id);
      if (option3Background == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null.
      return new ItemEnglishCourseTestQuestionLookPictureAndPickAudioBinding((ConstraintLayout) rootView,
          optionImage1, optionImage2, optionImage3, questionBackground, questionImage,
          questionImageBackground, resultIcon, indexText, option1IndexText, option2IndexText,
          option3IndexText, questionText, rightAnswerText, option1Background, option2Background,
          option3Background);
    }
    // The label and this local share the name missingId without clashing, because Java keeps
    // labels and variables in separate namespaces; getResourceName turns the int id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
