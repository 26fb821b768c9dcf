/*
 * Wraps the inflated device check-balance layout and exposes its views as typed final fields, so
 * callers do not have to look them up again. Both inflate overloads inflate the layout without
 * attaching it and pass the root to bind, which finds each required child by id and builds the
 * instance. bind can also be called directly on a view that already holds this layout. A missing
 * required child stops binding with a NullPointerException that names the resource, and a root
 * that is not a LinearLayout fails the cast.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * Every view reference is set once at bind time and never reassigned, so the object cannot change
 * after construction.
 */
public final class ActivityDeviceCheckBalanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final TextView tvBill;

  @NonNull
  public final TextView tvCheckMore;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvTraffic;

  /**
   * Holds the same object as rootView, because bind passes the root for both parameters instead of
   * looking up a child by id.
   */
  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final ImageView ivDivider_0;

  @NonNull
  public final ImageView ivDivider_1;

  @NonNull
  public final ImageView ivDivider_2;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final ImageView ivCustomCommand;

  /**
   * Private, so instances come only from inflate or bind, which check every argument for null
   * first.
   */
  private ActivityDeviceCheckBalanceBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout clBottom, @NonNull TextView tvBill,
      @NonNull TextView tvCheckMore, @NonNull TextView tvPhone, @NonNull TextView tvTraffic,
      @NonNull LinearLayout llBottom, @NonNull ImageView ivDivider_0, @NonNull ImageView ivDivider_1,
      @NonNull ImageView ivDivider_2, @NonNull ImageView ivHelp, @NonNull ImageView ivCustomCommand) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.clBottom = clBottom;
    this.tvBill = tvBill;
    this.tvCheckMore = tvCheckMore;
    this.tvPhone = tvPhone;
    this.tvTraffic = tvTraffic;
    this.llBottom = llBottom;
    this.ivDivider_0 = ivDivider_0;
    this.ivDivider_1 = ivDivider_1;
    this.ivDivider_2 = ivDivider_2;
    this.ivHelp = ivHelp;
    this.ivCustomCommand = ivCustomCommand;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceCheckBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container, and attachToParent false
    // keeps the null parent from being used.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceCheckBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root. Passing false makes it
    // return the layout root instead of the parent, so bind receives the right view; attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.activity_device_check_balance, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceCheckBalanceBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names the child that was
    // missing.
    int id;
    // Each lookup breaks out of this labelled block on the first null result, which skips the
    // return and reaches the error path. Lookups run in id-name order, and that order decides
    // which id is reported: if both cl_bottom and tv_phone are absent, the message names
    // cl_bottom.
    missingId: {
      id = R.id.cl_bottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.iv_custom_command;
      ImageView ivCustomCommand = ViewBindings.findChildViewById(rootView, id);
      if (ivCustomCommand == null) {
        break missingId;
      }

      id = R.id.iv_divider_0;
      ImageView ivDivider_0 = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider_0 == null) {
        break missingId;
      }

      id = R.id.iv_divider_1;
      ImageView ivDivider_1 = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider_1 == null) {
        break missingId;
      }

      id = R.id.iv_divider_2;
      ImageView ivDivider_2 = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider_2 == null) {
        break missingId;
      }

      id = R.id.iv_help;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_bill;
      TextView tvBill = ViewBindings.findChildViewById(rootView, id);
      if (tvBill == null) {
        break missingId;
      }

      id = R.id.tv_check_more;
      TextView tvCheckMore = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckMore == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_traffic;
      TextView tvTraffic = ViewBindings.findChildViewById(rootView, id);
      if (tvTraffic == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      LinearLayout llBottom = (LinearLayout) rootView;

      return new ActivityDeviceCheckBalanceBinding(llBottom, recyclerView, clBottom,
          tvBill, tvCheckMore, tvPhone, tvTraffic, llBottom, ivDivider_0, ivDivider_1, ivDivider_2,
          ivHelp, ivCustomCommand);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
