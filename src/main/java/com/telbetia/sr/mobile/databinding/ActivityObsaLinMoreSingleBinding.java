/*
 * Binds the activity_toy_cloud_more_single layout, whose LinearLayout root holds one required
 * RecyclerView. Both inflate overloads end in bind. It throws a NullPointerException naming
 * rv_singles if that child is absent, and otherwise returns a binding over the root and the list.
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

public final class ActivityObsaLinMoreSingleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvSingles;

  private ActivityObsaLinMoreSingleBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvSingles) {
    this.rootView = rootView;
    this.rvSingles = rvSingles;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityObsaLinMoreSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityObsaLinMoreSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always given false and the root is added here by hand. parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_toy_cloud_more_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityObsaLinMoreSingleBinding bind(@NonNull View rootView) {
    // id holds the child id that could not be found, for the error message.
    int id;
    missingId: {
      // Unlike the other bindings, id is set only inside the failure branch. It is still
      // definitely assigned at the throw, because the break is the only way out of the block that
      // skips the return.
      RecyclerView rvSingles = ViewBindings.findChildViewById(rootView, R.id.rv_singles);
      if (rvSingles == null) {
        id = R.id.rv_singles;
        break missingId;
      }
      // A root that is not a LinearLayout throws ClassCastException here, after the child check
      // has passed.
      return new ActivityObsaLinMoreSingleBinding((LinearLayout) rootView, rvSingles);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
