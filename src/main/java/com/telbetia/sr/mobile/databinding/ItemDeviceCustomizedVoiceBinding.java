/*
 * Binds the item_device_customized_voice layout, whose root is a CardViewFixed, to final fields
 * for its eight required children: four plain image views, one EnhancedImageView, an inner
 * ConstraintLayout and two text views. inflate creates the views and hands the root to bind. bind
 * resolves each child by id in a fixed order and either builds the holder or throws naming the
 * first id it could not find, so a holder never has a null field.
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
import com.obsalin.views.cardview.CardViewFixed;

public final class ItemDeviceCustomizedVoiceBinding implements ViewBinding {
  /**
   * Typed as CardViewFixed because bind casts the root to that class; callers get it from getRoot.
   */
  @NonNull
  private final CardViewFixed rootView;

  @NonNull
  public final ImageView ivItemConflict;

  @NonNull
  public final ImageView ivItemMore;

  @NonNull
  public final ImageView ivItemPlayAnim;

  @NonNull
  public final ImageView ivItemPlayStop;

  @NonNull
  public final EnhancedImageView ivItemRole;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final TextView tvItemRole;

  @NonNull
  public final TextView tvItemSource;

  private ItemDeviceCustomizedVoiceBinding(@NonNull CardViewFixed rootView,
      @NonNull ImageView ivItemConflict, @NonNull ImageView ivItemMore,
      @NonNull ImageView ivItemPlayAnim, @NonNull ImageView ivItemPlayStop,
      @NonNull EnhancedImageView ivItemRole, @NonNull ConstraintLayout layoutContent,
      @NonNull TextView tvItemRole, @NonNull TextView tvItemSource) {
    this.rootView = rootView;
    this.ivItemConflict = ivItemConflict;
    this.ivItemMore = ivItemMore;
    this.ivItemPlayAnim = ivItemPlayAnim;
    this.ivItemPlayStop = ivItemPlayStop;
    this.ivItemRole = ivItemRole;
    this.layoutContent = layoutContent;
    this.tvItemRole = tvItemRole;
    this.tvItemSource = tvItemSource;
  }

  @Override
  @NonNull
  public CardViewFixed getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceCustomizedVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceCustomizedVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the call returns the inflated card itself, not parent; parent
    // only lends layout params, and null is allowed when attachToParent is false.
    View root = inflater.inflate(R.layout.item_device_customized_voice, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceCustomizedVoiceBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.iv_item_conflict;
      ImageView ivItemConflict = ViewBindings.findChildViewById(rootView, id);
      if (ivItemConflict == null) {
        break missingId;
      }

      id = R.id.iv_item_more;
      ImageView ivItemMore = ViewBindings.findChildViewById(rootView, id);
      if (ivItemMore == null) {
        break missingId;
      }

      id = R.id.iv_item_play_anim;
      ImageView ivItemPlayAnim = ViewBindings.findChildViewById(rootView, id);
      if (ivItemPlayAnim == null) {
        break missingId;
      }

      id = R.id.iv_item_play_stop;
      ImageView ivItemPlayStop = ViewBindings.findChildViewById(rootView, id);
      if (ivItemPlayStop == null) {
        break missingId;
      }

      id = R.id.iv_item_role;
      // findChildViewById is generic, so this assignment casts the found view; a view with this id
      // that is not an EnhancedImageView fails here with ClassCastException rather than being
      // reported as a missing id.
      EnhancedImageView ivItemRole = ViewBindings.findChildViewById(rootView, id);
      if (ivItemRole == null) {
        break missingId;
      }

      id = R.id.layout_content;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.tv_item_role;
      TextView tvItemRole = ViewBindings.findChildViewById(rootView, id);
      if (tvItemRole == null) {
        break missingId;
      }

      id = R.id.tv_item_source;
      TextView tvItemSource = ViewBindings.findChildViewById(rootView, id);
      if (tvItemSource == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a CardViewFixed, such as a root from a
      // different layout.
      return new ItemDeviceCustomizedVoiceBinding((CardViewFixed) rootView, ivItemConflict, ivItemMore,
          ivItemPlayAnim, ivItemPlayStop, ivItemRole, layoutContent, tvItemRole, tvItemSource);
    }
    // For example, if iv_item_conflict and iv_item_more are found but iv_item_play_anim is not, id
    // was last set to that third id, the remaining five lookups never run, and the message names
    // iv_item_play_anim.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
