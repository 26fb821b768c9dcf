/*
 * Binds the activity_device_sms_edit layout, whose LinearLayout root carries a
 * LoadMoreRecyclerView, an empty-state image, a divider, and ll_, iv_ and tv_ views for both "all
 * readed" and "delete". inflate builds the tree and hands the root to bind. bind resolves nine
 * child IDs one after another and returns a holder only if all are present. Callers reach the
 * views through the public final fields, and the root through getRoot or rootLayout, which are the
 * same object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;

public final class ActivityDeviceSmsEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAllReaded;

  @NonNull
  public final ImageView ivDelete;

  /**
   * Typed as plain View rather than ImageView, so any view class declared under iv_divider binds
   * here without a failing cast.
   */
  @NonNull
  public final View ivDivider;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final LinearLayout llAllReaded;

  @NonNull
  public final LinearLayout llDelete;

  /**
   * The layout must declare a LoadMoreRecyclerView or a subclass under recycler_view. The generic
   * lookup result is cast on assignment in bind and throws ClassCastException otherwise.
   */
  @NonNull
  public final LoadMoreRecyclerView recyclerView;

  @NonNull
  public final TextView tvAllReaded;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final LinearLayout rootLayout;

  private ActivityDeviceSmsEditBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAllReaded, @NonNull ImageView ivDelete, @NonNull View ivDivider,
      @NonNull ImageView ivEmpty, @NonNull LinearLayout llAllReaded,
      @NonNull LinearLayout llDelete, @NonNull LoadMoreRecyclerView recyclerView,
      @NonNull TextView tvAllReaded, @NonNull TextView tvDelete,
      @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.ivAllReaded = ivAllReaded;
    this.ivDelete = ivDelete;
    this.ivDivider = ivDivider;
    this.ivEmpty = ivEmpty;
    this.llAllReaded = llAllReaded;
    this.llDelete = llDelete;
    this.recyclerView = recyclerView;
    this.tvAllReaded = tvAllReaded;
    this.tvDelete = tvDelete;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceSmsEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceSmsEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root layout params from that parent, while
    // attaching stays under the attachToParent check. With attachToParent true and a null parent,
    // addView is called on null and throws.
    View root = inflater.inflate(R.layout.activity_device_sms_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceSmsEditBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one is reported by resource name.
    int id;
    missingId: {
      id = R.id.iv_all_readed;
      ImageView ivAllReaded = ViewBindings.findChildViewById(rootView, id);
      if (ivAllReaded == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_divider;
      View ivDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      // The ll_ lookups run after all the iv_ lookups. A layout missing both iv_delete and
      // ll_delete therefore reports iv_delete.
      id = R.id.ll_all_readed;
      LinearLayout llAllReaded = ViewBindings.findChildViewById(rootView, id);
      if (llAllReaded == null) {
        break missingId;
      }

      id = R.id.ll_delete;
      LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      LoadMoreRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_all_readed;
      TextView tvAllReaded = ViewBindings.findChildViewById(rootView, id);
      if (tvAllReaded == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      // The root is not looked up but cast. A root that is not a LinearLayout throws
      // ClassCastException here, after all nine lookups have succeeded.
      LinearLayout rootLayout = (LinearLayout) rootView;

      // Arguments follow the field order. Several parameters share a type, such as the three
      // ImageViews and two TextViews, so swapping two of them would still compile but bind the
      // wrong views.
      return new ActivityDeviceSmsEditBinding((LinearLayout) rootView, ivAllReaded, ivDelete,
          ivDivider, ivEmpty, llAllReaded, llDelete, recyclerView, tvAllReaded, tvDelete,
          rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
