/*
 * Binds the activity_setting_debug layout, whose root is a LinearLayout, into an object holding an
 * EditText, an inner LinearLayout and the root. inflate builds the tree and calls bind, which
 * finds both children by ID and throws if either is absent.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivitySettingDebugBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final EditText etDeviceInfo;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout rootLayout;

  private ActivitySettingDebugBinding(@NonNull LinearLayout root,
      @NonNull EditText etDeviceInfo, @NonNull LinearLayout llContent,
      @NonNull LinearLayout rootLayout) {
    this.root = root;
    this.etDeviceInfo = etDeviceInfo;
    this.llContent = llContent;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivitySettingDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no layout params come from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached; the root is added to parent only when attachToParent is true, and then
    // parent must not be null.
    View root = inflater.inflate(R.layout.activity_setting_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingDebugBinding bind(@NonNull View rootView) {
    // Last ID tried; the error path uses it to name the view that failed.
    int id;
    missingId: {
      id = R.id.et_device_info;
      EditText etDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (etDeviceInfo == null) {
        break missingId;
      }

      id = R.id.ll_content;
      // ll_content is looked up among the views under rootView, unlike rootLayout, which is
      // rootView itself.
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new ActivitySettingDebugBinding((LinearLayout) rootView, etDeviceInfo, llContent,
          rootLayout);
    }
    // For example, if et_device_info is found but ll_content is not, id holds R.id.ll_content and
    // the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
