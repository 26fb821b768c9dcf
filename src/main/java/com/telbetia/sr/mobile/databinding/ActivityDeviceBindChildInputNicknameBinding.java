/*
 * Binds the activity_device_bind_child_input_nickname layout: a ConstraintLayout root with an
 * EditText, an ImageView and two TextViews. inflate creates the tree and defers to bind, the only
 * way to obtain an instance because the constructor is private. bind finds the four children in
 * order and throws a NullPointerException naming the first one absent, so every field of a
 * returned binding is non-null. The root is exposed only through getRoot.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityDeviceBindChildInputNicknameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText nicknameInput;

  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final TextView hintText;

  private ActivityDeviceBindChildInputNicknameBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText nicknameInput, @NonNull ImageView bannerImage,
      @NonNull TextView confirmText, @NonNull TextView hintText) {
    this.rootView = rootView;
    this.nicknameInput = nicknameInput;
    this.bannerImage = bannerImage;
    this.confirmText = confirmText;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceBindChildInputNicknameBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent, leaving the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceBindChildInputNicknameBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only to create fitting layout params while attachToRoot is false; the
    // explicit addView below does the attaching, so asking to attach with a null parent is not
    // allowed.
    View root = inflater.inflate(R.layout.activity_device_bind_child_input_nickname, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceBindChildInputNicknameBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is reported below.
    int id;
    // Every lookup stores its id before searching, and a failed one breaks out with that id. If
    // et_input, iv_banner and tv_confirm are found but tv_hint is not, the break leaves id at
    // R.id.tv_hint, which becomes the message.
    missingId: {
      id = R.id.et_input;
      EditText nicknameInput = ViewBindings.findChildViewById(rootView, id);
      if (nicknameInput == null) {
        break missingId;
      }

      id = R.id.iv_banner;
      ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ActivityDeviceBindChildInputNicknameBinding((ConstraintLayout) rootView,
          nicknameInput, bannerImage, confirmText, hintText);
    }
    // Converts the id to its resource name so the error points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
