/*
 * Inflates or wraps the item_record_story_multi_select layout and keeps references to its
 * ConstraintLayout root, a plain ImageView icon, and name and role texts. inflate hands its result
 * to bind, and bind builds the binding only after all three children are found, so a caller gets
 * either every field set or an exception.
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

public final class ItemRecordStoryMultiSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemIcon;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvItemRole;

  private ItemRecordStoryMultiSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivItemIcon, @NonNull TextView tvItemName, @NonNull TextView tvItemRole) {
    this.rootView = rootView;
    this.ivItemIcon = ivItemIcon;
    this.tvItemName = tvItemName;
    this.tvItemRole = tvItemRole;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordStoryMultiSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordStoryMultiSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as this layout's own view, which bind needs to
    // cast to ConstraintLayout. addView attaches it afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_record_story_multi_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordStoryMultiSelectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // Each lookup first stores its id, so on a break the error path reports the view that was
    // null. With iv_item_icon and tv_item_name present but tv_item_role absent, the message names
    // tv_item_role.
    missingId: {
      id = R.id.iv_item_icon;
      ImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      id = R.id.tv_item_role;
      TextView tvItemRole = ViewBindings.findChildViewById(rootView, id);
      if (tvItemRole == null) {
        break missingId;
      }

      // Cast last, so a non-ConstraintLayout root fails with ClassCastException only after all
      // three children were found.
      return new ItemRecordStoryMultiSelectBinding((ConstraintLayout) rootView, ivItemIcon,
          tvItemName, tvItemRole);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
