/*
 * Holds typed references to the image, list and text views of the
 * item_english_course_qualifying_image_multi layout under a ConstraintLayout root. Both inflate
 * overloads pass the inflated tree to bind. bind either returns a fully populated instance or
 * throws when a required view is missing.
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

public final class ItemEnglishCourseQualifyingImageMultiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemQuestionContent;

  @NonNull
  public final RecyclerView rvItemUnits;

  @NonNull
  public final TextView tvItemNext;

  private ItemEnglishCourseQualifyingImageMultiBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivItemQuestionContent, @NonNull RecyclerView rvItemUnits,
      @NonNull TextView tvItemNext) {
    this.rootView = rootView;
    this.ivItemQuestionContent = ivItemQuestionContent;
    this.rvItemUnits = rvItemUnits;
    this.tvItemNext = tvItemNext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnglishCourseQualifyingImageMultiBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root carries no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnglishCourseQualifyingImageMultiBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; the addView below does it, so attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_english_course_qualifying_image_multi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnglishCourseQualifyingImageMultiBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // There are three lookups in a fixed order, and each stores its id first. A break leaves id at
    // the first missing view, for example rv_item_units when both it and tv_item_next are absent.
    missingId: {
      id = R.id.iv_item_question_content;
      ImageView ivItemQuestionContent = ViewBindings.findChildViewById(rootView, id);
      if (ivItemQuestionContent == null) {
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

      return new ItemEnglishCourseQualifyingImageMultiBinding((ConstraintLayout) rootView,
          ivItemQuestionContent, rvItemUnits, tvItemNext);
    }
    // Only a break reaches here. getResourceName maps the int id to package:id/entry text for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
