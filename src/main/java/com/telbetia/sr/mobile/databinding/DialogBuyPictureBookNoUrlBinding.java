/*
 * Binds the dialog_buy_picture_book_no_url layout, a smaller variant exposing only the buy image,
 * the dialog container, the preview text and the root. inflate produces the root view, and bind
 * resolves the three children in order. A missing child makes bind throw a NullPointerException
 * naming the first missing id instead of returning a partly filled binding.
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

public final class DialogBuyPictureBookNoUrlBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView buyImage;

  @NonNull
  public final ConstraintLayout dialogLayout;

  /**
   * Refers to the same object that getRoot() returns, because bind assigns both from rootView.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView afterPreviewText;

  private DialogBuyPictureBookNoUrlBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView buyImage, @NonNull ConstraintLayout dialogLayout,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView afterPreviewText) {
    this.rootView = rootView;
    this.buyImage = buyImage;
    this.dialogLayout = dialogLayout;
    this.rootLayout = rootLayout;
    this.afterPreviewText = afterPreviewText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBuyPictureBookNoUrlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBuyPictureBookNoUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for layout parameters during inflation; attaching
    // happens in the next step, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_buy_picture_book_no_url, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBuyPictureBookNoUrlBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_buy;
      ImageView buyImage = ViewBindings.findChildViewById(rootView, id);
      if (buyImage == null) {
        break missingId;
      }

      id = R.id.layout_dialog;
      ConstraintLayout dialogLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogLayout == null) {
        break missingId;
      }

      // A cast, not a lookup, so it cannot take the missing-id path; a root of another type fails
      // here with ClassCastException, after iv_buy and layout_dialog were already found.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_after_preview;
      TextView afterPreviewText = ViewBindings.findChildViewById(rootView, id);
      if (afterPreviewText == null) {
        break missingId;
      }

      return new DialogBuyPictureBookNoUrlBinding((ConstraintLayout) rootView, buyImage,
          dialogLayout, rootLayout, afterPreviewText);
    }
    // Reached only through a break, so id holds the last lookup attempted: a missing
    // tv_after_preview yields a message ending in its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
