/*
 * Binds the fragment_ai_teacher_content layout to typed view references. Either inflate overload
 * builds the tree without attaching it, adds it to a parent only on request, and passes the root
 * to bind. bind finds five required children by ID and hands them to the private constructor. It
 * casts the root to FrameLayout, so the layout's root must be a FrameLayout, and a missing child
 * stops it with a NullPointerException naming that child's resource ID. The fields are final, so
 * one binding describes exactly one inflated tree.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.VerticalSwipeRefreshLayout;

public final class FragmentAiTeacherContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView contentList;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final Space space;

  @NonNull
  public final VerticalSwipeRefreshLayout swipeRefresh;

  @NonNull
  public final ImageView topBackground;

  private FragmentAiTeacherContentBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView contentList, @NonNull TextView emptyText,
      @NonNull Space space, @NonNull VerticalSwipeRefreshLayout swipeRefresh,
      @NonNull ImageView topBackground) {
    this.rootView = rootView;
    this.contentList = contentList;
    this.emptyText = emptyText;
    this.space = space;
    this.swipeRefresh = swipeRefresh;
    this.topBackground = topBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiTeacherContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is left unattached; the
    // caller must add getRoot() to the hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiTeacherContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below because inflate with attachToParent true would return the
    // parent instead of the inflated root, and bind must receive the root.
    View root = inflater.inflate(R.layout.fragment_ai_teacher_content, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiTeacherContentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID that was
    // not found, so the constructor is skipped.
    missingId: {
      id = R.id.iv_top_bg;
      ImageView topBackground = ViewBindings.findChildViewById(rootView, id);
      if (topBackground == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.srl_content;
      VerticalSwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after every child has
      // been found.
      return new FragmentAiTeacherContentBinding((FrameLayout) rootView, contentList, emptyText,
          space, swipeRefresh, topBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
