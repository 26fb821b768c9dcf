/*
 * Binds the input dialog layout: a FrameLayout root holding two card views, an EditText, a close
 * image and five text views. Inflation leads into bind, which finds each child by id, reuses the
 * root as rootLayout, and only then constructs the binding. The first missing id throws an
 * exception that names it. The binding neither reads nor writes the EditText or any label.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.obsalin.views.cardview.CardViewFixed;

/**
 * This class holds a binding for a view hierarchy specified in {@code dialog_input.xml} layout.
 */
public final class DialogInputBinding implements ViewBinding {
  /**
   * Same FrameLayout instance as rootLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardViewFixed cvfNegative;

  @NonNull
  public final CardViewFixed cvfPositive;

  /**
   * Bound as a reference only; no input limit is set here, and nothing here updates tvLength from
   * the text.
   */
  @NonNull
  public final EditText etInput;

  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvLength;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvNegative;

  @NonNull
  public final TextView tvPositive;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; reached only from bind, after all lookups have passed.
   */
  private DialogInputBinding(@NonNull FrameLayout rootView, @NonNull CardViewFixed cvfNegative,
      @NonNull CardViewFixed cvfPositive, @NonNull EditText etInput,
      @NonNull FrameLayout rootLayout, @NonNull ImageView ivClose, @NonNull TextView tvLength,
      @NonNull TextView tvMessage, @NonNull TextView tvNegative, @NonNull TextView tvPositive,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cvfNegative = cvfNegative;
    this.cvfPositive = cvfPositive;
    this.etInput = etInput;
    this.rootLayout = rootLayout;
    this.ivClose = ivClose;
    this.tvLength = tvLength;
    this.tvMessage = tvMessage;
    this.tvNegative = tvNegative;
    this.tvPositive = tvPositive;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params during inflation, but the root joins it only through addView
   * when attachToParent is true. In that case parent must be non-null.
   */
  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    // id holds the last id tried, so a break leaves it naming the view that was not found; only
    // the first missing view in lookup order is reported.
    missingId: {
      id = R.id.cvf_negative;
      CardViewFixed cvfNegative = ViewBindings.findChildViewById(rootView, id);
      if (cvfNegative == null) {
        break missingId;
      }

      id = R.id.cvf_positive;
      CardViewFixed cvfPositive = ViewBindings.findChildViewById(rootView, id);
      if (cvfPositive == null) {
        break missingId;
      }

      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      // The root becomes rootLayout directly. A root that is not a FrameLayout throws
      // ClassCastException here, before the remaining lookups run.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_length;
      TextView tvLength = ViewBindings.findChildViewById(rootView, id);
      if (tvLength == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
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

      return new DialogInputBinding((FrameLayout) rootView, cvfNegative, cvfPositive, etInput,
          rootLayout, ivClose, tvLength, tvMessage, tvNegative, tvPositive, tvTitle);
    }
    // Converts the id to package:type/entry form; for example, the message ends in id/et_input
    // when the EditText is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
