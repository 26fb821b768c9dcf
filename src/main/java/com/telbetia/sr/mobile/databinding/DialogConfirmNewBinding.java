/*
 * Binds the dialog_confirm_new layout, whose FrameLayout root holds a ConstraintLayout dialog body
 * with title, message, a close image, a checkbox image and hint, and a buttons area with two
 * CardViewFixed cards and separate negative and positive TextViews. inflate creates the view tree,
 * and bind resolves all eleven children from the root in a fixed order. Any absent child ends bind
 * with a NullPointerException naming that id, so every public field of a returned binding is
 * non-null.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.obsalin.views.cardview.CardViewFixed;

public final class DialogConfirmNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout dialogLayout;

  /**
   * The card and negativeText are separate lookups from rootView; bind does not check that one
   * lies inside the other.
   */
  @NonNull
  public final CardViewFixed negativeCard;

  @NonNull
  public final CardViewFixed positiveCard;

  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final ImageView checkBoxImage;

  @NonNull
  public final ImageView closeImage;

  /**
   * Comes from R.id.layout_buttons, while dialogLayout comes from R.id.cl_dialog; both are
   * ConstraintLayouts, so only the id tells them apart.
   */
  @NonNull
  public final ConstraintLayout buttonsLayout;

  @NonNull
  public final TextView checkBoxHintText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView negativeText;

  @NonNull
  public final TextView positiveText;

  @NonNull
  public final TextView titleText;

  /**
   * Private: the only caller is bind, after all thirteen arguments are known to be non-null.
   */
  private DialogConfirmNewBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout dialogLayout, @NonNull CardViewFixed negativeCard,
      @NonNull CardViewFixed positiveCard, @NonNull FrameLayout rootLayout,
      @NonNull ImageView checkBoxImage, @NonNull ImageView closeImage,
      @NonNull ConstraintLayout buttonsLayout, @NonNull TextView checkBoxHintText,
      @NonNull TextView messageText, @NonNull TextView negativeText,
      @NonNull TextView positiveText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.dialogLayout = dialogLayout;
    this.negativeCard = negativeCard;
    this.positiveCard = positiveCard;
    this.rootLayout = rootLayout;
    this.checkBoxImage = checkBoxImage;
    this.closeImage = closeImage;
    this.buttonsLayout = buttonsLayout;
    this.checkBoxHintText = checkBoxHintText;
    this.messageText = messageText;
    this.negativeText = negativeText;
    this.positiveText = positiveText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters only; attachment is the separate addView step, which
    // dereferences parent and so needs it non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_confirm_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cl_dialog;
      ConstraintLayout dialogLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogLayout == null) {
        break missingId;
      }

      id = R.id.cvf_negative;
      CardViewFixed negativeCard = ViewBindings.findChildViewById(rootView, id);
      if (negativeCard == null) {
        break missingId;
      }

      id = R.id.cvf_positive;
      CardViewFixed positiveCard = ViewBindings.findChildViewById(rootView, id);
      if (positiveCard == null) {
        break missingId;
      }

      // The root is reused as rootLayout through a cast; this happens after cl_dialog and both
      // cards are found, so a root of the wrong type surfaces as ClassCastException at this point.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.iv_check_box;
      ImageView checkBoxImage = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxImage == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.layout_buttons;
      ConstraintLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      // Looked up by tv_check_box_hint; changing that id in the layout makes every bind call fail
      // here.
      id = R.id.tv_check_box_hint;
      TextView checkBoxHintText = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxHintText == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.tv_negative;
      TextView negativeText = ViewBindings.findChildViewById(rootView, id);
      if (negativeText == null) {
        break missingId;
      }

      id = R.id.tv_positive;
      TextView positiveText = ViewBindings.findChildViewById(rootView, id);
      if (positiveText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new DialogConfirmNewBinding((FrameLayout) rootView, dialogLayout, negativeCard,
          positiveCard, rootLayout, checkBoxImage, closeImage, buttonsLayout, checkBoxHintText,
          messageText, negativeText, positiveText, titleText);
    }
    // Only the first missing id is reported; once that view is restored, the next bind may report
    // another missing view further down the order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
