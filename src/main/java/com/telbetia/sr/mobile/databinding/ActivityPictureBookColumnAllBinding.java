/*
 * Binds the activity_picture_book_column_all layout and gives typed access to a
 * PlaySimpleControllerView, a RecyclerView and a SwipeRefreshLayout under a ConstraintLayout root.
 * The inflate overloads inflate the layout and pass it to bind. bind finds the three children by
 * id in a fixed order and either returns a complete binding or throws, naming the first id it
 * could not find.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.content.PlaySimpleControllerView;

public final class ActivityPictureBookColumnAllBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PlaySimpleControllerView playView;

  /**
   * Found under R.id.rv_column_all.
   */
  @NonNull
  public final RecyclerView columnList;

  /**
   * Found under R.id.srl_column_all.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private ActivityPictureBookColumnAllBinding(@NonNull ConstraintLayout rootView,
      @NonNull PlaySimpleControllerView playView, @NonNull RecyclerView columnList,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.playView = playView;
    this.columnList = columnList;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPictureBookColumnAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed with attachToRoot false so it only shapes layout params. Attaching
   * happens through addView when requested, and that path needs a non-null parent.
   */
  @NonNull
  public static ActivityPictureBookColumnAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_picture_book_column_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPictureBookColumnAllBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup leaves the block early. id then names that view, and the lookups after it
    // never run.
    missingId: {
      id = R.id.play_view;
      PlaySimpleControllerView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      id = R.id.rv_column_all;
      RecyclerView columnList = ViewBindings.findChildViewById(rootView, id);
      if (columnList == null) {
        break missingId;
      }

      id = R.id.srl_column_all;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new ActivityPictureBookColumnAllBinding((ConstraintLayout) rootView, playView,
          columnList, refreshLayout);
    }
    // Example: with play_view and rv_column_all present but srl_column_all absent, id equals
    // R.id.srl_column_all here, so the message names srl_column_all.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
