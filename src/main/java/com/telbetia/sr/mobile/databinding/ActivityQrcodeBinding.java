/*
 * Binds activity_qrcode to nine children: a nested ConstraintLayout, a Guideline, a
 * MyScanFrameView, a ScanView2 and five TextViews. inflate creates the tree and hands it to bind.
 * bind finds each child by id below the root in field order and throws, naming the first missing
 * id, if any is absent. The root itself is never looked up and must be a ConstraintLayout for the
 * final cast to succeed.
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

public final class ActivityQrcodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clCwHint;

  /**
   * A Guideline is a View subclass that ConstraintLayout uses only as a positioning anchor. It is
   * still required and found by id, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline glMiddleHorizontal;

  @NonNull
  public final MyScanFrameView scanFrameView;

  /**
   * Its type comes from outside this app's packages, so the cast after lookup depends on that
   * library's class matching the layout.
   */
  @NonNull
  public final ScanView2 scanView;

  @NonNull
  public final TextView tvHintQrCodePosition;

  @NonNull
  public final TextView tvScanHint;

  @NonNull
  public final TextView tvScanHintCw;

  @NonNull
  public final TextView tvTryInput;

  @NonNull
  public final TextView tvTryInputHint;

  /**
   * Private; only bind constructs instances, after every lookup has succeeded.
   */
  private ActivityQrcodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCwHint, @NonNull Guideline glMiddleHorizontal,
      @NonNull MyScanFrameView scanFrameView, @NonNull ScanView2 scanView,
      @NonNull TextView tvHintQrCodePosition, @NonNull TextView tvScanHint,
      @NonNull TextView tvScanHintCw, @NonNull TextView tvTryInput,
      @NonNull TextView tvTryInputHint) {
    this.rootView = rootView;
    this.clCwHint = clCwHint;
    this.glMiddleHorizontal = glMiddleHorizontal;
    this.scanFrameView = scanFrameView;
    this.scanView = scanView;
    this.tvHintQrCodePosition = tvHintQrCodePosition;
    this.tvScanHint = tvScanHint;
    this.tvScanHintCw = tvScanHintCw;
    this.tvTryInput = tvTryInput;
    this.tvTryInputHint = tvTryInputHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the tree unattached; the caller is responsible for
    // placing getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, because attach is false. That makes inflate
    // return the new root instead of the parent.
    View root = inflater.inflate(R.layout.activity_qrcode, parent, false);
    // When this is true, a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrcodeBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The nine lookups run in field order. If everything through tv_scan_hint is found but
    // tv_scan_hint_cw is not, id is R.id.tv_scan_hint_cw, and tv_try_input and tv_try_input_hint
    // are never searched.
    missingId: {
      id = R.id.cl_cw_hint;
      ConstraintLayout clCwHint = ViewBindings.findChildViewById(rootView, id);
      if (clCwHint == null) {
        break missingId;
      }

      id = R.id.gl_middle_horizontal;
      // Found like any other view, so the guideline must have its id set in the layout for bind to
      // succeed.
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
      // A view under scan_view of another class throws ClassCastException at this assignment, not
      // the missing-view exception.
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

      id = R.id.tv_scan_hint_cw;
      TextView tvScanHintCw = ViewBindings.findChildViewById(rootView, id);
      if (tvScanHintCw == null) {
        break missingId;
      }

      id = R.id.tv_try_input;
      TextView tvTryInput = ViewBindings.findChildViewById(rootView, id);
      if (tvTryInput == null) {
        break missingId;
      }

      id = R.id.tv_try_input_hint;
      TextView tvTryInputHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTryInputHint == null) {
        break missingId;
      }

      // The root cast is the last check. A root that is not a ConstraintLayout throws
      // ClassCastException after all children were found.
      return new ActivityQrcodeBinding((ConstraintLayout) rootView, clCwHint, glMiddleHorizontal,
          scanFrameView, scanView, tvHintQrCodePosition, tvScanHint, tvScanHintCw, tvTryInput,
          tvTryInputHint);
    }
    // getResourceName maps the failed id to its package-qualified name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
