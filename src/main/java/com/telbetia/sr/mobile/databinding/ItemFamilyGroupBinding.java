/*
 * Binds the item_family_group layout to typed view references. Either inflate method builds the
 * view tree and passes its root to bind. bind looks up five required children by id and stores
 * them, with the root, in final fields. Callers then reach the arrow, icon, notification, card and
 * name views directly, and use getRoot to place the row in a parent. If the layout lacks any of
 * the five ids, bind stops with a NullPointerException that names the first missing one.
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

public final class ItemFamilyGroupBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the view it is given to ConstraintLayout, so a root of any
   * other type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView notification;

  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final TextView name;

  private ItemFamilyGroupBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull ImageView icon, @NonNull ImageView notification, @NonNull ConstraintLayout cardLayout,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.icon = icon;
    this.notification = notification;
    this.cardLayout = cardLayout;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is detached and gets no layout params from a
   * parent.
   */
  @NonNull
  public static ItemFamilyGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToRoot false, so the parent only supplies layout params; the
   * root is then added by hand when asked. Passing attachToParent true with a null parent fails at
   * addView.
   */
  @NonNull
  public static ItemFamilyGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_family_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyGroupBinding bind(@NonNull View rootView) {
    // When a child is missing, id holds the one that was not found.
    int id;
    // Each step sets id before its lookup, and a null result breaks out with that id still set.
    // The return inside the block runs only when all five views are found, so the code after the
    // block is reached only on a miss. Because lookups run in this order, the first absent id is
    // the one reported: with iv_arrow present and iv_icon absent, id ends as R.id.iv_icon.
    missingId: {
      id = R.id.iv_arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_notification;
      ImageView notification = ViewBindings.findChildViewById(rootView, id);
      if (notification == null) {
        break missingId;
      }

      id = R.id.layout_card;
      ConstraintLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ItemFamilyGroupBinding((ConstraintLayout) rootView, arrow, icon, notification,
          cardLayout, name);
    }
    // getResourceName gives the full name, of the form package:id/entry, so the message names the
    // layout id instead of its raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
