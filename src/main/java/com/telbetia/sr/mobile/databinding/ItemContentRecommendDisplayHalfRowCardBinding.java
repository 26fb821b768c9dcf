/*
 * Wraps the half-row recommendation card layout so callers reach its views through typed fields
 * instead of repeated id lookups. Either inflate builds
 * R.layout.item_content_recommend_display_half_row_card and passes the result to bind, or bind is
 * called directly on a view inflated elsewhere. bind finds each required child by id and builds
 * one holder whose fields never change afterwards. If any required child is absent, bind stops
 * with a NullPointerException naming that id, so no binding is ever built with a missing view.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;
import com.obsalin.views.cardview.CardViewFixed;

public final class ItemContentRecommendDisplayHalfRowCardBinding implements ViewBinding {
  @NonNull
  private final CardViewFixed rootView;

  /**
   * Same object as rootView: bind fills it by casting the root itself rather than searching for a
   * child.
   */
  @NonNull
  public final CardViewFixed card;

  @NonNull
  public final EnhancedImageView icon;

  /**
   * Image view found by iv_item_label; itemLabel below is a different view, a TextView found by
   * tv_item_label.
   */
  @NonNull
  public final EnhancedImageView label;

  @NonNull
  public final TextView customVoice;

  @NonNull
  public final TextView customVoiceShadow;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView itemLabel;

  @NonNull
  public final TextView name;

  private ItemContentRecommendDisplayHalfRowCardBinding(@NonNull CardViewFixed rootView,
      @NonNull CardViewFixed card, @NonNull EnhancedImageView icon,
      @NonNull EnhancedImageView label, @NonNull TextView customVoice,
      @NonNull TextView customVoiceShadow, @NonNull TextView description,
      @NonNull TextView itemLabel, @NonNull TextView name) {
    this.rootView = rootView;
    this.card = card;
    this.icon = icon;
    this.label = label;
    this.customVoice = customVoice;
    this.customVoiceShadow = customVoiceShadow;
    this.description = description;
    this.itemLabel = itemLabel;
    this.name = name;
  }

  @Override
  @NonNull
  public CardViewFixed getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContentRecommendDisplayHalfRowCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing supplies layout parameters for the card's root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContentRecommendDisplayHalfRowCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot true would make the inflater return parent instead of the card,
    // so it inflates unattached and adds the card by hand below. Parent still lends its layout
    // parameters. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_content_recommend_display_half_row_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContentRecommendDisplayHalfRowCardBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so when a lookup returns null the labeled break leaves
    // id naming exactly that view. For example, if iv_item_icon is found but iv_item_label is not,
    // the exception names iv_item_label. Lookups after the first miss never run.
    missingId: {
      // Throws ClassCastException if the layout root is not a CardViewFixed.
      CardViewFixed card = (CardViewFixed) rootView;

      id = R.id.iv_item_icon;
      EnhancedImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_item_label;
      EnhancedImageView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.tv_item_custom_voice;
      TextView customVoice = ViewBindings.findChildViewById(rootView, id);
      if (customVoice == null) {
        break missingId;
      }

      id = R.id.tv_item_custom_voice_shadow;
      TextView customVoiceShadow = ViewBindings.findChildViewById(rootView, id);
      if (customVoiceShadow == null) {
        break missingId;
      }

      id = R.id.tv_item_description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tv_item_label;
      TextView itemLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemLabel == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ItemContentRecommendDisplayHalfRowCardBinding((CardViewFixed) rootView, card, icon,
          label, customVoice, customVoiceShadow, description, itemLabel, name);
    }
    // getResourceName turns the int id into its full resource name, such as
    // "package:id/iv_item_label", for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
