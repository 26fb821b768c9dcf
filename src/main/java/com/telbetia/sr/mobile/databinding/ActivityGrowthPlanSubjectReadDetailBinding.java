/*
 * Collects typed references to the thirteen required views of the subject read detail layout,
 * whose root is a ConstraintLayout. Both inflate overloads build the tree and hand the root to
 * bind. bind looks up each id in a fixed order, from abl_subject to view_pager, and throws a
 * NullPointerException naming the first one it cannot find. When all are found, the private
 * constructor stores them in final fields, so each field of a built binding was found under that
 * root.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.content.PlaySimpleControllerView;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ActivityGrowthPlanSubjectReadDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout ablSubject;

  @NonNull
  public final ImageView ivAddGrowthPlan;

  @NonNull
  public final EnhancedImageView ivSubjectIcon;

  /**
   * A separate EnhancedImageView from ivSubjectIcon; bind finds the two under distinct ids,
   * iv_subject_icon_blur and iv_subject_icon.
   */
  @NonNull
  public final EnhancedImageView ivSubjectIconBlur;

  @NonNull
  public final ConstraintLayout layoutBanner;

  @NonNull
  public final LinearLayout llAddGrowthPlan;

  @NonNull
  public final PlaySimpleControllerView playView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final View topCorner;

  @NonNull
  public final TextView tvAddGrowthPlan;

  @NonNull
  public final TextView tvSubjectReadingNumber;

  @NonNull
  public final TextView tvSubjectTitle;

  @NonNull
  public final ViewPager viewPager;

  private ActivityGrowthPlanSubjectReadDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout ablSubject, @NonNull ImageView ivAddGrowthPlan,
      @NonNull EnhancedImageView ivSubjectIcon, @NonNull EnhancedImageView ivSubjectIconBlur,
      @NonNull ConstraintLayout layoutBanner, @NonNull LinearLayout llAddGrowthPlan,
      @NonNull PlaySimpleControllerView playView, @NonNull TabLayout tabLayout,
      @NonNull View topCorner, @NonNull TextView tvAddGrowthPlan,
      @NonNull TextView tvSubjectReadingNumber, @NonNull TextView tvSubjectTitle,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.ablSubject = ablSubject;
    this.ivAddGrowthPlan = ivAddGrowthPlan;
    this.ivSubjectIcon = ivSubjectIcon;
    this.ivSubjectIconBlur = ivSubjectIconBlur;
    this.layoutBanner = layoutBanner;
    this.llAddGrowthPlan = llAddGrowthPlan;
    this.playView = playView;
    this.tabLayout = tabLayout;
    this.topCorner = topCorner;
    this.tvAddGrowthPlan = tvAddGrowthPlan;
    this.tvSubjectReadingNumber = tvSubjectReadingNumber;
    this.tvSubjectTitle = tvSubjectTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGrowthPlanSubjectReadDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent: the root is created without parent-derived layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGrowthPlanSubjectReadDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching with addView keeps the inflated root, not the parent, as
    // the argument to bind; a null parent cannot be combined with attachToParent true.
    View root = inflater.inflate(R.layout.activity_growth_plan_subject_read_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGrowthPlanSubjectReadDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id so the error can name it.
    int id;
    missingId: {
      // abl_subject is checked first, so a layout missing both abl_subject and view_pager reports
      // abl_subject; the error never lists more than one id.
      id = R.id.abl_subject;
      AppBarLayout ablSubject = ViewBindings.findChildViewById(rootView, id);
      if (ablSubject == null) {
        break missingId;
      }

      id = R.id.iv_add_growth_plan;
      ImageView ivAddGrowthPlan = ViewBindings.findChildViewById(rootView, id);
      if (ivAddGrowthPlan == null) {
        break missingId;
      }

      id = R.id.iv_subject_icon;
      EnhancedImageView ivSubjectIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSubjectIcon == null) {
        break missingId;
      }

      id = R.id.iv_subject_icon_blur;
      EnhancedImageView ivSubjectIconBlur = ViewBindings.findChildViewById(rootView, id);
      if (ivSubjectIconBlur == null) {
        break missingId;
      }

      id = R.id.layout_banner;
      ConstraintLayout layoutBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutBanner == null) {
        break missingId;
      }

      id = R.id.ll_add_growth_plan;
      LinearLayout llAddGrowthPlan = ViewBindings.findChildViewById(rootView, id);
      if (llAddGrowthPlan == null) {
        break missingId;
      }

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

      id = R.id.top_corner;
      // Declared as View, so any view carrying this id satisfies the lookup.
      View topCorner = ViewBindings.findChildViewById(rootView, id);
      if (topCorner == null) {
        break missingId;
      }

      id = R.id.tv_add_growth_plan;
      TextView tvAddGrowthPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvAddGrowthPlan == null) {
        break missingId;
      }

      id = R.id.tv_subject_reading_number;
      TextView tvSubjectReadingNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvSubjectReadingNumber == null) {
        break missingId;
      }

      id = R.id.tv_subject_title;
      TextView tvSubjectTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubjectTitle == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Only the root is cast; a root that is not a ConstraintLayout throws ClassCastException
      // after all thirteen lookups succeed.
      return new ActivityGrowthPlanSubjectReadDetailBinding((ConstraintLayout) rootView, ablSubject,
          ivAddGrowthPlan, ivSubjectIcon, ivSubjectIconBlur, layoutBanner, llAddGrowthPlan, playView,
          tabLayout, topCorner, tvAddGrowthPlan, tvSubjectReadingNumber, tvSubjectTitle, viewPager);
    }
    // id holds the value assigned just before the failing lookup; getResourceName expands it to
    // the package-qualified resource name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
