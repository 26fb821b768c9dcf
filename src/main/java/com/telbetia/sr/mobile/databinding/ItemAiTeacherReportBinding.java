/*
 * Holds the icon ImageView and the two TextViews, for book name and title, of the
 * item_ai_teacher_report layout under a ConstraintLayout root. inflate creates the tree and
 * forwards it to bind. bind looks up each view by id in a fixed order, then either returns a new
 * instance or throws an exception naming the first missing view. The references are final and are
 * fixed when bind runs.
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

public final class ItemAiTeacherReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemIcon;

  @NonNull
  public final TextView tvItemBookName;

  @NonNull
  public final TextView tvItemTitle;

  private ItemAiTeacherReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivItemIcon, @NonNull TextView tvItemBookName,
      @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.ivItemIcon = ivItemIcon;
    this.tvItemBookName = tvItemBookName;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiTeacherReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiTeacherReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching happens separately below, and
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_ai_teacher_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiTeacherReportBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in the order icon, book name, title, and the first absent view decides the
      // error. For example, a missing tv_item_book_name is reported even when tv_item_title is
      // absent too.
      id = R.id.iv_item_icon;
      ImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.tv_item_book_name;
      TextView tvItemBookName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemBookName == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      return new ItemAiTeacherReportBinding((ConstraintLayout) rootView, ivItemIcon,
          tvItemBookName, tvItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
