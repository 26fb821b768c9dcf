/*
 * Wraps one inflated item_obsalin_album view tree and keeps direct references to its sixteen
 * required children, so callers can fill them without repeated lookups. Both inflate overloads
 * pass the inflated root to bind. bind looks up each child by id in a fixed order and builds the
 * instance only when every lookup succeeds; otherwise it throws, naming the first id that was not
 * found. Every field is final and is set once in the private constructor, so bind is the only way
 * to get an instance.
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

/**
 * Binding for item_obsalin_album; every listed child is required, so bind fails unless all
 * sixteen ids are found.
 */
public final class ItemObsalinAlbumBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot as a ConstraintLayout; bind casts the supplied view
   * to this type only after all lookups succeed, so a root of another class fails at that cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addPlanIcon;

  @NonNull
  public final EnhancedImageView itemIcon;

  /**
   * Has the same class as itemIcon; the two are told apart only by the ids iv_item_icon and
   * iv_item_label they were found under.
   */
  @NonNull
  public final EnhancedImageView itemLabel;

  @NonNull
  public final ImageView playCountIcon;

  @NonNull
  public final ImageView subtitleIcon;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView hasAddPlanText;

  @NonNull
  public final TextView customVoiceText;

  @NonNull
  public final TextView customVoiceShadowText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView playCountText;

  @NonNull
  public final TextView tag1Text;

  @NonNull
  public final TextView tag2Text;

  @NonNull
  public final TextView tag3Text;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor itself only stores the references.
   */
  private ItemObsalinAlbumBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addPlanIcon, @NonNull EnhancedImageView itemIcon,
      @NonNull EnhancedImageView itemLabel, @NonNull ImageView playCountIcon,
      @NonNull ImageView subtitleIcon, @NonNull RelativeLayout titleLayout,
      @NonNull TextView hasAddPlanText, @NonNull TextView customVoiceText,
      @NonNull TextView customVoiceShadowText, @NonNull TextView descriptionText,
      @NonNull TextView labelText, @NonNull TextView playCountText, @NonNull TextView tag1Text,
      @NonNull TextView tag2Text, @NonNull TextView tag3Text, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.addPlanIcon = addPlanIcon;
    this.itemIcon = itemIcon;
    this.itemLabel = itemLabel;
    this.playCountIcon = playCountIcon;
    this.subtitleIcon = subtitleIcon;
    this.titleLayout = titleLayout;
    this.hasAddPlanText = hasAddPlanText;
    this.customVoiceText = customVoiceText;
    this.customVoiceShadowText = customVoiceShadowText;
    this.descriptionText = descriptionText;
    this.labelText = labelText;
    this.playCountText = playCountText;
    this.tag1Text = tag1Text;
    this.tag2Text = tag2Text;
    this.tag3Text = tag3Text;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from one and is not attached, so the caller
   * must add getRoot() to a parent itself.
   */
  @NonNull
  public static ItemObsalinAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemObsalinAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the inflated row rather than parent,
    // which is what bind needs. The parent, when given, only supplies layout params, and attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.item_obsalin_album, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated view, such as a reused row, as long as its class is
   * ConstraintLayout and all sixteen ids resolve beneath it.
   */
  @NonNull
  public static ItemObsalinAlbumBinding bind(@NonNull View rootView) {
    // On the first missing view the block is left with that view's id in "id".
    int id;
    // Each step stores the id before the lookup, so a break leaves the failed id in place. Because
    // the order is fixed, if tv_item_tag_2 and tv_item_title are both missing, only tv_item_tag_2
    // is reported.
    missingId: {
      id = R.id.iv_add_plan;
      ImageView addPlanIcon = ViewBindings.findChildViewById(rootView, id);
      if (addPlanIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_icon;
      EnhancedImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_label;
      EnhancedImageView itemLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemLabel == null) {
        break missingId;
      }

      id = R.id.iv_item_play_count;
      ImageView playCountIcon = ViewBindings.findChildViewById(rootView, id);
      if (playCountIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_subtitle;
      ImageView subtitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (subtitleIcon == null) {
        break missingId;
      }

      id = R.id.layout_item_title;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_has_add_plan;
      TextView hasAddPlanText = ViewBindings.findChildViewById(rootView, id);
      if (hasAddPlanText == null) {
        break missingId;
      }

      id = R.id.tv_item_custom_voice;
      TextView customVoiceText = ViewBindings.findChildViewById(rootView, id);
      if (customVoiceText == null) {
        break missingId;
      }

      id = R.id.tv_item_custom_voice_shadow;
      TextView customVoiceShadowText = ViewBindings.findChildViewById(rootView, id);
      if (customVoiceShadowText == null) {
        break missingId;
      }

      id = R.id.tv_item_description;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.tv_item_label;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.tv_item_play_count;
      TextView playCountText = ViewBindings.findChildViewById(rootView, id);
      if (playCountText == null) {
        break missingId;
      }

      id = R.id.tv_item_tag_1;
      TextView tag1Text = ViewBindings.findChildViewById(rootView, id);
      if (tag1Text == null) {
        break missingId;
      }

      id = R.id.tv_item_tag_2;
      TextView tag2Text = ViewBindings.findChildViewById(rootView, id);
      if (tag2Text == null) {
        break missingId;
      }

      id = R.id.tv_item_tag_3;
      TextView tag3Text = ViewBindings.findChildViewById(rootView, id);
      if (tag3Text == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ItemObsalinAlbumBinding((ConstraintLayout) rootView, addPlanIcon, itemIcon,
          itemLabel, playCountIcon, subtitleIcon, titleLayout, hasAddPlanText, customVoiceText,
          customVoiceShadowText, descriptionText, labelText, playCountText, tag1Text, tag2Text,
          tag3Text, titleText);
    }
    // getResourceName turns the numeric id into its package:type/entry name, for example one
    // ending in id/iv_add_plan, so the message names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
