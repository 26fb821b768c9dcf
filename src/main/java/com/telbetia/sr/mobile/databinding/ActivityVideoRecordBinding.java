/*
 * Holds typed references to the views of the activity_video_record layout, including a
 * RecyclerView, all looked up once from the inflated root. inflate creates the layout and defers
 * to bind, which checks each required child in declaration order and throws at the first one that
 * is missing. The root must be a LinearLayout, and it backs both getRoot and videoRecordMain.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityVideoRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final LinearLayout llEditVideo;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final RecyclerView rvVideoRecord;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Same object as rootView: bind fills it by casting the root instead of looking it up by id.
   */
  @NonNull
  public final LinearLayout videoRecordMain;

  private ActivityVideoRecordBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDelete,
      @NonNull ImageView ivEmpty, @NonNull ImageView ivShare, @NonNull LinearLayout llEditVideo,
      @NonNull LinearLayout llEmpty, @NonNull RecyclerView rvVideoRecord,
      @NonNull TextView tvEmpty, @NonNull LinearLayout videoRecordMain) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.ivEmpty = ivEmpty;
    this.ivShare = ivShare;
    this.llEditVideo = llEditVideo;
    this.llEmpty = llEmpty;
    this.rvVideoRecord = rvVideoRecord;
    this.tvEmpty = tvEmpty;
    this.videoRecordMain = videoRecordMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must not be null, or addView throws. Otherwise the parent
   * only gives the inflated root its layout params, because the inflater is told not to attach it.
   */
  @NonNull
  public static ActivityVideoRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_video_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if rv_video_record is the only missing child, the five earlier lookups succeed, id
    // is left at R.id.rv_video_record, tv_empty is never looked up, and that name is reported
    // after the break.
    missingId: {
      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ll_edit_video;
      LinearLayout llEditVideo = ViewBindings.findChildViewById(rootView, id);
      if (llEditVideo == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.rv_video_record;
      RecyclerView rvVideoRecord = ViewBindings.findChildViewById(rootView, id);
      if (rvVideoRecord == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded; a root of any other type throws
      // ClassCastException here instead of the missing-view exception.
      LinearLayout videoRecordMain = (LinearLayout) rootView;

      return new ActivityVideoRecordBinding((LinearLayout) rootView, ivDelete, ivEmpty, ivShare,
          llEditVideo, llEmpty, rvVideoRecord, tvEmpty, videoRecordMain);
    }
    // Reached only through a break, so id holds the first required child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
