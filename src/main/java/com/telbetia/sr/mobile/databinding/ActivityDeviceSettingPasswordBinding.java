/*
 * Binds the activity_device_setting_password layout: a LinearLayout root containing a
 * ConstraintLayout content area, an EditText for the password, an ImageView toggle and a hint
 * TextView. inflate produces the tree and delegates to bind, which resolves the four children by
 * ID. It returns a holder whose final fields all point into that one tree. The root is exposed
 * both by getRoot and as rootLayout.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityDeviceSettingPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView ivPasswordVisibilityChange;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final ConstraintLayout viewContent;

  @NonNull
  public final LinearLayout rootLayout;

  private ActivityDeviceSettingPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etPassword, @NonNull ImageView ivPasswordVisibilityChange,
      @NonNull TextView tvHint, @NonNull ConstraintLayout viewContent,
      @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.etPassword = etPassword;
    this.ivPasswordVisibilityChange = ivPasswordVisibilityChange;
    this.tvHint = tvHint;
    this.viewContent = viewContent;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceSettingPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, addView is never reached. The root comes back
    // detached and gets no layout params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceSettingPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_setting_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceSettingPasswordBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one is reported by resource name.
    int id;
    missingId: {
      // cl_content is checked first. If it is absent, none of the other three lookups run, and the
      // message names cl_content even when the password field is also missing.
      id = R.id.cl_content;
      ConstraintLayout viewContent = ViewBindings.findChildViewById(rootView, id);
      if (viewContent == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.iv_password_visibility_change;
      ImageView ivPasswordVisibilityChange = ViewBindings.findChildViewById(rootView, id);
      if (ivPasswordVisibilityChange == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // The cast cannot be dropped: rootLayout and the value from getRoot are the same
      // LinearLayout object. Any other root type throws ClassCastException here.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new ActivityDeviceSettingPasswordBinding((LinearLayout) rootView, etPassword,
          ivPasswordVisibilityChange, tvHint, viewContent, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
