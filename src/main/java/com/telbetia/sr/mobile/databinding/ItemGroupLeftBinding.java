/*
 * Wraps the item_group_left layout, whose root is a LinearLayout, in an object holding ten typed
 * child views: six ImageViews and four TextViews. The inflate overloads inflate the layout and
 * always finish by calling bind on its root; bind can equally wrap a view that already exists.
 * bind fetches each child by ID in a fixed order and stops at the first one it cannot find. It
 * then throws a NullPointerException carrying that ID's resource name, so the constructor only
 * ever receives non-null views.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemGroupLeftBinding implements ViewBinding {
  /**
   * Returned by getRoot; kept as a LinearLayout so callers get that type without casting.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivItemDownloadState;

  @NonNull
  public final ImageView ivItemIcon;

  @NonNull
  public final ImageView ivItemIconDecoration;

  @NonNull
  public final ImageView ivItemNotification;

  @NonNull
  public final ImageView ivItemSendState;

  @NonNull
  public final ImageView ivItemVoice;

  @NonNull
  public final TextView tvItemLength;

  @NonNull
  public final TextView tvItemMessage;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvItemTime;

  /**
   * Private, so every instance comes from bind after all ten children were found.
   */
  private ItemGroupLeftBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivItemDownloadState,
      @NonNull ImageView ivItemIcon, @NonNull ImageView ivItemIconDecoration,
      @NonNull ImageView ivItemNotification, @NonNull ImageView ivItemSendState,
      @NonNull ImageView ivItemVoice, @NonNull TextView tvItemLength,
      @NonNull TextView tvItemMessage, @NonNull TextView tvItemName, @NonNull TextView tvItemTime) {
    this.rootView = rootView;
    this.ivItemDownloadState = ivItemDownloadState;
    this.ivItemIcon = ivItemIcon;
    this.ivItemIconDecoration = ivItemIconDecoration;
    this.ivItemNotification = ivItemNotification;
    this.ivItemSendState = ivItemSendState;
    this.ivItemVoice = ivItemVoice;
    this.tvItemLength = tvItemLength;
    this.tvItemMessage = tvItemMessage;
    this.tvItemName = tvItemName;
    this.tvItemTime = tvItemTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupLeftBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the inflated root carries no LayoutParams from
    // its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, keeping root the inflated layout itself so bind
    // gets the right view; the parent, when given, only shapes the LayoutParams.
    View root = inflater.inflate(R.layout.item_group_left, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this line throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupLeftBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      // Checks follow alphabetical ID order; if only tv_item_length and tv_item_name are absent,
      // bind passes six checks, breaks at tv_item_length and reports just that one.
      id = R.id.iv_item_download_state;
      ImageView ivItemDownloadState = ViewBindings.findChildViewById(rootView, id);
      if (ivItemDownloadState == null) {
        break missingId;
      }

      id = R.id.iv_item_icon;
      ImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_icon_decoration;
      ImageView ivItemIconDecoration = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIconDecoration == null) {
        break missingId;
      }

      id = R.id.iv_item_notification;
      ImageView ivItemNotification = ViewBindings.findChildViewById(rootView, id);
      if (ivItemNotification == null) {
        break missingId;
      }

      id = R.id.iv_item_send_state;
      ImageView ivItemSendState = ViewBindings.findChildViewById(rootView, id);
      if (ivItemSendState == null) {
        break missingId;
      }

      id = R.id.iv_item_voice;
      ImageView ivItemVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivItemVoice == null) {
        break missingId;
      }

      id = R.id.tv_item_length;
      TextView tvItemLength = ViewBindings.findChildViewById(rootView, id);
      if (tvItemLength == null) {
        break missingId;
      }

      id = R.id.tv_item_message;
      TextView tvItemMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvItemMessage == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      id = R.id.tv_item_time;
      TextView tvItemTime = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTime == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all lookups, so a root of another type is reported as a
      // ClassCastException only when no child is missing.
      return new ItemGroupLeftBinding((LinearLayout) rootView, ivItemDownloadState, ivItemIcon,
          ivItemIconDecoration, ivItemNotification, ivItemSendState, ivItemVoice, tvItemLength,
          tvItemMessage, tvItemName, tvItemTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
