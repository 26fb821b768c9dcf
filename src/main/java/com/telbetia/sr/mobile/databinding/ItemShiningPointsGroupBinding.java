/*
 * Binds the item_shining_points_group layout, whose ConstraintLayout root holds a content
 * container, an arrow, three text views for count, time and unit, and three plain views named top
 * line, bottom line and point. inflate creates the tree and delegates to bind, which resolves all
 * eight ids in declaration order and stores them in public final fields. If any id is absent, bind
 * throws with that id's resource name instead of returning a partial binding. Several ids, such as
 * cl_content, tv_item_time, view_line_top, view_line_bottom and view_point, are also looked up by
 * the item_shining_points_item binding.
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

public final class ItemShiningPointsGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView itemTime;

  @NonNull
  public final TextView unit;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final View topLine;

  @NonNull
  public final View point;

  private ItemShiningPointsGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView arrowIcon,
      @NonNull TextView count, @NonNull TextView itemTime, @NonNull TextView unit,
      @NonNull View bottomLine, @NonNull View topLine, @NonNull View point) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.arrowIcon = arrowIcon;
    this.count = count;
    this.itemTime = itemTime;
    this.unit = unit;
    this.bottomLine = bottomLine;
    this.topLine = topLine;
    this.point = point;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShiningPointsGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShiningPointsGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the root only takes layout params from parent. When it is true,
    // addView attaches the root, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_shining_points_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShiningPointsGroupBinding bind(@NonNull View rootView) {
    int id;
    // The label gives one exit for every failed lookup: each null result records its id and breaks
    // here. With eight checks, the first absent id in this order is the one reported, for example
    // tv_count ahead of view_point.
    missingId: {
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView,
          R.id.cl_content);
      if (contentLayout == null) {
        id = R.id.cl_content;
        break missingId;
      }

      ImageView arrowIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_arrow);
      if (arrowIcon == null) {
        id = R.id.iv_arrow;
        break missingId;
      }

      TextView count = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_count);
      if (count == null) {
        id = R.id.tv_count;
        break missingId;
      }

      TextView itemTime = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_item_time);
      if (itemTime == null) {
        id = R.id.tv_item_time;
        break missingId;
      }

      TextView unit = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_unit);
      if (unit == null) {
        id = R.id.tv_unit;
        break missingId;
      }

      // The last three lookups need no cast, since these fields are typed as plain View and accept
      // whatever view type carries the id.
      View bottomLine = ViewBindings.findChildViewById(rootView, R.id.view_line_bottom);
      if (bottomLine == null) {
        id = R.id.view_line_bottom;
        break missingId;
      }

      View topLine = ViewBindings.findChildViewById(rootView, R.id.view_line_top);
      if (topLine == null) {
        id = R.id.view_line_top;
        break missingId;
      }

      View point = ViewBindings.findChildViewById(rootView, R.id.view_point);
      if (point == null) {
        id = R.id.view_point;
        break missingId;
      }

      return new ItemShiningPointsGroupBinding((ConstraintLayout) rootView, contentLayout,
          arrowIcon, count, itemTime, unit, bottomLine, topLine, point);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
