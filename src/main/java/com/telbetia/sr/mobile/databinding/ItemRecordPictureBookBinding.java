/*
 * Gives typed access to the item_record_picture_book layout. Its ConstraintLayout root holds a
 * Guideline, an EnhancedImageView icon, five other images and four labels. Callers either inflate
 * through the overloads, which end in bind, or pass an existing root to bind. bind checks the
 * children in field order and returns a binding only if all eleven are present. Otherwise it
 * throws with the resource name of the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ItemRecordPictureBookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline is a constraint anchor rather than drawn content, yet bind still requires it, so
   * removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline glRight56;

  @NonNull
  public final EnhancedImageView ivItemIcon;

  @NonNull
  public final ImageView ivItemIconBackground;

  @NonNull
  public final ImageView ivItemIconForeground;

  @NonNull
  public final ImageView ivItemPlay;

  @NonNull
  public final ImageView ivItemType;

  @NonNull
  public final ImageView ivOperation;

  @NonNull
  public final TextView tvItemHint;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvItemPageCount;

  @NonNull
  public final TextView tvItemVersion;

  /**
   * Only bind invokes this, after all eleven lookups succeeded.
   */
  private ItemRecordPictureBookBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline glRight56, @NonNull EnhancedImageView ivItemIcon,
      @NonNull ImageView ivItemIconBackground, @NonNull ImageView ivItemIconForeground,
      @NonNull ImageView ivItemPlay, @NonNull ImageView ivItemType, @NonNull ImageView ivOperation,
      @NonNull TextView tvItemHint, @NonNull TextView tvItemName, @NonNull TextView tvItemPageCount,
      @NonNull TextView tvItemVersion) {
    this.rootView = rootView;
    this.glRight56 = glRight56;
    this.ivItemIcon = ivItemIcon;
    this.ivItemIconBackground = ivItemIconBackground;
    this.ivItemIconForeground = ivItemIconForeground;
    this.ivItemPlay = ivItemPlay;
    this.ivItemType = ivItemType;
    this.ivOperation = ivOperation;
    this.tvItemHint = tvItemHint;
    this.tvItemName = tvItemName;
    this.tvItemPageCount = tvItemPageCount;
    this.tvItemVersion = tvItemVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordPictureBookBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to build the root's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordPictureBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the inflated root for bind. When attachToParent
    // is true, the root is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_record_picture_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordPictureBookBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The guideline is checked first, so a layout lacking it reports gl_right_56 even if later
      // views are also absent.
      id = R.id.gl_right_56;
      Guideline glRight56 = ViewBindings.findChildViewById(rootView, id);
      if (glRight56 == null) {
        break missingId;
      }

      id = R.id.iv_item_icon;
      // The assignment casts to EnhancedImageView. A plain view under this id raises
      // ClassCastException instead of the missing-view error.
      EnhancedImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_icon_background;
      ImageView ivItemIconBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIconBackground == null) {
        break missingId;
      }

      id = R.id.iv_item_icon_foreground;
      ImageView ivItemIconForeground = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIconForeground == null) {
        break missingId;
      }

      id = R.id.iv_item_play;
      ImageView ivItemPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivItemPlay == null) {
        break missingId;
      }

      id = R.id.iv_item_type;
      ImageView ivItemType = ViewBindings.findChildViewById(rootView, id);
      if (ivItemType == null) {
        break missingId;
      }

      id = R.id.iv_operation;
      ImageView ivOperation = ViewBindings.findChildViewById(rootView, id);
      if (ivOperation == null) {
        break missingId;
      }

      id = R.id.tv_item_hint;
      TextView tvItemHint = ViewBindings.findChildViewById(rootView, id);
      if (tvItemHint == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      id = R.id.tv_item_page_count;
      TextView tvItemPageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvItemPageCount == null) {
        break missingId;
      }

      id = R.id.tv_item_version;
      TextView tvItemVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvItemVersion == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a ConstraintLayout is reported only after
      // every child was found.
      return new ItemRecordPictureBookBinding((ConstraintLayout) rootView, glRight56, ivItemIcon,
          ivItemIconBackground, ivItemIconForeground, ivItemPlay, ivItemType, ivOperation,
          tvItemHint, tvItemName, tvItemPageCount, tvItemVersion);
    }
    // This is reached only by a break. For example, if every view except tv_item_page_count
    // resolves, id is R.id.tv_item_page_count here and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
