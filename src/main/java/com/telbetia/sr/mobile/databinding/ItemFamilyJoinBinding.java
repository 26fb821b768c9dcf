/*
 * Binds the item_family_join layout to typed references for an arrow image and five text views:
 * date, reply, subtitle, time and title. inflate builds the tree and passes its root to bind. bind
 * casts the root to ConstraintLayout and looks up each child by id in a fixed order. The first
 * absent id aborts binding with a NullPointerException that names it.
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

public final class ItemFamilyJoinBinding implements ViewBinding {
  /**
   * bind casts the received view to ConstraintLayout when building the instance, so a different
   * root type throws ClassCastException at that point.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView reply;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private ItemFamilyJoinBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull TextView date, @NonNull TextView reply, @NonNull TextView subtitle,
      @NonNull TextView time, @NonNull TextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.date = date;
    this.reply = reply;
    this.subtitle = subtitle;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes null and false, so the root comes back detached and without parent layout params.
   */
  @NonNull
  public static ItemFamilyJoinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches, which lets the parent provide layout params only; the explicit
   * addView follows when requested and needs a non-null parent.
   */
  @NonNull
  public static ItemFamilyJoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_family_join, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyJoinBinding bind(@NonNull View rootView) {
    // When a child is missing, id holds the one that was not found.
    int id;
    // Six lookups run in order, each setting id before searching, and the first null result breaks
    // out with that id. For example, if iv_item_arrow, tv_item_date and tv_item_reply are found
    // but tv_item_subtitle is not, the message names tv_item_subtitle, and time and title are
    // never searched.
    missingId: {
      id = R.id.iv_item_arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.tv_item_date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.tv_item_reply;
      TextView reply = ViewBindings.findChildViewById(rootView, id);
      if (reply == null) {
        break missingId;
      }

      id = R.id.tv_item_subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.tv_item_time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast happens here, after all six children are found, so a missing child is
      // reported before a wrong root type.
      return new ItemFamilyJoinBinding((ConstraintLayout) rootView, arrow, date, reply, subtitle,
          time, title);
    }
    // getResourceName yields a name like package:id/entry so the message states which id was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
