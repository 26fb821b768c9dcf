/*
 * Binds the QR code scan layout: it inflates or wraps the root and holds two image views and two
 * text views as final fields. The inflate overloads delegate to bind, which checks iv_example,
 * iv_qr_code, tv_ble_connect and tv_hint1 in that order. A binding is produced only when all four
 * exist; otherwise a NullPointerException names the first missing one.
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

public final class ActivityDeviceConnectPhoneQrCodeScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView exampleImage;

  @NonNull
  public final ImageView qrCodeImage;

  @NonNull
  public final TextView bleConnectText;

  @NonNull
  public final TextView hint1Text;

  private ActivityDeviceConnectPhoneQrCodeScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView exampleImage, @NonNull ImageView qrCodeImage,
      @NonNull TextView bleConnectText, @NonNull TextView hint1Text) {
    this.rootView = rootView;
    this.exampleImage = exampleImage;
    this.qrCodeImage = qrCodeImage;
    this.bleConnectText = bleConnectText;
    this.hint1Text = hint1Text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceConnectPhoneQrCodeScanBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceConnectPhoneQrCodeScanBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still lets the inflater build layout params from
    // that parent. The later addView places the view in the parent, and bind works on the layout
    // root either way.
    View root = inflater.inflate(R.layout.activity_device_connect_phone_qr_code_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceConnectPhoneQrCodeScanBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // A missing view leaves the labeled block early, skipping the constructor, with id set to the
    // failed lookup. If iv_qr_code is absent, the later lookups are not tried and the error names
    // iv_qr_code.
    missingId: {
      id = R.id.iv_example;
      ImageView exampleImage = ViewBindings.findChildViewById(rootView, id);
      if (exampleImage == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      ImageView qrCodeImage = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeImage == null) {
        break missingId;
      }

      id = R.id.tv_ble_connect;
      TextView bleConnectText = ViewBindings.findChildViewById(rootView, id);
      if (bleConnectText == null) {
        break missingId;
      }

      id = R.id.tv_hint1;
      TextView hint1Text = ViewBindings.findChildViewById(rootView, id);
      if (hint1Text == null) {
        break missingId;
      }

      // Reached only after all four lookups returned non-null views; the root must itself be a
      // ConstraintLayout for the cast to succeed.
      return new ActivityDeviceConnectPhoneQrCodeScanBinding((ConstraintLayout) rootView,
          exampleImage, qrCodeImage, bleConnectText, hint1Text);
    }
    // getResourceName gives the full package:type/entry name, so the message ends in the form
    // package:id/iv_qr_code.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
