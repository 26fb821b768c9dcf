/*
 * Binds the weekly comic journal list layout's views to typed final fields, so callers never look
 * them up by id themselves. Callers either use inflate, which builds the layout from its resource
 * and then calls bind, or pass an already inflated root straight to bind. bind looks up each
 * required child in a fixed order and stops at the first one not found, throwing an exception that
 * names it. If every lookup succeeds, it passes all the views to the private constructor.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;

public final class ActivityComicWeeklyJournalListBinding implements ViewBinding {
  /**
   * Root of the layout; bind passes this same object again as containerLayout, so both refer to
   * one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clEmpty;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final LoadMoreRecyclerView rvList;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvEmptyDesc;

  @NonNull
  public final TextView tvGenerateComics;

  /**
   * Private, so instances come only from bind, after each looked-up view has been checked for
   * null.
   */
  private ActivityComicWeeklyJournalListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clEmpty, @NonNull ConstraintLayout containerLayout,
      @NonNull LoadMoreRecyclerView rvList, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView tvEmpty, @NonNull TextView tvEmptyDesc,
      @NonNull TextView tvGenerateComics) {
    this.rootView = rootView;
    this.clEmpty = clEmpty;
    this.containerLayout = containerLayout;
    this.rvList = rvList;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvEmpty = tvEmpty;
    this.tvEmptyDesc = tvEmptyDesc;
    this.tvGenerateComics = tvGenerateComics;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComicWeeklyJournalListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComicWeeklyJournalListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so it returns the layout's own root rather
    // than the parent; that root is then added by hand. A true flag with a null parent fails at
    // addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_comic_weekly_journal_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComicWeeklyJournalListBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view is reported by name.
    int id;
    // A failed lookup breaks out of this labeled block, skipping construction and landing on the
    // error path below.
    missingId: {
      id = R.id.cl_empty;
      ConstraintLayout clEmpty = ViewBindings.findChildViewById(rootView, id);
      if (clEmpty == null) {
        break missingId;
      }

      // Not a lookup: the root itself serves as the container, so a root of another ViewGroup type
      // fails here with ClassCastException.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.rv_list;
      LoadMoreRecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_empty_desc;
      TextView tvEmptyDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyDesc == null) {
        break missingId;
      }

      id = R.id.tv_generate_comics;
      TextView tvGenerateComics = ViewBindings.findChildViewById(rootView, id);
      if (tvGenerateComics == null) {
        break missingId;
      }

      return new ActivityComicWeeklyJournalListBinding((ConstraintLayout) rootView, clEmpty,
          containerLayout, rvList, swipeRefreshLayout, tvEmpty, tvEmptyDesc, tvGenerateComics);
    }
    // Reached only through a break, when id still holds the id that failed. getResourceName gives
    // its package:type/entry form, such as com.telbetia.sr.mobile:id/rv_list when the list view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
