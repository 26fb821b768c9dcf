/*
 * Inflates or wraps the item_record_story2 layout and keeps typed references to its
 * ConstraintLayout root and six child views. Both inflate overloads end in bind, which is the only
 * caller of the private constructor, so an instance exists only when all six children were found.
 * Callers attach the view from getRoot and fill in content through the public final fields.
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

public final class ItemRecordStory2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemDuration;

  /**
   * Typed as EnhancedImageView, so bind casts the found view to that class and throws
   * ClassCastException if the layout has another view type under this id.
   */
  @NonNull
  public final EnhancedImageView ivItemIcon;

  @NonNull
  public final TextView tvItemDuration;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvItemRole;

  @NonNull
  public final TextView tvItemSaved;

  private ItemRecordStory2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivItemDuration, @NonNull EnhancedImageView ivItemIcon,
      @NonNull TextView tvItemDuration, @NonNull TextView tvItemName, @NonNull TextView tvItemRole,
      @NonNull TextView tvItemSaved) {
    this.rootView = rootView;
    this.ivItemDuration = ivItemDuration;
    this.ivItemIcon = ivItemIcon;
    this.tvItemDuration = tvItemDuration;
    this.tvItemName = tvItemName;
    this.tvItemRole = tvItemRole;
    this.tvItemSaved = tvItemSaved;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordStory2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordStory2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only supplies layout params and root stays the
    // inflated layout itself for bind. When attachToParent is true, addView needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_record_story2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordStory2Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was null. If
    // iv_item_duration and iv_item_icon are found but tv_item_duration is not, the message names
    // tv_item_duration and the last three ids are never checked.
    missingId: {
      id = R.id.iv_item_duration;
      ImageView ivItemDuration = ViewBindings.findChildViewById(rootView, id);
      if (ivItemDuration == null) {
        break missingId;
      }

      id = R.id.iv_item_icon;
      EnhancedImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.tv_item_duration;
      TextView tvItemDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDuration == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      id = R.id.tv_item_role;
      TextView tvItemRole = ViewBindings.findChildViewById(rootView, id);
      if (tvItemRole == null) {
        break missingId;
      }

      id = R.id.tv_item_saved;
      TextView tvItemSaved = ViewBindings.findChildViewById(rootView, id);
      if (tvItemSaved == null) {
        break missingId;
      }

      return new ItemRecordStory2Binding((ConstraintLayout) rootView, ivItemDuration, ivItemIcon,
          tvItemDuration, tvItemName, tvItemRole, tvItemSaved);
    }
    // Reached only by a break; the numeric id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
