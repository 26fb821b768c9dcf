/*
 * Binds the patrol home message layout to typed fields, one of which is a nested binding for the
 * subtree at layout_cw_empty. The inflate overloads inflate the layout and pass its root to bind.
 * bind finds seven child views in a fixed order, wraps one of them in LayoutCwEmptyBinding, casts
 * the root for rootLayout and builds the instance, or throws a NullPointerException naming the
 * first view it could not find.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;

public final class ActivityPatrolHomeMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMenu;

  @NonNull
  public final Guideline guideline;

  /**
   * Holds the binding that LayoutCwEmptyBinding.bind built from the view at layout_cw_empty, not
   * that view itself.
   */
  @NonNull
  public final LayoutCwEmptyBinding layoutCwEmpty;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LoadMoreRecyclerView rvList;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvTopHint;

  private ActivityPatrolHomeMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMenu, @NonNull Guideline guideline,
      @NonNull LayoutCwEmptyBinding layoutCwEmpty, @NonNull ConstraintLayout rootLayout,
      @NonNull LoadMoreRecyclerView rvList, @NonNull TextView tvDelete, @NonNull TextView tvSave,
      @NonNull TextView tvTopHint) {
    this.rootView = rootView;
    this.clMenu = clMenu;
    this.guideline = guideline;
    this.layoutCwEmpty = layoutCwEmpty;
    this.rootLayout = rootLayout;
    this.rvList = rvList;
    this.tvDelete = tvDelete;
    this.tvSave = tvSave;
    this.tvTopHint = tvTopHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPatrolHomeMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPatrolHomeMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is added by hand so that the inflater
    // returns the root rather than the parent.
    View root = inflater.inflate(R.layout.activity_patrol_home_message, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPatrolHomeMessageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // Checked in this order; the first null ends the block with id still set to that view, and
      // later views are not looked up.
      id = R.id.cl_menu;
      ConstraintLayout clMenu = ViewBindings.findChildViewById(rootView, id);
      if (clMenu == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.layout_cw_empty;
      View layoutCwEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutCwEmpty == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind never gets null; anything it
      // throws passes out of this bind uncaught.
      LayoutCwEmptyBinding binding_layoutCwEmpty = LayoutCwEmptyBinding.bind(layoutCwEmpty);

      // The root is cast rather than searched, because findChildViewById looks only at
      // descendants; rootLayout and getRoot therefore return the same object.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.rv_list;
      LoadMoreRecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_top_hint;
      TextView tvTopHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTopHint == null) {
        break missingId;
      }

      return new ActivityPatrolHomeMessageBinding((ConstraintLayout) rootView, clMenu, guideline,
          binding_layoutCwEmpty, rootLayout, rvList, tvDelete, tvSave, tvTopHint);
    }
    // Example: if tv_save is missing, the lookups from cl_menu through tv_delete succeed, id is
    // left at tv_save, and the message ends with id/tv_save.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
