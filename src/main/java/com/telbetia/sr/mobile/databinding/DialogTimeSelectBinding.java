/*
 * Binds the dialog_time_select layout: a FrameLayout root containing title, hour and minute
 * TextViews, two WheelView pickers, two divider ImageViews, a LinearLayout and a positive Button.
 * Callers use an inflate overload or call bind on an existing root, and both paths end in bind.
 * bind looks the nine children up by id in a fixed order and returns a holder only when all are
 * present; otherwise it throws with the name of the first missing one. The fields are public and
 * final, so callers read views straight off the holder.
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
import com.telbetia.sr.mobile.ui.view.WheelView.WheelView;

public final class DialogTimeSelectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnPositive;

  @NonNull
  public final ImageView ivDivider0;

  @NonNull
  public final ImageView ivDivider1;

  @NonNull
  public final LinearLayout llDialog;

  /**
   * bind sets this to the same root object as rootView, giving callers a public handle typed as
   * FrameLayout.
   */
  @NonNull
  public final FrameLayout rootAlias;

  @NonNull
  public final TextView tvHour;

  @NonNull
  public final TextView tvMinute;

  @NonNull
  public final TextView tvTitle;

  /**
   * WheelView comes from the app's ui.view package; this binding only stores the instance it finds
   * and never configures it.
   */
  @NonNull
  public final WheelView wvHour;

  @NonNull
  public final WheelView wvMinute;

  private DialogTimeSelectBinding(@NonNull FrameLayout rootView, @NonNull Button btnPositive,
      @NonNull ImageView ivDivider0, @NonNull ImageView ivDivider1, @NonNull LinearLayout llDialog,
      @NonNull FrameLayout rootAlias, @NonNull TextView tvHour, @NonNull TextView tvMinute,
      @NonNull TextView tvTitle, @NonNull WheelView wvHour, @NonNull WheelView wvMinute) {
    this.rootView = rootView;
    this.btnPositive = btnPositive;
    this.ivDivider0 = ivDivider0;
    this.ivDivider1 = ivDivider1;
    this.llDialog = llDialog;
    this.rootAlias = rootAlias;
    this.tvHour = tvHour;
    this.tvMinute = tvMinute;
    this.tvTitle = tvTitle;
    this.wvHour = wvHour;
    this.wvMinute = wvMinute;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach true would return the parent instead of the layout's root, so attach
    // stays false here and the explicit addView does the attaching. This way bind always receives
    // the inflated root, and the parent's layout params still apply to it.
    View root = inflater.inflate(R.layout.dialog_time_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimeSelectBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.btn_positive;
      Button btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      // Here the cast follows the btn_positive lookup, so a layout lacking btn_positive reports
      // that id even if its root is not a FrameLayout.
      FrameLayout rootAlias = (FrameLayout) rootView;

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

      // Both wheels are checked last, so a layout missing both tv_title and wv_hour reports
      // tv_title.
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

      return new DialogTimeSelectBinding((FrameLayout) rootView, btnPositive, ivDivider0, ivDivider1,
          llDialog, rootAlias, tvHour, tvMinute, tvTitle, wvHour, wvMinute);
    }
    // Reached only by a break, so id is the first child that was not found, and its resource name
    // completes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
