/*
 * Binds the activity_growth_plan_r2 layout: inflate builds its view tree and hands the root to
 * bind, which finds the container FrameLayout and the PlaySimpleControllerView beneath it and
 * returns them with the root, or throws if either is absent.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.content.PlaySimpleControllerView;

public final class ActivityGrowthPlanR2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final PlaySimpleControllerView playView;

  private ActivityGrowthPlanR2Binding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout container, @NonNull PlaySimpleControllerView playView) {
    this.rootView = rootView;
    this.container = container;
    this.playView = playView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGrowthPlanR2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGrowthPlanR2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the layout params; attaching is done below, so attachToParent true
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_growth_plan_r2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGrowthPlanR2Binding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing; id then holds its ID.
    int id;
    missingId: {
      id = R.id.container;
      // The lookup searches only below the root, so a root that is not a ViewGroup fails here and
      // reports container before the cast further down is reached.
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.play_view;
      PlaySimpleControllerView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      // Reached only when both views were found; a root of another ViewGroup type throws
      // ClassCastException here.
      return new ActivityGrowthPlanR2Binding((ConstraintLayout) rootView, container, playView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
