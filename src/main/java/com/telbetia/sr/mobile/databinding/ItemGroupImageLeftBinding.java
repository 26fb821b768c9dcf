/*
 * Gives typed access to the views of the item_group_image_left layout, whose root must be a
 * LinearLayout. Both inflate overloads create the layout and hand its root to bind, which can also
 * be called on a view inflated elsewhere. bind looks up eight child views by ID in a fixed order
 * and passes them to the private constructor. If any lookup comes back null, bind throws instead
 * of building a binding, so every returned instance has all of its fields set.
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
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ItemGroupImageLeftBinding implements ViewBinding {
  /**
   * Returned by getRoot with its LinearLayout type rather than as a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivItemIcon;

  @NonNull
  public final ImageView ivItemIconDecoration;

  @NonNull
  public final ImageView ivItemImageLoading;

  @NonNull
  public final ImageView ivItemImageMessage;

  @NonNull
  public final ImageView ivItemSendState;

  /**
   * Because this field is an EnhancedImageView, bind fails with a ClassCastException if
   * iv_loading_background names some other view class.
   */
  @NonNull
  public final EnhancedImageView ivLoadingBackground;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvItemTime;

  /**
   * Only bind calls this, and only once all eight lookups have returned views.
   */
  private ItemGroupImageLeftBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivItemIcon,
      @NonNull ImageView ivItemIconDecoration, @NonNull ImageView ivItemImageLoading,
      @NonNull ImageView ivItemImageMessage, @NonNull ImageView ivItemSendState,
      @NonNull EnhancedImageView ivLoadingBackground, @NonNull TextView tvItemName,
      @NonNull TextView tvItemTime) {
    this.rootView = rootView;
    this.ivItemIcon = ivItemIcon;
    this.ivItemIconDecoration = ivItemIconDecoration;
    this.ivItemImageLoading = ivItemImageLoading;
    this.ivItemImageMessage = ivItemImageMessage;
    this.ivItemSendState = ivItemSendState;
    this.ivLoadingBackground = ivLoadingBackground;
    this.tvItemName = tvItemName;
    this.tvItemTime = tvItemTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupImageLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupImageLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here so the inflater returns the layout's own root, not the parent; a
    // non-null parent still supplies LayoutParams built from the root's layout_ attributes.
    View root = inflater.inflate(R.layout.item_group_image_left, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupImageLeftBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      // IDs are checked in alphabetical order and only the first absent one is reported: if
      // iv_item_icon_decoration and tv_item_time are both absent, the message names
      // iv_item_icon_decoration.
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

      id = R.id.iv_item_image_loading;
      ImageView ivItemImageLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivItemImageLoading == null) {
        break missingId;
      }

      id = R.id.iv_item_image_message;
      ImageView ivItemImageMessage = ViewBindings.findChildViewById(rootView, id);
      if (ivItemImageMessage == null) {
        break missingId;
      }

      id = R.id.iv_item_send_state;
      ImageView ivItemSendState = ViewBindings.findChildViewById(rootView, id);
      if (ivItemSendState == null) {
        break missingId;
      }

      id = R.id.iv_loading_background;
      EnhancedImageView ivLoadingBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingBackground == null) {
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

      // A root that holds every child but is not a LinearLayout gets past all lookups and fails at
      // this cast with a ClassCastException.
      return new ItemGroupImageLeftBinding((LinearLayout) rootView, ivItemIcon, ivItemIconDecoration,
          ivItemImageLoading, ivItemImageMessage, ivItemSendState, ivLoadingBackground, tvItemName,
          tvItemTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
