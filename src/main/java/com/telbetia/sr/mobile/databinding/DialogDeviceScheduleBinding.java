/*
 * Wraps the dialog_device_schedule layout so callers get its widgets as typed, non-null fields.
 * inflate builds the view tree and hands the root to bind. bind resolves six children by ID in a
 * fixed order and constructs the instance only if all of them are present. The ConstraintLayout
 * root is stored as rootView, which getRoot returns, and again as container. The first absent ID
 * ends the lookups with a NullPointerException that names it.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class DialogDeviceScheduleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any kind of view with this ID satisfies the lookup.
   */
  @NonNull
  public final View centerTop50;

  @NonNull
  public final ConstraintLayout clDialog;

  @NonNull
  public final Guideline glMiddleHorizontal;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * The root itself, cast in bind; it is not a child.
   */
  @NonNull
  public final ConstraintLayout container;

  private DialogDeviceScheduleBinding(@NonNull ConstraintLayout rootView,
      @NonNull View centerTop50, @NonNull ConstraintLayout clDialog,
      @NonNull Guideline glMiddleHorizontal, @NonNull ImageView ivClose,
      @NonNull TextView tvMessage, @NonNull TextView tvTitle,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.centerTop50 = centerTop50;
    this.clDialog = clDialog;
    this.glMiddleHorizontal = glMiddleHorizontal;
    this.ivClose = ivClose;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeviceScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Does not attach while inflating, so root is the layout's top view. If attachToParent is
    // true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.dialog_device_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeviceScheduleBinding bind(@NonNull View rootView) {
    // Keeps the ID of the current lookup, so the error text can name the one that failed.
    int id;
    missingId: {
      id = R.id.center_top_50;
      View centerTop50 = ViewBindings.findChildViewById(rootView, id);
      if (centerTop50 == null) {
        break missingId;
      }

      id = R.id.cl_dialog;
      ConstraintLayout clDialog = ViewBindings.findChildViewById(rootView, id);
      if (clDialog == null) {
        break missingId;
      }

      id = R.id.gl_middle_horizontal;
      Guideline glMiddleHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (glMiddleHorizontal == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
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

      // Reached after all six lookups. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new DialogDeviceScheduleBinding((ConstraintLayout) rootView, centerTop50, clDialog,
          glMiddleHorizontal, ivClose, tvMessage, tvTitle, container);
    }
    // For example, a layout missing iv_close breaks with id equal to R.id.iv_close, giving a name
    // of the form package:id/iv_close. tv_message and tv_title are then not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
