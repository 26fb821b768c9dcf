/*
 * Binds the item_switch layout by finding an ImageView and a TextView under a ConstraintLayout
 * root. inflate creates the tree from the resource and calls bind, which returns a complete
 * binding or throws a NullPointerException naming the first missing id.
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

public final class ItemSwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemSwitch;

  @NonNull
  public final TextView tvItemTitle;

  private ItemSwitchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivItemSwitch,
      @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.ivItemSwitch = ivItemSwitch;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given layout parameters
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSwitchBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set.
    int id;
    missingId: {
      // Looked up before the title, so a layout missing both reports iv_item_switch.
      id = R.id.iv_item_switch;
      ImageView ivItemSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivItemSwitch == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      return new ItemSwitchBinding((ConstraintLayout) rootView, ivItemSwitch, tvItemTitle);
    }
    // getResourceName turns the integer id into its package:type/name form; for example, a missing
    // title gives a message ending in id/tv_item_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
