/*
 * Binds the children of the item_english_course_test_question_pick_text_option layout to typed
 * fields. These are a nested option layout, a play/stop icon, a question image and its background,
 * a result icon, and ten TextViews covering the question, its content, the index, three option
 * texts with their index labels, and the right answer. inflate creates the view hierarchy and
 * hands it to bind. bind looks up fifteen children by id and throws naming the first missing one.
 * Otherwise it passes them all to the private constructor with the ConstraintLayout root.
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

public final class ItemEnglishCourseTestQuestionPickTextOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested ConstraintLayout bound to cl_item_option; it is a different view from the private
   * root, and getRoot never returns it.
   */
  @NonNull
  public final ConstraintLayout optionLayout;

  @NonNull
  public final ImageView playStopIcon;

  @NonNull
  public final EnhancedImageView questionImage;

  @NonNull
  public final EnhancedImageView questionImageBackground;

  @NonNull
  public final ImageView resultIcon;

  @NonNull
  public final TextView indexText;

  /**
   * Bound to tv_item_option1; each option has a text view and a separate index view, and the
   * option2 and option3 fields repeat this pair.
   */
  @NonNull
  public final TextView option1Text;

  @NonNull
  public final TextView option1IndexText;

  @NonNull
  public final TextView option2Text;

  @NonNull
  public final TextView option2IndexText;

  @NonNull
  public final TextView option3Text;

  @NonNull
  public final TextView option3IndexText;

  @NonNull
  public final TextView questionText;

  /**
   * Bound to tv_item_question_content, a separate view from questionText, which is bound to
   * tv_item_question.
   */
  @NonNull
  public final TextView questionContentText;

  @NonNull
  public final TextView rightAnswerText;

  /**
   * Ten TextView parameters sit in a row, so an argument swapped in bind's call would still
   * compile and wire the wrong view to a field; the two orders must stay in step.
   */
  private ItemEnglishCourseTestQuestionPickTextOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout optionLayout, @NonNull ImageView playStopIcon,
      @NonNull EnhancedImageView questionImage, @NonNull EnhancedImageView questionImageBackground,
      @NonNull ImageView resultIcon, @NonNull TextView indexText, @NonNull TextView option1Text,
      @NonNull TextView option1IndexText, @NonNull TextView option2Text,
      @NonNull TextView option2IndexText, @NonNull TextView option3Text,
      @NonNull TextView option3IndexText, @NonNull TextView questionText,
      @NonNull TextView questionContentText, @NonNull TextView rightAnswerText) {
    this.rootView = rootView;
    this.optionLayout = optionLayout;
    this.playStopIcon = playStopIcon;
    this.questionImage = questionImage;
    this.questionImageBackground = questionImageBackground;
    this.resultIcon = resultIcon;
    this.indexText = indexText;
    this.option1Text = option1Text;
    this.option1IndexText = option1IndexText;
    this.option2Text = option2Text;
    this.option2IndexText = option2IndexText;
    this.option3Text = option3Text;
    this.option3IndexText = option3IndexText;
    this.questionText = questionText;
    this.questionContentText = questionContentText;
    this.rightAnswerText = rightAnswerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnglishCourseTestQuestionPickTextOptionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only if attachToParent is false; otherwise addView throws
   * NullPointerException.
   */
  @NonNull
  public static ItemEnglishCourseTestQuestionPickTextOptionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent while
    // keeping the layout's own root as the returned view.
    View root = inflater.inflate(R.layout.item_english_course_test_question_pick_text_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnglishCourseTestQuestionPickTextOptionBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // Option lookups interleave text and index: option1, option1_index, option2, option2_index,
    // and so on. If tv_item_option2 is found but tv_item_option2_index is not, the block breaks
    // with id set to R.id.tv_item_option2_index, and that name appears in the message.
    missingId: {
      id = R.id.cl_item_option;
      ConstraintLayout optionLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionLayout == null) {
        break missingId;
      }

      id = R.id.iv_item_play_stop;
      ImageView playStopIcon = ViewBindings.findChildViewById(rootView, id);
      if (playStopIcon == null) {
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

      id = R.id.tv_item_option1;
      TextView option1Text = ViewBindings.findChildViewById(rootView, id);
      if (option1Text == null) {
        break missingId;
      }

      id = R.id.tv_item_option1_index;
      TextView option1IndexText = ViewBindings.findChildViewById(rootView, id);
      if (option1IndexText == null) {
        break missingId;
      }

      id = R.id.tv_item_option2;
      TextView option2Text = ViewBindings.findChildViewById(rootView, id);
      if (option2Text == null) {
        break missingId;
      }

      id = R.id.tv_item_option2_index;
      TextView option2IndexText = ViewBindings.findChildViewById(rootView, id);
      if (option2IndexText == null) {
        break missingId;
      }

      id = R.id.tv_item_option3;
      TextView option3Text = ViewBindings.findChildViewById(rootView, id);
      if (option3Text == null) {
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

      id = R.id.tv_item_question_content;
      TextView questionContentText = ViewBindings.findChildViewById(rootView, id);
      if (questionContentText == null) {
        break missingId;
      }

      id = R.id.tv_item_right_answer;
      TextView rightAnswerText = ViewBindings.findChildViewById(rootView, id);
      if (rightAnswerText == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups returned non-null; the cast throws
      // ClassCastException if rootView is not a ConstraintLayout.
      return new ItemEnglishCourseTestQuestionPickTextOptionBinding((ConstraintLayout) rootView,
          optionLayout, playStopIcon, questionImage, questionImageBackground, resultIcon,
          indexText, option1Text, option1IndexText, option2Text, option2IndexText, option3Text,
          option3IndexText, questionText, questionContentText, rightAnswerText);
    }
    // getResourceName converts the failing int id to its full resource name so the message shows a
    // readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
