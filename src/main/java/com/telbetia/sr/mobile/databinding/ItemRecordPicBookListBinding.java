/*
 * Binds the item_record_pic_book_list layout, a ConstraintLayout row. The row holds an
 * EnhancedImageView icon with background and foreground images, two play images and six text
 * labels. inflate creates the tree and defers to bind. bind walks eleven ids in a fixed order and
 * returns a binding only when each is found; otherwise it throws and names the first absent one.
 * The fields are final and public, so callers read the views directly.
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
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

/**
 * Instances come only from bind, so any instance has a non-null view in every field.
 */
public final class ItemRecordPicBookListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedImageView ivItemIcon;

  @NonNull
  public final ImageView ivItemIconBackground;

  @NonNull
  public final ImageView ivItemIconForeground;

  @NonNull
  public final ImageView ivItemPlay;

  @NonNull
  public final ImageView ivItemPlayAnim;

  @NonNull
  public final TextView tvItemDesc;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvItemPageCount;

  @NonNull
  public final TextView tvItemPublisher;

  @NonNull
  public final TextView tvItemSource;

  @NonNull
  public final TextView tvItemVersion;

  /**
   * The argument order mirrors the lookup order in bind. This matters because several consecutive
   * parameters share a type, so a swap would still compile.
   */
  private ItemRecordPicBookListBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView ivItemIcon, @NonNull ImageView ivItemIconBackground,
      @NonNull ImageView ivItemIconForeground, @NonNull ImageView ivItemPlay,
      @NonNull ImageView ivItemPlayAnim, @NonNull TextView tvItemDesc,
      @NonNull TextView tvItemName, @NonNull TextView tvItemPageCount,
      @NonNull TextView tvItemPublisher, @NonNull TextView tvItemSource,
      @NonNull TextView tvItemVersion) {
    this.rootView = rootView;
    this.ivItemIcon = ivItemIcon;
    this.ivItemIconBackground = ivItemIconBackground;
    this.ivItemIconForeground = ivItemIconForeground;
    this.ivItemPlay = ivItemPlay;
    this.ivItemPlayAnim = ivItemPlayAnim;
    this.tvItemDesc = tvItemDesc;
    this.tvItemName = tvItemName;
    this.tvItemPageCount = tvItemPageCount;
    this.tvItemPublisher = tvItemPublisher;
    this.tvItemSource = tvItemSource;
    this.tvItemVersion = tvItemVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the row's root, which is the same object that was passed to bind.
    return rootView;
  }

  @NonNull
  public static ItemRecordPicBookListBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater has no container from which to build layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordPicBookListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so that bind receives the inflated root rather
    // than the parent. The root is then added by hand, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_record_pic_book_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordPicBookListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step stores the id before the lookup, so a break leaves id pointing at the view that
    // was not found.
    missingId: {
      id = R.id.iv_item_icon;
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

      id = R.id.iv_item_play_anim;
      // Both play images are required separately. A layout that has only one of them fails here or
      // one step earlier.
      ImageView ivItemPlayAnim = ViewBindings.findChildViewById(rootView, id);
      if (ivItemPlayAnim == null) {
        break missingId;
      }

      id = R.id.tv_item_desc;
      TextView tvItemDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDesc == null) {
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

      id = R.id.tv_item_publisher;
      TextView tvItemPublisher = ViewBindings.findChildViewById(rootView, id);
      if (tvItemPublisher == null) {
        break missingId;
      }

      id = R.id.tv_item_source;
      TextView tvItemSource = ViewBindings.findChildViewById(rootView, id);
      if (tvItemSource == null) {
        break missingId;
      }

      id = R.id.tv_item_version;
      TextView tvItemVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvItemVersion == null) {
        break missingId;
      }

      return new ItemRecordPicBookListBinding((ConstraintLayout) rootView, ivItemIcon,
          ivItemIconBackground, ivItemIconForeground, ivItemPlay, ivItemPlayAnim, tvItemDesc,
          tvItemName, tvItemPageCount, tvItemPublisher, tvItemSource, tvItemVersion);
    }
    // For example, if every image is present but tv_item_publisher is missing, the first eight
    // lookups succeed and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
