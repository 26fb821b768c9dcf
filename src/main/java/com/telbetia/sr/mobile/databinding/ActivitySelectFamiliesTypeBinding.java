/*
 * Turns the activity_select_families_type layout into a holder of six child views: two
 * ConstraintLayouts, two ImageViews and two TextViews, each pair split by a child or parent
 * suffix. inflate creates the tree and calls bind. bind looks up the ids in a fixed order and
 * either returns a holder with every field set or throws, naming the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivitySelectFamiliesTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout clChild;

  @NonNull
  public final ConstraintLayout clParent;

  @NonNull
  public final ImageView ivChild;

  @NonNull
  public final ImageView ivParent;

  @NonNull
  public final TextView tvChild;

  @NonNull
  public final TextView tvParent;

  /**
   * Private, so instances come only from bind, after all six lookups have succeeded.
   */
  private ActivitySelectFamiliesTypeBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout clChild, @NonNull ConstraintLayout clParent,
      @NonNull ImageView ivChild, @NonNull ImageView ivParent, @NonNull TextView tvChild,
      @NonNull TextView tvParent) {
    this.root = root;
    this.clChild = clChild;
    this.clParent = clParent;
    this.ivChild = ivChild;
    this.ivParent = ivParent;
    this.tvChild = tvChild;
    this.tvParent = tvParent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivitySelectFamiliesTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller gets a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectFamiliesTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that adding to parent happens only through the addView call
    // below. That call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_select_families_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectFamiliesTypeBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    // The lookups run in the order cl_child, cl_parent, iv_child, iv_parent, tv_child, tv_parent.
    // If both iv_parent and tv_child were missing, id would hold R.id.iv_parent at the break, and
    // only that view would be reported.
    missingId: {
      id = R.id.cl_child;
      ConstraintLayout clChild = ViewBindings.findChildViewById(rootView, id);
      if (clChild == null) {
        break missingId;
      }

      id = R.id.cl_parent;
      ConstraintLayout clParent = ViewBindings.findChildViewById(rootView, id);
      if (clParent == null) {
        break missingId;
      }

      id = R.id.iv_child;
      ImageView ivChild = ViewBindings.findChildViewById(rootView, id);
      if (ivChild == null) {
        break missingId;
      }

      id = R.id.iv_parent;
      ImageView ivParent = ViewBindings.findChildViewById(rootView, id);
      if (ivParent == null) {
        break missingId;
      }

      id = R.id.tv_child;
      TextView tvChild = ViewBindings.findChildViewById(rootView, id);
      if (tvChild == null) {
        break missingId;
      }

      id = R.id.tv_parent;
      TextView tvParent = ViewBindings.findChildViewById(rootView, id);
      if (tvParent == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; another root type throws ClassCastException.
      return new ActivitySelectFamiliesTypeBinding((ConstraintLayout) rootView, clChild, clParent,
          ivChild, ivParent, tvChild, tvParent);
    }
    // Converts the id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
