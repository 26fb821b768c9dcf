/*
 * Binds the activity_device_bind_family_info layout, a LinearLayout root with one RecyclerView
 * found under rv_family_base. inflate builds the tree and passes it to bind, which checks that
 * single child and throws a NullPointerException naming it when absent. With only one required
 * child, bind checks and reports it directly without a labeled block. The root is exposed both by
 * getRoot and by the public container field.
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

public final class ActivityDeviceBindFamilyInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView familyRecyclerView;

  @NonNull
  public final LinearLayout container;

  private ActivityDeviceBindFamilyInfoBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView familyRecyclerView, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.familyRecyclerView = familyRecyclerView;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceBindFamilyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to provide layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceBindFamilyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_device_bind_family_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceBindFamilyInfoBinding bind(@NonNull View rootView) {
    RecyclerView familyRecyclerView = ViewBindings.findChildViewById(rootView, R.id.rv_family_base);
    if (familyRecyclerView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.rv_family_base);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Casting the root fails with ClassCastException if the layout's top view is not a
    // LinearLayout.
    LinearLayout container = (LinearLayout) rootView;

    return new ActivityDeviceBindFamilyInfoBinding((LinearLayout) rootView, familyRecyclerView,
        container);
  }
}
