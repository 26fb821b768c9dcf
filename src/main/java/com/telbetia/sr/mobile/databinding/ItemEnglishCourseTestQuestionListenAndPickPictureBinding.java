/*
 * Binds the item_english_course_test_question_listen_and_pick_picture layout: eighteen child views
 * under a ConstraintLayout root. For each of three options there is an image, an index label and a
 * background and foreground view, alongside question, audio, answer, result and index views. Both
 * inflate overloads feed bind, which looks up every child by id in a fixed order. bind creates the
 * binding only once all eighteen are found, so every public field is non-null on a returned
 * object. The first absent id stops the lookups and is reported in a NullPointerException.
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

public final class ItemEnglishCourseTestQuestionListenAndPickPictureBinding implements ViewBinding {
  /**
   * Private root returned through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Option views come in matching sets: iv_item_option1, tv_item_option1_index,
   * view_item_option1_bg and view_item_option1_fg become the fields numbered 1, and likewise for 2
   * and 3. Code that handles one option must use fields sharing the same number.
   */
  @NonNull
  public final EnhancedImageView option1Image;

  @NonNull
  public final EnhancedImageView option2Image;

  @NonNull
  public final EnhancedImageView option3Image;

  @NonNull
  public final EnhancedImageView questionBg;

  /**
   * result is an ImageView, while the option and question background images are EnhancedImageView.
   * A child of the wrong type for its field throws during bind.
   */
  @NonNull
  public final ImageView result;

  @NonNull
  public final TextView index;

  @NonNull
  public final TextView option1Index;

  @NonNull
  public final TextView option2Index;

  @NonNull
  public final TextView option3Index;

  @NonNull
  public final TextView question;

  @NonNull
  public final TextView questionAudio;

  @NonNull
  public final TextView rightAnswer;

  /**
   * The six background and foreground fields are plain View, so any widget type with these ids is
   * accepted.
   */
  @NonNull
  public final View option1Background;

  @NonNull
  public final View option1Foreground;

  @NonNull
  public final View option2Background;

  @NonNull
  public final View option2Foreground;

  @NonNull
  public final View option3Background;

  @NonNull
  public final View option3Foreground;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private ItemEnglishCourseTestQuestionListenAndPickPictureBinding(
      @NonNull ConstraintLayout rootView, @NonNull EnhancedImageView option1Image,
      @NonNull EnhancedImageView option2Image, @NonNull EnhancedImageView option3Image,
      @NonNull EnhancedImageView questionBg, @NonNull ImageView result, @NonNull TextView index,
      @NonNull TextView option1Index, @NonNull TextView option2Index,
      @NonNull TextView option3Index, @NonNull TextView question,
      @NonNull TextView questionAudio, @NonNull TextView rightAnswer,
      @NonNull View option1Background, @NonNull View option1Foreground,
      @NonNull View option2Background, @NonNull View option2Foreground,
      @NonNull View option3Background, @NonNull View option3Foreground) {
    this.rootView = rootView;
    this.option1Image = option1Image;
    this.option2Image = option2Image;
    this.option3Image = option3Image;
    this.questionBg = questionBg;
    this.result = result;
    this.index = index;
    this.option1Index = option1Index;
    this.option2Index = option2Index;
    this.option3Index = option3Index;
    this.question = question;
    this.questionAudio = questionAudio;
    this.rightAnswer = rightAnswer;
    this.option1Background = option1Background;
    this.option1Foreground = option1Foreground;
    this.option2Background = option2Background;
    this.option2Foreground = option2Foreground;
    this.option3Background = option3Background;
    this.option3Foreground = option3Foreground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnglishCourseTestQuestionListenAndPickPictureBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnglishCourseTestQuestionListenAndPickPictureBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent supplies layout params only. It is added below when
    // attachToParent is true, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.item_english_course_test_question_listen_and_pick_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is five images, then seven text views, then six plain views. Example: if both
   * tv_item_index and view_item_option3_fg are absent, the five image checks pass, the sixth sets
   * id to tv_item_index and breaks out. The message names only tv_item_index, and the later views
   * are never looked up.
   */
  @NonNull
  public static ItemEnglishCourseTestQuestionListenAndPickPictureBinding bind(
      @NonNull View rootView) {
    // Leaves the block at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.iv_item_option1;
      // The lookup result is assigned to EnhancedImageView, so a child with this id of another
      // type throws ClassCastException here instead of reaching the null check.
      EnhancedImageView option1Image = ViewBindings.findChildViewById(rootView, id);
      if (option1Image == null) {
        break missingId;
      }

      id = R.id.iv_item_option2;
      EnhancedImageView option2Image = ViewBindings.findChildViewById(rootView, id);
      if (option2Image == null) {
        break missingId;
      }

      id = R.id.iv_item_option3;
      EnhancedImageView option3Image = ViewBindings.findChildViewById(rootView, id);
      if (option3Image == null) {
        break missingId;
      }

      id = R.id.iv_item_question_bg;
      EnhancedImageView questionBg = ViewBindings.findChildViewById(rootView, id);
      if (questionBg == null) {
        break missingId;
      }

      id = R.id.iv_item_result;
      ImageView result = ViewBindings.findChildViewById(rootView, id);
      if (result == null) {
        break missingId;
      }

      // Text lookups begin here: the index label, three option labels, then question, question
      // audio and right answer.
      id = R.id.tv_item_index;
      TextView index = ViewBindings.findChildViewById(rootView, id);
      if (index == null) {
        break missingId;
      }

      id = R.id.tv_item_option1_index;
      TextView option1Index = ViewBindings.findChildViewById(rootView, id);
      if (option1Index == null) {
        break missingId;
      }

      id = R.id.tv_item_option2_index;
      TextView option2Index = ViewBindings.findChildViewById(rootView, id);
      if (option2Index == null) {
        break missingId;
      }

      id = R.id.tv_item_option3_index;
      TextView option3Index = ViewBindings.findChildViewById(rootView, id);
      if (option3Index == null) {
        break missingId;
      }

      id = R.id.tv_item_question;
      TextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.tv_item_question_audio;
      TextView questionAudio = ViewBindings.findChildViewById(rootView, id);
      if (questionAudio == null) {
        break missingId;
      }

      id = R.id.tv_item_right_answer;
      TextView rightAnswer = ViewBindings.findChildViewById(rootView, id);
      if (rightAnswer == null) {
        break missingId;
      }

      // These six lookups accept any View subtype, so each can fail only by being absent.
      id = R.id.view_item_option1_bg;
      View option1Background = ViewBindings.findChildViewById(rootView, id);
      if (option1Background == null) {
        break missingId;
      }

      id = R.id.view_item_option1_fg;
      View option1Foreground = ViewBindings.findChildViewById(rootView, id);
      if (option1Foreground == null) {
        break missingId;
      }

      id = R.id.view_item_option2_bg;
      View option2Background = ViewBindings.findChildViewById(rootView, id);
      if (option2Background == null) {
        break missingId;
      }

      id = R.id.view_item_option2_fg;
      View option2Foreground = ViewBindings.findChildViewById(rootView, id);
      if (option2Foreground == null) {
        break missingId;
      }

      id = R.id.view_item_option3_bg;
      View option3Background = ViewBindings.findChildViewById(rootView, id);
      if (option3Background == null) {
        break missingId;
      }

      id = R.id.view_item_option3_fg;
      View option3Foreground = ViewBindings.findChildViewById(rootView, id);
      if (option3Foreground == null) {
        break missingId;
      }

      // The root cast runs last; a root of another type throws ClassCastException even though all
      // eighteen children were found.
      return new ItemEnglishCourseTestQuestionListenAndPickPictureBinding(
          (ConstraintLayout) rootView, option1Image, option2Image, option3Image, questionBg,
          result, index, option1Index, option2Index, option3Index, question,
          questionAudio, rightAnswer, option1Background, option1Foreground, option2Background,
          option2Foreground, option3Background, option3Foreground);
    }
    // id holds the failed lookup; getResourceName makes it readable for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
