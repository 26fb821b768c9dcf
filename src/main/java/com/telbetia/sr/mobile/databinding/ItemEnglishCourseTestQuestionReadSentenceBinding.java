/*
 * Holds typed references to the nine child views of the
 * item_english_course_test_question_read_sentence layout and to its ConstraintLayout root. Callers
 * get an instance from inflate, which builds the layout and then hands the root to bind, or from
 * bind on a view they already have. bind looks up every child by ID in a fixed order and fails on
 * the first one that is absent. All references are final and set once by the private constructor,
 * so a binding describes one view tree for its whole life.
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

public final class ItemEnglishCourseTestQuestionReadSentenceBinding implements ViewBinding {
  /**
   * Root of the bound tree, reached through getRoot; typed as ConstraintLayout because bind casts
   * the supplied view to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clItemUserAnswer;

  @NonNull
  public final ImageView ivItemPlayStop;

  @NonNull
  public final ImageView ivItemResult;

  @NonNull
  public final TextView tvItemAnswerAudio;

  @NonNull
  public final TextView tvItemIndex;

  @NonNull
  public final TextView tvItemQuestion;

  @NonNull
  public final TextView tvItemQuestionContent;

  @NonNull
  public final TextView tvItemRightAnswer;

  @NonNull
  public final TextView tvItemRightAudio;

  /**
   * Private so that instances only come from bind, which has already checked every argument
   * against null.
   */
  private ItemEnglishCourseTestQuestionReadSentenceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clItemUserAnswer, @NonNull ImageView ivItemPlayStop,
      @NonNull ImageView ivItemResult, @NonNull TextView tvItemAnswerAudio,
      @NonNull TextView tvItemIndex, @NonNull TextView tvItemQuestion,
      @NonNull TextView tvItemQuestionContent, @NonNull TextView tvItemRightAnswer,
      @NonNull TextView tvItemRightAudio) {
    this.rootView = rootView;
    this.clItemUserAnswer = clItemUserAnswer;
    this.ivItemPlayStop = ivItemPlayStop;
    this.ivItemResult = ivItemResult;
    this.tvItemAnswerAudio = tvItemAnswerAudio;
    this.tvItemIndex = tvItemIndex;
    this.tvItemQuestion = tvItemQuestion;
    this.tvItemQuestionContent = tvItemQuestionContent;
    this.tvItemRightAnswer = tvItemRightAnswer;
    this.tvItemRightAudio = tvItemRightAudio;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached; the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static ItemEnglishCourseTestQuestionReadSentenceBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnglishCourseTestQuestionReadSentenceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always runs with attachToRoot false, even when attachToParent is true. Here parent
    // only supplies layout params, and the attach is done separately below so that root stays the
    // inflated layout rather than the parent.
    View root = inflater.inflate(R.layout.item_english_course_test_question_read_sentence, parent, false);
    // With attachToParent true the parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnglishCourseTestQuestionReadSentenceBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    // Any lookup below that returns null jumps out of this block to the exception, so the
    // constructor runs only once all nine children are found. For example, if tv_item_question is
    // absent, the five earlier lookups succeed, id holds R.id.tv_item_question, and the thrown
    // message names that resource.
    missingId: {
      id = R.id.cl_item_user_answer;
      // The search covers the views under rootView, not rootView itself, so a root carrying one of
      // these IDs would not satisfy the lookup.
      ConstraintLayout clItemUserAnswer = ViewBindings.findChildViewById(rootView, id);
      if (clItemUserAnswer == null) {
        break missingId;
      }

      id = R.id.iv_item_play_stop;
      ImageView ivItemPlayStop = ViewBindings.findChildViewById(rootView, id);
      if (ivItemPlayStop == null) {
        break missingId;
      }

      id = R.id.iv_item_result;
      ImageView ivItemResult = ViewBindings.findChildViewById(rootView, id);
      if (ivItemResult == null) {
        break missingId;
      }

      id = R.id.tv_item_answer_audio;
      TextView tvItemAnswerAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvItemAnswerAudio == null) {
        break missingId;
      }

      id = R.id.tv_item_index;
      TextView tvItemIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvItemIndex == null) {
        break missingId;
      }

      id = R.id.tv_item_question;
      TextView tvItemQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvItemQuestion == null) {
        break missingId;
      }

      id = R.id.tv_item_question_content;
      TextView tvItemQuestionContent = ViewBindings.findChildViewById(rootView, id);
      if (tvItemQuestionContent == null) {
        break missingId;
      }

      id = R.id.tv_item_right_answer;
      TextView tvItemRightAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvItemRightAnswer == null) {
        break missingId;
      }

      id = R.id.tv_item_right_audio;
      TextView tvItemRightAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvItemRightAudio == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout passes every lookup but fails this cast with a
      // ClassCastException.
      return new ItemEnglishCourseTestQuestionReadSentenceBinding((ConstraintLayout) rootView,
          clItemUserAnswer, ivItemPlayStop, ivItemResult, tvItemAnswerAudio, tvItemIndex,
          tvItemQuestion, tvItemQuestionContent, tvItemRightAnswer, tvItemRightAudio);
    }
    // Turns the numeric ID into its resource name, in package:type/entry form, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
