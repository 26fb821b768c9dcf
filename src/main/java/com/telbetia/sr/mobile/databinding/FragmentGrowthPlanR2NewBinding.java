/*
 * Binds a layout holding a TabLayout and a ViewPager under a ConstraintLayout root. inflate
 * inflates the layout and passes the tree to bind, which finds both children by id and builds the
 * binding only when both exist. Otherwise it throws naming the first id that is missing.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;

public final class FragmentGrowthPlanR2NewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tlGrowthPlan;

  @NonNull
  public final ViewPager vpGrowthPlan;

  /**
   * Private, reachable only from bind after both views are confirmed non-null.
   */
  private FragmentGrowthPlanR2NewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout tlGrowthPlan, @NonNull ViewPager vpGrowthPlan) {
    this.rootView = rootView;
    this.tlGrowthPlan = tlGrowthPlan;
    this.vpGrowthPlan = vpGrowthPlan;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGrowthPlanR2NewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGrowthPlanR2NewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attaching is left to the explicit addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_growth_plan_r2_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGrowthPlanR2NewBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a break leaves id set to the lookup that failed.
    missingId: {
      id = R.id.tl_growth_plan;
      TabLayout tlGrowthPlan = ViewBindings.findChildViewById(rootView, id);
      if (tlGrowthPlan == null) {
        break missingId;
      }

      id = R.id.vp_growth_plan;
      ViewPager vpGrowthPlan = ViewBindings.findChildViewById(rootView, id);
      if (vpGrowthPlan == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws.
      return new FragmentGrowthPlanR2NewBinding((ConstraintLayout) rootView, tlGrowthPlan,
          vpGrowthPlan);
    }
    // Resolves the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
