/*
 * Binds the role conflict layout, whose ConstraintLayout root holds a PlaySimpleControllerView, a
 * RecyclerView, a SwipeRefreshLayout and a TextView. inflate turns the layout resource into views
 * and calls bind, which finds each child by id. Only when all four exist does bind build the
 * holder; otherwise it throws a NullPointerException with the missing id's name.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.content.PlaySimpleControllerView;

public final class ActivityRoleConflictBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * If the layout declares play_view with some other class, the assignment in bind throws
   * ClassCastException instead of returning null.
   */
  @NonNull
  public final PlaySimpleControllerView playView;

  @NonNull
  public final RecyclerView rvContent;

  /**
   * Bound separately from rvContent; each is found by its own id below the root, whatever their
   * nesting.
   */
  @NonNull
  public final SwipeRefreshLayout srlContent;

  @NonNull
  public final TextView tvHint;

  private ActivityRoleConflictBinding(@NonNull ConstraintLayout rootView,
      @NonNull PlaySimpleControllerView playView, @NonNull RecyclerView rvContent,
      @NonNull SwipeRefreshLayout srlContent, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.playView = playView;
    this.rvContent = rvContent;
    this.srlContent = srlContent;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoleConflictBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoleConflictBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the root is attached afterwards when requested,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_role_conflict, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoleConflictBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out so that its id can be reported.
    int id;
    // The order is play_view, rv_content, srl_content, tv_hint. With rv_content and tv_hint both
    // absent, the message names rv_content.
    missingId: {
      id = R.id.play_view;
      PlaySimpleControllerView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.srl_content;
      SwipeRefreshLayout srlContent = ViewBindings.findChildViewById(rootView, id);
      if (srlContent == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, or ClassCastException is
      // thrown.
      return new ActivityRoleConflictBinding((ConstraintLayout) rootView, playView, rvContent,
          srlContent, tvHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
