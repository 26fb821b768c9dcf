/*
 * Gives typed access to the six children of the item_growth_plan layout, whose root is a
 * ConstraintLayout: two EnhancedImageViews and four TextViews. Both inflate overloads inflate the
 * layout and pass its root to bind. bind looks up each child by ID in a fixed order and builds the
 * binding only if all six are found. A missing child ends bind with a NullPointerException
 * carrying its resource name.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ItemGrowthPlanBinding implements ViewBinding {
  /**
   * getRoot returns this as a ConstraintLayout, and bind casts the root to that type after all
   * lookups succeed, throwing a ClassCastException for any other root class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedImageView ivItemIcon;

  @NonNull
  public final EnhancedImageView ivItemLabel;

  @NonNull
  public final TextView tvItemCustomVoice;

  @NonNull
  public final TextView tvItemCustomVoiceShadow;

  @NonNull
  public final TextView tvItemLabel;

  @NonNull
  public final TextView tvItemName;

  private ItemGrowthPlanBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView ivItemIcon, @NonNull EnhancedImageView ivItemLabel,
      @NonNull TextView tvItemCustomVoice, @NonNull TextView tvItemCustomVoiceShadow,
      @NonNull TextView tvItemLabel, @NonNull TextView tvItemName) {
    this.rootView = rootView;
    this.ivItemIcon = ivItemIcon;
    this.ivItemLabel = ivItemLabel;
    this.tvItemCustomVoice = tvItemCustomVoice;
    this.tvItemCustomVoiceShadow = tvItemCustomVoiceShadow;
    this.tvItemLabel = tvItemLabel;
    this.tvItemName = tvItemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGrowthPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGrowthPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the inflated layout; attaching, done next, needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_growth_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGrowthPlanBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      // Assigning to EnhancedImageView casts the found view, so another view class under
      // iv_item_icon or iv_item_label fails with a ClassCastException.
      id = R.id.iv_item_icon;
      EnhancedImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_label;
      EnhancedImageView ivItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivItemLabel == null) {
        break missingId;
      }

      id = R.id.tv_item_custom_voice;
      TextView tvItemCustomVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvItemCustomVoice == null) {
        break missingId;
      }

      // Checked right after tv_item_custom_voice: if only tv_item_custom_voice_shadow and
      // tv_item_name are absent, the exception names tv_item_custom_voice_shadow, the first of the
      // two in lookup order.
      id = R.id.tv_item_custom_voice_shadow;
      TextView tvItemCustomVoiceShadow = ViewBindings.findChildViewById(rootView, id);
      if (tvItemCustomVoiceShadow == null) {
        break missingId;
      }

      id = R.id.tv_item_label;
      TextView tvItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvItemLabel == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      return new ItemGrowthPlanBinding((ConstraintLayout) rootView, ivItemIcon, ivItemLabel,
          tvItemCustomVoice, tvItemCustomVoiceShadow, tvItemLabel, tvItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
