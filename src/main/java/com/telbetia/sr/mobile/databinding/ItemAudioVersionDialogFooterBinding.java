/*
 * Binds the item_audio_version_dialog_footer layout, which uses the same divider, close and
 * confirm IDs as the separate close and confirm item bindings. bind checks the three children in
 * order and returns a binding only when all are found; otherwise it throws a NullPointerException
 * naming the first missing ID. Both inflate overloads funnel into bind, so the same checks apply
 * however the root was obtained.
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

public final class ItemAudioVersionDialogFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemDivider;

  @NonNull
  public final TextView itemClose;

  @NonNull
  public final TextView itemConfirm;

  private ItemAudioVersionDialogFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView itemDivider, @NonNull TextView itemClose, @NonNull TextView itemConfirm) {
    this.rootView = rootView;
    this.itemDivider = itemDivider;
    this.itemClose = itemClose;
    this.itemConfirm = itemConfirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAudioVersionDialogFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAudioVersionDialogFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root rather than the
    // parent, which is what bind expects.
    View root = inflater.inflate(R.layout.item_audio_version_dialog_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAudioVersionDialogFooterBinding bind(@NonNull View rootView) {
    // Each ID is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_item_divider;
      ImageView itemDivider = ViewBindings.findChildViewById(rootView, id);
      if (itemDivider == null) {
        break missingId;
      }

      id = R.id.tv_item_close;
      TextView itemClose = ViewBindings.findChildViewById(rootView, id);
      if (itemClose == null) {
        break missingId;
      }

      id = R.id.tv_item_confirm;
      TextView itemConfirm = ViewBindings.findChildViewById(rootView, id);
      if (itemConfirm == null) {
        break missingId;
      }

      return new ItemAudioVersionDialogFooterBinding((ConstraintLayout) rootView, itemDivider,
          itemClose, itemConfirm);
    }
    // Example: if tv_item_close is absent, id still holds R.id.tv_item_close, so the message names
    // that view and tv_item_confirm is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
