/*
 * Holds direct references to the views of the item_english_course_check_in_complete_count layout:
 * a completion image and texts for content, count and index. inflate creates the view tree and
 * passes its root to bind. bind resolves the four ids in turn and returns the binding only when
 * all are present, otherwise it throws naming the first missing one.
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

public final class ItemEnglishCourseCheckInCompleteCountBinding implements ViewBinding {
  /**
   * Top-level view of this item, handed out by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Completion image; every field is final and set once by the private constructor, which only
   * bind calls.
   */
  @NonNull
  public final ImageView ivItemCompleted;

  @NonNull
  public final TextView tvItemContent;

  @NonNull
  public final TextView tvItemCount;

  @NonNull
  public final TextView tvItemIndex;

  private ItemEnglishCourseCheckInCompleteCountBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivItemCompleted, @NonNull TextView tvItemContent,
      @NonNull TextView tvItemCount, @NonNull TextView tvItemIndex) {
    this.rootView = rootView;
    this.ivItemCompleted = ivItemCompleted;
    this.tvItemContent = tvItemContent;
    this.tvItemCount = tvItemCount;
    this.tvItemIndex = tvItemIndex;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnglishCourseCheckInCompleteCountBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and has no parent layout params until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnglishCourseCheckInCompleteCountBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never done by the inflater; addView runs only when attachToParent is true, and
    // then parent must not be null.
    View root = inflater.inflate(R.layout.item_english_course_check_in_complete_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnglishCourseCheckInCompleteCountBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is not found.
    int id;
    missingId: {
      id = R.id.iv_item_completed;
      // Checks run image, content, count, index; with both tv_item_count and tv_item_index absent
      // the error names tv_item_count.
      ImageView ivItemCompleted = ViewBindings.findChildViewById(rootView, id);
      if (ivItemCompleted == null) {
        break missingId;
      }

      id = R.id.tv_item_content;
      TextView tvItemContent = ViewBindings.findChildViewById(rootView, id);
      if (tvItemContent == null) {
        break missingId;
      }

      id = R.id.tv_item_count;
      TextView tvItemCount = ViewBindings.findChildViewById(rootView, id);
      if (tvItemCount == null) {
        break missingId;
      }

      id = R.id.tv_item_index;
      TextView tvItemIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvItemIndex == null) {
        break missingId;
      }

      // Reached only with all four views found; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ItemEnglishCourseCheckInCompleteCountBinding((ConstraintLayout) rootView,
          ivItemCompleted, tvItemContent, tvItemCount, tvItemIndex);
    }
    // Converts the int id to its full name, such as com.telbetia.sr.mobile:id/tv_item_index, for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
