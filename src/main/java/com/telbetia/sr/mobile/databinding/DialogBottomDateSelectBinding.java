/*
 * Binds the dialog_bottom_date_select layout. Its ConstraintLayout root holds background and
 * divider images, an inner dialog ConstraintLayout, cancel and confirm buttons, a title, year,
 * month and day labels, and three WheelView columns. Either inflate overload inflates the layout
 * and passes the root to bind. bind resolves twelve children by id in field order and throws a
 * NullPointerException naming the first one absent. The root is also exposed as containerLayout.
 * The thirteen public references share only four types, so the long constructor call relies on
 * argument order, not types, to wire each view.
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

/**
 *  年月日期，选择弹出框
 */
public final class DialogBottomDateSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivDivider;

  @NonNull
  public final ConstraintLayout layoutDialog;

  /**
   * Same object as rootView; bind fills it by casting, not by lookup.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvYear;

  /**
   * If the view found under this id is not a WheelView, the assignment in bind throws
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final WheelView wvDay;

  @NonNull
  public final WheelView wvMonth;

  @NonNull
  public final WheelView wvYear;

  /**
   * Six TextView parameters and three WheelView parameters come in runs of one type. Swapping,
   * say, tvDay and tvMonth would still compile, so argument order is what keeps each field
   * pointing at the right view.
   */
  private DialogBottomDateSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBackground, @NonNull ImageView ivDivider,
      @NonNull ConstraintLayout layoutDialog, @NonNull ConstraintLayout containerLayout,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull TextView tvDay,
      @NonNull TextView tvMonth, @NonNull TextView tvTitle, @NonNull TextView tvYear,
      @NonNull WheelView wvDay, @NonNull WheelView wvMonth, @NonNull WheelView wvYear) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.ivDivider = ivDivider;
    this.layoutDialog = layoutDialog;
    this.containerLayout = containerLayout;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvDay = tvDay;
    this.tvMonth = tvMonth;
    this.tvTitle = tvTitle;
    this.tvYear = tvYear;
    this.wvDay = wvDay;
    this.wvMonth = wvMonth;
    this.wvYear = wvYear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomDateSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomDateSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is left to the addView below, which
    // runs only when asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_bottom_date_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomDateSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // With this many required views, the id variable is what tells which one was missing; it is
    // set right before each lookup so a break carries it out of the block.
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

      // The root is this field, so no missing check applies. A non-ConstraintLayout root throws
      // ClassCastException here, after the first three lookups succeed.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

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

      id = R.id.tv_day;
      TextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tv_month;
      TextView tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_year;
      TextView tvYear = ViewBindings.findChildViewById(rootView, id);
      if (tvYear == null) {
        break missingId;
      }

      // Wheel lookups come last, so a layout missing both a label and a wheel reports the label.
      id = R.id.wv_day;
      WheelView wvDay = ViewBindings.findChildViewById(rootView, id);
      if (wvDay == null) {
        break missingId;
      }

      id = R.id.wv_month;
      WheelView wvMonth = ViewBindings.findChildViewById(rootView, id);
      if (wvMonth == null) {
        break missingId;
      }

      id = R.id.wv_year;
      WheelView wvYear = ViewBindings.findChildViewById(rootView, id);
      if (wvYear == null) {
        break missingId;
      }

      return new DialogBottomDateSelectBinding((ConstraintLayout) rootView, ivBackground, ivDivider,
          layoutDialog, containerLayout, tvCancel, tvConfirm, tvDay, tvMonth, tvTitle, tvYear,
          wvDay, wvMonth, wvYear);
    }
    // For example, a layout lacking only wv_month passes ten lookups and the root cast, then
    // breaks at wv_month and reports that name; wv_year is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
