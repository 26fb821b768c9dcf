/*
 * Binds the children of the item_english_course_test_question_match layout to typed fields: a
 * result icon, three texts and two RecyclerView lists. Both inflate overloads feed bind. bind
 * looks up six children by id, throws a message naming the first missing one, and otherwise builds
 * the binding around the ConstraintLayout root.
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

public final class ItemEnglishCourseTestQuestionMatchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView resultIcon;

  /**
   * Bound to rv_item_right_answer; this class sets neither an adapter nor a layout manager on
   * either list, so the caller must do both.
   */
  @NonNull
  public final RecyclerView rightAnswerList;

  /**
   * Bound to rv_item_user_answer, a separate list from rightAnswerList.
   */
  @NonNull
  public final RecyclerView userAnswerList;

  @NonNull
  public final TextView indexText;

  @NonNull
  public final TextView questionText;

  @NonNull
  public final TextView rightAnswerText;

  private ItemEnglishCourseTestQuestionMatchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView resultIcon, @NonNull RecyclerView rightAnswerList,
      @NonNull RecyclerView userAnswerList, @NonNull TextView indexText,
      @NonNull TextView questionText, @NonNull TextView rightAnswerText) {
    this.rootView = rootView;
    this.resultIcon = resultIcon;
    this.rightAnswerList = rightAnswerList;
    this.userAnswerList = userAnswerList;
    this.indexText = indexText;
    this.questionText = questionText;
    this.rightAnswerText = rightAnswerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnglishCourseTestQuestionMatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params to the inflater; attachToParent true with a null parent
   * throws NullPointerException at addView.
   */
  @NonNull
  public static ItemEnglishCourseTestQuestionMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_english_course_test_question_match, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnglishCourseTestQuestionMatchBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // Lookups run in field order: icon, right list, user list, then the texts. If both lists are
    // missing, the message names rv_item_right_answer because it is checked first.
    missingId: {
      id = R.id.iv_item_result;
      ImageView resultIcon = ViewBindings.findChildViewById(rootView, id);
      if (resultIcon == null) {
        break missingId;
      }

      id = R.id.rv_item_right_answer;
      RecyclerView rightAnswerList = ViewBindings.findChildViewById(rootView, id);
      if (rightAnswerList == null) {
        break missingId;
      }

      id = R.id.rv_item_user_answer;
      RecyclerView userAnswerList = ViewBindings.findChildViewById(rootView, id);
      if (userAnswerList == null) {
        break missingId;
      }

      id = R.id.tv_item_index;
      TextView indexText = ViewBindings.findChildViewById(rootView, id);
      if (indexText == null) {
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

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even though
      // every child was found.
      return new ItemEnglishCourseTestQuestionMatchBinding((ConstraintLayout) rootView, resultIcon,
          rightAnswerList, userAnswerList, indexText, questionText, rightAnswerText);
    }
    // id still holds the id whose lookup failed when the block was left by break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
