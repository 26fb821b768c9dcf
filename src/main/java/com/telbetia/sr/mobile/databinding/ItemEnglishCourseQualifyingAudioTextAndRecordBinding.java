/*
 * Holds typed references to nine views of the item_english_course_qualifying_audio_text_and_record
 * layout under a ConstraintLayout root: image views, two text views, a nested ConstraintLayout and
 * two Space widgets. Both inflate overloads end in bind. bind looks each view up by id and passes
 * them to the private constructor only once all nine are found. If any one is missing from the
 * layout, bind throws, so every public field of a returned instance is set.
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
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ItemEnglishCourseQualifyingAudioTextAndRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemAnswerPlay;

  @NonNull
  public final ImageView ivItemAnswerRecord;

  @NonNull
  public final EnhancedImageView ivItemQuestionContentBackground;

  @NonNull
  public final ImageView ivItemQuestionContentVoice;

  /**
   * A ConstraintLayout found by id below the root. It is a separate object from rootView and from
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout layoutQuestionContent;

  /**
   * Space widgets draw nothing, yet bind still requires both space and spaceBackgroundBottom to
   * exist in the layout.
   */
  @NonNull
  public final Space space;

  @NonNull
  public final Space spaceBackgroundBottom;

  @NonNull
  public final TextView tvItemNext;

  @NonNull
  public final TextView tvItemQuestionContent;

  /**
   * Private, so instances come only from bind, with every argument already checked for null.
   */
  private ItemEnglishCourseQualifyingAudioTextAndRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivItemAnswerPlay, @NonNull ImageView ivItemAnswerRecord,
      @NonNull EnhancedImageView ivItemQuestionContentBackground,
      @NonNull ImageView ivItemQuestionContentVoice,
      @NonNull ConstraintLayout layoutQuestionContent, @NonNull Space space,
      @NonNull Space spaceBackgroundBottom, @NonNull TextView tvItemNext,
      @NonNull TextView tvItemQuestionContent) {
    this.rootView = rootView;
    this.ivItemAnswerPlay = ivItemAnswerPlay;
    this.ivItemAnswerRecord = ivItemAnswerRecord;
    this.ivItemQuestionContentBackground = ivItemQuestionContentBackground;
    this.ivItemQuestionContentVoice = ivItemQuestionContentVoice;
    this.layoutQuestionContent = layoutQuestionContent;
    this.space = space;
    this.spaceBackgroundBottom = spaceBackgroundBottom;
    this.tvItemNext = tvItemNext;
    this.tvItemQuestionContent = tvItemQuestionContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnglishCourseQualifyingAudioTextAndRecordBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root gets no layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnglishCourseQualifyingAudioTextAndRecordBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while telling the inflater not to attach lets it build layout params for the
    // root. The attach itself happens at the addView below, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_english_course_qualifying_audio_text_and_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnglishCourseQualifyingAudioTextAndRecordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The nine lookups run in declaration order, and id is overwritten before each one, so after a
    // break it holds the first id that was not found. If only space and tv_item_next are absent,
    // the exception names space. ViewBindings.findChildViewById searches the children of rootView
    // and their descendants, so a view placed inside layoutQuestionContent would still be found.
    missingId: {
      id = R.id.iv_item_answer_play;
      ImageView ivItemAnswerPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivItemAnswerPlay == null) {
        break missingId;
      }

      id = R.id.iv_item_answer_record;
      ImageView ivItemAnswerRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivItemAnswerRecord == null) {
        break missingId;
      }

      id = R.id.iv_item_question_content_background;
      EnhancedImageView ivItemQuestionContentBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivItemQuestionContentBackground == null) {
        break missingId;
      }

      id = R.id.iv_item_question_content_voice;
      ImageView ivItemQuestionContentVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivItemQuestionContentVoice == null) {
        break missingId;
      }

      id = R.id.layout_question_content;
      ConstraintLayout layoutQuestionContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuestionContent == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.space_background_bottom;
      Space spaceBackgroundBottom = ViewBindings.findChildViewById(rootView, id);
      if (spaceBackgroundBottom == null) {
        break missingId;
      }

      id = R.id.tv_item_next;
      TextView tvItemNext = ViewBindings.findChildViewById(rootView, id);
      if (tvItemNext == null) {
        break missingId;
      }

      id = R.id.tv_item_question_content;
      TextView tvItemQuestionContent = ViewBindings.findChildViewById(rootView, id);
      if (tvItemQuestionContent == null) {
        break missingId;
      }

      // The root cast comes last, so a root of the wrong type throws ClassCastException only after
      // all nine lookups pass.
      return new ItemEnglishCourseQualifyingAudioTextAndRecordBinding((ConstraintLayout) rootView,
          ivItemAnswerPlay, ivItemAnswerRecord, ivItemQuestionContentBackground,
          ivItemQuestionContentVoice, layoutQuestionContent, space, spaceBackgroundBottom,
          tvItemNext, tvItemQuestionContent);
    }
    // Converts the int id to its resource name, such as package:id/space, so the message shows a
    // readable id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
