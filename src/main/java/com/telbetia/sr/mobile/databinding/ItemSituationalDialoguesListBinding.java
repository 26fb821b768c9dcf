/*
 * Gives typed access to the item_situational_dialogues_list layout: an EnhancedImageView book icon
 * and text views for the book name, role name and time, under a ConstraintLayout. Either inflate
 * overload builds the tree and passes its root to bind. bind resolves the four children in order
 * and throws on the first one missing, so every returned holder is complete and never changes.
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

public final class ItemSituationalDialoguesListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedImageView ivItemBookIcon;

  @NonNull
  public final TextView tvItemBookName;

  @NonNull
  public final TextView tvItemRoleName;

  @NonNull
  public final TextView tvItemTime;

  private ItemSituationalDialoguesListBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView ivItemBookIcon, @NonNull TextView tvItemBookName,
      @NonNull TextView tvItemRoleName, @NonNull TextView tvItemTime) {
    this.rootView = rootView;
    this.ivItemBookIcon = ivItemBookIcon;
    this.tvItemBookName = tvItemBookName;
    this.tvItemRoleName = tvItemRoleName;
    this.tvItemTime = tvItemTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSituationalDialoguesListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSituationalDialoguesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns this item's root, which bind needs; the parent
    // only shapes the layout params.
    View root = inflater.inflate(R.layout.item_situational_dialogues_list, parent, false);
    // A null parent with attachToParent true throws here, since addView is called without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSituationalDialoguesListBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    // Lookups run in a fixed order and each miss breaks out. If the book icon and book name are
    // found but tv_item_role_name is not, id holds R.id.tv_item_role_name, and tv_item_time is
    // never searched.
    missingId: {
      id = R.id.iv_item_book_icon;
      // Assigned straight to EnhancedImageView, so a different view type under this id throws
      // ClassCastException.
      EnhancedImageView ivItemBookIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemBookIcon == null) {
        break missingId;
      }

      id = R.id.tv_item_book_name;
      TextView tvItemBookName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemBookName == null) {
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

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ItemSituationalDialoguesListBinding((ConstraintLayout) rootView, ivItemBookIcon,
          tvItemBookName, tvItemRoleName, tvItemTime);
    }
    // getResourceName changes the failing integer id into its readable name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
