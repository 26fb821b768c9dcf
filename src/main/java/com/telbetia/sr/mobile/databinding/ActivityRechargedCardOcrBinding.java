/*
 * Builds an object holding the activity_recharged_card_ocr layout's root ConstraintLayout and its
 * three child views. Both inflate overloads end in bind, which looks up each id in a fixed order
 * and either returns a new binding or throws naming the first id not found.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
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

/**
 * Typed handles to every view with an id in the activity_recharged_card_ocr layout; instances come only from bind().
 */
public final class ActivityRechargedCardOcrBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView scanFrame;

  @NonNull
  public final TextView captureButton;

  @NonNull
  public final TextureView previewView;

  /**
   * Private, so every instance has passed bind's null checks.
   */
  private ActivityRechargedCardOcrBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView scanFrame, @NonNull TextView captureButton, @NonNull TextureView previewView) {
    this.rootView = rootView;
    this.scanFrame = scanFrame;
    this.captureButton = captureButton;
    this.previewView = previewView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRechargedCardOcrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRechargedCardOcrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets the parent supply layout parameters without attaching. addView below
    // attaches only on request, and throws NullPointerException if attachToParent is true with a
    // null parent.
    View root = inflater.inflate(R.layout.activity_recharged_card_ocr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRechargedCardOcrBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.scan_frame;
      ImageView scanFrame = ViewBindings.findChildViewById(rootView, id);
      if (scanFrame == null) {
        break missingId;
      }

      id = R.id.capture_button;
      TextView captureButton = ViewBindings.findChildViewById(rootView, id);
      if (captureButton == null) {
        break missingId;
      }

      id = R.id.preview_view;
      TextureView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all
      // three lookups succeed.
      return new ActivityRechargedCardOcrBinding((ConstraintLayout) rootView, scanFrame, captureButton, previewView);
    }
    // If only preview_view is missing, id still holds R.id.preview_view here, and getResourceName
    // turns it into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
