/*
 * Binds the item_record_state layout to final typed fields: a CardViewFixed root with two images
 * and a page-number label. The inflate overloads produce the root and defer to bind. bind treats
 * the root itself as the card, then resolves the three children by id. It returns a binding only
 * when all of them exist and throws otherwise.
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

public final class ItemRecordStateBinding implements ViewBinding {
  @NonNull
  private final CardViewFixed rootView;

  /**
   * This is the same instance as rootView, since bind passes the cast root for both.
   */
  @NonNull
  public final CardViewFixed cardView;

  @NonNull
  public final ImageView ivRecordAnim;

  @NonNull
  public final ImageView ivRecordStateBg;

  @NonNull
  public final TextView tvPageNumber;

  private ItemRecordStateBinding(@NonNull CardViewFixed rootView, @NonNull CardViewFixed cardView,
      @NonNull ImageView ivRecordAnim, @NonNull ImageView ivRecordStateBg,
      @NonNull TextView tvPageNumber) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivRecordAnim = ivRecordAnim;
    this.ivRecordStateBg = ivRecordStateBg;
    this.tvPageNumber = tvPageNumber;
  }

  @Override
  @NonNull
  public CardViewFixed getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the root, not the parent, reaches bind.
    // Attaching by hand below needs a non-null parent.
    View root = inflater.inflate(R.layout.item_record_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordStateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // A root of any other class fails here with ClassCastException, before the child checks run.
      CardViewFixed cardView = (CardViewFixed) rootView;

      id = R.id.iv_record_anim;
      ImageView ivRecordAnim = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordAnim == null) {
        break missingId;
      }

      id = R.id.iv_record_state_bg;
      ImageView ivRecordStateBg = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordStateBg == null) {
        break missingId;
      }

      id = R.id.tv_page_number;
      TextView tvPageNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPageNumber == null) {
        break missingId;
      }

      return new ItemRecordStateBinding((CardViewFixed) rootView, cardView, ivRecordAnim,
          ivRecordStateBg, tvPageNumber);
    }
    // For example, if iv_record_anim is present but iv_record_state_bg is missing, id is
    // R.id.iv_record_state_bg and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
