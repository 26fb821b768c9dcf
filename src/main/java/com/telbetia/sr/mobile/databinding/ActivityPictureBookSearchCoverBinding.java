/*
 * Binds the activity_picture_book_search_cover layout to typed fields, including a camera view, a
 * crop overlay and a viewfinder view declared as a nested class of PictureBookSearchCoverActivity.
 * inflate creates the tree and defers to bind, which checks nine child ids in order and either
 * builds the binding or throws a NullPointerException naming the first id it could not find. The
 * private constructor only stores references, so every field of a returned binding is non-null.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.content.search.PictureBookSearchCoverActivity;
import com.telbetia.sr.mobile.ui.view.Camera.CameraView;
import com.telbetia.sr.mobile.ui.view.Camera.CropOverlayView;

public final class ActivityPictureBookSearchCoverBinding implements ViewBinding {
  /**
   * Returned by getRoot(); held as ConstraintLayout because bind casts the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CameraView cameraView;

  @NonNull
  public final CropOverlayView cropOverlayView;

  @NonNull
  public final ImageView ivCropComplete;

  @NonNull
  public final ImageView ivTakePhoto;

  @NonNull
  public final Space spaceMiddle;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvScanHint;

  @NonNull
  public final TextView tvTakePhotoHint;

  @NonNull
  public final PictureBookSearchCoverActivity.PictureBookCoverViewfinderView viewfinderView;

  /**
   * Reachable only through bind, whose checks guarantee none of the nine views is null.
   */
  private ActivityPictureBookSearchCoverBinding(@NonNull ConstraintLayout rootView,
      @NonNull CameraView cameraView, @NonNull CropOverlayView cropOverlayView,
      @NonNull ImageView ivCropComplete, @NonNull ImageView ivTakePhoto,
      @NonNull Space spaceMiddle, @NonNull TextView tvHint, @NonNull TextView tvScanHint,
      @NonNull TextView tvTakePhotoHint,
      @NonNull PictureBookSearchCoverActivity.PictureBookCoverViewfinderView viewfinderView) {
    this.rootView = rootView;
    this.cameraView = cameraView;
    this.cropOverlayView = cropOverlayView;
    this.ivCropComplete = ivCropComplete;
    this.ivTakePhoto = ivTakePhoto;
    this.spaceMiddle = spaceMiddle;
    this.tvHint = tvHint;
    this.tvScanHint = tvScanHint;
    this.tvTakePhotoHint = tvTakePhotoHint;
    this.viewfinderView = viewfinderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the root is created without a parent and not
   * attached.
   */
  @NonNull
  public static ActivityPictureBookSearchCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPictureBookSearchCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attachToRoot false lets the root take layout params from it
    // yet makes inflate return the root itself, which bind requires.
    View root = inflater.inflate(R.layout.activity_picture_book_search_cover, parent, false);
    // parent must be non-null here, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first absent id, so with camera_view and crop_overlay_view present and
   * iv_crop_complete absent the error names iv_crop_complete and the remaining six ids are never
   * looked up.
   */
  @NonNull
  public static ActivityPictureBookSearchCoverBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.camera_view;
      CameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.crop_overlay_view;
      CropOverlayView cropOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (cropOverlayView == null) {
        break missingId;
      }

      id = R.id.iv_crop_complete;
      ImageView ivCropComplete = ViewBindings.findChildViewById(rootView, id);
      if (ivCropComplete == null) {
        break missingId;
      }

      id = R.id.iv_take_photo;
      ImageView ivTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivTakePhoto == null) {
        break missingId;
      }

      id = R.id.space_middle;
      Space spaceMiddle = ViewBindings.findChildViewById(rootView, id);
      if (spaceMiddle == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_scan_hint;
      TextView tvScanHint = ViewBindings.findChildViewById(rootView, id);
      if (tvScanHint == null) {
        break missingId;
      }

      id = R.id.tv_take_photo_hint;
      TextView tvTakePhotoHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTakePhotoHint == null) {
        break missingId;
      }

      id = R.id.viewfinder_view;
      // The generic lookup casts to the nested viewfinder class on assignment, so a view under
      // this id of any other class throws ClassCastException instead of breaking out.
      PictureBookSearchCoverActivity.PictureBookCoverViewfinderView viewfinderView =
          ViewBindings.findChildViewById(rootView, id);
      if (viewfinderView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails at this cast with ClassCastException.
      return new ActivityPictureBookSearchCoverBinding((ConstraintLayout) rootView, cameraView,
          cropOverlayView, ivCropComplete, ivTakePhoto, spaceMiddle, tvHint, tvScanHint,
          tvTakePhotoHint, viewfinderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
