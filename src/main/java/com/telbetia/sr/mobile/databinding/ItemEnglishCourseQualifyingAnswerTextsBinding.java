/*
 * Binds the item_english_course_qualifying_answer_texts layout: a ConstraintLayout root containing
 * a nested ConstraintLayout background, an index TextView, a content TextView and an ImageView for
 * the selected state. inflate defers to bind. bind resolves the four children in id order and
 * either returns a holder exposing them or throws, naming the first missing one.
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

public final class ItemEnglishCourseQualifyingAnswerTextsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by its own id, layout_item_background, and held apart from the root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView index;

  @NonNull
  public final ImageView selected;

  private ItemEnglishCourseQualifyingAnswerTextsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout background, @NonNull TextView content, @NonNull TextView index,
      @NonNull ImageView selected) {
    this.rootView = rootView;
    this.background = background;
    this.content = content;
    this.index = index;
    this.selected = selected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnglishCourseQualifyingAnswerTextsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnglishCourseQualifyingAnswerTextsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root; the parent, if any, only shapes
    // its layout params.
    View root = inflater.inflate(R.layout.item_english_course_qualifying_answer_texts, parent, false);
    // Attaching requires a non-null parent; when attachToParent is true, a null parent throws
    // NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnglishCourseQualifyingAnswerTextsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order of checks is iv_item_selected, layout_item_background, tv_item_content,
    // tv_item_index. For example, with content and index both missing, the error names
    // tv_item_content.
    missingId: {
      id = R.id.iv_item_selected;
      ImageView selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      id = R.id.layout_item_background;
      ConstraintLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.tv_item_content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tv_item_index;
      TextView index = ViewBindings.findChildViewById(rootView, id);
      if (index == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; all four children are non-null by now.
      return new ItemEnglishCourseQualifyingAnswerTextsBinding((ConstraintLayout) rootView, background,
          content, index, selected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
