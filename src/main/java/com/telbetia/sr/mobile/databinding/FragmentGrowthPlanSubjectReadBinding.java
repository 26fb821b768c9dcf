/*
 * Wraps the fragment_growth_plan_subject_read layout, whose root is a VerticalSwipeRefreshLayout,
 * and exposes its banner image, subject RecyclerView, two TextViews and the refresh layout itself
 * as typed fields. inflate creates the tree detached, adds it to the parent only on request, then
 * passes it to bind. bind looks up four children by ID and stops at the first missing one with an
 * exception naming that ID. The root is reachable twice, through getRoot and through
 * refreshLayout.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;
import com.telbetia.sr.mobile.ui.view.VerticalSwipeRefreshLayout;

public final class FragmentGrowthPlanSubjectReadBinding implements ViewBinding {
  @NonNull
  private final VerticalSwipeRefreshLayout rootLayout;

  @NonNull
  public final EnhancedImageView bannerBgImage;

  @NonNull
  public final RecyclerView subjectList;

  @NonNull
  public final VerticalSwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  /**
   * bind passes the same root object as both rootLayout and refreshLayout.
   */
  private FragmentGrowthPlanSubjectReadBinding(
      @NonNull VerticalSwipeRefreshLayout rootLayout, @NonNull EnhancedImageView bannerBgImage,
      @NonNull RecyclerView subjectList, @NonNull VerticalSwipeRefreshLayout refreshLayout,
      @NonNull TextView timeText, @NonNull TextView titleText) {
    this.rootLayout = rootLayout;
    this.bannerBgImage = bannerBgImage;
    this.subjectList = subjectList;
    this.refreshLayout = refreshLayout;
    this.timeText = timeText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public VerticalSwipeRefreshLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentGrowthPlanSubjectReadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGrowthPlanSubjectReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout's root; with attachToParent true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_growth_plan_subject_read, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGrowthPlanSubjectReadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_banner_bg;
      EnhancedImageView bannerBgImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerBgImage == null) {
        break missingId;
      }

      id = R.id.rv_subjects;
      RecyclerView subjectList = ViewBindings.findChildViewById(rootView, id);
      if (subjectList == null) {
        break missingId;
      }

      // The refresh layout is the root itself, so it is cast rather than searched for, since
      // findChildViewById looks only below rootView; a root of another type throws
      // ClassCastException here, before tv_time is checked.
      VerticalSwipeRefreshLayout refreshLayout = (VerticalSwipeRefreshLayout) rootView;

      id = R.id.tv_time;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // This repeats the cast from the refreshLayout step, so both fields hold one object.
      return new FragmentGrowthPlanSubjectReadBinding((VerticalSwipeRefreshLayout) rootView,
          bannerBgImage, subjectList, refreshLayout, timeText, titleText);
    }
    // id names the lookup that failed; getResourceName makes it readable for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
