/*
 * Binds the dialog_bottom_time_select layout to typed fields: two image views, the dialog
 * container, five text views and an hour and minute pair of WheelView instances. inflate builds
 * the view tree and passes it to bind. bind checks ten ids in a fixed order, throws on the first
 * missing one, and otherwise builds the binding. The root is not found by id. It is cast to
 * ConstraintLayout and stored both privately for getRoot and publicly as rootContainer.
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
import com.telbetia.sr.mobile.ui.view.WheelView.WheelView;

public final class DialogBottomTimeSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivDivider;

  @NonNull
  public final ConstraintLayout layoutDialog;

  /**
   * This is the same object as the one getRoot returns, taken from a single cast of rootView in
   * bind.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Each of the hour and minute columns has a TextView and a WheelView, and bind rejects the
   * layout if either view of a pair is missing.
   */
  @NonNull
  public final TextView tvHour;

  @NonNull
  public final TextView tvMinute;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WheelView wvHour;

  @NonNull
  public final WheelView wvMinute;

  /**
   * bind passes these twelve arguments by position. The five TextView parameters sit next to each
   * other, so reordering them here or in bind would still compile but would fill the wrong fields.
   */
  private DialogBottomTimeSelectBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView ivBackground, @NonNull ImageView ivDivider,
      @NonNull ConstraintLayout layoutDialog, @NonNull ConstraintLayout rootContainer,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull TextView tvHour,
      @NonNull TextView tvMinute, @NonNull TextView tvTitle, @NonNull WheelView wvHour,
      @NonNull WheelView wvMinute) {
    this.rootLayout = rootLayout;
    this.ivBackground = ivBackground;
    this.ivDivider = ivDivider;
    this.layoutDialog = layoutDialog;
    this.rootContainer = rootContainer;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvHour = tvHour;
    this.tvMinute = tvMinute;
    this.tvTitle = tvTitle;
    this.wvHour = wvHour;
    this.wvMinute = wvMinute;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogBottomTimeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, because addView is called on it. Inflation
   * itself always uses false, so the parent only shapes the root's layout params.
   */
  @NonNull
  public static DialogBottomTimeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_bottom_time_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomTimeSelectBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing leaves the block with its id.
    int id;
    missingId: {
      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_divider;
      ImageView ivDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider == null) {
        break missingId;
      }

      id = R.id.layout_dialog;
      ConstraintLayout layoutDialog = ViewBindings.findChildViewById(rootView, id);
      if (layoutDialog == null) {
        break missingId;
      }

      // The cast comes after the third lookup. A root that is not a ConstraintLayout throws
      // ClassCastException here only when iv_background, iv_divider and layout_dialog were all
      // found.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_hour;
      TextView tvHour = ViewBindings.findChildViewById(rootView, id);
      if (tvHour == null) {
        break missingId;
      }

      id = R.id.tv_minute;
      TextView tvMinute = ViewBindings.findChildViewById(rootView, id);
      if (tvMinute == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // wv_hour is the ninth of ten lookups, so it is reached only when all eight earlier ids were
      // found.
      id = R.id.wv_hour;
      WheelView wvHour = ViewBindings.findChildViewById(rootView, id);
      if (wvHour == null) {
        break missingId;
      }

      id = R.id.wv_minute;
      WheelView wvMinute = ViewBindings.findChildViewById(rootView, id);
      if (wvMinute == null) {
        break missingId;
      }

      return new DialogBottomTimeSelectBinding((ConstraintLayout) rootView, ivBackground, ivDivider,
          layoutDialog, rootContainer, tvCancel, tvConfirm, tvHour, tvMinute, tvTitle, wvHour,
          wvMinute);
    }
    // For example, if tv_minute and wv_minute are both missing, id stops at R.id.tv_minute, the
    // seventh lookup. Only that name, ending in id/tv_minute, goes into the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
