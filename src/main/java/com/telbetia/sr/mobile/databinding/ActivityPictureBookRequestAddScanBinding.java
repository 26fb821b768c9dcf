/*
 * Binds the activity_picture_book_request_add_scan layout, holding its root plus a Guideline, a
 * PictureBookScanFrameView, a ScanView2 and two TextViews. inflate builds the view tree and calls
 * bind, which looks up the five ids in turn. bind constructs the binding only when all five are
 * found; otherwise it throws with the name of the first missing id. The fields are final, so each
 * binding refers to the one tree passed to bind.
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
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookScanFrameView;
import com.obsalin.android.scankit.ScanView2;

public final class ActivityPictureBookRequestAddScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline glMiddleHorizontal;

  @NonNull
  public final PictureBookScanFrameView scanFrameView;

  /**
   * Declared with ScanView2, so the view under scan_view must be that class or a subclass, or the
   * lookup in bind throws ClassCastException.
   */
  @NonNull
  public final ScanView2 scanView;

  @NonNull
  public final TextView tvInput;

  @NonNull
  public final TextView tvScanHint;

  /**
   * Private, so the only route to an instance is bind, after every lookup has returned a non-null
   * view.
   */
  private ActivityPictureBookRequestAddScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline glMiddleHorizontal, @NonNull PictureBookScanFrameView scanFrameView,
      @NonNull ScanView2 scanView, @NonNull TextView tvInput, @NonNull TextView tvScanHint) {
    this.rootView = rootView;
    this.glMiddleHorizontal = glMiddleHorizontal;
    this.scanFrameView = scanFrameView;
    this.scanView = scanView;
    this.tvInput = tvInput;
    this.tvScanHint = tvScanHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPictureBookRequestAddScanBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPictureBookRequestAddScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout root even when a parent is given; attaching happens
    // below only on request.
    View root = inflater.inflate(R.layout.activity_picture_book_request_add_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPictureBookRequestAddScanBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Five lookups; the labeled block makes the throw below reachable only through a break, with
    // id naming the failed lookup. For example, a missing tv_input leaves id at R.id.tv_input
    // after the first three lookups succeed.
    missingId: {
      id = R.id.gl_middle_horizontal;
      Guideline glMiddleHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (glMiddleHorizontal == null) {
        break missingId;
      }

      id = R.id.scan_frame_view;
      PictureBookScanFrameView scanFrameView = ViewBindings.findChildViewById(rootView, id);
      if (scanFrameView == null) {
        break missingId;
      }

      id = R.id.scan_view;
      ScanView2 scanView = ViewBindings.findChildViewById(rootView, id);
      if (scanView == null) {
        break missingId;
      }

      id = R.id.tv_input;
      TextView tvInput = ViewBindings.findChildViewById(rootView, id);
      if (tvInput == null) {
        break missingId;
      }

      id = R.id.tv_scan_hint;
      TextView tvScanHint = ViewBindings.findChildViewById(rootView, id);
      if (tvScanHint == null) {
        break missingId;
      }

      // The root cast is the last check: a layout whose root is not a ConstraintLayout throws
      // ClassCastException here even though all five children were found.
      return new ActivityPictureBookRequestAddScanBinding((ConstraintLayout) rootView,
          glMiddleHorizontal, scanFrameView, scanView, tvInput, tvScanHint);
    }
    // getResourceName may itself throw Resources.NotFoundException if the id has no entry in these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
