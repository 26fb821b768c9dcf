/*
 * Gives typed access to the item_situational_dialogue_role_play layout: an EnhancedImageView role
 * icon and two text views for the role name and time, under a ConstraintLayout. The inflate
 * overloads build the tree and pass its root to bind. bind looks the three children up by id and
 * throws if any is absent, so a returned holder always has every field set.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ItemSituationalDialogueRolePlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedImageView ivItemRoleIcon;

  @NonNull
  public final TextView tvItemRoleName;

  @NonNull
  public final TextView tvItemTime;

  private ItemSituationalDialogueRolePlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView ivItemRoleIcon, @NonNull TextView tvItemRoleName,
      @NonNull TextView tvItemTime) {
    this.rootView = rootView;
    this.ivItemRoleIcon = ivItemRoleIcon;
    this.tvItemRoleName = tvItemRoleName;
    this.tvItemTime = tvItemTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSituationalDialogueRolePlayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSituationalDialogueRolePlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns this item's root, and attaching is left to the
    // check below.
    View root = inflater.inflate(R.layout.item_situational_dialogue_role_play, parent, false);
    // parent must be non-null here, because addView is called on it when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSituationalDialogueRolePlayBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.iv_item_role_icon;
      // The lookup result is assigned straight to EnhancedImageView, so a view of another type
      // under this id raises ClassCastException.
      EnhancedImageView ivItemRoleIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemRoleIcon == null) {
        break missingId;
      }

      id = R.id.tv_item_role_name;
      TextView tvItemRoleName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemRoleName == null) {
        break missingId;
      }

      id = R.id.tv_item_time;
      TextView tvItemTime = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTime == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new ItemSituationalDialogueRolePlayBinding((ConstraintLayout) rootView, ivItemRoleIcon,
          tvItemRoleName, tvItemTime);
    }
    // id still holds the id that failed, and getResourceName turns it into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
