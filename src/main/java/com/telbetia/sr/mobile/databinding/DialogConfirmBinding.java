/*
 * Binds the dialog_confirm layout, a FrameLayout root with a title, a message, negative and
 * positive buttons, two divider images and an inner LinearLayout. It shares ids such as
 * btn_negative, iv_divider_0 and tv_message with other dialog bindings here, but looks them up
 * only inside its own root, so the same id resolves separately per dialog. bind checks seven
 * children in order and builds the binding only if all are present.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class DialogConfirmBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button positiveButton;

  /**
   * Same object as rootView; bind casts the root instead of searching for it.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final ImageView firstDividerImage;

  @NonNull
  public final ImageView secondDividerImage;

  @NonNull
  public final LinearLayout dialogLayout;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView titleText;

  private DialogConfirmBinding(@NonNull FrameLayout rootView, @NonNull Button negativeButton,
      @NonNull Button positiveButton, @NonNull FrameLayout rootLayout,
      @NonNull ImageView firstDividerImage, @NonNull ImageView secondDividerImage,
      @NonNull LinearLayout dialogLayout, @NonNull TextView messageText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.rootLayout = rootLayout;
    this.firstDividerImage = firstDividerImage;
    this.secondDividerImage = secondDividerImage;
    this.dialogLayout = dialogLayout;
    this.messageText = messageText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root has no parent; the caller attaches getRoot() wherever it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout parameters suited to that
    // parent; attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of these lookups decides which id the exception names: with both btn_negative
      // and tv_title absent, the message names btn_negative only.
      id = R.id.btn_negative;
      Button negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      // Casting here cannot yield null, so this step needs no check; a non-FrameLayout root fails
      // with ClassCastException.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.iv_divider_0;
      ImageView firstDividerImage = ViewBindings.findChildViewById(rootView, id);
      if (firstDividerImage == null) {
        break missingId;
      }

      id = R.id.iv_divider_1;
      ImageView secondDividerImage = ViewBindings.findChildViewById(rootView, id);
      if (secondDividerImage == null) {
        break missingId;
      }

      id = R.id.ll_dialog;
      LinearLayout dialogLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogLayout == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new DialogConfirmBinding((FrameLayout) rootView, negativeButton, positiveButton,
          rootLayout, firstDividerImage, secondDividerImage, dialogLayout, messageText, titleText);
    }
    // id still holds the lookup that broke out; its resource name is appended to the fixed prefix
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
