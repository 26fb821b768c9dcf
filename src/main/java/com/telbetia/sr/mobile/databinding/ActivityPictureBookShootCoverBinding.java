/*
 * Builds a holder for the ten views of the activity_picture_book_shoot_cover layout, either by
 * inflating that layout or by binding a view tree that already exists. Both inflate overloads end
 * in bind. bind looks up every required child by id in a fixed order and either returns a filled
 * binding or throws, naming the first id it could not find. The root must be a ConstraintLayout,
 * and every field is final, so a binding stays tied to the one tree it was built from.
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
import com.telbetia.sr.mobile.ui.record.RecordPicBookShootCoverActivity;
import com.telbetia.sr.mobile.ui.view.Camera.CameraView;
import com.telbetia.sr.mobile.ui.view.Camera.CropOverlayView;
import com.telbetia.sr.mobile.ui.view.Camera.EdgeView;

public final class ActivityPictureBookShootCoverBinding implements ViewBinding {
  /**
   * Private; callers reach the root only through getRoot, which returns it as its concrete
   * ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CameraView cameraView;

  @NonNull
  public final CropOverlayView cropOverlayView;

  @NonNull
  public final EdgeView edgeView;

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

  /**
   * The field's type is a view class nested inside RecordPicBookShootCoverActivity, so this
   * binding cannot compile without that activity class.
   */
  @NonNull
  public final RecordPicBookShootCoverActivity.PictureBookCoverViewfinderView viewfinderView;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ActivityPictureBookShootCoverBinding(@NonNull ConstraintLayout rootView,
      @NonNull CameraView cameraView, @NonNull CropOverlayView cropOverlayView,
      @NonNull EdgeView edgeView, @NonNull ImageView ivCropComplete, @NonNull ImageView ivTakePhoto,
      @NonNull Space spaceMiddle, @NonNull TextView tvHint, @NonNull TextView tvScanHint,
      @NonNull TextView tvTakePhotoHint,
      @NonNull RecordPicBookShootCoverActivity.PictureBookCoverViewfinderView viewfinderView) {
    this.rootView = rootView;
    this.cameraView = cameraView;
    this.cropOverlayView = cropOverlayView;
    this.edgeView = edgeView;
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

  @NonNull
  public static ActivityPictureBookShootCoverBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params from the layout file are not resolved
    // against any container, and the tree is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPictureBookShootCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params that match the parent's type.
    // Attaching is always false so that inflate returns the new root rather than the parent, which
    // is what bind needs.
    View root = inflater.inflate(R.layout.activity_picture_book_shoot_cover, parent, false);
    // Despite @Nullable, parent must be non-null whenever attachToParent is true, or addView
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks views in field order and stops at the first gap. For example, if camera_view and
   * crop_overlay_view are found but edge_view is not, id still holds R.id.edge_view when the block
   * is left, and the remaining seven views are never looked up.
   */
  @NonNull
  public static ActivityPictureBookShootCoverBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The labeled block lets every failed lookup jump straight to the shared error path below,
    // without flags or nested ifs.
    missingId: {
      id = R.id.camera_view;
      // findChildViewById searches the root's descendants but not the root itself. Its generic
      // result is cast to the variable's type, so a view with the right id but the wrong class
      // throws ClassCastException instead of reaching the null check.
      CameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.crop_overlay_view;
      CropOverlayView cropOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (cropOverlayView == null) {
        break missingId;
      }

      id = R.id.edge_view;
      EdgeView edgeView = ViewBindings.findChildViewById(rootView, id);
      if (edgeView == null) {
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
      RecordPicBookShootCoverActivity.PictureBookCoverViewfinderView viewfinderView =
          ViewBindings.findChildViewById(rootView, id);
      if (viewfinderView == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The cast throws ClassCastException if the
      // given root is not a ConstraintLayout.
      return new ActivityPictureBookShootCoverBinding((ConstraintLayout) rootView, cameraView,
          cropOverlayView, edgeView, ivCropComplete, ivTakePhoto, spaceMiddle, tvHint, tvScanHint,
          tvTakePhotoHint, viewfinderView);
    }
    // getResourceName turns the numeric id into its package-qualified name, such as one ending in
    // id/edge_view, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
