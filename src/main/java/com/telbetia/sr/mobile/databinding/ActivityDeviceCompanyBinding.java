/*
 * Binds the device company layout, whose only required child is a list found by the rv_company id.
 * The root LinearLayout is exposed both through getRoot and as llRoot. inflate creates a detached
 * root and passes it to bind, which throws a NullPointerException naming rv_company if that child
 * is absent.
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

public final class ActivityDeviceCompanyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView companyRecyclerView;

  /**
   * The same object as rootView, because bind passes the cast root twice.
   */
  @NonNull
  public final LinearLayout llRoot;

  private ActivityDeviceCompanyBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView companyRecyclerView, @NonNull LinearLayout llRoot) {
    this.rootView = rootView;
    this.companyRecyclerView = companyRecyclerView;
    this.llRoot = llRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root, which bind needs; parent is used only for layout
    // params.
    View root = inflater.inflate(R.layout.activity_device_company, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceCompanyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field name differs from the id, so the lookup goes by rv_company.
      id = R.id.rv_company;
      RecyclerView companyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (companyRecyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException here if the root is not a LinearLayout.
      LinearLayout llRoot = (LinearLayout) rootView;

      return new ActivityDeviceCompanyBinding(llRoot, companyRecyclerView, llRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
