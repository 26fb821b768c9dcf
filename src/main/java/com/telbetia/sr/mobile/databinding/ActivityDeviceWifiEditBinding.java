/*
 * Exposes the device Wi-Fi edit layout as typed fields: two EditTexts, an inner LinearLayout and
 * three TextViews under a LinearLayout root. Both inflate overloads funnel into bind. bind
 * resolves the six children in declaration order and builds the holder only if none is missing,
 * otherwise it throws naming the first absent id. rootLayout is an alias of the root returned by
 * getRoot.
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

public final class ActivityDeviceWifiEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final EditText etWifiPassword;

  @NonNull
  public final EditText etWifiSsid;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView tvIntro;

  @NonNull
  public final TextView tvSetting;

  /**
   * Alias of root, set from rootView by cast in bind. Callers can use either; they are the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout rootLayout;

  private ActivityDeviceWifiEditBinding(@NonNull LinearLayout root,
      @NonNull EditText etWifiPassword, @NonNull EditText etWifiSsid,
      @NonNull LinearLayout llContent, @NonNull TextView tvClear, @NonNull TextView tvIntro,
      @NonNull TextView tvSetting, @NonNull LinearLayout rootLayout) {
    this.root = root;
    this.etWifiPassword = etWifiPassword;
    this.etWifiSsid = etWifiSsid;
    this.llContent = llContent;
    this.tvClear = tvClear;
    this.tvIntro = tvIntro;
    this.tvSetting = tvSetting;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityDeviceWifiEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no container supplies layout parameters and
    // the root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceWifiEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps LayoutInflater from attaching, so the view returned is always the
    // layout's root rather than the parent. Attachment, if requested, happens below and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_device_wifi_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceWifiEditBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before searching, so a break out of this block carries the id of the
    // view that was not found.
    missingId: {
      id = R.id.et_wifi_password;
      // Only presence is checked. bind sets no text, input type or listener on the EditTexts.
      EditText etWifiPassword = ViewBindings.findChildViewById(rootView, id);
      if (etWifiPassword == null) {
        break missingId;
      }

      id = R.id.et_wifi_ssid;
      EditText etWifiSsid = ViewBindings.findChildViewById(rootView, id);
      if (etWifiSsid == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      TextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tv_intro;
      TextView tvIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvIntro == null) {
        break missingId;
      }

      id = R.id.tv_setting;
      TextView tvSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting == null) {
        break missingId;
      }

      // The root cast comes last, after all six children were found. A root that is not a
      // LinearLayout fails here with a ClassCastException.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new ActivityDeviceWifiEditBinding((LinearLayout) rootView, etWifiPassword, etWifiSsid,
          llContent, tvClear, tvIntro, tvSetting, rootLayout);
    }
    // Example: without tv_clear, id is R.id.tv_clear and the message ends with its
    // package:id/tv_clear name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
