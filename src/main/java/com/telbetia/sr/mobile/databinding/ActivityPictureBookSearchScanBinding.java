/*
 * Binds the activity_picture_book_search_scan layout: bind looks up a guideline, a
 * PictureBookScanFrameView, a ScanView2 and a hint text view by id and exposes the root a second
 * time as rootContainer. inflate produces the tree and delegates to bind, and a missing child ends
 * in a NullPointerException naming its id, so a returned binding has every field set.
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

public final class ActivityPictureBookSearchScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline glMiddleHorizontal;

  @NonNull
  public final PictureBookScanFrameView scanFrameView;

  @NonNull
  public final ScanView2 scanView;

  @NonNull
  public final TextView tvScanHint;

  /**
   * The same object as the root, not a separate child; it is taken from the view passed to bind
   * rather than looked up by id.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  /**
   * Private, so only bind creates instances; rootView and rootContainer always receive the same
   * reference.
   */
  private ActivityPictureBookSearchScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline glMiddleHorizontal, @NonNull PictureBookScanFrameView scanFrameView,
      @NonNull ScanView2 scanView, @NonNull TextView tvScanHint,
      @NonNull ConstraintLayout rootContainer) {
    this.rootView = rootView;
    this.glMiddleHorizontal = glMiddleHorizontal;
    this.scanFrameView = scanFrameView;
    this.scanView = scanView;
    this.tvScanHint = tvScanHint;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPictureBookSearchScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPictureBookSearchScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the new root for bind; the parent, if given,
    // only supplies layout params, and attachToParent true needs it non-null for addView below.
    View root = inflater.inflate(R.layout.activity_picture_book_search_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPictureBookSearchScanBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The four lookups run in order and the first null breaks out with id naming that view;
    // success returns inside, so the lines after the block run only on failure.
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

      id = R.id.tv_scan_hint;
      TextView tvScanHint = ViewBindings.findChildViewById(rootView, id);
      if (tvScanHint == null) {
        break missingId;
      }

      // The root is cast rather than found: a ConstraintLayout root passes, anything else throws
      // ClassCastException before the binding exists.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      return new ActivityPictureBookSearchScanBinding((ConstraintLayout) rootView,
          glMiddleHorizontal, scanFrameView, scanView, tvScanHint, rootContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
