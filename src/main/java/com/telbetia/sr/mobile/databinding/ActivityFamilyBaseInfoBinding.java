/*
 * Binds the family base info screen, which has one looked-up child, the RecyclerView
 * rv_family_base. inflate builds R.layout.activity_family_base_info and hands the root to bind.
 * bind either returns the binding or throws a NullPointerException carrying that id's name. The
 * LinearLayout root is exposed both by getRoot and as llTitle.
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

public final class ActivityFamilyBaseInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not found by id; bind sets it to the cast root, so it and getRoot() refer to one view.
   */
  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final RecyclerView rvFamilyBase;

  private ActivityFamilyBaseInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llTitle, @NonNull RecyclerView rvFamilyBase) {
    this.rootView = rootView;
    this.llTitle = llTitle;
    this.rvFamilyBase = rvFamilyBase;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFamilyBaseInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilyBaseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root; a true attachToParent then attaches via
    // addView and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_family_base_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFamilyBaseInfoBinding bind(@NonNull View rootView) {
    int id;
    // On a null lookup the break skips the return, and the code after the block reports id.
    missingId: {
      id = R.id.rv_family_base;
      RecyclerView rvFamilyBase = ViewBindings.findChildViewById(rootView, id);
      if (rvFamilyBase == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      LinearLayout llTitle = (LinearLayout) rootView;

      return new ActivityFamilyBaseInfoBinding((LinearLayout) rootView, llTitle, rvFamilyBase);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
