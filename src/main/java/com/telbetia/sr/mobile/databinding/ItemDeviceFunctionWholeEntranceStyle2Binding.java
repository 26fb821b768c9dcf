/*
 * Wraps the item_device_function_whole_entrance_style_2 layout and exposes its six child views
 * (three ImageViews, three TextViews) as typed fields on a ConstraintLayout root. The one-argument
 * inflate forwards to the three-argument form, which inflates, optionally attaches and then calls
 * bind. bind is also the entry point when a view has already been inflated elsewhere. It resolves
 * each child in a fixed order and throws on the first one missing, so a holder never exists with a
 * null field.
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

public final class ItemDeviceFunctionWholeEntranceStyle2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemArrow;

  /**
   * Like every view field here, it is set once in the constructor and is non-null after a
   * successful bind.
   */
  @NonNull
  public final ImageView ivItemIcon;

  @NonNull
  public final ImageView ivItemNotification;

  @NonNull
  public final TextView tvItemContent;

  @NonNull
  public final TextView tvItemTag;

  @NonNull
  public final TextView tvItemTitle;

  private ItemDeviceFunctionWholeEntranceStyle2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivItemArrow, @NonNull ImageView ivItemIcon,
      @NonNull ImageView ivItemNotification, @NonNull TextView tvItemContent,
      @NonNull TextView tvItemTag, @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.ivItemArrow = ivItemArrow;
    this.ivItemIcon = ivItemIcon;
    this.ivItemNotification = ivItemNotification;
    this.tvItemContent = tvItemContent;
    this.tvItemTag = tvItemTag;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view handed to bind, cast to ConstraintLayout; it is not a copy.
    return rootView;
  }

  @NonNull
  public static ItemDeviceFunctionWholeEntranceStyle2Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Null parent and false together mean the root gets no parent-derived layout params and is not
    // placed in any hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceFunctionWholeEntranceStyle2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is deliberately not passed to the inflater. Inflating with false and then
    // calling addView makes the inflater return the inflated root itself rather than the parent,
    // which is what bind needs.
    View root = inflater.inflate(R.layout.item_device_function_whole_entrance_style_2, parent, false);
    if (attachToParent) {
      // This dereferences parent, so callers that pass true must also pass a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceFunctionWholeEntranceStyle2Binding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_item_arrow;
      // The search covers the subtree under rootView, so the id must belong to a descendant of the
      // view that was passed in.
      ImageView ivItemArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivItemArrow == null) {
        break missingId;
      }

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

      id = R.id.tv_item_content;
      TextView tvItemContent = ViewBindings.findChildViewById(rootView, id);
      if (tvItemContent == null) {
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

      // Reached only when all six lookups succeeded. The cast throws ClassCastException if the
      // layout's root element is not a ConstraintLayout.
      return new ItemDeviceFunctionWholeEntranceStyle2Binding((ConstraintLayout) rootView,
          ivItemArrow, ivItemIcon, ivItemNotification, tvItemContent, tvItemTag, tvItemTitle);
    }
    // Turns the numeric id of the failed lookup into its resource name. For example, if
    // ivItemArrow and ivItemIcon are found but iv_item_notification is absent, id holds
    // R.id.iv_item_notification and that name appears in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
