/*
 * Gives typed, non-null access to the views of the activity_child_account_crop_background layout
 * under its ConstraintLayout root. inflate builds the tree from that layout and then defers to
 * bind, so both entry points apply the same required-view checks. The binding stores the
 * references once, and getRoot hands back the root.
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
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.CropImageView;

/**
 * Only bind can create it, and it does so only after each of its child lookups has succeeded.
 */
public final class ActivityChildAccountCropBackgroundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as the app's CropImageView, so the view under iv_background must be of that class for
   * the assignment in bind to succeed.
   */
  @NonNull
  public final CropImageView backgroundImage;

  @NonNull
  public final ImageView maskImage;

  @NonNull
  public final ConstraintLayout maskLayout;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  /**
   * Both Space fields are required like the rest, so deleting either from the layout makes bind
   * throw even though a Space draws nothing.
   */
  @NonNull
  public final Space space;

  @NonNull
  public final Space spaceHeadTop;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvComplete;

  @NonNull
  public final TextView tvToolbarTitle;

  private ActivityChildAccountCropBackgroundBinding(@NonNull ConstraintLayout rootView,
      @NonNull CropImageView backgroundImage, @NonNull ImageView maskImage,
      @NonNull ConstraintLayout maskLayout, @NonNull ConstraintLayout layoutToolbar,
      @NonNull Space space, @NonNull Space spaceHeadTop, @NonNull TextView tvCancel,
      @NonNull TextView tvComplete, @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.maskImage = maskImage;
    this.maskLayout = maskLayout;
    this.layoutToolbar = layoutToolbar;
    this.space = space;
    this.spaceHeadTop = spaceHeadTop;
    this.tvCancel = tvCancel;
    this.tvComplete = tvComplete;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChildAccountCropBackgroundBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null, because it is used directly for addView;
   * inflation itself never attaches, so bind receives this layout's root.
   */
  @NonNull
  public static ActivityChildAccountCropBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_child_account_crop_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChildAccountCropBackgroundBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A missing view breaks out here with id naming it; the lookups run from iv_background to
    // tv_toolbar_title, and the first absent one is the one reported.
    missingId: {
      id = R.id.iv_background;
      CropImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.iv_mask;
      ImageView maskImage = ViewBindings.findChildViewById(rootView, id);
      if (maskImage == null) {
        break missingId;
      }

      id = R.id.layout_mask;
      ConstraintLayout maskLayout = ViewBindings.findChildViewById(rootView, id);
      if (maskLayout == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ConstraintLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.space_head_top;
      Space spaceHeadTop = ViewBindings.findChildViewById(rootView, id);
      if (spaceHeadTop == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_complete;
      TextView tvComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvComplete == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // The root cast succeeds only if the layout's top element is a ConstraintLayout.
      return new ActivityChildAccountCropBackgroundBinding((ConstraintLayout) rootView,
          backgroundImage, maskImage, maskLayout, layoutToolbar, space, spaceHeadTop, tvCancel,
          tvComplete, tvToolbarTitle);
    }
    // Converts the failing id into its resource name for the exception message; if the third
    // lookup fails, for example, the message names layout_mask.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
