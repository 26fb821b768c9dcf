/*
 * Wraps the weekly update history layout and keeps direct references to its player control, its
 * paged list and its pull-to-refresh container. The inflate overloads build the view tree and pass
 * its root to bind. bind can also wrap a view that was inflated elsewhere: it finds each child by
 * id and then builds the instance. The lookups run in a fixed order, and the first absent child
 * stops them with a NullPointerException that names its id.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.content.PlaySimpleControllerView;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.telbetia.sr.mobile.ui.view.VerticalSwipeRefreshLayout;

public final class ActivityWeeklyUpdateHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PlaySimpleControllerView playView;

  @NonNull
  public final LoadMoreRecyclerView rvList;

  @NonNull
  public final VerticalSwipeRefreshLayout srlList;

  private ActivityWeeklyUpdateHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull PlaySimpleControllerView playView, @NonNull LoadMoreRecyclerView rvList,
      @NonNull VerticalSwipeRefreshLayout srlList) {
    this.rootView = rootView;
    this.playView = playView;
    this.rvList = rvList;
    this.srlList = srlList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeeklyUpdateHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeeklyUpdateHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false, so the parent only supplies layout parameters. Attaching
    // happens in the next step instead, which means a true flag with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_weekly_update_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeeklyUpdateHistoryBinding bind(@NonNull View rootView) {
    int id;
    // id is stored before each lookup, so after a break the id variable still names the first
    // child that was not found.
    missingId: {
      id = R.id.play_view;
      PlaySimpleControllerView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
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

      // The cast needs the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new ActivityWeeklyUpdateHistoryBinding((ConstraintLayout) rootView, playView, rvList,
          srlList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
