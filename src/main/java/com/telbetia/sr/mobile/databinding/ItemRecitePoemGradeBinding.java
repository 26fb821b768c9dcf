/*
 * Binds the item_recite_poem_grade layout: inflate creates the view tree and hands its root to
 * bind. bind finds six required child views by id and keeps them in final fields next to the
 * ConstraintLayout root, so callers set text and images without further lookups. If any child is
 * missing, binding stops with a NullPointerException that names that id.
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
import com.telbetia.sr.mobile.ui.view.DotDividerView;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ItemRecitePoemGradeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedImageView gradeBackground;

  @NonNull
  public final ImageView itemDot;

  @NonNull
  public final DotDividerView itemTopLine;

  @NonNull
  public final TextView gradeText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  private ItemRecitePoemGradeBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView gradeBackground, @NonNull ImageView itemDot,
      @NonNull DotDividerView itemTopLine, @NonNull TextView gradeText, @NonNull TextView timeText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.gradeBackground = gradeBackground;
    this.itemDot = itemDot;
    this.itemTopLine = itemTopLine;
    this.gradeText = gradeText;
    this.timeText = timeText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecitePoemGradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecitePoemGradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and the root is attached afterwards by addView. So
    // attachToParent true requires a non-null parent, and the view is added after the parent's
    // existing children.
    View root = inflater.inflate(R.layout.item_recite_poem_grade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecitePoemGradeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each lookup sets id before searching, and the first null result breaks out of this block,
    // skipping the return. For example, if tv_time and tv_title are both absent, the search stops
    // at tv_time, so only that id is reported.
    missingId: {
      id = R.id.iv_grade_bg;
      EnhancedImageView gradeBackground = ViewBindings.findChildViewById(rootView, id);
      if (gradeBackground == null) {
        break missingId;
      }

      id = R.id.iv_item_dot;
      ImageView itemDot = ViewBindings.findChildViewById(rootView, id);
      if (itemDot == null) {
        break missingId;
      }

      id = R.id.iv_item_top_line;
      DotDividerView itemTopLine = ViewBindings.findChildViewById(rootView, id);
      if (itemTopLine == null) {
        break missingId;
      }

      id = R.id.tv_grade;
      TextView gradeText = ViewBindings.findChildViewById(rootView, id);
      if (gradeText == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout; otherwise this
      // throws ClassCastException even after every child was found.
      return new ItemRecitePoemGradeBinding((ConstraintLayout) rootView, gradeBackground, itemDot,
          itemTopLine, gradeText, timeText, titleText);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
