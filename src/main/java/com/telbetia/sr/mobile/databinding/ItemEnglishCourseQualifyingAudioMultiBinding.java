/*
 * Holds typed references to the four child views of the item_english_course_qualifying_audio_multi
 * layout, whose root is a ConstraintLayout. Callers either inflate the layout with one of the two
 * inflate overloads, both of which end in bind, or pass an already inflated view straight to bind.
 * bind looks up every child before the private constructor runs, so an instance exists only when
 * all four views were found; otherwise bind throws instead of returning.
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
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ItemEnglishCourseQualifyingAudioMultiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedImageView ivItemQuestionContentBackground;

  @NonNull
  public final ImageView ivItemQuestionContentVoice;

  @NonNull
  public final RecyclerView rvItemUnits;

  @NonNull
  public final TextView tvItemNext;

  /**
   * Only bind calls this, and only after each view argument has passed its null check.
   */
  private ItemEnglishCourseQualifyingAudioMultiBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView ivItemQuestionContentBackground,
      @NonNull ImageView ivItemQuestionContentVoice, @NonNull RecyclerView rvItemUnits,
      @NonNull TextView tvItemNext) {
    this.rootView = rootView;
    this.ivItemQuestionContentBackground = ivItemQuestionContentBackground;
    this.ivItemQuestionContentVoice = ivItemQuestionContentVoice;
    this.rvItemUnits = rvItemUnits;
    this.tvItemNext = tvItemNext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnglishCourseQualifyingAudioMultiBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no layout params for the root, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnglishCourseQualifyingAudioMultiBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be built for the root. Attaching is left to
    // the addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_english_course_qualifying_audio_multi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnglishCourseQualifyingAudioMultiBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup writes its id into id before the null check, so a break leaves id holding the
    // first view not found. With rv_item_units and tv_item_next both absent, the checks stop at
    // rv_item_units and only that one is reported.
    missingId: {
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

      // The cast throws ClassCastException when rootView is not a ConstraintLayout, even after all
      // four lookups have succeeded.
      return new ItemEnglishCourseQualifyingAudioMultiBinding((ConstraintLayout) rootView,
          ivItemQuestionContentBackground, ivItemQuestionContentVoice, rvItemUnits, tvItemNext);
    }
    // Reached only by a break. getResourceName turns the int id into a name of the form
    // package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
