/*
 * Wraps the item_record_picture_book_preview layout: a ConstraintLayout root holding an
 * EnhancedImageView preview, three marker images and an index label. inflate builds the tree and
 * passes it to bind. bind resolves the five children by id. It then either returns a fully set
 * binding or throws, naming the first id it could not find.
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

public final class ItemRecordPictureBookPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemCamera;

  @NonNull
  public final ImageView ivItemHaveAudio;

  @NonNull
  public final EnhancedImageView ivItemPreview;

  @NonNull
  public final ImageView ivItemRecorded;

  @NonNull
  public final TextView tvItemIndex;

  /**
   * Only bind calls this, and only after each of the five lookups returned a view.
   */
  private ItemRecordPictureBookPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivItemCamera, @NonNull ImageView ivItemHaveAudio,
      @NonNull EnhancedImageView ivItemPreview, @NonNull ImageView ivItemRecorded,
      @NonNull TextView tvItemIndex) {
    this.rootView = rootView;
    this.ivItemCamera = ivItemCamera;
    this.ivItemHaveAudio = ivItemHaveAudio;
    this.ivItemPreview = ivItemPreview;
    this.ivItemRecorded = ivItemRecorded;
    this.tvItemIndex = tvItemIndex;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordPictureBookPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordPictureBookPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so bind gets the inflated root rather than the
    // parent. Attaching is done below, and it then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_record_picture_book_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordPictureBookPreviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The checks run in this order: camera, have-audio, preview, recorded, index. The first null
    // in that order decides the reported id.
    missingId: {
      id = R.id.iv_item_camera;
      ImageView ivItemCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivItemCamera == null) {
        break missingId;
      }

      id = R.id.iv_item_have_audio;
      ImageView ivItemHaveAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivItemHaveAudio == null) {
        break missingId;
      }

      id = R.id.iv_item_preview;
      // The result is assigned as EnhancedImageView, so a view of another class under this id
      // throws ClassCastException rather than the missing-view exception.
      EnhancedImageView ivItemPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivItemPreview == null) {
        break missingId;
      }

      id = R.id.iv_item_recorded;
      ImageView ivItemRecorded = ViewBindings.findChildViewById(rootView, id);
      if (ivItemRecorded == null) {
        break missingId;
      }

      id = R.id.tv_item_index;
      TextView tvItemIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvItemIndex == null) {
        break missingId;
      }

      return new ItemRecordPictureBookPreviewBinding((ConstraintLayout) rootView, ivItemCamera,
          ivItemHaveAudio, ivItemPreview, ivItemRecorded, tvItemIndex);
    }
    // For example, if only tv_item_index is absent, the first four lookups succeed and id still
    // holds R.id.tv_item_index here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
