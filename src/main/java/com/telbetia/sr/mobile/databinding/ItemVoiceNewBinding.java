/*
 * Wraps the item_voice_new layout in a class with a typed field for each of its seven named child
 * views, so callers get those views without looking them up again. Both inflate methods build the
 * layout and pass its root to bind. bind finds each child by ID and calls the private constructor.
 * Because bind throws at the first ID it cannot find, an instance exists only when every field
 * holds a view.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.obsalin.views.cardview.CardViewFixed;

public final class ItemVoiceNewBinding implements ViewBinding {
  /**
   * Holds the inflated root after bind casts it to CardViewFixed. getRoot returns it unchanged.
   */
  @NonNull
  private final CardViewFixed rootView;

  @NonNull
  public final ImageView audition;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final TextView itemHint;

  @NonNull
  public final ImageView playingAnim;

  @NonNull
  public final ImageView rightBg;

  @NonNull
  public final TextView itemState;

  @NonNull
  public final TextView voiceName;

  private ItemVoiceNewBinding(@NonNull CardViewFixed rootView, @NonNull ImageView audition,
      @NonNull ImageView itemIcon, @NonNull TextView itemHint, @NonNull ImageView playingAnim,
      @NonNull ImageView rightBg, @NonNull TextView itemState, @NonNull TextView voiceName) {
    this.rootView = rootView;
    this.audition = audition;
    this.itemIcon = itemIcon;
    this.itemHint = itemHint;
    this.playingAnim = playingAnim;
    this.rightBg = rightBg;
    this.itemState = itemState;
    this.voiceName = voiceName;
  }

  @Override
  @NonNull
  public CardViewFixed getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoiceNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoiceNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params that suit it. Attaching is left
    // to the next step. If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_voice_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoiceNewBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last ID searched, so after a break it names the missing view. Lookups
    // run in ID-name order, not constructor order, and each view is passed to the constructor by
    // variable, so the two orders can differ.
    missingId: {
      id = R.id.iv_audition;
      ImageView audition = ViewBindings.findChildViewById(rootView, id);
      if (audition == null) {
        break missingId;
      }

      id = R.id.iv_item_icon;
      ImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.iv_playing_anim;
      ImageView playingAnim = ViewBindings.findChildViewById(rootView, id);
      if (playingAnim == null) {
        break missingId;
      }

      id = R.id.iv_right_bg;
      ImageView rightBg = ViewBindings.findChildViewById(rootView, id);
      if (rightBg == null) {
        break missingId;
      }

      id = R.id.tv_item_hint;
      TextView itemHint = ViewBindings.findChildViewById(rootView, id);
      if (itemHint == null) {
        break missingId;
      }

      id = R.id.tv_item_state;
      TextView itemState = ViewBindings.findChildViewById(rootView, id);
      if (itemState == null) {
        break missingId;
      }

      id = R.id.tv_voice_name;
      TextView voiceName = ViewBindings.findChildViewById(rootView, id);
      if (voiceName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a CardViewFixed.
      return new ItemVoiceNewBinding((CardViewFixed) rootView, audition, itemIcon, itemHint,
          playingAnim, rightBg, itemState, voiceName);
    }
    // Example: if iv_audition and iv_item_icon are found but iv_playing_anim is absent, id still
    // equals R.id.iv_playing_anim. The exception message then ends with that resource's full name
    // in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
