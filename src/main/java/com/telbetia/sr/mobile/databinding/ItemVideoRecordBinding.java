/*
 * Binds the item_video_record layout, whose root is a SquareRelativeLayout, to three image views,
 * two text views and the root itself. inflate builds the tree and hands it to bind. bind finds the
 * children by id and fails with a NullPointerException naming the first one it cannot find.
 * contentLayout is not looked up but taken from the root, so it and getRoot return the same
 * object.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.SquareRelativeLayout;

/**
 * 视频记录列表布局
 */
public final class ItemVideoRecordBinding implements ViewBinding {
  @NonNull
  private final SquareRelativeLayout rootView;

  @NonNull
  public final ImageView select;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final ImageView preview;

  @NonNull
  public final SquareRelativeLayout contentLayout;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView length;

  private ItemVideoRecordBinding(@NonNull SquareRelativeLayout rootView, @NonNull ImageView select,
      @NonNull ImageView cover, @NonNull ImageView preview,
      @NonNull SquareRelativeLayout contentLayout, @NonNull TextView date,
      @NonNull TextView length) {
    this.rootView = rootView;
    this.select = select;
    this.cover = cover;
    this.preview = preview;
    this.contentLayout = contentLayout;
    this.date = date;
    this.length = length;
  }

  @Override
  @NonNull
  public SquareRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so parent only contributes layout parameters. The explicit addView does the
    // attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_video_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoRecordBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so the exception after the block names whichever view
    // was null first.
    missingId: {
      id = R.id.cb_select;
      ImageView select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.iv_video_preview;
      ImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      // There is no lookup or null check at this step; the root itself is reused. This cast runs
      // before the date and length lookups and throws ClassCastException if the root is not a
      // SquareRelativeLayout.
      SquareRelativeLayout contentLayout = (SquareRelativeLayout) rootView;

      id = R.id.tv_video_date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.tv_video_length;
      TextView length = ViewBindings.findChildViewById(rootView, id);
      if (length == null) {
        break missingId;
      }

      return new ItemVideoRecordBinding((SquareRelativeLayout) rootView, select, cover, preview,
          contentLayout, date, length);
    }
    // Reached only by a break, with id left at the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
