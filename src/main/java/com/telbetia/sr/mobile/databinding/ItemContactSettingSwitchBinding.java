/*
 * Binds one contact setting row with a switch image, subtitle and title texts. inflate builds the
 * row from its layout and hands it to bind, which treats the ConstraintLayout root itself as
 * clContactSetting and finds the three other views by id. The root is therefore stored twice, as
 * rootView and clContactSetting, both naming the same object.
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

public final class ItemContactSettingSwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContactSetting;

  @NonNull
  public final ImageView ivItemSwitch;

  @NonNull
  public final TextView tvItemSubtitle;

  @NonNull
  public final TextView tvItemTitle;

  private ItemContactSettingSwitchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContactSetting, @NonNull ImageView ivItemSwitch,
      @NonNull TextView tvItemSubtitle, @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.clContactSetting = clContactSetting;
    this.ivItemSwitch = ivItemSwitch;
    this.tvItemSubtitle = tvItemSubtitle;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactSettingSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached row with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactSettingSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes the call return the row itself, which bind needs; attaching happens below and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_contact_setting_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactSettingSwitchBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException even when all three children exist.
    ConstraintLayout clContactSetting = (ConstraintLayout) rootView;

    // Leaving the block early keeps the id of the first view that was not found.
    int id;
    missingId: {
      id = R.id.iv_item_switch;
      ImageView ivItemSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivItemSwitch == null) {
        break missingId;
      }

      id = R.id.tv_item_subtitle;
      TextView tvItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      return new ItemContactSettingSwitchBinding((ConstraintLayout) rootView, clContactSetting,
          ivItemSwitch, tvItemSubtitle, tvItemTitle);
    }
    // For instance, with the switch and subtitle present but no title, id is R.id.tv_item_title
    // and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
