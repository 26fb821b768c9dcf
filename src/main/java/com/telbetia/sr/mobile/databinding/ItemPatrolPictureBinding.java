/*
 * Gives typed access to the six views of the item_patrol_picture layout: two plain views, three
 * image views and one text view. inflate() creates the tree and can attach it to a parent, then
 * hands the root to bind(). bind() finds each view by id and throws a NullPointerException naming
 * the first one missing. The root must be a ConstraintLayout, because bind() casts it.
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

/**
 * Typed handles to every view with an id in the item_patrol_picture layout; instances come only from bind().
 */
public final class ItemPatrolPictureBinding implements ViewBinding {
  /**
   * Root returned by getRoot(). It is a ConstraintLayout because bind() casts the incoming view to
   * that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * line1 and line3 are held as plain View, so callers get only the View API for them, with no
   * subclass methods.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line3;

  @NonNull
  public final ImageView itemPicture;

  @NonNull
  public final ImageView itemSelect;

  @NonNull
  public final TextView timeLocation;

  @NonNull
  public final ImageView itemDot;

  /**
   * Private and called only from bind(), after all six views are found.
   */
  private ItemPatrolPictureBinding(@NonNull ConstraintLayout rootView, @NonNull View line1, @NonNull View line3, @NonNull ImageView itemPicture, @NonNull ImageView itemSelect, @NonNull TextView timeLocation, @NonNull ImageView itemDot) {
    this.rootView = rootView;
    this.line1 = line1;
    this.line3 = line3;
    this.itemPicture = itemPicture;
    this.itemSelect = itemSelect;
    this.timeLocation = timeLocation;
    this.itemDot = itemDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPatrolPictureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPatrolPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching makes the inflater return the item root itself, and a given parent still
    // supplies the layout parameters.
    View root = inflater.inflate(R.layout.item_patrol_picture, parent, false);
    // attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPatrolPictureBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // id is assigned before each search, so a break leaves it on the missing view. For example, if
    // line3 is absent, the message names line3 and item_picture is never searched.
    missingId: {
      id = R.id.line1;
      // Returns null if no descendant of the root has this id. For a plain View the result is
      // assigned without any narrower type.
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.item_picture;
      ImageView itemPicture = ViewBindings.findChildViewById(rootView, id);
      if (itemPicture == null) {
        break missingId;
      }

      id = R.id.item_select;
      ImageView itemSelect = ViewBindings.findChildViewById(rootView, id);
      if (itemSelect == null) {
        break missingId;
      }

      id = R.id.time_location;
      TextView timeLocation = ViewBindings.findChildViewById(rootView, id);
      if (timeLocation == null) {
        break missingId;
      }

      id = R.id.item_dot;
      ImageView itemDot = ViewBindings.findChildViewById(rootView, id);
      if (itemDot == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The cast throws ClassCastException for a root
      // that is not a ConstraintLayout.
      return new ItemPatrolPictureBinding((ConstraintLayout) rootView, line1, line3, itemPicture, itemSelect, timeLocation, itemDot);
    }
    // Turns the failed id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
