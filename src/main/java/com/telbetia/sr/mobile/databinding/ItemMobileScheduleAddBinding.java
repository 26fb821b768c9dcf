/*
 * Binds the ConstraintLayout root of item_mobile_schedule_add to an icon ImageView, a
 * DotDividerView and a title TextView. inflate builds the tree and delegates to bind, which looks
 * up iv_item_icon, iv_item_line and tv_item_title in that order. It either constructs the binding
 * or throws naming the first id it could not find.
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
import com.telbetia.sr.mobile.ui.view.DotDividerView;

public final class ItemMobileScheduleAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemIcon;

  /**
   * Exposed as the DotDividerView type, so bind requires that type under iv_item_line.
   */
  @NonNull
  public final DotDividerView ivItemLine;

  @NonNull
  public final TextView tvItemTitle;

  private ItemMobileScheduleAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivItemIcon, @NonNull DotDividerView ivItemLine,
      @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.ivItemIcon = ivItemIcon;
    this.ivItemLine = ivItemLine;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMobileScheduleAddBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params from a container and a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMobileScheduleAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_mobile_schedule_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMobileScheduleAddBinding bind(@NonNull View rootView) {
    // The id of the last lookup names the missing view in the error below.
    int id;
    // For example, with the icon present but iv_item_line missing, the break leaves id at
    // R.id.iv_item_line and tv_item_title is never looked up.
    missingId: {
      id = R.id.iv_item_icon;
      ImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_line;
      DotDividerView ivItemLine = ViewBindings.findChildViewById(rootView, id);
      if (ivItemLine == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ItemMobileScheduleAddBinding((ConstraintLayout) rootView, ivItemIcon, ivItemLine,
          tvItemTitle);
    }
    // getResourceName maps the id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
