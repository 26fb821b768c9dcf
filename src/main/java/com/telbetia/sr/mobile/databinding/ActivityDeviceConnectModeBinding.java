/*
 * Binds the six child views of the activity_device_connect_mode layout, and its root, to final
 * fields. inflate inflates that layout and passes its root to bind. bind looks up iv_device,
 * iv_select, tv_confirm_heard, tv_hint_bottom, tv_next and tv_title in that order and throws a
 * NullPointerException naming the first missing id; otherwise it builds the binding. rootContainer
 * and getRoot both return the root ConstraintLayout.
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

public final class ActivityDeviceConnectModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView tvConfirmHeard;

  @NonNull
  public final TextView tvHintBottom;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ConstraintLayout rootContainer;

  /**
   * Takes arguments already checked by bind; the four TextView parameters share a type, so their
   * order must match the call in bind.
   */
  private ActivityDeviceConnectModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDevice, @NonNull ImageView ivSelect, @NonNull TextView tvConfirmHeard,
      @NonNull TextView tvHintBottom, @NonNull TextView tvNext, @NonNull TextView tvTitle,
      @NonNull ConstraintLayout rootContainer) {
    this.rootView = rootView;
    this.ivDevice = ivDevice;
    this.ivSelect = ivSelect;
    this.tvConfirmHeard = tvConfirmHeard;
    this.tvHintBottom = tvHintBottom;
    this.tvNext = tvNext;
    this.tvTitle = tvTitle;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceConnectModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceConnectModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root, not parent, is returned; a parent still sets
    // the root's layout params.
    View root = inflater.inflate(R.layout.activity_device_connect_mode, parent, false);
    // attachToParent true needs a non-null parent, and the root stays added even if bind then
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceConnectModeBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one breaks out and is reported by its id.
    int id;
    missingId: {
      // Example: if only tv_next is missing, the four lookups before it succeed, id holds
      // R.id.tv_next at the break, and the message ends in id/tv_next; a view of a different type
      // under an id throws ClassCastException instead.
      id = R.id.iv_device;
      ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.tv_confirm_heard;
      TextView tvConfirmHeard = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmHeard == null) {
        break missingId;
      }

      id = R.id.tv_hint_bottom;
      TextView tvHintBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvHintBottom == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root itself, cast only after all lookups pass; the same object is stored as rootView.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      return new ActivityDeviceConnectModeBinding((ConstraintLayout) rootView, ivDevice, ivSelect,
          tvConfirmHeard, tvHintBottom, tvNext, tvTitle, rootContainer);
    }
    // Reached only via a break from the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
