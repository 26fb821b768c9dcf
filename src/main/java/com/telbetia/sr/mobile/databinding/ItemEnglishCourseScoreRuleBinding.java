/*
 * Binds the item_english_course_score_rule layout, which has two text views, detail and name,
 * under a ConstraintLayout root. Each inflate call runs through bind, which must find both
 * children before it builds the binding. A missing child throws with its resource name.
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

public final class ItemEnglishCourseScoreRuleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public so callers can set text directly; never null once bind returns.
   */
  @NonNull
  public final TextView detail;

  @NonNull
  public final TextView name;

  private ItemEnglishCourseScoreRuleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView detail, @NonNull TextView name) {
    this.rootView = rootView;
    this.detail = detail;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnglishCourseScoreRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnglishCourseScoreRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only provides layout params; it is added below only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_english_course_score_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * tv_item_detail is checked before tv_item_name, so if both are absent the message names
   * tv_item_detail.
   */
  @NonNull
  public static ItemEnglishCourseScoreRuleBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.tv_item_detail;
      TextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ItemEnglishCourseScoreRuleBinding((ConstraintLayout) rootView, detail, name);
    }
    // id holds whichever lookup broke out, which becomes the name in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
