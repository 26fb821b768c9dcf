/*
 * Wraps an inflated item_obsalin_single tree and keeps typed references to its sixteen required
 * children. Each inflate overload returns through bind. bind looks up the ids in a fixed order and
 * leaves a labelled block at the first one not found, then throws a NullPointerException naming
 * it. Only when every lookup succeeds does it cast the root and call the private constructor. The
 * fields are final and assigned once, so after construction the binding never changes which views
 * it points to.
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
 * Binding for item_obsalin_single; sixteen children are required, including heart, time-length
 * and repeat-count views not found in the album row.
 */
public final class ItemObsalinSingleBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot as a ConstraintLayout; the type comes from the cast in
   * bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView heartIcon;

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
  public final ImageView timeLengthIcon;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView customVoiceText;

  @NonNull
  public final TextView customVoiceShadowText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView indexText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView playCountText;

  @NonNull
  public final TextView repeatNumText;

  @NonNull
  public final TextView timeLengthText;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so bind is the only caller; it passes every argument already checked for null, and
   * the constructor only stores them.
   */
  private ItemObsalinSingleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView heartIcon, @NonNull EnhancedImageView itemIcon,
      @NonNull EnhancedImageView itemLabel, @NonNull ImageView playCountIcon,
      @NonNull ImageView subtitleIcon, @NonNull ImageView timeLengthIcon,
      @NonNull RelativeLayout titleLayout, @NonNull TextView customVoiceText,
      @NonNull TextView customVoiceShadowText, @NonNull TextView descriptionText,
      @NonNull TextView indexText, @NonNull TextView labelText, @NonNull TextView playCountText,
      @NonNull TextView repeatNumText, @NonNull TextView timeLengthText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.heartIcon = heartIcon;
    this.itemIcon = itemIcon;
    this.itemLabel = itemLabel;
    this.playCountIcon = playCountIcon;
    this.subtitleIcon = subtitleIcon;
    this.timeLengthIcon = timeLengthIcon;
    this.titleLayout = titleLayout;
    this.customVoiceText = customVoiceText;
    this.customVoiceShadowText = customVoiceShadowText;
    this.descriptionText = descriptionText;
    this.indexText = indexText;
    this.labelText = labelText;
    this.playCountText = playCountText;
    this.repeatNumText = repeatNumText;
    this.timeLengthText = timeLengthText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, no layout params come from one and nothing is attached, so the caller must add
   * getRoot() where it is needed.
   */
  @NonNull
  public static ItemObsalinSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemObsalinSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the row rather than parent. The
    // parent, if given, only supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.item_obsalin_single, parent, false);
    // With attachToParent true, a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any inflated view whose class is ConstraintLayout and that has all sixteen ids beneath
   * it, such as a reused row.
   */
  @NonNull
  public static ItemObsalinSingleBinding bind(@NonNull View rootView) {
    // On the first missing view the block is left with that view's id in "id".
    int id;
    // id is set before each lookup, so on a break it still holds the id that failed. If
    // iv_item_heart and tv_item_repeat_num are both missing, only iv_item_heart is named, because
    // it is checked first.
    missingId: {
      id = R.id.iv_item_heart;
      ImageView heartIcon = ViewBindings.findChildViewById(rootView, id);
      if (heartIcon == null) {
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

      id = R.id.iv_item_time_length;
      ImageView timeLengthIcon = ViewBindings.findChildViewById(rootView, id);
      if (timeLengthIcon == null) {
        break missingId;
      }

      id = R.id.layout_item_title;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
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

      id = R.id.tv_item_index;
      TextView indexText = ViewBindings.findChildViewById(rootView, id);
      if (indexText == null) {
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

      id = R.id.tv_item_repeat_num;
      TextView repeatNumText = ViewBindings.findChildViewById(rootView, id);
      if (repeatNumText == null) {
        break missingId;
      }

      id = R.id.tv_item_time_length;
      TextView timeLengthText = ViewBindings.findChildViewById(rootView, id);
      if (timeLengthText == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned views; the cast requires the root to be a
      // ConstraintLayout.
      return new ItemObsalinSingleBinding((ConstraintLayout) rootView, heartIcon, itemIcon,
          itemLabel, playCountIcon, subtitleIcon, timeLengthIcon, titleLayout, customVoiceText,
          customVoiceShadowText, descriptionText, indexText, labelText, playCountText, repeatNumText,
          timeLengthText, titleText);
    }
    // Turns the id into its resource name so the message names the view rather than giving a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
