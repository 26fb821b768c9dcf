/*
 * Binds the views of the activity_toy_cloud_device_daily_recommend layout to typed final fields,
 * so callers need no findViewById calls. Both inflate overloads end in bind, which looks up seven
 * required children under the root. It builds the binding only if every lookup succeeds, and
 * otherwise throws a NullPointerException naming the first missing id. The root ConstraintLayout
 * is stored twice, as rootView for getRoot and as the public layout field, so both refer to one
 * object.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.content.PlaySimpleControllerView;
import com.telbetia.sr.mobile.ui.view.CustomViewPager;

public final class ActivityObsaLinDeviceDailyRecommendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind passes the root cast to ConstraintLayout for both
   * constructor arguments.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final NestedScrollView nsvContent;

  @NonNull
  public final PlaySimpleControllerView playView;

  @NonNull
  public final SwipeRefreshLayout srlContent;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvBackToToday;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final CustomViewPager viewPager;

  private ActivityObsaLinDeviceDailyRecommendBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView nsvContent, @NonNull PlaySimpleControllerView playView,
      @NonNull SwipeRefreshLayout srlContent, @NonNull TabLayout tabLayout,
      @NonNull TextView tvBackToToday, @NonNull TextView tvMonth,
      @NonNull CustomViewPager viewPager, @NonNull ConstraintLayout layout) {
    this.rootView = rootView;
    this.layout = layout;
    this.nsvContent = nsvContent;
    this.playView = playView;
    this.srlContent = srlContent;
    this.tabLayout = tabLayout;
    this.tvBackToToday = tvBackToToday;
    this.tvMonth = tvMonth;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityObsaLinDeviceDailyRecommendBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no parent to build layout params from,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityObsaLinDeviceDailyRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always given false and attachment happens below instead. When attachToParent
    // is true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_toy_cloud_device_daily_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityObsaLinDeviceDailyRecommendBinding bind(@NonNull View rootView) {
    // id holds the first child id that could not be found, for the error message.
    int id;
    // Each failed lookup breaks out with id already set, skipping the return and falling through
    // to the throw. Lookups run in alphabetical order of id name, so if both tab_layout and
    // tv_month are missing, the error names tab_layout.
    missingId: {
      id = R.id.nsv_content;
      NestedScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
      if (nsvContent == null) {
        break missingId;
      }

      id = R.id.play_view;
      PlaySimpleControllerView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      id = R.id.srl_content;
      SwipeRefreshLayout srlContent = ViewBindings.findChildViewById(rootView, id);
      if (srlContent == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_back_to_today;
      TextView tvBackToToday = ViewBindings.findChildViewById(rootView, id);
      if (tvBackToToday == null) {
        break missingId;
      }

      id = R.id.tv_month;
      TextView tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.view_pager;
      CustomViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast comes after the lookups, so a root that is not a ConstraintLayout raises
      // ClassCastException only once every child has been found.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      return new ActivityObsaLinDeviceDailyRecommendBinding(layout, nsvContent, playView,
          srlContent, tabLayout, tvBackToToday, tvMonth, viewPager, layout);
    }
    // getResourceName yields the full name, such as package:id/view_pager when only the pager is
    // missing, and that name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
