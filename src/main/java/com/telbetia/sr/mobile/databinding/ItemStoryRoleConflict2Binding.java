/*
 * Binds the item_story_role_conflict2 layout: seven required children under a ConstraintLayout
 * root, a mix of ImageView, TextView and EnhancedImageView. bind searches for them one by one in a
 * fixed order, stops at the first null and throws a NullPointerException naming that resource.
 * Only when all seven are found does it cast the root and build the binding. inflate creates the
 * tree from the resource, optionally adds it to a parent, and relies on bind for the same checks.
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
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ItemStoryRoleConflict2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemConflict;

  @NonNull
  public final ImageView ivItemDuration;

  /**
   * Typed as EnhancedImageView rather than ImageView, so the view with this id in the layout must
   * be of that class or a subclass.
   */
  @NonNull
  public final EnhancedImageView ivItemIcon;

  @NonNull
  public final TextView tvItemDuration;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvItemRole;

  @NonNull
  public final TextView tvItemSource;

  private ItemStoryRoleConflict2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivItemConflict, @NonNull ImageView ivItemDuration,
      @NonNull EnhancedImageView ivItemIcon, @NonNull TextView tvItemDuration,
      @NonNull TextView tvItemName, @NonNull TextView tvItemRole, @NonNull TextView tvItemSource) {
    this.rootView = rootView;
    this.ivItemConflict = ivItemConflict;
    this.ivItemDuration = ivItemDuration;
    this.ivItemIcon = ivItemIcon;
    this.tvItemDuration = tvItemDuration;
    this.tvItemName = tvItemName;
    this.tvItemRole = tvItemRole;
    this.tvItemSource = tvItemSource;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStoryRoleConflict2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStoryRoleConflict2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_story_role_conflict2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStoryRoleConflict2Binding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.iv_item_conflict;
      ImageView ivItemConflict = ViewBindings.findChildViewById(rootView, id);
      if (ivItemConflict == null) {
        break missingId;
      }

      id = R.id.iv_item_duration;
      ImageView ivItemDuration = ViewBindings.findChildViewById(rootView, id);
      if (ivItemDuration == null) {
        break missingId;
      }

      id = R.id.iv_item_icon;
      // The generic lookup casts to the declared type, so a view with this id of a different class
      // throws a ClassCastException on this line instead of producing the missing-view message.
      EnhancedImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.tv_item_duration;
      TextView tvItemDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDuration == null) {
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

      id = R.id.tv_item_source;
      TextView tvItemSource = ViewBindings.findChildViewById(rootView, id);
      if (tvItemSource == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list. Several parameters share the
      // type ImageView or TextView, so swapping two of them would still compile but would bind the
      // wrong views.
      return new ItemStoryRoleConflict2Binding((ConstraintLayout) rootView, ivItemConflict,
          ivItemDuration, ivItemIcon, tvItemDuration, tvItemName, tvItemRole, tvItemSource);
    }
    // Resolved only on failure, so a successful bind never touches Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
