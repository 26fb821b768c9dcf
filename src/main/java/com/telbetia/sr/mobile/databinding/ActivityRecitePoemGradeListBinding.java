/*
 * Binds the five child views of the recite poem grade list layout to final fields, by the same
 * path as the other bindings. inflate builds the layout and passes its root to bind, which looks
 * each view up in turn. bind then either constructs the binding or throws, naming the first
 * missing view. The fields are the empty-state views (icon, text and a LinearLayout) and a
 * refreshable list.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;

public final class ActivityRecitePoemGradeListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final LinearLayout emptyLayout;

  /**
   * A LoadMoreRecyclerView rather than a plain RecyclerView; the binding only stores it and sets
   * nothing on it.
   */
  @NonNull
  public final LoadMoreRecyclerView gradesList;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView emptyText;

  private ActivityRecitePoemGradeListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView emptyIcon, @NonNull LinearLayout emptyLayout,
      @NonNull LoadMoreRecyclerView gradesList, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView emptyText) {
    this.rootLayout = rootView;
    this.emptyIcon = emptyIcon;
    this.emptyLayout = emptyLayout;
    this.gradesList = gradesList;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityRecitePoemGradeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecitePoemGradeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout parameters from it while returning
    // the inflated root itself. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_recite_poem_grade_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecitePoemGradeListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // id is assigned before each lookup, so at the break it holds the failed view's id. With
    // iv_empty and ll_empty present but rv_grades absent, the message names rv_grades.
    missingId: {
      id = R.id.iv_empty;
      ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.rv_grades;
      LoadMoreRecyclerView gradesList = ViewBindings.findChildViewById(rootView, id);
      if (gradesList == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // Reached only with all five views non-null; the cast requires the layout's root to be a
      // ConstraintLayout.
      return new ActivityRecitePoemGradeListBinding((ConstraintLayout) rootView, emptyIcon,
          emptyLayout, gradesList, swipeRefreshLayout, emptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
