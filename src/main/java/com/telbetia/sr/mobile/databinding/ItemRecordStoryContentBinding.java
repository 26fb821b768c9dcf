/*
 * Inflates or wraps the item_record_story_content layout and keeps typed references to its
 * ConstraintLayout root, an icon, a second image, and description and title texts. Every path to
 * an instance runs through bind, which resolves all four children before calling the private
 * constructor, so the public fields are never null.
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

public final class ItemRecordStoryContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as EnhancedImageView; bind casts the looked-up view to that class, so a different view
   * type under iv_item_icon throws ClassCastException instead of binding.
   */
  @NonNull
  public final EnhancedImageView ivItemIcon;

  @NonNull
  public final ImageView ivItemRecord;

  @NonNull
  public final TextView tvItemDesc;

  @NonNull
  public final TextView tvItemTitle;

  private ItemRecordStoryContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView ivItemIcon, @NonNull ImageView ivItemRecord,
      @NonNull TextView tvItemDesc, @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.ivItemIcon = ivItemIcon;
    this.ivItemRecord = ivItemRecord;
    this.tvItemDesc = tvItemDesc;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordStoryContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the returned root has no parent layout params until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordStoryContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_record_story_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordStoryContentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // Lookups run in a fixed order and stop at the first null. If iv_item_icon is found but
    // iv_item_record is not, id stays R.id.iv_item_record, the two text lookups are skipped and
    // the error path runs.
    missingId: {
      id = R.id.iv_item_icon;
      EnhancedImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_record;
      ImageView ivItemRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivItemRecord == null) {
        break missingId;
      }

      id = R.id.tv_item_desc;
      TextView tvItemDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDesc == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      return new ItemRecordStoryContentBinding((ConstraintLayout) rootView, ivItemIcon,
          ivItemRecord, tvItemDesc, tvItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying the resource name, never as a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
