/*
 * Binds the family info screen, whose ConstraintLayout root holds one looked-up view, the
 * RecyclerView rv_family. inflate builds R.layout.activity_family_info and delegates to bind. bind
 * returns the binding or throws a NullPointerException naming rv_family when it is absent.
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

public final class ActivityFamilyInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvFamily;

  /**
   * Private, so instances come only from bind after rv_family has been found.
   */
  private ActivityFamilyInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvFamily) {
    this.rootView = rootView;
    this.rvFamily = rvFamily;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFamilyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; a true attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_family_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFamilyInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only lookup; a null result breaks out so the error below names rv_family.
      id = R.id.rv_family;
      RecyclerView rvFamily = ViewBindings.findChildViewById(rootView, id);
      if (rvFamily == null) {
        break missingId;
      }

      // The root is cast directly here, so a non-ConstraintLayout root throws ClassCastException.
      return new ActivityFamilyInfoBinding((ConstraintLayout) rootView, rvFamily);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
