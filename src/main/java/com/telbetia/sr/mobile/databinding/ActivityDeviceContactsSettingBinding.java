/*
 * Binds the activity_device_contacts_setting layout, whose only required child is the RecyclerView
 * rv_content. inflate always ends in bind, which throws a NullPointerException naming rv_content
 * if it is absent. The root must be a LinearLayout, and it is returned by getRoot and also kept as
 * rootLayout.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityDeviceContactsSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final LinearLayout rootLayout;

  private ActivityDeviceContactsSettingBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvContent, @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.rvContent = rvContent;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceContactsSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceContactsSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout root, and attaches by hand; a null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_device_contacts_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceContactsSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // With a single lookup, a break here always reports rv_content.
    missingId: {
      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      // rootLayout and rootView are the same object, taken from this one cast.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new ActivityDeviceContactsSettingBinding((LinearLayout) rootView, rvContent,
          rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
