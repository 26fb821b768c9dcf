/*
 * Holds typed references to the twelve views of item_listen_timer_list_task under its LinearLayout
 * root: two dot dividers, four images, an inner LinearLayout and five TextViews. The inflate
 * overloads create the tree, optionally add it to a parent, and pass it to bind. bind checks every
 * id in a fixed order and builds the binding only once all twelve are found. The first missing id
 * ends the lookups, and its resource name goes into a NullPointerException.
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
import com.telbetia.sr.mobile.ui.view.DotDividerView;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ItemListenTimerListTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * ivItemBottomLine and ivItemTopLine are looked up as DotDividerView, so a view of another type
   * under those ids fails the typed assignment in bind.
   */
  @NonNull
  public final DotDividerView ivItemBottomLine;

  @NonNull
  public final ImageView ivItemCompleted;

  @NonNull
  public final ImageView ivItemDot;

  /**
   * Declared as EnhancedImageView, unlike the other image fields, which are plain ImageView, so
   * bind requires that type under iv_item_icon.
   */
  @NonNull
  public final EnhancedImageView ivItemIcon;

  @NonNull
  public final ImageView ivItemMore;

  @NonNull
  public final DotDividerView ivItemTopLine;

  /**
   * A nested container inside the root, bound as a LinearLayout and separate from rootView.
   */
  @NonNull
  public final LinearLayout llItemTop;

  @NonNull
  public final TextView tvItemCategory;

  @NonNull
  public final TextView tvItemDescription;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvItemStatus;

  @NonNull
  public final TextView tvItemTime;

  private ItemListenTimerListTaskBinding(@NonNull LinearLayout rootView,
      @NonNull DotDividerView ivItemBottomLine, @NonNull ImageView ivItemCompleted,
      @NonNull ImageView ivItemDot, @NonNull EnhancedImageView ivItemIcon,
      @NonNull ImageView ivItemMore, @NonNull DotDividerView ivItemTopLine,
      @NonNull LinearLayout llItemTop, @NonNull TextView tvItemCategory,
      @NonNull TextView tvItemDescription, @NonNull TextView tvItemName,
      @NonNull TextView tvItemStatus, @NonNull TextView tvItemTime) {
    this.rootView = rootView;
    this.ivItemBottomLine = ivItemBottomLine;
    this.ivItemCompleted = ivItemCompleted;
    this.ivItemDot = ivItemDot;
    this.ivItemIcon = ivItemIcon;
    this.ivItemMore = ivItemMore;
    this.ivItemTopLine = ivItemTopLine;
    this.llItemTop = llItemTop;
    this.tvItemCategory = tvItemCategory;
    this.tvItemDescription = tvItemDescription;
    this.tvItemName = tvItemName;
    this.tvItemStatus = tvItemStatus;
    this.tvItemTime = tvItemTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListenTimerListTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout params stay unresolved and the view comes back
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListenTimerListTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to resolve layout params; attaching is done by addView below,
    // which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.item_listen_timer_list_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListenTimerListTaskBinding bind(@NonNull View rootView) {
    // The id of the last lookup names the missing view in the error below.
    int id;
    // Each step overwrites id before its lookup, so on a break id names that step's view. For
    // example, if iv_item_dot is missing after the first two succeed, the error reports
    // iv_item_dot and the nine later ids are never checked.
    missingId: {
      id = R.id.iv_item_bottom_line;
      // findChildViewById searches the root's children and their descendants, not the root itself.
      DotDividerView ivItemBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (ivItemBottomLine == null) {
        break missingId;
      }

      id = R.id.iv_item_completed;
      ImageView ivItemCompleted = ViewBindings.findChildViewById(rootView, id);
      if (ivItemCompleted == null) {
        break missingId;
      }

      id = R.id.iv_item_dot;
      ImageView ivItemDot = ViewBindings.findChildViewById(rootView, id);
      if (ivItemDot == null) {
        break missingId;
      }

      id = R.id.iv_item_icon;
      EnhancedImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_more;
      ImageView ivItemMore = ViewBindings.findChildViewById(rootView, id);
      if (ivItemMore == null) {
        break missingId;
      }

      id = R.id.iv_item_top_line;
      DotDividerView ivItemTopLine = ViewBindings.findChildViewById(rootView, id);
      if (ivItemTopLine == null) {
        break missingId;
      }

      id = R.id.ll_item_top;
      LinearLayout llItemTop = ViewBindings.findChildViewById(rootView, id);
      if (llItemTop == null) {
        break missingId;
      }

      id = R.id.tv_item_category;
      TextView tvItemCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvItemCategory == null) {
        break missingId;
      }

      id = R.id.tv_item_description;
      TextView tvItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDescription == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      id = R.id.tv_item_status;
      TextView tvItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvItemStatus == null) {
        break missingId;
      }

      id = R.id.tv_item_time;
      TextView tvItemTime = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTime == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the root cast throws ClassCastException if
      // the layout's root is not a LinearLayout.
      return new ItemListenTimerListTaskBinding((LinearLayout) rootView, ivItemBottomLine,
          ivItemCompleted, ivItemDot, ivItemIcon, ivItemMore, ivItemTopLine, llItemTop,
          tvItemCategory, tvItemDescription, tvItemName, tvItemStatus, tvItemTime);
    }
    // getResourceName turns the int id into its full resource name, so the message identifies the
    // view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
