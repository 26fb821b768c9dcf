/*
 * Binds the layout R.layout.activity_device_phone_number to typed references. It inflates the
 * layout or accepts an existing view, finds four required children by ID, and exposes them with
 * the LinearLayout root through final fields. Both inflate overloads go through bind, the sole
 * caller of the private constructor. A missing child ends bind with an exception naming it.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityDevicePhoneNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final LinearLayout llAuto;

  @NonNull
  public final LinearLayout llPhone;

  @NonNull
  public final TextView tvAuto;

  /**
   * Refers to the same object as rootView, since bind passes the cast root for both parameters.
   */
  @NonNull
  public final LinearLayout rootLayout;

  private ActivityDevicePhoneNumberBinding(@NonNull LinearLayout rootView, @NonNull EditText etPhone,
      @NonNull LinearLayout llAuto, @NonNull LinearLayout llPhone, @NonNull TextView tvAuto,
      @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.etPhone = etPhone;
    this.llAuto = llAuto;
    this.llPhone = llPhone;
    this.tvAuto = tvAuto;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDevicePhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached root, and the caller adds it to a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDevicePhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so a parent only supplies LayoutParams. attachToParent set to true
    // with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_device_phone_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDevicePhoneNumberBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its ID can be reported.
    int id;
    // Lookups stop at the first null. Example: if et_phone and ll_auto exist but ll_phone does
    // not, id is R.id.ll_phone at the break and tv_auto is never looked up.
    missingId: {
      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.ll_auto;
      LinearLayout llAuto = ViewBindings.findChildViewById(rootView, id);
      if (llAuto == null) {
        break missingId;
      }

      id = R.id.ll_phone;
      LinearLayout llPhone = ViewBindings.findChildViewById(rootView, id);
      if (llPhone == null) {
        break missingId;
      }

      id = R.id.tv_auto;
      TextView tvAuto = ViewBindings.findChildViewById(rootView, id);
      if (tvAuto == null) {
        break missingId;
      }

      // Cast only after all children were found, so a non-LinearLayout root raises
      // ClassCastException rather than the missing-ID error.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new ActivityDevicePhoneNumberBinding(rootLayout, etPhone, llAuto, llPhone,
          tvAuto, rootLayout);
    }
    // id names the first missing child in check order, turned into a package:id/entry string for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
