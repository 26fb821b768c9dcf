/*
 * Binds a reusable toolbar layout: a ConstraintLayout root with a back button, a divider, a square
 * right-side icon and start, title and end TextViews. inflate builds the tree and calls bind. bind
 * looks up each child by id in a fixed order and returns the holder only if all six are present.
 * The field named layout is the root itself rather than a separate child, so it equals getRoot.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class LayoutToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivToolbarBack;

  @NonNull
  public final ImageView ivToolbarDivider;

  @NonNull
  public final AppCompatImageView ivToolbarRightSquare1;

  /**
   * Refers to the same ConstraintLayout as rootView; bind fills it by casting the root, not by a
   * lookup.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView tvToolbarEnd;

  @NonNull
  public final TextView tvToolbarStart;

  @NonNull
  public final TextView tvToolbarTitle;

  private LayoutToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivToolbarBack, @NonNull ImageView ivToolbarDivider,
      @NonNull AppCompatImageView ivToolbarRightSquare1, @NonNull ConstraintLayout layout,
      @NonNull TextView tvToolbarEnd, @NonNull TextView tvToolbarStart,
      @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.ivToolbarBack = ivToolbarBack;
    this.ivToolbarDivider = ivToolbarDivider;
    this.ivToolbarRightSquare1 = ivToolbarRightSquare1;
    this.layout = layout;
    this.tvToolbarEnd = tvToolbarEnd;
    this.tvToolbarStart = tvToolbarStart;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching; attachToParent with a null parent fails
    // at the addView call.
    View root = inflater.inflate(R.layout.layout_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToolbarBinding bind(@NonNull View rootView) {
    // Breaking out of missingId reports the id of the first missing view.
    int id;
    missingId: {
      // Lookups run back icon, divider, right icon, then the three texts; the first absent one in
      // this order decides the reported id.
      id = R.id.iv_toolbar_back;
      AppCompatImageView ivToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (ivToolbarBack == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_divider;
      ImageView ivToolbarDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivToolbarDivider == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_right_square_1;
      AppCompatImageView ivToolbarRightSquare1 = ViewBindings.findChildViewById(rootView, id);
      if (ivToolbarRightSquare1 == null) {
        break missingId;
      }

      // The layout id sits on the root, which the child search does not match, so the root is cast
      // directly. No null check is needed, and a non-ConstraintLayout root throws
      // ClassCastException.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.tv_toolbar_end;
      TextView tvToolbarEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarEnd == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_start;
      TextView tvToolbarStart = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarStart == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // The same cast root is passed as both rootView and layout.
      return new LayoutToolbarBinding((ConstraintLayout) rootView, ivToolbarBack, ivToolbarDivider,
          ivToolbarRightSquare1, layout, tvToolbarEnd, tvToolbarStart, tvToolbarTitle);
    }
    // id still holds the lookup that failed. For instance, a missing tv_toolbar_start leaves
    // R.id.tv_toolbar_start there, and its resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
