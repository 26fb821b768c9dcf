/*
 * Binds the item_audio_version_dialog_close layout to typed references for its divider image and
 * close text. Both inflate overloads inflate the layout and then call bind, which can also be
 * called on a root inflated elsewhere. bind looks the children up in a fixed order and either
 * returns an instance with every field set or throws, so a constructed binding never holds a null
 * view.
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

public final class ItemAudioVersionDialogCloseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemDivider;

  @NonNull
  public final TextView itemClose;

  private ItemAudioVersionDialogCloseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView itemDivider, @NonNull TextView itemClose) {
    this.rootView = rootView;
    this.itemDivider = itemDivider;
    this.itemClose = itemClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAudioVersionDialogCloseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAudioVersionDialogCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply to the root; attaching is done by hand
    // below, so bind sees the same unattached root either way.
    View root = inflater.inflate(R.layout.item_audio_version_dialog_close, parent, false);
    // attachToParent true requires a non-null parent, otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAudioVersionDialogCloseBinding bind(@NonNull View rootView) {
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

      return new ItemAudioVersionDialogCloseBinding((ConstraintLayout) rootView, itemDivider,
          itemClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
