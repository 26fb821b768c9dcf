/*
 * Binds the item_proactive_care_you_record_detail layout, giving typed access to a divider, two
 * image views and four text views under a ConstraintLayout root. inflate produces the view tree
 * and delegates to bind. bind resolves the seven children by id in alphabetical id order, then
 * builds the holder; a missing child stops the lookup and raises an exception naming it. Two
 * fields are named differently from their ids: answerText comes from tv_item_answer and
 * locationText from tv_item_location.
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

public final class ItemProactiveCareYouRecordDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView answerText;

  /**
   * Typed as plain View, so only View members, such as visibility, are available without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivItemDeviceIcon;

  @NonNull
  public final ImageView ivItemDeviceIconDecoration;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final TextView tvItemDeviceName;

  @NonNull
  public final TextView tvItemTime;

  /**
   * Parameters follow the lookup order in bind, not the field order. Four of them are TextViews,
   * so swapping answerText, tvItemDeviceName, locationText or tvItemTime in a call would still
   * compile and silently bind the wrong view.
   */
  private ItemProactiveCareYouRecordDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull ImageView ivItemDeviceIcon,
      @NonNull ImageView ivItemDeviceIconDecoration, @NonNull TextView answerText,
      @NonNull TextView tvItemDeviceName, @NonNull TextView locationText,
      @NonNull TextView tvItemTime) {
    this.rootView = rootView;
    this.answerText = answerText;
    this.divider = divider;
    this.ivItemDeviceIcon = ivItemDeviceIcon;
    this.ivItemDeviceIconDecoration = ivItemDeviceIconDecoration;
    this.locationText = locationText;
    this.tvItemDeviceName = tvItemDeviceName;
    this.tvItemTime = tvItemTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProactiveCareYouRecordDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProactiveCareYouRecordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root's layout attributes yield params for it; the inflater
    // never attaches, and addView runs afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_proactive_care_you_record_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProactiveCareYouRecordDetailBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_item_device_icon;
      ImageView ivItemDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemDeviceIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_device_icon_decoration;
      ImageView ivItemDeviceIconDecoration = ViewBindings.findChildViewById(rootView, id);
      if (ivItemDeviceIconDecoration == null) {
        break missingId;
      }

      id = R.id.tv_item_answer;
      TextView answerText = ViewBindings.findChildViewById(rootView, id);
      if (answerText == null) {
        break missingId;
      }

      id = R.id.tv_item_device_name;
      TextView tvItemDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_item_location;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.tv_item_time;
      TextView tvItemTime = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTime == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the root cast throws ClassCastException if
      // the layout's root is not a ConstraintLayout.
      return new ItemProactiveCareYouRecordDetailBinding((ConstraintLayout) rootView, divider,
          ivItemDeviceIcon, ivItemDeviceIconDecoration, answerText, tvItemDeviceName, locationText,
          tvItemTime);
    }
    // id still holds the failed lookup; e.g. with divider and both icons found but tv_item_answer
    // missing, the message names tv_item_answer and the last three ids are never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
