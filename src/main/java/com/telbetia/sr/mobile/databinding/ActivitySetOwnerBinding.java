/*
 * Binds the activity_set_owner layout into an object with one public final field per required
 * view, plus the root. inflate builds the view tree and hands its root to bind. bind looks up nine
 * children in a fixed order, breaks at the first one that is absent, and otherwise passes them all
 * to the private constructor. Each instance therefore holds non-null views, and they are set once.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivitySetOwnerBinding implements ViewBinding {
  /**
   * Same object as rootLayout; both come from the rootView given to bind.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout clEmpty;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvCreateChildInfo;

  @NonNull
  public final TextView tvCreateParentInfo;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvEmptyDesc;

  @NonNull
  public final TextView tvTopHint;

  private ActivitySetOwnerBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout clEmpty, @NonNull ImageView ivEmpty,
      @NonNull ConstraintLayout rootLayout, @NonNull RecyclerView rvContent,
      @NonNull TextView tvConfirm, @NonNull TextView tvCreateChildInfo,
      @NonNull TextView tvCreateParentInfo, @NonNull TextView tvEmpty,
      @NonNull TextView tvEmptyDesc, @NonNull TextView tvTopHint) {
    this.root = root;
    this.clEmpty = clEmpty;
    this.ivEmpty = ivEmpty;
    this.rootLayout = rootLayout;
    this.rvContent = rvContent;
    this.tvConfirm = tvConfirm;
    this.tvCreateChildInfo = tvCreateChildInfo;
    this.tvCreateParentInfo = tvCreateParentInfo;
    this.tvEmpty = tvEmpty;
    this.tvEmptyDesc = tvEmptyDesc;
    this.tvTopHint = tvTopHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivitySetOwnerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetOwnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the inflater does not add the root; the check below does
    // that, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_set_owner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetOwnerBinding bind(@NonNull View rootView) {
    // Throws NullPointerException naming the first missing view, or ClassCastException if rootView
    // is not a ConstraintLayout.
    int id;
    // Each lookup sets id first, so a break from any point leaves id naming the view that was not
    // found.
    missingId: {
      id = R.id.cl_empty;
      ConstraintLayout clEmpty = ViewBindings.findChildViewById(rootView, id);
      if (clEmpty == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      // The cast runs after cl_empty and iv_empty are found, so a root of the wrong type shows up
      // only once those two lookups pass.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_create_child_info;
      TextView tvCreateChildInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateChildInfo == null) {
        break missingId;
      }

      id = R.id.tv_create_parent_info;
      TextView tvCreateParentInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateParentInfo == null) {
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

      id = R.id.tv_top_hint;
      TextView tvTopHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTopHint == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded.
      return new ActivitySetOwnerBinding((ConstraintLayout) rootView, clEmpty, ivEmpty, rootLayout,
          rvContent, tvConfirm, tvCreateChildInfo, tvCreateParentInfo, tvEmpty, tvEmptyDesc,
          tvTopHint);
    }
    // For example, if every view up to tv_empty is found but tv_empty_desc is not, id holds
    // R.id.tv_empty_desc and the exception message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
