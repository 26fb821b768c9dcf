/*
 * Holds the views of the item_anchor_list_dialog_icon_text layout: a ConstraintLayout root with an
 * icon ImageView, a notification ImageView and a title TextView. inflate produces the tree and
 * passes it to bind, which resolves the three children by id. bind builds the instance only when
 * all three are found. The references are final, so the binding stays tied to one tree for its
 * whole life.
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

public final class ItemAnchorListDialogIconTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemIcon;

  @NonNull
  public final ImageView ivItemNotification;

  @NonNull
  public final TextView tvItemTitle;

  private ItemAnchorListDialogIconTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivItemIcon, @NonNull ImageView ivItemNotification,
      @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.ivItemIcon = ivItemIcon;
    this.ivItemNotification = ivItemNotification;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnchorListDialogIconTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout parameters are not resolved against a container and the
    // view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnchorListDialogIconTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_anchor_list_dialog_icon_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnchorListDialogIconTextBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Checked in the order icon, notification, title. If iv_item_notification and tv_item_title
      // are both absent, the message names iv_item_notification.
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

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      return new ItemAnchorListDialogIconTextBinding((ConstraintLayout) rootView, ivItemIcon,
          ivItemNotification, tvItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
