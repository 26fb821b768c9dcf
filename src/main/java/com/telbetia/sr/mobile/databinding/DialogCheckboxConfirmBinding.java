/*
 * Binds the dialog_checkbox_confirm layout, whose root is a FrameLayout, to typed fields for two
 * buttons, a checkbox image and its hint, two divider images, two inner LinearLayouts and the
 * title and message texts. Callers go through either inflate overload or pass an already inflated
 * root to bind. bind checks ten children in a fixed order and stops at the first absent one, so
 * the exception reports only that view even if later ones are also missing.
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

public final class DialogCheckboxConfirmBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button positiveButton;

  /**
   * Alias of the root FrameLayout, not a separate child; bind fills it from rootView itself.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final ImageView checkBoxImage;

  /**
   * Found under iv_divider_0; secondDividerImage comes from iv_divider_1.
   */
  @NonNull
  public final ImageView firstDividerImage;

  @NonNull
  public final ImageView secondDividerImage;

  @NonNull
  public final LinearLayout checkBoxLayout;

  @NonNull
  public final LinearLayout dialogLayout;

  @NonNull
  public final TextView checkBoxHintText;

  @NonNull
  public final TextView messageContentText;

  @NonNull
  public final TextView titleText;

  private DialogCheckboxConfirmBinding(@NonNull FrameLayout rootView,
      @NonNull Button negativeButton, @NonNull Button positiveButton,
      @NonNull FrameLayout rootLayout, @NonNull ImageView checkBoxImage,
      @NonNull ImageView firstDividerImage, @NonNull ImageView secondDividerImage,
      @NonNull LinearLayout checkBoxLayout, @NonNull LinearLayout dialogLayout,
      @NonNull TextView checkBoxHintText, @NonNull TextView messageContentText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.rootLayout = rootLayout;
    this.checkBoxImage = checkBoxImage;
    this.firstDividerImage = firstDividerImage;
    this.secondDividerImage = secondDividerImage;
    this.checkBoxLayout = checkBoxLayout;
    this.dialogLayout = dialogLayout;
    this.checkBoxHintText = checkBoxHintText;
    this.messageContentText = messageContentText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCheckboxConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attaching, so the returned root is detached
    // and its layout_ attributes from the XML are not turned into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCheckboxConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build matching layout parameters
    // for the root without adding it; the addView below then attaches it when asked.
    View root = inflater.inflate(R.layout.dialog_checkbox_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCheckboxConfirmBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is stored before its lookup so that, after a break, the error path can name
      // exactly the view that failed.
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

      // rootView must be a FrameLayout; this cast, and the one in the constructor call, throw
      // ClassCastException otherwise, once both buttons have been found.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.iv_check_box;
      ImageView checkBoxImage = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxImage == null) {
        break missingId;
      }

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

      id = R.id.ll_checkbox;
      LinearLayout checkBoxLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxLayout == null) {
        break missingId;
      }

      id = R.id.ll_dialog;
      LinearLayout dialogLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogLayout == null) {
        break missingId;
      }

      // The hint is under tv_checkbox_hint here, while DialogConfirmNewBinding uses
      // tv_check_box_hint; the two ids are distinct resources.
      id = R.id.tv_checkbox_hint;
      TextView checkBoxHintText = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxHintText == null) {
        break missingId;
      }

      id = R.id.tv_message_content;
      TextView messageContentText = ViewBindings.findChildViewById(rootView, id);
      if (messageContentText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new DialogCheckboxConfirmBinding((FrameLayout) rootView, negativeButton, positiveButton,
          rootLayout, checkBoxImage, firstDividerImage, secondDividerImage, checkBoxLayout,
          dialogLayout, checkBoxHintText, messageContentText, titleText);
    }
    // Converts the failing id to its resource name; getResourceName throws
    // Resources.NotFoundException for an id the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
