/*
 * Binds the item_voice_auth_code_unoccupied layout, a ConstraintLayout root holding one image view
 * and three text views. inflate creates the tree and forwards its root to bind. bind resolves
 * every child by id in a fixed order and builds the holder only when none is missing. A missing
 * child stops binding with a NullPointerException naming that view's id.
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

/**
 * 声纹密码-密码卡列表布局（卡片未被占用）
 */
public final class ItemVoiceAuthCodeUnoccupiedBinding implements ViewBinding {
  /**
   * Unlike the occupied-card binding, this layout's root is a ConstraintLayout, and bind casts to
   * that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView cardDesc;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final TextView occupyCard;

  private ItemVoiceAuthCodeUnoccupiedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icon, @NonNull TextView cardDesc, @NonNull TextView cardTitle,
      @NonNull TextView occupyCard) {
    this.rootView = rootView;
    this.icon = icon;
    this.cardDesc = cardDesc;
    this.cardTitle = cardTitle;
    this.occupyCard = occupyCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoiceAuthCodeUnoccupiedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoiceAuthCodeUnoccupiedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here; attaching is left to addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_voice_auth_code_unoccupied, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoiceAuthCodeUnoccupiedBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each of the four lookups, so breaking out leaves it on the view that
    // came back null.
    missingId: {
      id = R.id.iv_item_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_auth_card_desc;
      TextView cardDesc = ViewBindings.findChildViewById(rootView, id);
      if (cardDesc == null) {
        break missingId;
      }

      id = R.id.tv_auth_card_title;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.tv_occupy_auth_card;
      TextView occupyCard = ViewBindings.findChildViewById(rootView, id);
      if (occupyCard == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new ItemVoiceAuthCodeUnoccupiedBinding((ConstraintLayout) rootView, icon, cardDesc,
          cardTitle, occupyCard);
    }
    // Converts the int id into its resource name, so the error names the view as written in the
    // layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
