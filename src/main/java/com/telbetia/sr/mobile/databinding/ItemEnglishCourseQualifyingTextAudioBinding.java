/*
 * Builds a binding for the item_english_course_qualifying_text_audio layout, holding five child
 * views: a background image, a record image and number, question and title text. Both inflate
 * overloads end in bind, which looks up each child by id in a fixed order and passes them to the
 * private constructor. Callers get the views through the public fields and the root through
 * getRoot. A missing child fails with a NullPointerException naming its id, and a root that is not
 * a ConstraintLayout fails with a ClassCastException.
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

public final class ItemEnglishCourseQualifyingTextAudioBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It stays private and is handed out only through getRoot, so
   * callers add or remove the item as one unit.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view fields are public and final, so an adapter fills them directly. Each is set once in
   * the constructor, and the constructor runs only after every lookup in bind has succeeded.
   */
  @NonNull
  public final EnhancedImageView questionBg;

  @NonNull
  public final ImageView record;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView question;

  @NonNull
  public final TextView title;

  private ItemEnglishCourseQualifyingTextAudioBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView questionBg, @NonNull ImageView record, @NonNull TextView number,
      @NonNull TextView question, @NonNull TextView title) {
    this.rootView = rootView;
    this.questionBg = questionBg;
    this.record = record;
    this.number = number;
    this.question = question;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnglishCourseQualifyingTextAudioBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params for the root, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnglishCourseQualifyingTextAudioBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only so its layout params apply to the root, then attaches by hand
    // if asked. If attachToParent is true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.item_english_course_qualifying_text_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in declaration order. If both iv_item_question_bg and tv_item_title are
   * absent, the first check breaks out and only iv_item_question_bg is named.
   */
  @NonNull
  public static ItemEnglishCourseQualifyingTextAudioBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.iv_item_question_bg;
      EnhancedImageView questionBg = ViewBindings.findChildViewById(rootView, id);
      if (questionBg == null) {
        break missingId;
      }

      id = R.id.iv_item_record;
      ImageView record = ViewBindings.findChildViewById(rootView, id);
      if (record == null) {
        break missingId;
      }

      id = R.id.tv_item_number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.tv_item_question;
      TextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast happens only after all five lookups succeed, so a root of another type surfaces
      // as a ClassCastException rather than a missing-id message.
      return new ItemEnglishCourseQualifyingTextAudioBinding((ConstraintLayout) rootView,
          questionBg, record, number, question, title);
    }
    // id still holds the lookup that failed, and getResourceName turns that int into a readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
