/*
 * Builds and holds the views of the activity_group layout. The inflate methods create the view
 * tree and pass its root to bind. bind looks up six required children by id in a fixed order and
 * stores them, with the root ConstraintLayout, in final fields. A failed lookup ends in a
 * NullPointerException naming the first missing id, so a returned binding has every field set.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBottom;

  @NonNull
  public final ImageView ivNoGroup;

  @NonNull
  public final ConstraintLayout layoutNoGroup;

  @NonNull
  public final RecyclerView rvGroup;

  @NonNull
  public final SwipeRefreshLayout srlMainGroup;

  @NonNull
  public final TextView tvNoGroup;

  private ActivityGroupBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBottom,
      @NonNull ImageView ivNoGroup, @NonNull ConstraintLayout layoutNoGroup,
      @NonNull RecyclerView rvGroup, @NonNull SwipeRefreshLayout srlMainGroup,
      @NonNull TextView tvNoGroup) {
    this.rootView = rootView;
    this.ivBottom = ivBottom;
    this.ivNoGroup = ivNoGroup;
    this.layoutNoGroup = layoutNoGroup;
    this.rvGroup = rvGroup;
    this.srlMainGroup = srlMainGroup;
    this.tvNoGroup = tvNoGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root is built without parent LayoutParams and
    // the caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // LayoutParams come from parent without attaching; addView below does the attach, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_bottom;
      // Returns null if no view under rootView has this id; a view with the id but of another
      // class fails the generic cast with ClassCastException.
      ImageView ivBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivBottom == null) {
        break missingId;
      }

      id = R.id.iv_no_group;
      ImageView ivNoGroup = ViewBindings.findChildViewById(rootView, id);
      if (ivNoGroup == null) {
        break missingId;
      }

      id = R.id.layout_no_group;
      ConstraintLayout layoutNoGroup = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoGroup == null) {
        break missingId;
      }

      id = R.id.rv_group;
      RecyclerView rvGroup = ViewBindings.findChildViewById(rootView, id);
      if (rvGroup == null) {
        break missingId;
      }

      id = R.id.srl_main_group;
      SwipeRefreshLayout srlMainGroup = ViewBindings.findChildViewById(rootView, id);
      if (srlMainGroup == null) {
        break missingId;
      }

      id = R.id.tv_no_group;
      TextView tvNoGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvNoGroup == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout, else ClassCastException.
      return new ActivityGroupBinding((ConstraintLayout) rootView, ivBottom, ivNoGroup,
          layoutNoGroup, rvGroup, srlMainGroup, tvNoGroup);
    }
    // Reached only by break, so id is the first failing lookup: if iv_bottom is found but
    // iv_no_group is not, the message names iv_no_group even when later ids are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
