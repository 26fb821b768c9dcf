/*
 * Binds the batch-import contacts layout, whose LinearLayout root holds one required RecyclerView.
 * inflate produces the tree and passes it to bind, which checks for rv_contacts and throws a
 * NullPointerException with its resource name when that view is absent.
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

public final class ActivityDeviceContactBatchImportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvContacts;

  /**
   * Same object as the private rootView, set from the cast in bind.
   */
  @NonNull
  public final LinearLayout rootLayout;

  private ActivityDeviceContactBatchImportBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvContacts, @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.rvContacts = rvContacts;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceContactBatchImportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceContactBatchImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here; the check below does the attachment and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_device_contact_batch_import, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceContactBatchImportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_contacts;
      RecyclerView rvContacts = ViewBindings.findChildViewById(rootView, id);
      if (rvContacts == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new ActivityDeviceContactBatchImportBinding((LinearLayout) rootView, rvContacts,
          rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
