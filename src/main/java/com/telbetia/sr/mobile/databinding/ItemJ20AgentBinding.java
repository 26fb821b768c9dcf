/*
 * Gives typed access to the five views of the item_j20_agent layout: three text views and two
 * image views. inflate() creates the tree and can add it to a parent, then calls bind(). bind()
 * finds each view by id in a fixed order and fails on the first absent one with a
 * NullPointerException that carries its resource name. The root must be a ConstraintLayout,
 * because bind() casts it.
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

/**
 * Typed handles to every view with an id in the item_j20_agent layout; instances come only from bind().
 */
public final class ItemJ20AgentBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot(). bind() casts it, which is why it is typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final ImageView ivAgentImage;

  @NonNull
  public final ImageView ivSelected;

  /**
   * Private, so an instance exists only after bind() has found all five views.
   */
  private ItemJ20AgentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvName, @NonNull TextView tvDescription, @NonNull TextView tvTip, @NonNull ImageView ivAgentImage, @NonNull ImageView ivSelected) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvDescription = tvDescription;
    this.tvTip = tvTip;
    this.ivAgentImage = ivAgentImage;
    this.ivSelected = ivSelected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJ20AgentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root's layout attributes are not applied
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemJ20AgentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here makes the inflater return the item's own root for bind(). A given parent
    // still shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.item_j20_agent, parent, false);
    // attachToParent must be paired with a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemJ20AgentBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // id tracks the view being looked up. If tv_name is found but tv_description is not, the block
    // exits with id equal to R.id.tv_description, and tv_tip and the later views are never
    // searched.
    missingId: {
      id = R.id.tv_name;
      // Returns null when no view under the root has this id.
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.iv_agent_image;
      ImageView ivAgentImage = ViewBindings.findChildViewById(rootView, id);
      if (ivAgentImage == null) {
        break missingId;
      }

      id = R.id.iv_selected;
      ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. A root that is not a ConstraintLayout makes this
      // cast throw ClassCastException.
      return new ItemJ20AgentBinding((ConstraintLayout) rootView, tvName, tvDescription, tvTip, ivAgentImage, ivSelected);
    }
    // Converts the failed numeric id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
