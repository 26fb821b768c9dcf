/*
 * Holds one inflated schedule-content row and exposes a Guideline, an arrow ImageView, and content
 * and title TextViews as final fields. inflate builds the tree from R.layout.item_schedule_content
 * and hands the root to bind. bind looks up the guideline, arrow, content and title in that order,
 * and constructs the binding only when every one is found. The first id that is absent stops the
 * lookups and is named in the thrown exception.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemScheduleContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView content;

  /**
   * A Guideline positions constraints and draws nothing; keeping it as a field lets code move it
   * at runtime, for example with setGuidelineBegin.
   */
  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final TextView title;

  /**
   * The parameter order starts with topGuideline, not with the field declaration order, and bind's
   * call must follow it.
   */
  private ItemScheduleContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline topGuideline, @NonNull ImageView arrow, @NonNull TextView content,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.topGuideline = topGuideline;
    this.arrow = arrow;
    this.content = content;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScheduleContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScheduleContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_schedule_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScheduleContentBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below can name the missing view.
    int id;
    missingId: {
      // Checked first, so a layout lacking both the guideline and the arrow reports gl_item_top.
      id = R.id.gl_item_top;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.iv_item_arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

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

      // The cast requires the layout root to be a ConstraintLayout; content and title are both
      // TextViews, so their order must match the constructor by hand.
      return new ItemScheduleContentBinding((ConstraintLayout) rootView, topGuideline, arrow,
          content, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
