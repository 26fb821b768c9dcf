/*
 * Binds the dialog_ble_device_found layout: a ConstraintLayout root holding a content
 * ConstraintLayout, a close ImageView, a RecyclerView and a title TextView. The inflate methods
 * inflate the layout and call bind. bind first treats the root itself as containerLayout, then
 * resolves the four children by id, throwing a NullPointerException that names the first absent
 * one. Fields are declared in a different order from the constructor parameters, so bind passes
 * arguments in constructor order, with containerLayout before clContent.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * 蓝牙搜索到的设备弹出框
 */
public final class DialogBleDeviceFoundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  /**
   * Same object as rootView, set by casting the root in bind.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView rvDialog;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameter order differs from field order, with containerLayout ahead of clContent. Both are
   * ConstraintLayouts, so a swapped argument would still compile.
   */
  private DialogBleDeviceFoundBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerLayout, @NonNull ConstraintLayout clContent,
      @NonNull ImageView ivClose, @NonNull RecyclerView rvDialog, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.clContent = clContent;
    this.ivClose = ivClose;
    this.rvDialog = rvDialog;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBleDeviceFoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBleDeviceFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root, not the parent. The manual
    // addView below attaches it without losing that.
    View root = inflater.inflate(R.layout.dialog_ble_device_found, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBleDeviceFoundBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Done before any lookup, so a wrong root type raises ClassCastException ahead of any
      // missing-id error. id is still unset here but is assigned before every break.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rv_dialog;
      RecyclerView rvDialog = ViewBindings.findChildViewById(rootView, id);
      if (rvDialog == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogBleDeviceFoundBinding((ConstraintLayout) rootView, containerLayout,
          clContent, ivClose, rvDialog, tvTitle);
    }
    // For example, if rv_dialog is absent, cl_content and iv_close resolve, id holds
    // R.id.rv_dialog, and the exception message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
