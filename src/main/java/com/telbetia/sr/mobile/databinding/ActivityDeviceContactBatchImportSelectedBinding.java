/*
 * Binds the layout for the selected-contacts step of batch import: a LinearLayout root with a
 * single required RecyclerView under rv_contacts. It follows the same pattern as the plain
 * batch-import binding but inflates its own layout resource, so each binding looks up rv_contacts
 * only within its own tree.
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

public final class ActivityDeviceContactBatchImportSelectedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvContacts;

  @NonNull
  public final LinearLayout rootLayout;

  private ActivityDeviceContactBatchImportSelectedBinding(@NonNull LinearLayout rootView,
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
  public static ActivityDeviceContactBatchImportSelectedBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given layout params by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceContactBatchImportSelectedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_contact_batch_import_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceContactBatchImportSelectedBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, the only id the throw below can ever report is rv_contacts.
    missingId: {
      id = R.id.rv_contacts;
      RecyclerView rvContacts = ViewBindings.findChildViewById(rootView, id);
      if (rvContacts == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast fails, and the same reference fills both root
      // fields.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new ActivityDeviceContactBatchImportSelectedBinding((LinearLayout) rootView,
          rvContacts, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
