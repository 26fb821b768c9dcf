/*
 * Binds the item_child_mode layout, a ConstraintLayout root with seven required children: a
 * Guideline, icon and switch images, a RecyclerView and content, tag and title texts. The inflate
 * overloads create the tree and pass it to bind, which looks up each child in that order. It stops
 * at the first missing ID with a NullPointerException naming it. The RecyclerView is stored as
 * found, with no adapter or layout manager set here, so callers must configure it before it shows
 * items.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemChildModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView switchImage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView tagText;

  @NonNull
  public final TextView titleText;

  private ItemChildModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline topGuideline, @NonNull ImageView iconImage,
      @NonNull ImageView switchImage, @NonNull RecyclerView recyclerView,
      @NonNull TextView contentText, @NonNull TextView tagText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.topGuideline = topGuideline;
    this.iconImage = iconImage;
    this.switchImage = switchImage;
    this.recyclerView = recyclerView;
    this.contentText = contentText;
    this.tagText = tagText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChildModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChildModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; attaching is a separate step that needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_child_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChildModeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break out of this block leaves the failing ID for the
    // message below.
    missingId: {
      id = R.id.gl_top_60;
      // The guideline is required like any other child: if it is missing from the layout, bind
      // fails even though the visible views may all be present.
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.iv_item_icon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.iv_item_switch;
      ImageView switchImage = ViewBindings.findChildViewById(rootView, id);
      if (switchImage == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_item_content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tv_item_tag;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ItemChildModeBinding((ConstraintLayout) rootView, topGuideline, iconImage,
          switchImage, recyclerView, contentText, tagText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
