/*
 * Wraps the dialog_date_select layout so callers get its widgets as typed, non-null fields. Either
 * inflate method turns the layout into a view tree and passes the root to bind. bind looks up each
 * required child by ID, in a fixed order, and calls the private constructor only when all of them
 * are found. The root must be a FrameLayout, and it is stored twice: as rootView, which getRoot
 * returns, and as container. The first ID that is not found ends the lookups and is named in the
 * thrown NullPointerException.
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

public final class DialogDateSelectBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object that bind also stores in container.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnPositive;

  /**
   * Not found by a child lookup: bind fills it with the root view itself, cast to FrameLayout.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView ivDivider0;

  @NonNull
  public final ImageView ivDivider1;

  @NonNull
  public final LinearLayout llDialog;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvYear;

  @NonNull
  public final WheelView wvDay;

  @NonNull
  public final WheelView wvMonth;

  @NonNull
  public final WheelView wvYear;

  private DialogDateSelectBinding(@NonNull FrameLayout rootView, @NonNull Button btnPositive,
      @NonNull FrameLayout container, @NonNull ImageView ivDivider0, @NonNull ImageView ivDivider1,
      @NonNull LinearLayout llDialog, @NonNull TextView tvDay, @NonNull TextView tvMonth,
      @NonNull TextView tvTitle, @NonNull TextView tvYear, @NonNull WheelView wvDay,
      @NonNull WheelView wvMonth, @NonNull WheelView wvYear) {
    this.rootView = rootView;
    this.btnPositive = btnPositive;
    this.container = container;
    this.ivDivider0 = ivDivider0;
    this.ivDivider1 = ivDivider1;
    this.llDialog = llDialog;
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
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDateSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes have no parent to build LayoutParams
    // from, so they are dropped. Use the three-argument form when they matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDateSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned View is the layout's own root and not parent.
    // parent still supplies the root's LayoutParams. Passing attachToParent as true needs a
    // non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_date_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDateSelectBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up. When a lookup fails, the break leaves it set to that ID, and
    // the code after the block turns it into the error text.
    int id;
    missingId: {
      id = R.id.btn_positive;
      Button btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a FrameLayout. That can
      // only happen after btn_positive has been found.
      FrameLayout container = (FrameLayout) rootView;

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

      // Reached only when all eleven lookups have returned a view.
      return new DialogDateSelectBinding((FrameLayout) rootView, btnPositive, container,
          ivDivider0, ivDivider1, llDialog, tvDay, tvMonth, tvTitle, tvYear, wvDay, wvMonth,
          wvYear);
    }
    // For example, if tv_day is absent, the block breaks with id equal to R.id.tv_day, so the
    // message ends with that resource's full name, of the form package:id/tv_day. Lookups after
    // the failing one never run, so only the first missing ID is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
