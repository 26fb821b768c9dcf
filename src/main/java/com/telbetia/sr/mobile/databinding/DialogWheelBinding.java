/*
 * Binds the dialog_wheel layout: a FrameLayout root whose ten required children are a Space, a
 * positive Button, three divider ImageViews, a LinearLayout, three TextViews and one WheelView.
 * Callers either inflate the layout or bind an existing root. bind looks the children up by id in
 * a fixed order and casts the root partway through. It then either returns a holder of final
 * public fields or throws a NullPointerException naming the first id it did not find.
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
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.WheelView.WheelView;

public final class DialogWheelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A Space from androidx.legacy.widget; it draws nothing, but a view with id base_line must still
   * exist or bind fails.
   */
  @NonNull
  public final Space baseLine;

  @NonNull
  public final Button btnPositive;

  @NonNull
  public final ImageView ivDivider0;

  @NonNull
  public final ImageView ivDivider1;

  @NonNull
  public final ImageView ivDivider2;

  @NonNull
  public final LinearLayout llDialog;

  /**
   * Assigned the same root object as rootView.
   */
  @NonNull
  public final FrameLayout rootAlias;

  @NonNull
  public final TextView tvNumeralMeasure;

  @NonNull
  public final TextView tvNumeralPrefix;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WheelView wvNumber;

  private DialogWheelBinding(@NonNull FrameLayout rootView, @NonNull Space baseLine,
      @NonNull Button btnPositive, @NonNull ImageView ivDivider0, @NonNull ImageView ivDivider1,
      @NonNull ImageView ivDivider2, @NonNull LinearLayout llDialog,
      @NonNull FrameLayout rootAlias, @NonNull TextView tvNumeralMeasure,
      @NonNull TextView tvNumeralPrefix, @NonNull TextView tvTitle, @NonNull WheelView wvNumber) {
    this.rootView = rootView;
    this.baseLine = baseLine;
    this.btnPositive = btnPositive;
    this.ivDivider0 = ivDivider0;
    this.ivDivider1 = ivDivider1;
    this.ivDivider2 = ivDivider2;
    this.llDialog = llDialog;
    this.rootAlias = rootAlias;
    this.tvNumeralMeasure = tvNumeralMeasure;
    this.tvNumeralPrefix = tvNumeralPrefix;
    this.tvTitle = tvTitle;
    this.wvNumber = wvNumber;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWheelBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with no parent and no attach, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWheelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false because with true the inflater would return the parent; this way bind gets
    // the layout's root, and addView attaches it only when requested.
    View root = inflater.inflate(R.layout.dialog_wheel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWheelBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.base_line;
      Space baseLine = ViewBindings.findChildViewById(rootView, id);
      if (baseLine == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      Button btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      // The cast comes after base_line and btn_positive are found, so those two misses are
      // reported even when the root is not a FrameLayout. Any later miss is reached only once the
      // cast has succeeded.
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

      // Three divider ImageViews are required; if only iv_divider_2 is absent, id is
      // R.id.iv_divider_2 at the break.
      id = R.id.iv_divider_2;
      ImageView ivDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider2 == null) {
        break missingId;
      }

      id = R.id.ll_dialog;
      LinearLayout llDialog = ViewBindings.findChildViewById(rootView, id);
      if (llDialog == null) {
        break missingId;
      }

      id = R.id.tv_numeral_measure;
      TextView tvNumeralMeasure = ViewBindings.findChildViewById(rootView, id);
      if (tvNumeralMeasure == null) {
        break missingId;
      }

      id = R.id.tv_numeral_prefix;
      TextView tvNumeralPrefix = ViewBindings.findChildViewById(rootView, id);
      if (tvNumeralPrefix == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // wv_number is checked last, so it is named only when all nine earlier children were found.
      id = R.id.wv_number;
      WheelView wvNumber = ViewBindings.findChildViewById(rootView, id);
      if (wvNumber == null) {
        break missingId;
      }

      return new DialogWheelBinding((FrameLayout) rootView, baseLine, btnPositive, ivDivider0,
          ivDivider1, ivDivider2, llDialog, rootAlias, tvNumeralMeasure, tvNumeralPrefix, tvTitle,
          wvNumber);
    }
    // Success returns from inside the labelled block, so it is left only by a break; id therefore
    // always names a missing child here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
