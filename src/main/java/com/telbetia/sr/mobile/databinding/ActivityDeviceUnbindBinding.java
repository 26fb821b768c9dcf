/*
 * Binds the device unbind layout to typed fields: two CardViewFixed views, two ImageViews and five
 * TextViews under a ConstraintLayout root. Both inflate overloads end in bind. bind checks the ids
 * in declaration order and constructs the holder only when all nine were found. Unlike layouts
 * that expose rootLayout, this one reaches the root only through getRoot.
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
import com.obsalin.views.cardview.CardViewFixed;

public final class ActivityDeviceUnbindBinding implements ViewBinding {
  /**
   * Reachable only through getRoot. No public field duplicates it, so callers needing the
   * ConstraintLayout type use getRoot's declared return type.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CardViewFixed cvfNegative;

  @NonNull
  public final CardViewFixed cvfPositive;

  @NonNull
  public final ImageView ivHint1;

  @NonNull
  public final ImageView ivHint2;

  @NonNull
  public final TextView tvHint1;

  @NonNull
  public final TextView tvHint2;

  @NonNull
  public final TextView tvNegative;

  @NonNull
  public final TextView tvPositive;

  @NonNull
  public final TextView tvTitle;

  private ActivityDeviceUnbindBinding(@NonNull ConstraintLayout root,
      @NonNull CardViewFixed cvfNegative, @NonNull CardViewFixed cvfPositive,
      @NonNull ImageView ivHint1, @NonNull ImageView ivHint2, @NonNull TextView tvHint1,
      @NonNull TextView tvHint2, @NonNull TextView tvNegative, @NonNull TextView tvPositive,
      @NonNull TextView tvTitle) {
    this.root = root;
    this.cvfNegative = cvfNegative;
    this.cvfPositive = cvfPositive;
    this.ivHint1 = ivHint1;
    this.ivHint2 = ivHint2;
    this.tvHint1 = tvHint1;
    this.tvHint2 = tvHint2;
    this.tvNegative = tvNegative;
    this.tvPositive = tvPositive;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityDeviceUnbindBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root: no parent and no attach, which suits a screen that installs
    // the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceUnbindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here only shapes the layout parameters. Attachment waits for the check below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_device_unbind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceUnbindBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, so when several views are missing only the first one is
    // reported. For example, cvf_negative is reported even if tv_title is also absent.
    missingId: {
      id = R.id.cvf_negative;
      // The local's declared type fixes the type the found view is cast to. A view with id
      // cvf_negative that is not a CardViewFixed fails with a ClassCastException, not the
      // missing-view error.
      CardViewFixed cvfNegative = ViewBindings.findChildViewById(rootView, id);
      if (cvfNegative == null) {
        break missingId;
      }

      id = R.id.cvf_positive;
      CardViewFixed cvfPositive = ViewBindings.findChildViewById(rootView, id);
      if (cvfPositive == null) {
        break missingId;
      }

      id = R.id.iv_hint_1;
      ImageView ivHint1 = ViewBindings.findChildViewById(rootView, id);
      if (ivHint1 == null) {
        break missingId;
      }

      id = R.id.iv_hint_2;
      ImageView ivHint2 = ViewBindings.findChildViewById(rootView, id);
      if (ivHint2 == null) {
        break missingId;
      }

      id = R.id.tv_hint_1;
      TextView tvHint1 = ViewBindings.findChildViewById(rootView, id);
      if (tvHint1 == null) {
        break missingId;
      }

      id = R.id.tv_hint_2;
      TextView tvHint2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHint2 == null) {
        break missingId;
      }

      id = R.id.tv_negative;
      TextView tvNegative = ViewBindings.findChildViewById(rootView, id);
      if (tvNegative == null) {
        break missingId;
      }

      id = R.id.tv_positive;
      TextView tvPositive = ViewBindings.findChildViewById(rootView, id);
      if (tvPositive == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only here, after all nine lookups have succeeded. A root that is not a
      // ConstraintLayout throws a ClassCastException at this point, not a NullPointerException.
      return new ActivityDeviceUnbindBinding((ConstraintLayout) rootView, cvfNegative, cvfPositive,
          ivHint1, ivHint2, tvHint1, tvHint2, tvNegative, tvPositive, tvTitle);
    }
    // getResourceName turns the numeric id into a package:type/entry string, so the message names
    // the view, for example ending in id/tv_hint_2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
