/*
 * Holds typed references to the views of layout activity_device_bind_info: its ConstraintLayout
 * root, a RecyclerView and a TextView. Both inflate overloads end in bind. bind resolves the two
 * children by id and only then calls the private constructor, so no instance ever holds a null
 * view.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityDeviceBindInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvBindInfo;

  @NonNull
  public final TextView tvConfirm;

  private ActivityDeviceBindInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvBindInfo, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.rvBindInfo = rvBindInfo;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceBindInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout_ attributes are not turned into LayoutParams; use
    // the three-argument form when the view will sit inside a known ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceBindInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches in the next step only when asked, so the parent here
    // only supplies LayoutParams.
    View root = inflater.inflate(R.layout.activity_device_bind_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceBindInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.rv_bind_info;
      RecyclerView rvBindInfo = ViewBindings.findChildViewById(rootView, id);
      if (rvBindInfo == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type fails here with a
      // ClassCastException instead of the missing-view error.
      return new ActivityDeviceBindInfoBinding((ConstraintLayout) rootView, rvBindInfo, tvConfirm);
    }
    // Example: if rv_bind_info is found but tv_confirm is not, id still holds R.id.tv_confirm, and
    // the message ends with its full name in package:id/tv_confirm form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
