/*
 * Connects the dialog_english_course_complete_progress layout to typed fields: two ImageViews, a
 * RecyclerView and two TextViews under a FrameLayout root. inflate creates the tree and hands it
 * to bind. bind resolves the five children by id in field order and throws a NullPointerException
 * naming the first absent one, so a returned binding never holds a null view. layoutRoot is the
 * root itself, the same object getRoot returns.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class DialogEnglishCourseCompleteProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final FrameLayout layoutRoot;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  private DialogEnglishCourseCompleteProgressBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivBg, @NonNull ImageView ivClose, @NonNull FrameLayout layoutRoot,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivClose = ivClose;
    this.layoutRoot = layoutRoot;
    this.recyclerView = recyclerView;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEnglishCourseCompleteProgressBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses no parent, so the returned root is unattached and the layout attributes on its root are
    // not applied against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEnglishCourseCompleteProgressBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached. When attachToParent is true, the root is added afterwards, which
    // requires a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.dialog_english_course_complete_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEnglishCourseCompleteProgressBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // The root cannot be found by findChildViewById, which searches only descendants, so it is
      // cast directly. A root of another type throws ClassCastException.
      FrameLayout layoutRoot = (FrameLayout) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogEnglishCourseCompleteProgressBinding((FrameLayout) rootView, ivBg, ivClose,
          layoutRoot, recyclerView, tvDesc, tvTitle);
    }
    // id holds the lookup that failed. For example, a missing recycler_view is reported even if
    // tv_desc and tv_title are missing too, because those checks never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
