/*
 * Maps the unlock-books scan layout to typed fields: a Guideline, a MyScanFrameView, a ScanView2
 * and two hint TextViews. Either inflate overload produces the view tree and passes its root to
 * bind. bind finds the five children by ID in order and throws a NullPointerException naming the
 * first ID it cannot find.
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

public final class ActivityEnglishCourseUnlockBooksScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline is a View, so it is found by ID like the others even though it only positions
   * constraints and draws nothing.
   */
  @NonNull
  public final Guideline glMiddleHorizontal;

  @NonNull
  public final MyScanFrameView scanFrameView;

  /**
   * The binding only holds the ScanView2 reference; any calls to start or stop it are left to the
   * caller.
   */
  @NonNull
  public final ScanView2 scanView;

  @NonNull
  public final TextView tvHintQrCodePosition;

  @NonNull
  public final TextView tvScanHint;

  private ActivityEnglishCourseUnlockBooksScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline glMiddleHorizontal, @NonNull MyScanFrameView scanFrameView,
      @NonNull ScanView2 scanView, @NonNull TextView tvHintQrCodePosition,
      @NonNull TextView tvScanHint) {
    this.rootView = rootView;
    this.glMiddleHorizontal = glMiddleHorizontal;
    this.scanFrameView = scanFrameView;
    this.scanView = scanView;
    this.tvHintQrCodePosition = tvHintQrCodePosition;
    this.tvScanHint = tvScanHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEnglishCourseUnlockBooksScanBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated unattached so the inflater returns its root, then added to parent only
   * on request; parent must then be non-null.
   */
  @NonNull
  public static ActivityEnglishCourseUnlockBooksScanBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_english_course_unlock_books_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnglishCourseUnlockBooksScanBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress. If scan_view is missing, the guideline and frame view have
    // already been found, the block exits with id equal to R.id.scan_view, and the message names
    // it.
    missingId: {
      id = R.id.gl_middle_horizontal;
      Guideline glMiddleHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (glMiddleHorizontal == null) {
        break missingId;
      }

      id = R.id.scan_frame_view;
      MyScanFrameView scanFrameView = ViewBindings.findChildViewById(rootView, id);
      if (scanFrameView == null) {
        break missingId;
      }

      id = R.id.scan_view;
      ScanView2 scanView = ViewBindings.findChildViewById(rootView, id);
      if (scanView == null) {
        break missingId;
      }

      id = R.id.tv_hint_qr_code_position;
      TextView tvHintQrCodePosition = ViewBindings.findChildViewById(rootView, id);
      if (tvHintQrCodePosition == null) {
        break missingId;
      }

      id = R.id.tv_scan_hint;
      TextView tvScanHint = ViewBindings.findChildViewById(rootView, id);
      if (tvScanHint == null) {
        break missingId;
      }

      // The root is cast only here, after all five children are found.
      return new ActivityEnglishCourseUnlockBooksScanBinding((ConstraintLayout) rootView,
          glMiddleHorizontal, scanFrameView, scanView, tvHintQrCodePosition, tvScanHint);
    }
    // Turns the integer ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
