/*
 * Binds R.layout.fragment_danbao_parent_company, whose root must be a ConstraintLayout with a
 * RecyclerView of id rv_functions beneath it, exposed as functions. The inflate overloads inflate
 * the layout, optionally attach it, then call bind. bind looks the child up and throws
 * NullPointerException naming the resource when it is absent.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class FragmentDanbaoParentCompanyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final RecyclerView functions;

  private FragmentDanbaoParentCompanyBinding(@NonNull ConstraintLayout root,
      @NonNull RecyclerView functions) {
    this.root = root;
    this.functions = functions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentDanbaoParentCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDanbaoParentCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout parameters from parent without
    // attaching, so the returned view is the inflated root itself; attaching happens separately
    // below.
    View root = inflater.inflate(R.layout.fragment_danbao_parent_company, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDanbaoParentCompanyBinding bind(@NonNull View rootView) {
    // On an early break, id holds the view that was not found.
    int id;
    missingId: {
      id = R.id.rv_functions;
      RecyclerView functions = ViewBindings.findChildViewById(rootView, id);
      if (functions == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a ConstraintLayout.
      return new FragmentDanbaoParentCompanyBinding((ConstraintLayout) rootView, functions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
