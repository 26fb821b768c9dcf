/*
 * Binds the item_english_course_set_plan_speed layout, which has content and title text views
 * under a ConstraintLayout root. The inflate overloads create the view, optionally add it to the
 * parent, and hand it to bind. bind resolves tv_item_content and then tv_item_title before it
 * builds the binding. Either lookup failing throws a NullPointerException carrying the missing
 * resource name.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemEnglishCourseSetPlanSpeedBinding implements ViewBinding {
  /**
   * Private root returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both text views are public final fields, set only by the private constructor after bind finds
   * them.
   */
  @NonNull
  public final TextView content;

  @NonNull
  public final TextView title;

  private ItemEnglishCourseSetPlanSpeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView content, @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnglishCourseSetPlanSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnglishCourseSetPlanSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends its layout params to the root, but attaching is left to the branch below.
    // That branch needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_english_course_set_plan_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks tv_item_content first, so a layout missing both ids reports tv_item_content.
   */
  @NonNull
  public static ItemEnglishCourseSetPlanSpeedBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.tv_item_content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Assumes a ConstraintLayout root; another root type throws ClassCastException.
      return new ItemEnglishCourseSetPlanSpeedBinding((ConstraintLayout) rootView, content,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
