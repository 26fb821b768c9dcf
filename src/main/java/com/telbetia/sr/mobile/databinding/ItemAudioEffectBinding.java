/*
 * Binds a row made of a decoration image, an icon and a name under a ConstraintLayout root.
 * inflate builds the view tree from the layout and always passes it to bind. bind looks up the
 * three children by ID and returns a holder only if every one exists. Otherwise it throws, naming
 * the first missing view.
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

public final class ItemAudioEffectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView decoration;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  private ItemAudioEffectBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView decoration,
      @NonNull ImageView icon, @NonNull TextView name) {
    this.rootView = rootView;
    this.decoration = decoration;
    this.icon = icon;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAudioEffectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAudioEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the root take layout parameters from parent without being
    // attached; attaching follows only when asked for.
    View root = inflater.inflate(R.layout.item_audio_effect, parent, false);
    // attachToParent true with a null parent fails, since addView is called on parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAudioEffectBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    // The order is iv_item_decoration, iv_item_icon, tv_item_name. If both iv_item_icon and
    // tv_item_name are missing, id stays at iv_item_icon and that is the name reported.
    missingId: {
      id = R.id.iv_item_decoration;
      ImageView decoration = ViewBindings.findChildViewById(rootView, id);
      if (decoration == null) {
        break missingId;
      }

      id = R.id.iv_item_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after the
      // children were found.
      return new ItemAudioEffectBinding((ConstraintLayout) rootView, decoration, icon, name);
    }
    // Only a break reaches this point, so the message always names the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
