/*
 * Binds the four required child views of activity_obsalin_single_multi_select to typed fields. The
 * inflate overloads inflate the layout and forward its root to bind. bind finds layout_bottom,
 * rv_bottom, rv_list and srl_list in that order and then builds the binding through the private
 * constructor. getRoot returns that root.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.telbetia.sr.mobile.ui.view.VerticalSwipeRefreshLayout;
import com.obsalin.views.cardview.CardViewFixed;

/**
 * Holds the views of activity_obsalin_single_multi_select; all four are required and non-null
 * after bind.
 */
public final class ActivityObsalinSingleMultiSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardViewFixed layoutBottom;

  @NonNull
  public final RecyclerView rvBottom;

  @NonNull
  public final LoadMoreRecyclerView rvList;

  @NonNull
  public final VerticalSwipeRefreshLayout srlList;

  /**
   * Called only from bind, once all four lookups have succeeded.
   */
  private ActivityObsalinSingleMultiSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardViewFixed layoutBottom, @NonNull RecyclerView rvBottom,
      @NonNull LoadMoreRecyclerView rvList, @NonNull VerticalSwipeRefreshLayout srlList) {
    this.rootView = rootView;
    this.layoutBottom = layoutBottom;
    this.rvBottom = rvBottom;
    this.rvList = rvList;
    this.srlList = srlList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to the three-argument overload with a null parent and attachToParent false.
   */
  @NonNull
  public static ActivityObsalinSingleMultiSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * false is always passed to the inflater, so attaching happens only through the explicit addView
   * below. A true attachToParent with a null parent throws a NullPointerException there.
   */
  @NonNull
  public static ActivityObsalinSingleMultiSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_obsalin_single_multi_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout for the final cast. The search starts at its children, so
   * a matching id on rootView itself is not found.
   */
  @NonNull
  public static ActivityObsalinSingleMultiSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // When several views are missing, only the first in this order is reported. For example, a
      // layout lacking both rv_bottom and srl_list fails with rv_bottom in the message.
      id = R.id.layout_bottom;
      CardViewFixed layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.rv_bottom;
      RecyclerView rvBottom = ViewBindings.findChildViewById(rootView, id);
      if (rvBottom == null) {
        break missingId;
      }

      id = R.id.rv_list;
      LoadMoreRecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.srl_list;
      VerticalSwipeRefreshLayout srlList = ViewBindings.findChildViewById(rootView, id);
      if (srlList == null) {
        break missingId;
      }

      return new ActivityObsalinSingleMultiSelectBinding((ConstraintLayout) rootView, layoutBottom,
          rvBottom, rvList, srlList);
    }
    // id keeps the value assigned just before the failing lookup, so the message names exactly
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
