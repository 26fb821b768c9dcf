/*
 * Wraps the item_wake_up_sleep_bottom_list_header layout in a class that exposes eight views,
 * three of them ConstraintLayout containers, under a LinearLayout root. inflate builds the tree
 * and bind resolves each ID below the root before calling the private constructor. bind throws at
 * the first absent ID, so a returned binding has every field set.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemWakeUpSleepBottomListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by layout_header. It is a container, yet it is a required child like the others.
   */
  @NonNull
  public final ConstraintLayout headerLayout;

  /**
   * Comes from layout_header_top. Containers and the views inside them are all found by searching
   * below the root, so nesting depth does not change the lookup.
   */
  @NonNull
  public final ConstraintLayout headerTopLayout;

  @NonNull
  public final ImageView itemMore;

  /**
   * Found by layout_item_more. It is separate from itemMore (iv_item_more) and itemMoreText
   * (tv_item_more), which are looked up on their own IDs.
   */
  @NonNull
  public final ConstraintLayout itemMoreLayout;

  @NonNull
  public final TextView itemMoreText;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final AppCompatImageView itemPlay;

  @NonNull
  public final TextView itemTitle;

  private ItemWakeUpSleepBottomListHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout headerLayout, @NonNull ConstraintLayout headerTopLayout,
      @NonNull ImageView itemMore, @NonNull ConstraintLayout itemMoreLayout,
      @NonNull TextView itemMoreText, @NonNull TextView itemName,
      @NonNull AppCompatImageView itemPlay, @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.headerTopLayout = headerTopLayout;
    this.itemMore = itemMore;
    this.itemMoreLayout = itemMoreLayout;
    this.itemMoreText = itemMoreText;
    this.itemName = itemName;
    this.itemPlay = itemPlay;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWakeUpSleepBottomListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the caller to add the root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWakeUpSleepBottomListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root params suited to the parent without adding it yet.
    // When attachToParent is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.item_wake_up_sleep_bottom_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWakeUpSleepBottomListHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The eight lookups run in ID-name order: iv_ first, then layout_, then tv_. id keeps the
    // latest ID so the exception can name the first missing one.
    missingId: {
      id = R.id.iv_item_more;
      ImageView itemMore = ViewBindings.findChildViewById(rootView, id);
      if (itemMore == null) {
        break missingId;
      }

      id = R.id.iv_item_play;
      // The view is typed as AppCompatImageView, while itemMore above is a plain ImageView. Each
      // field type must match the class used in the layout.
      AppCompatImageView itemPlay = ViewBindings.findChildViewById(rootView, id);
      if (itemPlay == null) {
        break missingId;
      }

      id = R.id.layout_header;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.layout_header_top;
      ConstraintLayout headerTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerTopLayout == null) {
        break missingId;
      }

      id = R.id.layout_item_more;
      ConstraintLayout itemMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemMoreLayout == null) {
        break missingId;
      }

      id = R.id.tv_item_more;
      TextView itemMoreText = ViewBindings.findChildViewById(rootView, id);
      if (itemMoreText == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      // The arguments follow the constructor's field order, not the lookup order above. The cast
      // fails with ClassCastException if the root is not a LinearLayout.
      return new ItemWakeUpSleepBottomListHeaderBinding((LinearLayout) rootView, headerLayout,
          headerTopLayout, itemMore, itemMoreLayout, itemMoreText, itemName, itemPlay, itemTitle);
    }
    // For example, if everything up to layout_header_top resolves but layout_item_more does not,
    // the message names the layout_item_more resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
