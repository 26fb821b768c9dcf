/*
 * Holds typed references to the switch image and title text of the item_switch_new layout. Callers
 * either inflate the layout, which passes the new root to bind, or call bind on a root they
 * already have. bind finds each child by id and builds the holder, or throws naming the first
 * child it cannot find.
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

public final class ItemSwitchNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView switchImage;

  @NonNull
  public final TextView titleText;

  private ItemSwitchNewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView switchImage,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.switchImage = switchImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSwitchNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSwitchNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root instead of parent, while parent still
    // supplies the layout params. A true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_switch_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSwitchNewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the one that failed: with the image
    // present but tv_item_title absent, the message names tv_item_title.
    missingId: {
      id = R.id.iv_item_switch;
      ImageView switchImage = ViewBindings.findChildViewById(rootView, id);
      if (switchImage == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ItemSwitchNewBinding((ConstraintLayout) rootView, switchImage, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
