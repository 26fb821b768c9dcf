/*
 * Gives typed access to the views of the dialog_permission layout. inflate builds the view tree
 * from that layout and passes it to bind. bind looks up nine descendants by id, casts the root to
 * FrameLayout and stores everything in final fields. It throws a NullPointerException naming the
 * first id it cannot find, so a returned instance has every field set. frameContainer and the
 * private root field hold the same view object.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.CornerLinearLayout;

public final class DialogPermissionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnNegative;

  @NonNull
  public final Button btnPositive;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ImageView ivDivider;

  @NonNull
  public final ImageView ivDivider1;

  @NonNull
  public final CornerLinearLayout llDialog;

  @NonNull
  public final LinearLayout llMessage;

  @NonNull
  public final RecyclerView rvDialog;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so the only way to get an instance is through bind, after every view has been found.
   */
  private DialogPermissionBinding(@NonNull FrameLayout rootView, @NonNull Button btnNegative,
      @NonNull Button btnPositive, @NonNull FrameLayout frameContainer, @NonNull ImageView ivDivider,
      @NonNull ImageView ivDivider1, @NonNull CornerLinearLayout llDialog,
      @NonNull LinearLayout llMessage, @NonNull RecyclerView rvDialog, @NonNull TextView tvMessage,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.frameContainer = frameContainer;
    this.ivDivider = ivDivider;
    this.ivDivider1 = ivDivider1;
    this.llDialog = llDialog;
    this.llMessage = llMessage;
    this.rvDialog = rvDialog;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes from the XML are not turned into layout
    // params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the parent only supplies layout params; attaching happens
    // separately below. Calling with attachToParent true and a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Ids are checked in this fixed order, so when several views are missing the error names the
      // earliest one. For example, if both iv_divider and tv_title are absent, the message names
      // iv_divider.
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

      // The root itself serves as the container. A root that is not a FrameLayout throws
      // ClassCastException here, and only after both buttons were found.
      FrameLayout frameContainer = (FrameLayout) rootView;

      id = R.id.iv_divider;
      ImageView ivDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider == null) {
        break missingId;
      }

      id = R.id.iv_divider_1;
      ImageView ivDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider1 == null) {
        break missingId;
      }

      id = R.id.ll_dialog;
      CornerLinearLayout llDialog = ViewBindings.findChildViewById(rootView, id);
      if (llDialog == null) {
        break missingId;
      }

      id = R.id.ll_message;
      LinearLayout llMessage = ViewBindings.findChildViewById(rootView, id);
      if (llMessage == null) {
        break missingId;
      }

      id = R.id.rv_dialog;
      RecyclerView rvDialog = ViewBindings.findChildViewById(rootView, id);
      if (rvDialog == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogPermissionBinding((FrameLayout) rootView, btnNegative, btnPositive,
          frameContainer, ivDivider, ivDivider1, llDialog, llMessage, rvDialog, tvMessage, tvTitle);
    }
    // Reached only through a break, when id still holds the lookup that failed; getResourceName
    // turns it into the package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
