/*
 * Inflates or wraps the item_repair_address_option layout and keeps references to its
 * ConstraintLayout root, a selection image and an intro text. bind resolves both children before
 * the private constructor runs, and both inflate overloads end in bind, so a binding always has
 * both fields set.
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

public final class ItemRepairAddressOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemSelected;

  @NonNull
  public final TextView tvItemIntro;

  private ItemRepairAddressOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivItemSelected, @NonNull TextView tvItemIntro) {
    this.rootView = rootView;
    this.ivItemSelected = ivItemSelected;
    this.tvItemIntro = tvItemIntro;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRepairAddressOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRepairAddressOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so root is the layout's own view. When attachToParent is true,
    // attaching by addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.item_repair_address_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRepairAddressOptionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // Only two lookups: a missing iv_item_selected breaks at once with that id, and tv_item_intro
    // is checked only after the first is found.
    missingId: {
      id = R.id.iv_item_selected;
      ImageView ivItemSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivItemSelected == null) {
        break missingId;
      }

      id = R.id.tv_item_intro;
      TextView tvItemIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvItemIntro == null) {
        break missingId;
      }

      // The root cast comes after both lookups, so a non-ConstraintLayout root throws
      // ClassCastException instead of the missing-view error.
      return new ItemRepairAddressOptionBinding((ConstraintLayout) rootView, ivItemSelected,
          tvItemIntro);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
