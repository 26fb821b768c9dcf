/*
 * Binds the select type layout, which has a ConstraintLayout root holding a RecyclerView and a
 * hint text view. The inflate overloads inflate the layout and hand the root to bind. bind
 * resolves recycler_view and then tv_hint, and builds the binding only when both are found.
 * Otherwise it throws a NullPointerException naming the first id that was missing.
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

public final class ActivityDeviceConnectSelectTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView hintText;

  private ActivityDeviceConnectSelectTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView hintText) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceConnectSelectTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceConnectSelectTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the result is the layout root; addView attaches it afterwards
    // only if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_device_connect_select_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceConnectSelectTypeBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // A null lookup breaks out with id left at the missing view. If recycler_view is absent,
    // tv_hint is never checked and the error names recycler_view even when tv_hint is missing too.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // Reached only when both views exist; the cast throws a ClassCastException if the layout
      // root is not a ConstraintLayout.
      return new ActivityDeviceConnectSelectTypeBinding((ConstraintLayout) rootView, recyclerView,
          hintText);
    }
    // Turns the failed id into its full package:id/name form so the exception message shows which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
