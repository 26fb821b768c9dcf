/*
 * Binds the QR code result layout, holding a result image and four text views (help, operation,
 * result and retry hint) as final fields. Both inflate overloads inflate the layout and then call
 * bind. bind resolves the five ids in a fixed order and returns a binding only when all are
 * present. Otherwise it throws a NullPointerException naming the first missing id.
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

public final class ActivityDeviceConnectQrCodeResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView resultImage;

  @NonNull
  public final TextView helpText;

  @NonNull
  public final TextView operationText;

  @NonNull
  public final TextView resultText;

  @NonNull
  public final TextView retryHintText;

  private ActivityDeviceConnectQrCodeResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView resultImage, @NonNull TextView helpText, @NonNull TextView operationText,
      @NonNull TextView resultText, @NonNull TextView retryHintText) {
    this.rootView = rootView;
    this.resultImage = resultImage;
    this.helpText = helpText;
    this.operationText = operationText;
    this.resultText = resultText;
    this.retryHintText = retryHintText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceConnectQrCodeResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the view is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceConnectQrCodeResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false so that the returned view is the layout root. The
    // separate addView performs any attaching, and bind still starts from that root.
    View root = inflater.inflate(R.layout.activity_device_connect_qr_code_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceConnectQrCodeResultBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Checks iv_result, tv_help, tv_operation, tv_result and tv_retry_hint in that order. The
    // first null breaks out with id pointing at it. For example, if only tv_retry_hint is missing,
    // the first four lookups succeed and the error names tv_retry_hint.
    missingId: {
      id = R.id.iv_result;
      ImageView resultImage = ViewBindings.findChildViewById(rootView, id);
      if (resultImage == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView helpText = ViewBindings.findChildViewById(rootView, id);
      if (helpText == null) {
        break missingId;
      }

      id = R.id.tv_operation;
      TextView operationText = ViewBindings.findChildViewById(rootView, id);
      if (operationText == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView resultText = ViewBindings.findChildViewById(rootView, id);
      if (resultText == null) {
        break missingId;
      }

      id = R.id.tv_retry_hint;
      TextView retryHintText = ViewBindings.findChildViewById(rootView, id);
      if (retryHintText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast; otherwise a ClassCastException is
      // raised, even though all five children were found.
      return new ActivityDeviceConnectQrCodeResultBinding((ConstraintLayout) rootView, resultImage,
          helpText, operationText, resultText, retryHintText);
    }
    // Converts the failed id into its full package:id/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
