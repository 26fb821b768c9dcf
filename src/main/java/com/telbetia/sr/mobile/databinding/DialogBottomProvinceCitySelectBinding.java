/*
 * Binds the dialog_bottom_province_city_select layout to typed fields: two image views, the dialog
 * container, three text views and two WheelView instances. inflate builds the view tree and hands
 * it to bind, which checks eight ids in a fixed order and builds the binding only if every one is
 * found. The root is not looked up by id. It is cast to ConstraintLayout and kept both as the
 * getRoot value and as rootContainer.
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

public final class DialogBottomProvinceCitySelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivDivider;

  @NonNull
  public final ConstraintLayout layoutDialog;

  /**
   * This is the same object as the private root behind getRoot; both come from one cast in bind.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTitle;

  /**
   * Like every public field here, this is fixed when bind runs. If children are later swapped out
   * of the view tree, it still points at the view found at bind time.
   */
  @NonNull
  public final WheelView wvCity;

  @NonNull
  public final WheelView wvProvince;

  /**
   * bind passes these ten arguments by position. wvCity comes before wvProvince, and the compiler
   * cannot catch a swap of the two WheelView arguments, so this order must match the call at the
   * end of bind.
   */
  private DialogBottomProvinceCitySelectBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView ivBackground, @NonNull ImageView ivDivider,
      @NonNull ConstraintLayout layoutDialog, @NonNull ConstraintLayout rootContainer,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull TextView tvTitle,
      @NonNull WheelView wvCity, @NonNull WheelView wvProvince) {
    this.rootLayout = rootLayout;
    this.ivBackground = ivBackground;
    this.ivDivider = ivDivider;
    this.layoutDialog = layoutDialog;
    this.rootContainer = rootContainer;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvTitle = tvTitle;
    this.wvCity = wvCity;
    this.wvProvince = wvProvince;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogBottomProvinceCitySelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, because addView is called on it. If it is
   * false, parent may be null and only affects the layout params the inflater builds for the root.
   */
  @NonNull
  public static DialogBottomProvinceCitySelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_bottom_province_city_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomProvinceCitySelectBinding bind(@NonNull View rootView) {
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

      // The cast comes after the first three lookups. A root that is not a ConstraintLayout
      // therefore fails with ClassCastException only when iv_background, iv_divider and
      // layout_dialog are all present.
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

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.wv_city;
      WheelView wvCity = ViewBindings.findChildViewById(rootView, id);
      if (wvCity == null) {
        break missingId;
      }

      id = R.id.wv_province;
      WheelView wvProvince = ViewBindings.findChildViewById(rootView, id);
      if (wvProvince == null) {
        break missingId;
      }

      return new DialogBottomProvinceCitySelectBinding((ConstraintLayout) rootView, ivBackground,
          ivDivider, layoutDialog, rootContainer, tvCancel, tvConfirm, tvTitle, wvCity, wvProvince);
    }
    // Only the first failure is reported. If both tv_title and wv_city are missing, the chain
    // stops at tv_title, the sixth lookup, and wv_city is never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
