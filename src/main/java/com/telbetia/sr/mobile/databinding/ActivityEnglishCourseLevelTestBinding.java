/*
 * Binds the English course level-test layout, a ConstraintLayout root holding a RecyclerView list,
 * an empty-state text, an image and a Space, all exposed as final fields. inflate builds the tree
 * and bind looks up each child by id. If a child is not found, bind throws a NullPointerException
 * naming the first missing id.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityEnglishCourseLevelTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView contentList;

  @NonNull
  public final TextView emptyText;

  /**
   * Filled from the view with id iv_top_bg, so code that needs that view reaches it through this
   * field.
   */
  @NonNull
  public final ImageView homeworkIconImage;

  @NonNull
  public final Space spacer;

  private ActivityEnglishCourseLevelTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView contentList, @NonNull TextView emptyText,
      @NonNull ImageView homeworkIconImage, @NonNull Space spacer) {
    this.rootView = rootView;
    this.contentList = contentList;
    this.emptyText = emptyText;
    this.homeworkIconImage = homeworkIconImage;
    this.spacer = spacer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEnglishCourseLevelTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnglishCourseLevelTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; parent, if given, only supplies layout params unless attachToParent
    // asks for the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_english_course_level_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnglishCourseLevelTestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in id order, not field order, so with both iv_top_bg and tv_empty missing the
      // message names iv_top_bg.
      id = R.id.iv_top_bg;
      ImageView homeworkIconImage = ViewBindings.findChildViewById(rootView, id);
      if (homeworkIconImage == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      id = R.id.space;
      // The Space is looked up and stored like the other views, so a layout without it fails
      // binding the same way.
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      return new ActivityEnglishCourseLevelTestBinding((ConstraintLayout) rootView, contentList,
          emptyText, homeworkIconImage, spacer);
    }
    // getResourceName turns the failing id into its resource name, so the exception text shows
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
