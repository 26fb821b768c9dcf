/*
 * Gives typed access to a picture-and-text card layout: three EnhancedImageView layers, a plain
 * ImageView and a TextView, held as final fields so callers avoid repeated id lookups. Both
 * inflate overloads build the view tree and hand it to bind. bind looks up each child by id in a
 * fixed order and builds the holder only when all five are found. Otherwise it throws with the
 * resource name of the absent id.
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
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class LayoutEnglishCardTestPictureTextConnectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedImageView ivPicture;

  @NonNull
  public final EnhancedImageView ivPictureBg;

  @NonNull
  public final ImageView ivTof;

  @NonNull
  public final EnhancedImageView ivTopBg;

  @NonNull
  public final TextView tvContent;

  private LayoutEnglishCardTestPictureTextConnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView ivPicture, @NonNull EnhancedImageView ivPictureBg,
      @NonNull ImageView ivTof, @NonNull EnhancedImageView ivTopBg, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.ivPicture = ivPicture;
    this.ivPictureBg = ivPictureBg;
    this.ivTof = ivTof;
    this.ivTopBg = ivTopBg;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEnglishCardTestPictureTextConnectBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-derived layout params and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEnglishCardTestPictureTextConnectBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params suited to that parent's type
    // while leaving attachment to the addView call below. A caller that sets attachToParent to
    // true must therefore pass a non-null parent.
    View root = inflater.inflate(R.layout.layout_english_card_test_picture_text_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEnglishCardTestPictureTextConnectBinding bind(@NonNull View rootView) {
    // Breaking out of missingId reports the id of the first missing view.
    int id;
    // Each lookup stores its id in the shared variable before searching, so a break leaves the
    // failing id behind for the message after the block.
    missingId: {
      id = R.id.iv_picture;
      EnhancedImageView ivPicture = ViewBindings.findChildViewById(rootView, id);
      if (ivPicture == null) {
        break missingId;
      }

      id = R.id.iv_picture_bg;
      EnhancedImageView ivPictureBg = ViewBindings.findChildViewById(rootView, id);
      if (ivPictureBg == null) {
        break missingId;
      }

      id = R.id.iv_tof;
      ImageView ivTof = ViewBindings.findChildViewById(rootView, id);
      if (ivTof == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      EnhancedImageView ivTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException here, after all children were found.
      return new LayoutEnglishCardTestPictureTextConnectBinding((ConstraintLayout) rootView,
          ivPicture, ivPictureBg, ivTof, ivTopBg, tvContent);
    }
    // id still holds the lookup that failed. For example, a missing tv_content gives a
    // package-qualified name ending in id/tv_content, which is appended to the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
