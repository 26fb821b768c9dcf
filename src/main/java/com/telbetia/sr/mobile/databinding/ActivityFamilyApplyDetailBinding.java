/*
 * Binds the family application detail screen, whose only looked-up view is the RecyclerView
 * rv_family_apply. inflate builds R.layout.activity_family_apply_detail and delegates to bind.
 * bind throws a NullPointerException naming the id if that view is absent. The LinearLayout root
 * doubles as llTitle.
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

public final class ActivityFamilyApplyDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root, because bind assigns it by casting rootView.
   */
  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final RecyclerView rvFamilyApply;

  private ActivityFamilyApplyDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llTitle, @NonNull RecyclerView rvFamilyApply) {
    this.rootView = rootView;
    this.llTitle = llTitle;
    this.rvFamilyApply = rvFamilyApply;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFamilyApplyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilyApplyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; when attachToParent is true, the parent must be non-null for the
    // addView below.
    View root = inflater.inflate(R.layout.activity_family_apply_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFamilyApplyDetailBinding bind(@NonNull View rootView) {
    int id;
    // The single lookup breaks out on null, leaving id at rv_family_apply for the error message.
    missingId: {
      id = R.id.rv_family_apply;
      RecyclerView rvFamilyApply = ViewBindings.findChildViewById(rootView, id);
      if (rvFamilyApply == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout; this runs only after the list
      // view is found.
      LinearLayout llTitle = (LinearLayout) rootView;

      return new ActivityFamilyApplyDetailBinding((LinearLayout) rootView, llTitle, rvFamilyApply);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
