/*
 * Binds the reminder dialog layout, rooted in a FrameLayout, to fields for two buttons, two
 * divider images, a LinearLayout container, and the title, message and date-time texts. inflate
 * builds the layout and calls bind. bind resolves eight children in order and then takes the root
 * by cast. It throws on the first missing child, so a returned binding always has every field set.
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

public final class DialogRemindBinding implements ViewBinding {
  /**
   * Returned by getRoot and identical to the public root field.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The negative and positive buttons are Button views, so the layout must declare these ids on
   * Button types or the lookup assignment fails.
   */
  @NonNull
  public final Button btnNegative;

  @NonNull
  public final Button btnPositive;

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView ivDivider0;

  @NonNull
  public final ImageView ivDivider1;

  @NonNull
  public final LinearLayout llDialog;

  @NonNull
  public final TextView tvMessageContent;

  @NonNull
  public final TextView tvMessageDatetime;

  @NonNull
  public final TextView tvTitle;

  private DialogRemindBinding(@NonNull FrameLayout rootView, @NonNull Button btnNegative,
      @NonNull Button btnPositive, @NonNull FrameLayout root, @NonNull ImageView ivDivider0,
      @NonNull ImageView ivDivider1, @NonNull LinearLayout llDialog,
      @NonNull TextView tvMessageContent, @NonNull TextView tvMessageDatetime,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.root = root;
    this.ivDivider0 = ivDivider0;
    this.ivDivider1 = ivDivider1;
    this.llDialog = llDialog;
    this.tvMessageContent = tvMessageContent;
    this.tvMessageDatetime = tvMessageDatetime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRemindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRemindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation, so the root of the layout is what gets bound;
    // addView runs afterward only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.dialog_remind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRemindBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still naming the view that could not be
    // found.
    missingId: {
      id = R.id.btn_negative;
      Button btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      Button btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      // Taken by cast between two lookups; if the root is not a FrameLayout, a ClassCastException
      // is thrown here, after the buttons were already found.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.iv_divider_0;
      ImageView ivDivider0 = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider0 == null) {
        break missingId;
      }

      id = R.id.iv_divider_1;
      ImageView ivDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider1 == null) {
        break missingId;
      }

      id = R.id.ll_dialog;
      LinearLayout llDialog = ViewBindings.findChildViewById(rootView, id);
      if (llDialog == null) {
        break missingId;
      }

      id = R.id.tv_message_content;
      TextView tvMessageContent = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageContent == null) {
        break missingId;
      }

      id = R.id.tv_message_datetime;
      TextView tvMessageDatetime = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageDatetime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogRemindBinding((FrameLayout) rootView, btnNegative, btnPositive, root,
          ivDivider0, ivDivider1, llDialog, tvMessageContent, tvMessageDatetime, tvTitle);
    }
    // Only the first missing id is reported; for example, if both divider images are absent, the
    // message names iv_divider_0.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
