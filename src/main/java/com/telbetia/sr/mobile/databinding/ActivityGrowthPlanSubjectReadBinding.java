/*
 * Binds the subject read layout, a LinearLayout root holding ll_content, tab_layout and
 * view_pager, to typed fields. The inflate overloads produce the root and pass it to bind. bind
 * looks up those three ids in order and throws a NullPointerException naming the first one
 * missing. When all are found, it also exposes the root a second time through container.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;

public final class ActivityGrowthPlanSubjectReadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final LinearLayout container;

  private ActivityGrowthPlanSubjectReadBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout content, @NonNull TabLayout tabLayout, @NonNull ViewPager viewPager,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.content = content;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGrowthPlanSubjectReadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGrowthPlanSubjectReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view afterwards keeps the inflated root as the value given to
    // bind; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_growth_plan_subject_read, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGrowthPlanSubjectReadBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.ll_content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // A root of any other type throws ClassCastException here, after all three lookups have
      // passed.
      LinearLayout container = (LinearLayout) rootView;

      return new ActivityGrowthPlanSubjectReadBinding((LinearLayout) rootView, content, tabLayout,
          viewPager, container);
    }
    // Only reached via a break, with id set to the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
