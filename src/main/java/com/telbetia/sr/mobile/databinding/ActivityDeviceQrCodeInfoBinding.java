/*
 * Binds the QR code layout: a guideline, a spacer, a QR image and two text views under a
 * ConstraintLayout root, which is also exposed as rootContainer. Callers either inflate through
 * inflate or wrap an existing root with bind. bind finds the five children in a fixed order and
 * stops at the first absent one, throwing with its resource name. Field names differ from the ids,
 * for example gl_middle_horizontal binds to middleHorizontalGuideline and iv_qr_code to
 * qrCodeImage, so searching for an id will not turn up the field.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityDeviceQrCodeInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Guideline; holding it lets code move it, for example with
   * setGuidelinePercent, and so shift every view constrained to it.
   */
  @NonNull
  public final Guideline middleHorizontalGuideline;

  @NonNull
  public final ImageView qrCodeImage;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView deviceIdText;

  @NonNull
  public final TextView qrCodeText;

  /**
   * Same object as rootView, so getRoot and rootContainer refer to one ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  private ActivityDeviceQrCodeInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline middleHorizontalGuideline, @NonNull ImageView qrCodeImage,
      @NonNull Space space, @NonNull TextView deviceIdText, @NonNull TextView qrCodeText,
      @NonNull ConstraintLayout rootContainer) {
    this.rootView = rootView;
    this.middleHorizontalGuideline = middleHorizontalGuideline;
    this.qrCodeImage = qrCodeImage;
    this.space = space;
    this.deviceIdText = deviceIdText;
    this.qrCodeText = qrCodeText;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceQrCodeInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceQrCodeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attachToParent then decides whether the root is added to parent, which
    // must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_device_qr_code_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceQrCodeInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.gl_middle_horizontal;
      Guideline middleHorizontalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (middleHorizontalGuideline == null) {
        break missingId;
      }

      // Each lookup only checks that the id exists below the root; if iv_qr_code is present but
      // tv_device_id is not, bind gets past this step and fails two steps later naming
      // tv_device_id.
      id = R.id.iv_qr_code;
      ImageView qrCodeImage = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeImage == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tv_device_id;
      TextView deviceIdText = ViewBindings.findChildViewById(rootView, id);
      if (deviceIdText == null) {
        break missingId;
      }

      id = R.id.tv_qr_code;
      TextView qrCodeText = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeText == null) {
        break missingId;
      }

      // The root is cast last, after all five lookups; a root of any other class throws
      // ClassCastException.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      return new ActivityDeviceQrCodeInfoBinding((ConstraintLayout) rootView,
          middleHorizontalGuideline, qrCodeImage, space, deviceIdText, qrCodeText, rootContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
