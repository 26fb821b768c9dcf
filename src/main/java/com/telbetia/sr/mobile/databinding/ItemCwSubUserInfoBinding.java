/*
 * Gives typed access to the four views of the item_cw_sub_user_info layout: two image views and
 * two text views. inflate() creates the tree and can add it to a parent, then hands the root to
 * bind(). bind() resolves each view by id and fails with a NullPointerException that names the
 * first one missing. The root must be a ConstraintLayout, because bind() casts it.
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
 * Typed handles to every view with an id in the item_cw_sub_user_info layout; instances come only from bind().
 */
public final class ItemCwSubUserInfoBinding implements ViewBinding {
  /**
   * Root of the item, exposed through getRoot(). It is a ConstraintLayout because bind() casts the
   * incoming view to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemIcon;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvItemDesc;

  @NonNull
  public final ImageView ivItemSelect;

  /**
   * Private, so instances come only from bind(), once it has found all four views.
   */
  private ItemCwSubUserInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivItemIcon, @NonNull TextView tvItemName, @NonNull TextView tvItemDesc, @NonNull ImageView ivItemSelect) {
    this.rootView = rootView;
    this.ivItemIcon = ivItemIcon;
    this.tvItemName = tvItemName;
    this.tvItemDesc = tvItemDesc;
    this.ivItemSelect = ivItemSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCwSubUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCwSubUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the item root itself, while the
    // parent, if given, still provides the layout parameters.
    View root = inflater.inflate(R.layout.item_cw_sub_user_info, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCwSubUserInfoBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Each id is assigned before its search, so a break leaves id holding the missing view. For
    // example, if tv_item_desc is absent, the exception names tv_item_desc even if iv_item_select
    // is also absent.
    missingId: {
      id = R.id.iv_item_icon;
      // findChildViewById looks through the root's descendants and returns null if none has the
      // id.
      ImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      id = R.id.tv_item_desc;
      TextView tvItemDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDesc == null) {
        break missingId;
      }

      id = R.id.iv_item_select;
      ImageView ivItemSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivItemSelect == null) {
        break missingId;
      }

      // Runs only when all four lookups succeeded. The cast throws ClassCastException if the root
      // is some other view type.
      return new ItemCwSubUserInfoBinding((ConstraintLayout) rootView, ivItemIcon, tvItemName, tvItemDesc, ivItemSelect);
    }
    // Turns the failed id into its package:id/name text for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
