/*
 * Binds the four required children of activity_obsalin_weekly_update to typed fields: a
 * PlaySimpleControllerView, a TabLayout, a TextView and a ViewPager. inflate reads the layout and
 * hands its root to bind. bind looks up play_view, tab_layout, tv_toolbar_end2 and view_pager in
 * that order and then constructs the binding. getRoot gives back the root.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.content.PlaySimpleControllerView;

/**
 * Holds the views of activity_obsalin_weekly_update; all four are required.
 */
public final class ActivityObsalinWeeklyUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PlaySimpleControllerView playView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvToolbarEnd2;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Reached only from bind, after every lookup has returned a view.
   */
  private ActivityObsalinWeeklyUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull PlaySimpleControllerView playView, @NonNull TabLayout tabLayout,
      @NonNull TextView tvToolbarEnd2, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.playView = playView;
    this.tabLayout = tabLayout;
    this.tvToolbarEnd2 = tvToolbarEnd2;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attaching.
   */
  @NonNull
  public static ActivityObsalinWeeklyUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is never attached by the inflater itself, only by addView when asked; in that case
   * parent must not be null.
   */
  @NonNull
  public static ActivityObsalinWeeklyUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_obsalin_weekly_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The search covers the views below rootView, which must itself be a ConstraintLayout for the
   * cast on success.
   */
  @NonNull
  public static ActivityObsalinWeeklyUpdateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Order matters for reporting: if play_view and view_pager were both absent, the exception
      // would name play_view and view_pager would never be looked up.
      id = R.id.play_view;
      PlaySimpleControllerView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_end2;
      TextView tvToolbarEnd2 = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarEnd2 == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityObsalinWeeklyUpdateBinding((ConstraintLayout) rootView, playView,
          tabLayout, tvToolbarEnd2, viewPager);
    }
    // id still holds the value assigned right before the lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
