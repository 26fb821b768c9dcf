/*
 * Binds the activity_picture_book_shoot_barcode layout: bind looks up a guideline, a
 * MyScanFrameView, a ScanView2 and a text view by id, in that order, and the private constructor
 * stores them with the root. inflate creates the tree and passes it to bind; a missing child ends
 * the lookups with a NullPointerException that names its resource id.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.device.bind.MyScanFrameView;
import com.obsalin.android.scankit.ScanView2;

public final class ActivityPictureBookShootBarcodeBinding implements ViewBinding {
  /**
   * Exposed through getRoot(); typed ConstraintLayout because bind casts the root to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline glMiddleHorizontal;

  @NonNull
  public final MyScanFrameView scanFrameView;

  @NonNull
  public final ScanView2 scanView;

  @NonNull
  public final TextView tvScanPictureBook;

  private ActivityPictureBookShootBarcodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline glMiddleHorizontal, @NonNull MyScanFrameView scanFrameView,
      @NonNull ScanView2 scanView, @NonNull TextView tvScanPictureBook) {
    this.rootView = rootView;
    this.glMiddleHorizontal = glMiddleHorizontal;
    this.scanFrameView = scanFrameView;
    this.scanView = scanView;
    this.tvScanPictureBook = tvScanPictureBook;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): no parent, nothing attached.
   */
  @NonNull
  public static ActivityPictureBookShootBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPictureBookShootBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the inflated root, which bind needs; attaching,
    // when asked for, follows by hand and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_picture_book_shoot_barcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPictureBookShootBarcodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // With gl_middle_horizontal and scan_frame_view found but scan_view absent, the break leaves
    // id as R.id.scan_view, so the message names scan_view and tv_scan_picture_book is never
    // checked.
    missingId: {
      id = R.id.gl_middle_horizontal;
      Guideline glMiddleHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (glMiddleHorizontal == null) {
        break missingId;
      }

      id = R.id.scan_frame_view;
      // The lookup casts to MyScanFrameView on assignment, so a view of another class under this
      // id throws ClassCastException rather than breaking out.
      MyScanFrameView scanFrameView = ViewBindings.findChildViewById(rootView, id);
      if (scanFrameView == null) {
        break missingId;
      }

      id = R.id.scan_view;
      ScanView2 scanView = ViewBindings.findChildViewById(rootView, id);
      if (scanView == null) {
        break missingId;
      }

      id = R.id.tv_scan_picture_book;
      TextView tvScanPictureBook = ViewBindings.findChildViewById(rootView, id);
      if (tvScanPictureBook == null) {
        break missingId;
      }

      return new ActivityPictureBookShootBarcodeBinding((ConstraintLayout) rootView,
          glMiddleHorizontal, scanFrameView, scanView, tvScanPictureBook);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
