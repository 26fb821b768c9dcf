/*
 * Binds the QR code help layout, holding one gap image, three point images, three line texts, a
 * reconnect text and a title text. The inflate overloads inflate the layout and pass the root to
 * bind. bind checks nine child ids one after another and throws a NullPointerException naming the
 * first missing id. When all nine are found, it also exposes the root itself a second time as
 * container.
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

public final class ActivityDeviceConnectQrCodeHelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind fills it with the same ConstraintLayout object that getRoot returns,
   * so both references point to one view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView gapImage;

  @NonNull
  public final ImageView point1Image;

  @NonNull
  public final ImageView point2Image;

  @NonNull
  public final ImageView point3Image;

  @NonNull
  public final TextView line1Text;

  @NonNull
  public final TextView line2Text;

  @NonNull
  public final TextView line3Text;

  @NonNull
  public final TextView reconnectText;

  @NonNull
  public final TextView titleText;

  private ActivityDeviceConnectQrCodeHelpBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView gapImage,
      @NonNull ImageView point1Image, @NonNull ImageView point2Image,
      @NonNull ImageView point3Image, @NonNull TextView line1Text, @NonNull TextView line2Text,
      @NonNull TextView line3Text, @NonNull TextView reconnectText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.container = container;
    this.gapImage = gapImage;
    this.point1Image = point1Image;
    this.point2Image = point2Image;
    this.point3Image = point3Image;
    this.line1Text = line1Text;
    this.line2Text = line2Text;
    this.line3Text = line3Text;
    this.reconnectText = reconnectText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceConnectQrCodeHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling the three-argument overload with no parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceConnectQrCodeHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false, so the layout root comes back here and is attached by addView
    // below only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_device_connect_qr_code_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceConnectQrCodeHelpBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Lookups run in the order iv_gap, iv_point_1, iv_point_2, iv_point_3, tv_line_1, tv_line_2,
    // tv_line_3, tv_reconnect, tv_title. Any null breaks out with id still holding that view's id.
    // For example, if tv_line_2 and tv_title are both missing, the error names tv_line_2, because
    // the loop stops there.
    missingId: {
      id = R.id.iv_gap;
      ImageView gapImage = ViewBindings.findChildViewById(rootView, id);
      if (gapImage == null) {
        break missingId;
      }

      id = R.id.iv_point_1;
      ImageView point1Image = ViewBindings.findChildViewById(rootView, id);
      if (point1Image == null) {
        break missingId;
      }

      id = R.id.iv_point_2;
      ImageView point2Image = ViewBindings.findChildViewById(rootView, id);
      if (point2Image == null) {
        break missingId;
      }

      id = R.id.iv_point_3;
      ImageView point3Image = ViewBindings.findChildViewById(rootView, id);
      if (point3Image == null) {
        break missingId;
      }

      id = R.id.tv_line_1;
      TextView line1Text = ViewBindings.findChildViewById(rootView, id);
      if (line1Text == null) {
        break missingId;
      }

      id = R.id.tv_line_2;
      TextView line2Text = ViewBindings.findChildViewById(rootView, id);
      if (line2Text == null) {
        break missingId;
      }

      id = R.id.tv_line_3;
      TextView line3Text = ViewBindings.findChildViewById(rootView, id);
      if (line3Text == null) {
        break missingId;
      }

      id = R.id.tv_reconnect;
      TextView reconnectText = ViewBindings.findChildViewById(rootView, id);
      if (reconnectText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root itself serves as container; this cast and the one in the constructor call both
      // fail with a ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Only reached once every one of the nine required views has been found, so every field of
      // the result is non-null.
      return new ActivityDeviceConnectQrCodeHelpBinding((ConstraintLayout) rootView, container,
          gapImage, point1Image, point2Image, point3Image, line1Text, line2Text, line3Text,
          reconnectText, titleText);
    }
    // id holds the first lookup that failed, and its full resource name is added to the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
