/*
 * Binds the item_bg_music layout, exposing the playing and select images and the name text under a
 * LinearLayout root. Callers reach bind either directly with an inflated root or through inflate,
 * and bind returns only when iv_playing, iv_select and tv_name are all found, checked in that
 * order. A failed lookup ends the labeled block early and turns into a NullPointerException naming
 * the ID.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemBgMusicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView playing;

  @NonNull
  public final ImageView select;

  @NonNull
  public final TextView name;

  private ItemBgMusicBinding(@NonNull LinearLayout rootView, @NonNull ImageView playing,
      @NonNull ImageView select, @NonNull TextView name) {
    this.rootView = rootView;
    this.playing = playing;
    this.select = select;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBgMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBgMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_bg_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBgMusicBinding bind(@NonNull View rootView) {
    // Each ID is recorded before its lookup so a missing view can be reported by name.
    int id;
    // Breaking out of this labeled block skips the return and lands on the error path below, with
    // id still holding the ID that failed.
    missingId: {
      id = R.id.iv_playing;
      ImageView playing = ViewBindings.findChildViewById(rootView, id);
      if (playing == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      // Example: a layout lacking only tv_name passes the first two checks, then id is
      // R.id.tv_name when the exception is built.
      id = R.id.tv_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ItemBgMusicBinding((LinearLayout) rootView, playing, select, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
