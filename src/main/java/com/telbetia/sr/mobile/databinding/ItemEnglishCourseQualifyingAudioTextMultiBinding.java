/*
 * Holds typed references to five views of the item_english_course_qualifying_audio_text_multi
 * layout, whose root is a ConstraintLayout. inflate creates the view tree and hands it to bind.
 * bind finds each view by id and builds an instance only after all five lookups succeed; otherwise
 * it throws before any instance exists.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemEnglishCourseQualifyingAudioTextMultiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemQuestionContentVoice;

  /**
   * A ConstraintLayout child located by id, distinct from the root returned by getRoot().
   */
  @NonNull
  public final ConstraintLayout layoutItemQuestion;

  @NonNull
  public final RecyclerView rvItemUnits;

  @NonNull
  public final TextView tvItemNext;

  @NonNull
  public final TextView tvItemQuestionContent;

  private ItemEnglishCourseQualifyingAudioTextMultiBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivItemQuestionContentVoice,
      @NonNull ConstraintLayout layoutItemQuestion, @NonNull RecyclerView rvItemUnits,
      @NonNull TextView tvItemNext, @NonNull TextView tvItemQuestionContent) {
    this.rootView = rootView;
    this.ivItemQuestionContentVoice = ivItemQuestionContentVoice;
    this.layoutItemQuestion = layoutItemQuestion;
    this.rvItemUnits = rvItemUnits;
    this.tvItemNext = tvItemNext;
    this.tvItemQuestionContent = tvItemQuestionContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnglishCourseQualifyingAudioTextMultiBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so no layout params come from a container
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnglishCourseQualifyingAudioTextMultiBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the addView below rather than by the inflater, and when true it
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_english_course_qualifying_audio_text_multi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnglishCourseQualifyingAudioTextMultiBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so a break leaves id naming the first absent view. The
    // order is iv_item_question_content_voice, layout_item_question, rv_item_units, tv_item_next,
    // tv_item_question_content. With the first three present and tv_item_next missing, the message
    // names tv_item_next.
    missingId: {
      id = R.id.iv_item_question_content_voice;
      ImageView ivItemQuestionContentVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivItemQuestionContentVoice == null) {
        break missingId;
      }

      id = R.id.layout_item_question;
      ConstraintLayout layoutItemQuestion = ViewBindings.findChildViewById(rootView, id);
      if (layoutItemQuestion == null) {
        break missingId;
      }

      id = R.id.rv_item_units;
      RecyclerView rvItemUnits = ViewBindings.findChildViewById(rootView, id);
      if (rvItemUnits == null) {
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

      // Reached only when all five lookups returned non-null. The cast of rootView can still throw
      // ClassCastException if the root is another view type.
      return new ItemEnglishCourseQualifyingAudioTextMultiBinding((ConstraintLayout) rootView,
          ivItemQuestionContentVoice, layoutItemQuestion, rvItemUnits, tvItemNext,
          tvItemQuestionContent);
    }
    // getResourceName gives the package:id/entry form of the missing id for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
