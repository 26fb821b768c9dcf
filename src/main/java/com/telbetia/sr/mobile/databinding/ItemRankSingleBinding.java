/*
 * Binds the item_rank_single layout, exposing sixteen child views under a ConstraintLayout root:
 * five ImageViews, two EnhancedImageViews, one RelativeLayout and eight TextViews. The inflate
 * overloads create the tree and pass it to bind. bind resolves every child by id in alphabetical
 * id order, stopping at the first one missing and throwing with its resource name. Only when all
 * sixteen resolve does bind call the private constructor, so a holder never has a null field and
 * its references are fixed from then on.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ItemRankSingleBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, which returns this same instance on every call.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemHeart;

  @NonNull
  public final EnhancedImageView ivItemIcon;

  @NonNull
  public final ImageView ivItemIndex;

  @NonNull
  public final EnhancedImageView ivItemLabel;

  @NonNull
  public final ImageView ivItemPlayCount;

  @NonNull
  public final ImageView ivItemSubtitle;

  @NonNull
  public final ImageView ivItemTimeLength;

  @NonNull
  public final RelativeLayout layoutItemTitle;

  @NonNull
  public final TextView tvItemCustomVoice;

  @NonNull
  public final TextView tvItemCustomVoiceShadow;

  @NonNull
  public final TextView tvItemDescription;

  @NonNull
  public final TextView tvItemIndex;

  @NonNull
  public final TextView tvItemLabel;

  @NonNull
  public final TextView tvItemPlayCount;

  @NonNull
  public final TextView tvItemTimeLength;

  @NonNull
  public final TextView tvItemTitle;

  /**
   * Parameters follow the same alphabetical id order as the lookups in bind. With eight TextView
   * and five ImageView parameters, swapping two of the same type compiles and silently wires
   * fields to the wrong views, so keep this list and the call in bind aligned.
   */
  private ItemRankSingleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivItemHeart, @NonNull EnhancedImageView ivItemIcon,
      @NonNull ImageView ivItemIndex, @NonNull EnhancedImageView ivItemLabel,
      @NonNull ImageView ivItemPlayCount, @NonNull ImageView ivItemSubtitle,
      @NonNull ImageView ivItemTimeLength, @NonNull RelativeLayout layoutItemTitle,
      @NonNull TextView tvItemCustomVoice, @NonNull TextView tvItemCustomVoiceShadow,
      @NonNull TextView tvItemDescription, @NonNull TextView tvItemIndex,
      @NonNull TextView tvItemLabel, @NonNull TextView tvItemPlayCount,
      @NonNull TextView tvItemTimeLength, @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.ivItemHeart = ivItemHeart;
    this.ivItemIcon = ivItemIcon;
    this.ivItemIndex = ivItemIndex;
    this.ivItemLabel = ivItemLabel;
    this.ivItemPlayCount = ivItemPlayCount;
    this.ivItemSubtitle = ivItemSubtitle;
    this.ivItemTimeLength = ivItemTimeLength;
    this.layoutItemTitle = layoutItemTitle;
    this.tvItemCustomVoice = tvItemCustomVoice;
    this.tvItemCustomVoiceShadow = tvItemCustomVoiceShadow;
    this.tvItemDescription = tvItemDescription;
    this.tvItemIndex = tvItemIndex;
    this.tvItemLabel = tvItemLabel;
    this.tvItemPlayCount = tvItemPlayCount;
    this.tvItemTimeLength = tvItemTimeLength;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRankSingleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, which leaves the root without layout params
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRankSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout attributes become params for it, while false stops the
    // inflater from attaching; addView below attaches only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_rank_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRankSingleBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.iv_item_heart;
      ImageView ivItemHeart = ViewBindings.findChildViewById(rootView, id);
      if (ivItemHeart == null) {
        break missingId;
      }

      id = R.id.iv_item_icon;
      // findChildViewById returns an unchecked generic type, so if the view under iv_item_icon is
      // not an EnhancedImageView, this assignment throws ClassCastException instead of reaching
      // the null check.
      EnhancedImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_index;
      ImageView ivItemIndex = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIndex == null) {
        break missingId;
      }

      id = R.id.iv_item_label;
      // The same type rule as the icon applies: the view under iv_item_label must be an
      // EnhancedImageView, or the assignment throws.
      EnhancedImageView ivItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivItemLabel == null) {
        break missingId;
      }

      id = R.id.iv_item_play_count;
      ImageView ivItemPlayCount = ViewBindings.findChildViewById(rootView, id);
      if (ivItemPlayCount == null) {
        break missingId;
      }

      id = R.id.iv_item_subtitle;
      ImageView ivItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (ivItemSubtitle == null) {
        break missingId;
      }

      id = R.id.iv_item_time_length;
      ImageView ivItemTimeLength = ViewBindings.findChildViewById(rootView, id);
      if (ivItemTimeLength == null) {
        break missingId;
      }

      id = R.id.layout_item_title;
      RelativeLayout layoutItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutItemTitle == null) {
        break missingId;
      }

      id = R.id.tv_item_custom_voice;
      TextView tvItemCustomVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvItemCustomVoice == null) {
        break missingId;
      }

      id = R.id.tv_item_custom_voice_shadow;
      TextView tvItemCustomVoiceShadow = ViewBindings.findChildViewById(rootView, id);
      if (tvItemCustomVoiceShadow == null) {
        break missingId;
      }

      id = R.id.tv_item_description;
      TextView tvItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDescription == null) {
        break missingId;
      }

      id = R.id.tv_item_index;
      TextView tvItemIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvItemIndex == null) {
        break missingId;
      }

      id = R.id.tv_item_label;
      TextView tvItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvItemLabel == null) {
        break missingId;
      }

      id = R.id.tv_item_play_count;
      TextView tvItemPlayCount = ViewBindings.findChildViewById(rootView, id);
      if (tvItemPlayCount == null) {
        break missingId;
      }

      id = R.id.tv_item_time_length;
      TextView tvItemTimeLength = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTimeLength == null) {
        break missingId;
      }

      // Because lookups run in id order, tv_item_title is checked last, and its absence is
      // reported only if every earlier view was found.
      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups pass; the root cast throws ClassCastException if
      // item_rank_single's root is not a ConstraintLayout.
      return new ItemRankSingleBinding((ConstraintLayout) rootView, ivItemHeart, ivItemIcon,
          ivItemIndex, ivItemLabel, ivItemPlayCount, ivItemSubtitle, ivItemTimeLength,
          layoutItemTitle, tvItemCustomVoice, tvItemCustomVoiceShadow, tvItemDescription, tvItemIndex,
          tvItemLabel, tvItemPlayCount, tvItemTimeLength, tvItemTitle);
    }
    // id names the first failed lookup. E.g. with iv_item_heart through tv_item_index found and
    // tv_item_label missing, the message carries tv_item_label's full resource name, and the three
    // later ids are never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
