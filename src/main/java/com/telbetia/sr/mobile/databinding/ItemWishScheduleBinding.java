/*
 * Wraps the item_wish_schedule layout in a class with typed fields for five text views and three
 * image views under a ConstraintLayout root. Both inflate methods build the tree and delegate to
 * bind. bind finds every required ID below the root and calls the private constructor. If any ID
 * is absent, bind throws a NullPointerException that names it instead of returning a binding.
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

public final class ItemWishScheduleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Comes from tv_device_schedule. Each field is set once in the constructor and never reassigned,
   * since all fields are final.
   */
  @NonNull
  public final TextView deviceSchedule;

  @NonNull
  public final TextView itemContent;

  @NonNull
  public final TextView itemDate;

  @NonNull
  public final TextView itemTime;

  @NonNull
  public final ImageView musicIcon;

  @NonNull
  public final TextView musicText;

  @NonNull
  public final ImageView switchIcon;

  @NonNull
  public final ImageView themeIcon;

  private ItemWishScheduleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView deviceSchedule, @NonNull TextView itemContent, @NonNull TextView itemDate,
      @NonNull TextView itemTime, @NonNull ImageView musicIcon, @NonNull TextView musicText,
      @NonNull ImageView switchIcon, @NonNull ImageView themeIcon) {
    this.rootView = rootView;
    this.deviceSchedule = deviceSchedule;
    this.itemContent = itemContent;
    this.itemDate = itemDate;
    this.itemTime = itemTime;
    this.musicIcon = musicIcon;
    this.musicText = musicText;
    this.switchIcon = switchIcon;
    this.themeIcon = themeIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWishScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the caller must add the returned root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWishScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater derive layout params, while addView below does the
    // actual attaching. That step needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_wish_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWishScheduleBinding bind(@NonNull View rootView) {
    int id;
    // The eight lookups follow ID-name order: iv_item_switch, iv_music, iv_schedule_theme, then
    // the tv_ IDs. id always holds the ID being tried, so after a break it identifies the missing
    // view.
    missingId: {
      id = R.id.iv_item_switch;
      ImageView switchIcon = ViewBindings.findChildViewById(rootView, id);
      if (switchIcon == null) {
        break missingId;
      }

      id = R.id.iv_music;
      ImageView musicIcon = ViewBindings.findChildViewById(rootView, id);
      if (musicIcon == null) {
        break missingId;
      }

      id = R.id.iv_schedule_theme;
      ImageView themeIcon = ViewBindings.findChildViewById(rootView, id);
      if (themeIcon == null) {
        break missingId;
      }

      id = R.id.tv_device_schedule;
      TextView deviceSchedule = ViewBindings.findChildViewById(rootView, id);
      if (deviceSchedule == null) {
        break missingId;
      }

      id = R.id.tv_item_content;
      TextView itemContent = ViewBindings.findChildViewById(rootView, id);
      if (itemContent == null) {
        break missingId;
      }

      // The IDs tv_item_date and tv_item_time also appear in other item layouts. The search only
      // covers views below this rootView, so another layout's views never satisfy it.
      id = R.id.tv_item_date;
      TextView itemDate = ViewBindings.findChildViewById(rootView, id);
      if (itemDate == null) {
        break missingId;
      }

      id = R.id.tv_item_time;
      TextView itemTime = ViewBindings.findChildViewById(rootView, id);
      if (itemTime == null) {
        break missingId;
      }

      id = R.id.tv_music;
      TextView musicText = ViewBindings.findChildViewById(rootView, id);
      if (musicText == null) {
        break missingId;
      }

      // Views are passed in constructor order, which differs from the lookup order above. The cast
      // throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ItemWishScheduleBinding((ConstraintLayout) rootView, deviceSchedule, itemContent,
          itemDate, itemTime, musicIcon, musicText, switchIcon, themeIcon);
    }
    // Example: if all image views and tv_device_schedule resolve but tv_item_content is missing,
    // id is R.id.tv_item_content. The message then ends with its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
