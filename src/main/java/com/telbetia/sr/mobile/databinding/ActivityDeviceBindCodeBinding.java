/*
 * Binds the activity_device_bind_code layout, exposing a FrameLayout root, an EditText for the
 * code and four TextViews. Each inflate overload builds the tree and hands it to bind, which
 * resolves five children by id in order and constructs the binding only when all are present. The
 * first child missing stops bind with a NullPointerException naming its resource. The root
 * FrameLayout is stored both as rootView and as the public container, so callers can use either to
 * reach it.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityDeviceBindCodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText bindCodeInput;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView introText;

  @NonNull
  public final TextView nextText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final FrameLayout container;

  private ActivityDeviceBindCodeBinding(@NonNull FrameLayout rootView,
      @NonNull EditText bindCodeInput, @NonNull TextView hintText, @NonNull TextView introText,
      @NonNull TextView nextText, @NonNull TextView titleText, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.bindCodeInput = bindCodeInput;
    this.hintText = hintText;
    this.introText = introText;
    this.nextText = nextText;
    this.titleText = titleText;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceBindCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceBindCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent lets the inflater produce layout params of the parent's type even though
    // attachToRoot is false; attaching is left to the check below, which requires parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_device_bind_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceBindCodeBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is reported below.
    int id;
    // The five lookups run in declared order, each first setting id, so the reported id is the
    // earliest gap. With et_bind_code and tv_hint present and tv_intro missing, the break leaves
    // id at R.id.tv_intro and tv_next and tv_title are never looked up.
    missingId: {
      id = R.id.et_bind_code;
      EditText bindCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (bindCodeInput == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.tv_intro;
      TextView introText = ViewBindings.findChildViewById(rootView, id);
      if (introText == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView nextText = ViewBindings.findChildViewById(rootView, id);
      if (nextText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // This cast throws ClassCastException unless the layout's root is a FrameLayout.
      FrameLayout container = (FrameLayout) rootView;

      return new ActivityDeviceBindCodeBinding((FrameLayout) rootView, bindCodeInput, hintText,
          introText, nextText, titleText, container);
    }
    // The message carries the resource name derived from id, not the number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
