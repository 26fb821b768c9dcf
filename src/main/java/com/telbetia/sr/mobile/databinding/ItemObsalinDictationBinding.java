/*
 * Wraps an inflated item_obsalin_dictation tree and keeps references to its eight required
 * children, including the index text. inflate passes the root to bind. bind looks up the ids one
 * by one and calls the private constructor only once all eight are non-null; the first missing one
 * stops the search and is named in a NullPointerException. Fields are final and set once, so a
 * binding always points at the tree it was built from.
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
 * Binding for item_obsalin_dictation; all eight children are required, unlike the album and
 * single rows it has an index text and no label or custom-voice views.
 */
public final class ItemObsalinDictationBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout by the cast in bind, and getRoot returns it with that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedImageView itemIcon;

  @NonNull
  public final ImageView playCountIcon;

  @NonNull
  public final ImageView subtitleIcon;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView indexText;

  @NonNull
  public final TextView playCountText;

  @NonNull
  public final TextView titleText;

  /**
   * Reached only from bind, so every argument has already been checked for null; the constructor
   * just stores them.
   */
  private ItemObsalinDictationBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView itemIcon, @NonNull ImageView playCountIcon,
      @NonNull ImageView subtitleIcon, @NonNull RelativeLayout titleLayout,
      @NonNull TextView descriptionText, @NonNull TextView indexText,
      @NonNull TextView playCountText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.itemIcon = itemIcon;
    this.playCountIcon = playCountIcon;
    this.subtitleIcon = subtitleIcon;
    this.titleLayout = titleLayout;
    this.descriptionText = descriptionText;
    this.indexText = indexText;
    this.playCountText = playCountText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemObsalinDictationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemObsalinDictationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false returns the row itself with layout params
    // taken from parent; attaching happens next, and only if asked.
    View root = inflater.inflate(R.layout.item_obsalin_dictation, parent, false);
    // parent must be non-null here, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemObsalinDictationBinding bind(@NonNull View rootView) {
    // On the first missing view the block is left with that view's id in "id".
    int id;
    // The eight steps run in a fixed order. Because id is assigned before each lookup, a break
    // leaves it on the failed view: with tv_item_index and tv_item_title both missing, the message
    // names only tv_item_index.
    missingId: {
      id = R.id.iv_item_icon;
      EnhancedImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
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

      id = R.id.tv_item_play_count;
      TextView playCountText = ViewBindings.findChildViewById(rootView, id);
      if (playCountText == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ItemObsalinDictationBinding((ConstraintLayout) rootView, itemIcon, playCountIcon,
          subtitleIcon, titleLayout, descriptionText, indexText, playCountText, titleText);
    }
    // Converts the id to its resource name so the exception text shows a view name instead of a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
