/*
 * Wraps the item_mobile_schedule_info layout in an object holding typed references to its root and
 * nine child views. Each inflate overload turns the layout resource into a view tree and passes
 * its root to bind. bind looks up every required child by id and only then calls the private
 * constructor. A binding therefore exists only once all nine lookups have succeeded, and its final
 * fields keep pointing at the tree it was built from. Callers can either inflate a fresh tree or
 * call bind on a root they already hold, then read views through the public fields and getRoot.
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

/**
 * The constructor is private, so bind is the only way to get an instance, and every instance has
 * passed the id checks there.
 */
public final class ItemMobileScheduleInfoBinding implements ViewBinding {
  /**
   * Holds the same object that was passed to bind, already cast to ConstraintLayout, so getRoot
   * returns it without a further cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemDot;

  @NonNull
  public final ImageView ivItemIcon;

  /**
   * Its type is the app's DotDividerView rather than ImageView; if the view under iv_item_line is
   * of another class, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final DotDividerView ivItemLine;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvItemPersonLocation;

  @NonNull
  public final TextView tvItemStatus;

  @NonNull
  public final TextView tvItemTime;

  private ItemMobileScheduleInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivItemDot, @NonNull ImageView ivItemIcon, @NonNull DotDividerView ivItemLine,
      @NonNull ImageView ivMore, @NonNull ImageView ivSwitch, @NonNull TextView tvItemName,
      @NonNull TextView tvItemPersonLocation, @NonNull TextView tvItemStatus,
      @NonNull TextView tvItemTime) {
    this.rootView = rootView;
    this.ivItemDot = ivItemDot;
    this.ivItemIcon = ivItemIcon;
    this.ivItemLine = ivItemLine;
    this.ivMore = ivMore;
    this.ivSwitch = ivSwitch;
    this.tvItemName = tvItemName;
    this.tvItemPersonLocation = tvItemPersonLocation;
    this.tvItemStatus = tvItemStatus;
    this.tvItemTime = tvItemTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMobileScheduleInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout attributes on the root have no container to build layout
    // params from, and the view stays detached until the caller adds getRoot somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMobileScheduleInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater, so it returns the layout root itself and not the
    // parent, while parent still supplies layout params for that root. Attaching is done on the
    // next line, which requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_mobile_schedule_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so every new binding runs the same id checks as a direct
    // bind call.
    return bind(root);
  }

  @NonNull
  public static ItemMobileScheduleInfoBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the exception.
    int id;
    // Each step stores its id before searching, so a break leaves id naming the first missing view
    // in this order, and later lookups are skipped. For example, if iv_item_dot is found but
    // iv_item_icon is not, id holds R.id.iv_item_icon. The success path returns from inside the
    // block and never reaches the throw below.
    missingId: {
      id = R.id.iv_item_dot;
      ImageView ivItemDot = ViewBindings.findChildViewById(rootView, id);
      if (ivItemDot == null) {
        break missingId;
      }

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

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_switch;
      ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      id = R.id.tv_item_person_location;
      TextView tvItemPersonLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvItemPersonLocation == null) {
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

      // The cast assumes the layout root is a ConstraintLayout; a root of another type throws
      // ClassCastException here, even though all nine children were found.
      return new ItemMobileScheduleInfoBinding((ConstraintLayout) rootView, ivItemDot, ivItemIcon,
          ivItemLine, ivMore, ivSwitch, tvItemName, tvItemPersonLocation, tvItemStatus,
          tvItemTime);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
