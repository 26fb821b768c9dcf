/*
 * Gives typed access to the views of the item_sim_card layout: two images and four text views
 * under a ConstraintLayout root. Either inflate overload builds the view tree and passes its root
 * to bind. bind finds every required child and stops at the first missing one, so each returned
 * holder has all six references set. getRoot hands back the top view so it can be placed in a list
 * row or another container.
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

public final class ItemSimCardBinding implements ViewBinding {
  /**
   * Top-level view of the layout; it is private, and callers reach it through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemIcon;

  @NonNull
  public final ImageView ivItemNotification;

  @NonNull
  public final TextView tvItemCardNumber;

  @NonNull
  public final TextView tvItemEndDate;

  @NonNull
  public final TextView tvItemTag;

  @NonNull
  public final TextView tvItemTitle;

  private ItemSimCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivItemIcon,
      @NonNull ImageView ivItemNotification, @NonNull TextView tvItemCardNumber,
      @NonNull TextView tvItemEndDate, @NonNull TextView tvItemTag, @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.ivItemIcon = ivItemIcon;
    this.ivItemNotification = ivItemNotification;
    this.tvItemCardNumber = tvItemCardNumber;
    this.tvItemEndDate = tvItemEndDate;
    this.tvItemTag = tvItemTag;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSimCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSimCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the item's own root rather than the parent;
    // passing the parent still lets the root's layout params be built for that container.
    View root = inflater.inflate(R.layout.item_sim_card, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSimCardBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    // id always holds the last id tried, so after a break it names the view that failed. For
    // example, if iv_item_icon is found but iv_item_notification is not, the exception names
    // iv_item_notification.
    missingId: {
      id = R.id.iv_item_icon;
      ImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_notification;
      ImageView ivItemNotification = ViewBindings.findChildViewById(rootView, id);
      if (ivItemNotification == null) {
        break missingId;
      }

      id = R.id.tv_item_card_number;
      TextView tvItemCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvItemCardNumber == null) {
        break missingId;
      }

      id = R.id.tv_item_end_date;
      TextView tvItemEndDate = ViewBindings.findChildViewById(rootView, id);
      if (tvItemEndDate == null) {
        break missingId;
      }

      id = R.id.tv_item_tag;
      TextView tvItemTag = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTag == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout.
      return new ItemSimCardBinding((ConstraintLayout) rootView, ivItemIcon, ivItemNotification,
          tvItemCardNumber, tvItemEndDate, tvItemTag, tvItemTitle);
    }
    // getResourceName turns the integer id into its readable "package:type/entry" name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
