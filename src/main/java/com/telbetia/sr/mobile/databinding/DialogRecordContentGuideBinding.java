/*
 * Binds the content guide dialog layout, rooted in a FrameLayout, to fields for an image, a
 * LinearLayout container, a confirm text and two text lines. inflate produces the layout and
 * delegates to bind. bind checks each required child and throws as soon as one is missing, so no
 * instance ever has a null field.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class DialogRecordContentGuideBinding implements ViewBinding {
  /**
   * The same object is exposed publicly as root and through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView ivContent;

  @NonNull
  public final LinearLayout llDialog;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvLine0;

  @NonNull
  public final TextView tvLine1;

  private DialogRecordContentGuideBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout root, @NonNull ImageView ivContent, @NonNull LinearLayout llDialog,
      @NonNull TextView tvConfirm, @NonNull TextView tvLine0, @NonNull TextView tvLine1) {
    this.rootView = rootView;
    this.root = root;
    this.ivContent = ivContent;
    this.llDialog = llDialog;
    this.tvConfirm = tvConfirm;
    this.tvLine0 = tvLine0;
    this.tvLine1 = tvLine1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecordContentGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecordContentGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view as the layout root; the optional parent only
    // supplies layout parameters unless attachToParent asks for addView, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_record_content_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecordContentGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast comes before any id is assigned. This still compiles, because every break
      // follows a lookup that sets id, so id is always assigned when the error path reads it.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.iv_content;
      // Lookups run in this order; the first null ends the search.
      ImageView ivContent = ViewBindings.findChildViewById(rootView, id);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.ll_dialog;
      LinearLayout llDialog = ViewBindings.findChildViewById(rootView, id);
      if (llDialog == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_line_0;
      TextView tvLine0 = ViewBindings.findChildViewById(rootView, id);
      if (tvLine0 == null) {
        break missingId;
      }

      id = R.id.tv_line_1;
      TextView tvLine1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLine1 == null) {
        break missingId;
      }

      return new DialogRecordContentGuideBinding((FrameLayout) rootView, root, ivContent, llDialog,
          tvConfirm, tvLine0, tvLine1);
    }
    // Example: with ll_dialog absent, iv_content is found, id becomes R.id.ll_dialog, and the
    // break lands here. The message then names ll_dialog, and the three text views are never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
