/*
 * Inflates or wraps the item_repair_contact layout and keeps references to its ConstraintLayout
 * root, an arrow image and five texts for address, hint, name, phone and title. Both inflate
 * overloads end in bind, which checks the six children in a fixed order and calls the private
 * constructor only when none is missing; otherwise it throws, naming the first missing one.
 * Callers take the view from getRoot and set content through the public final fields.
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

public final class ItemRepairContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemArrow;

  @NonNull
  public final TextView tvItemAddress;

  @NonNull
  public final TextView tvItemHint;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvItemPhone;

  @NonNull
  public final TextView tvItemTitle;

  private ItemRepairContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivItemArrow, @NonNull TextView tvItemAddress, @NonNull TextView tvItemHint,
      @NonNull TextView tvItemName, @NonNull TextView tvItemPhone, @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.ivItemArrow = ivItemArrow;
    this.tvItemAddress = tvItemAddress;
    this.tvItemHint = tvItemHint;
    this.tvItemName = tvItemName;
    this.tvItemPhone = tvItemPhone;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRepairContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the inflated view detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRepairContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as the item layout itself; attaching it via
    // addView requires a non-null parent.
    View root = inflater.inflate(R.layout.item_repair_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRepairContactBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // Six lookups run in a fixed order, and id is updated before each. If tv_item_hint is the
    // first missing view, id holds R.id.tv_item_hint at the break and tv_item_name, tv_item_phone
    // and tv_item_title are never looked up.
    missingId: {
      id = R.id.iv_item_arrow;
      ImageView ivItemArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivItemArrow == null) {
        break missingId;
      }

      id = R.id.tv_item_address;
      TextView tvItemAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvItemAddress == null) {
        break missingId;
      }

      id = R.id.tv_item_hint;
      TextView tvItemHint = ViewBindings.findChildViewById(rootView, id);
      if (tvItemHint == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      id = R.id.tv_item_phone;
      TextView tvItemPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvItemPhone == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      return new ItemRepairContactBinding((ConstraintLayout) rootView, ivItemArrow, tvItemAddress,
          tvItemHint, tvItemName, tvItemPhone, tvItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
