/*
 * Binds a constraint-layout screen to 43 typed view references: an image-heavy header, three
 * subject rows, three lists (audio, recommended courses, today's classes), a scroll view and a
 * swipe-refresh container. Callers either inflate the layout through inflate, or pass an already
 * inflated tree to bind, which both entry points end in. bind looks up each child by id in a fixed
 * order and stops at the first one it cannot find. Only when every lookup succeeds does it call
 * the private constructor, so a binding instance never holds a partial set of views.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;
import com.telbetia.sr.mobile.ui.view.VerticalScrollViewLimited;
import com.telbetia.sr.mobile.ui.view.VerticalSwipeRefreshLayout;
import com.obsalin.views.cardview.CardViewFixed;

/**
 * Instances are immutable holders: every reference is final and assigned once, so a binding stays
 * tied to the one view tree it was built from.
 */
public final class FragmentGrowthPlanR2Binding implements ViewBinding {
  /**
   * The outer ConstraintLayout passed to bind, handed out by getRoot; unlike the other fields it
   * is not found by id but is the tree root itself.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clClassToday;

  @NonNull
  public final ConstraintLayout clFreeRead;

  @NonNull
  public final ConstraintLayout clNoClassToday;

  @NonNull
  public final ConstraintLayout clSubjectBooks;

  @NonNull
  public final ConstraintLayout clSubjectRead;

  /**
   * The field's declared class fixes the type the generic lookup in bind is assigned to, so a view
   * under this id of another class fails that assignment with a ClassCastException rather than
   * returning null.
   */
  @NonNull
  public final CardViewFixed cvfClassToday;

  @NonNull
  public final ImageView ivAllScheduleFinished;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivClaspLeft;

  @NonNull
  public final ImageView ivClaspRight;

  @NonNull
  public final ImageView ivClassTodayBg;

  @NonNull
  public final ImageView ivFreeReadIcon;

  @NonNull
  public final ImageView ivMoreAudio;

  @NonNull
  public final ImageView ivNoClassToday;

  /**
   * The three subject icons, with ivTopBg, are the only EnhancedImageView fields; the other image
   * fields are plain ImageView, and changing the view class in the layout means changing the type
   * here and in bind.
   */
  @NonNull
  public final EnhancedImageView ivSubjectIcon1;

  @NonNull
  public final EnhancedImageView ivSubjectIcon2;

  @NonNull
  public final EnhancedImageView ivSubjectIcon3;

  @NonNull
  public final ImageView ivSubjectReadBg;

  @NonNull
  public final ImageView ivSubjectReadCheckAll;

  @NonNull
  public final ImageView ivSubjectReadTitle;

  @NonNull
  public final EnhancedImageView ivTopBg;

  @NonNull
  public final LinearLayout layoutGrowthPlan;

  @NonNull
  public final LinearLayout llAllClass;

  @NonNull
  public final LinearLayout llMoreAudio;

  @NonNull
  public final LinearLayout llSubject1;

  @NonNull
  public final LinearLayout llSubject2;

  @NonNull
  public final LinearLayout llSubject3;

  @NonNull
  public final RecyclerView rvGrowthAudio;

  @NonNull
  public final RecyclerView rvRecommendCourse;

  @NonNull
  public final RecyclerView rvTodayClass;

  @NonNull
  public final VerticalScrollViewLimited scrollView;

  @NonNull
  public final VerticalSwipeRefreshLayout srlGrowthPlan;

  @NonNull
  public final TextView tvAllClass;

  @NonNull
  public final TextView tvFreeRead;

  @NonNull
  public final TextView tvGrowthAudio;

  @NonNull
  public final TextView tvMoreAudio;

  @NonNull
  public final TextView tvNoClassToday;

  @NonNull
  public final TextView tvSubjectReadCheckAll;

  @NonNull
  public final TextView tvSubjectReadDesc;

  @NonNull
  public final TextView tvSubjectTitle1;

  @NonNull
  public final TextView tvSubjectTitle2;

  @NonNull
  public final TextView tvSubjectTitle3;

  @NonNull
  public final TextView tvTodayClass;

  /**
   * Private, so bind is the only way to get an instance, and it passes views it has already
   * checked to be non-null.
   */
  private FragmentGrowthPlanR2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clClassToday, @NonNull ConstraintLayout clFreeRead,
      @NonNull ConstraintLayout clNoClassToday, @NonNull ConstraintLayout clSubjectBooks,
      @NonNull ConstraintLayout clSubjectRead, @NonNull CardViewFixed cvfClassToday,
      @NonNull ImageView ivAllScheduleFinished, @NonNull ImageView ivArrow,
      @NonNull ImageView ivClaspLeft, @NonNull ImageView ivClaspRight,
      @NonNull ImageView ivClassTodayBg, @NonNull ImageView ivFreeReadIcon,
      @NonNull ImageView ivMoreAudio, @NonNull ImageView ivNoClassToday,
      @NonNull EnhancedImageView ivSubjectIcon1, @NonNull EnhancedImageView ivSubjectIcon2,
      @NonNull EnhancedImageView ivSubjectIcon3, @NonNull ImageView ivSubjectReadBg,
      @NonNull ImageView ivSubjectReadCheckAll, @NonNull ImageView ivSubjectReadTitle,
      @NonNull EnhancedImageView ivTopBg, @NonNull LinearLayout layoutGrowthPlan,
      @NonNull LinearLayout llAllClass, @NonNull LinearLayout llMoreAudio,
      @NonNull LinearLayout llSubject1, @NonNull LinearLayout llSubject2,
      @NonNull LinearLayout llSubject3, @NonNull RecyclerView rvGrowthAudio,
      @NonNull RecyclerView rvRecommendCourse, @NonNull RecyclerView rvTodayClass,
      @NonNull VerticalScrollViewLimited scrollView,
      @NonNull VerticalSwipeRefreshLayout srlGrowthPlan, @NonNull TextView tvAllClass,
      @NonNull TextView tvFreeRead, @NonNull TextView tvGrowthAudio, @NonNull TextView tvMoreAudio,
      @NonNull TextView tvNoClassToday, @NonNull TextView tvSubjectReadCheckAll,
      @NonNull TextView tvSubjectReadDesc, @NonNull TextView tvSubjectTitle1,
      @NonNull TextView tvSubjectTitle2, @NonNull TextView tvSubjectTitle3,
      @NonNull TextView tvTodayClass) {
    // Plain field copies with no checks; the non-null guarantee rests entirely on bind.
    this.rootView = rootView;
    this.clClassToday = clClassToday;
    this.clFreeRead = clFreeRead;
    this.clNoClassToday = clNoClassToday;
    this.clSubjectBooks = clSubjectBooks;
    this.clSubjectRead = clSubjectRead;
    this.cvfClassToday = cvfClassToday;
    this.ivAllScheduleFinished = ivAllScheduleFinished;
    this.ivArrow = ivArrow;
    this.ivClaspLeft = ivClaspLeft;
    this.ivClaspRight = ivClaspRight;
    this.ivClassTodayBg = ivClassTodayBg;
    this.ivFreeReadIcon = ivFreeReadIcon;
    this.ivMoreAudio = ivMoreAudio;
    this.ivNoClassToday = ivNoClassToday;
    this.ivSubjectIcon1 = ivSubjectIcon1;
    this.ivSubjectIcon2 = ivSubjectIcon2;
    this.ivSubjectIcon3 = ivSubjectIcon3;
    this.ivSubjectReadBg = ivSubjectReadBg;
    this.ivSubjectReadCheckAll = ivSubjectReadCheckAll;
    this.ivSubjectReadTitle = ivSubjectReadTitle;
    this.ivTopBg = ivTopBg;
    this.layoutGrowthPlan = layoutGrowthPlan;
    this.llAllClass = llAllClass;
    this.llMoreAudio = llMoreAudio;
    this.llSubject1 = llSubject1;
    this.llSubject2 = llSubject2;
    this.llSubject3 = llSubject3;
    this.rvGrowthAudio = rvGrowthAudio;
    this.rvRecommendCourse = rvRecommendCourse;
    this.rvTodayClass = rvTodayClass;
    this.scrollView = scrollView;
    this.srlGrowthPlan = srlGrowthPlan;
    this.tvAllClass = tvAllClass;
    this.tvFreeRead = tvFreeRead;
    this.tvGrowthAudio = tvGrowthAudio;
    this.tvMoreAudio = tvMoreAudio;
    this.tvNoClassToday = tvNoClassToday;
    this.tvSubjectReadCheckAll = tvSubjectReadCheckAll;
    this.tvSubjectReadDesc = tvSubjectReadDesc;
    this.tvSubjectTitle1 = tvSubjectTitle1;
    this.tvSubjectTitle2 = tvSubjectTitle2;
    this.tvSubjectTitle3 = tvSubjectTitle3;
    this.tvTodayClass = tvTodayClass;
  }

  /**
   * Returns the same root view bind received, typed as ConstraintLayout, so a host fragment can
   * hand it back as its content view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params generated from a container and is
   * not attached anywhere; the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static FragmentGrowthPlanR2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since the view is added to it with
   * addView.
   */
  @NonNull
  public static FragmentGrowthPlanR2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout params from the
    // parent without adding the view, so attachment happens only in the explicit step below.
    View root = inflater.inflate(R.layout.fragment_growth_plan_r2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path ends in bind, so an inflated layout missing any required id fails here
    // with the same exception.
    return bind(root);
  }

  /**
   * Requires rootView to be a ConstraintLayout, because of the cast at construction, and to
   * contain all 43 ids below. The lookups run in a fixed order and the first one that is absent
   * decides which id is named in the exception, even when several are missing.
   */
  @NonNull
  public static FragmentGrowthPlanR2Binding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress, so after a break it still names the view that
    // was not found.
    int id;
    // Labeled block used as a single failure exit: any break skips the return and falls through to
    // the error code after the block.
    missingId: {
      id = R.id.cl_class_today;
      // ViewBindings.findChildViewById searches below rootView for a view with this id and returns
      // null when none exists; the result is assigned to the declared local type.
      ConstraintLayout clClassToday = ViewBindings.findChildViewById(rootView, id);
      // Every lookup is followed by the same null test, so one missing view aborts the whole bind;
      // none of these views is optional.
      if (clClassToday == null) {
        break missingId;
      }

      id = R.id.cl_free_read;
      ConstraintLayout clFreeRead = ViewBindings.findChildViewById(rootView, id);
      if (clFreeRead == null) {
        break missingId;
      }

      id = R.id.cl_no_class_today;
      ConstraintLayout clNoClassToday = ViewBindings.findChildViewById(rootView, id);
      if (clNoClassToday == null) {
        break missingId;
      }

      id = R.id.cl_subject_books;
      ConstraintLayout clSubjectBooks = ViewBindings.findChildViewById(rootView, id);
      if (clSubjectBooks == null) {
        break missingId;
      }

      id = R.id.cl_subject_read;
      ConstraintLayout clSubjectRead = ViewBindings.findChildViewById(rootView, id);
      if (clSubjectRead == null) {
        break missingId;
      }

      id = R.id.cvf_class_today;
      CardViewFixed cvfClassToday = ViewBindings.findChildViewById(rootView, id);
      if (cvfClassToday == null) {
        break missingId;
      }

      id = R.id.iv_all_schedule_finished;
      ImageView ivAllScheduleFinished = ViewBindings.findChildViewById(rootView, id);
      if (ivAllScheduleFinished == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_clasp_left;
      ImageView ivClaspLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivClaspLeft == null) {
        break missingId;
      }

      id = R.id.iv_clasp_right;
      ImageView ivClaspRight = ViewBindings.findChildViewById(rootView, id);
      if (ivClaspRight == null) {
        break missingId;
      }

      id = R.id.iv_class_today_bg;
      ImageView ivClassTodayBg = ViewBindings.findChildViewById(rootView, id);
      if (ivClassTodayBg == null) {
        break missingId;
      }

      id = R.id.iv_free_read_icon;
      ImageView ivFreeReadIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFreeReadIcon == null) {
        break missingId;
      }

      id = R.id.iv_more_audio;
      ImageView ivMoreAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivMoreAudio == null) {
        break missingId;
      }

      id = R.id.iv_no_class_today;
      ImageView ivNoClassToday = ViewBindings.findChildViewById(rootView, id);
      if (ivNoClassToday == null) {
        break missingId;
      }

      // From here to iv_top_bg the lookups mix EnhancedImageView and ImageView targets, following
      // the order of the constructor parameters rather than the view types.
      id = R.id.iv_subject_icon_1;
      EnhancedImageView ivSubjectIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (ivSubjectIcon1 == null) {
        break missingId;
      }

      id = R.id.iv_subject_icon_2;
      EnhancedImageView ivSubjectIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (ivSubjectIcon2 == null) {
        break missingId;
      }

      id = R.id.iv_subject_icon_3;
      EnhancedImageView ivSubjectIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (ivSubjectIcon3 == null) {
        break missingId;
      }

      id = R.id.iv_subject_read_bg;
      ImageView ivSubjectReadBg = ViewBindings.findChildViewById(rootView, id);
      if (ivSubjectReadBg == null) {
        break missingId;
      }

      id = R.id.iv_subject_read_check_all;
      ImageView ivSubjectReadCheckAll = ViewBindings.findChildViewById(rootView, id);
      if (ivSubjectReadCheckAll == null) {
        break missingId;
      }

      id = R.id.iv_subject_read_title;
      ImageView ivSubjectReadTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivSubjectReadTitle == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      EnhancedImageView ivTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.layout_growth_plan;
      LinearLayout layoutGrowthPlan = ViewBindings.findChildViewById(rootView, id);
      if (layoutGrowthPlan == null) {
        break missingId;
      }

      id = R.id.ll_all_class;
      LinearLayout llAllClass = ViewBindings.findChildViewById(rootView, id);
      if (llAllClass == null) {
        break missingId;
      }

      id = R.id.ll_more_audio;
      LinearLayout llMoreAudio = ViewBindings.findChildViewById(rootView, id);
      if (llMoreAudio == null) {
        break missingId;
      }

      id = R.id.ll_subject_1;
      LinearLayout llSubject1 = ViewBindings.findChildViewById(rootView, id);
      if (llSubject1 == null) {
        break missingId;
      }

      id = R.id.ll_subject_2;
      LinearLayout llSubject2 = ViewBindings.findChildViewById(rootView, id);
      if (llSubject2 == null) {
        break missingId;
      }

      id = R.id.ll_subject_3;
      LinearLayout llSubject3 = ViewBindings.findChildViewById(rootView, id);
      if (llSubject3 == null) {
        break missingId;
      }

      id = R.id.rv_growth_audio;
      RecyclerView rvGrowthAudio = ViewBindings.findChildViewById(rootView, id);
      if (rvGrowthAudio == null) {
        break missingId;
      }

      id = R.id.rv_recommend_course;
      RecyclerView rvRecommendCourse = ViewBindings.findChildViewById(rootView, id);
      if (rvRecommendCourse == null) {
        break missingId;
      }

      id = R.id.rv_today_class;
      RecyclerView rvTodayClass = ViewBindings.findChildViewById(rootView, id);
      if (rvTodayClass == null) {
        break missingId;
      }

      // scroll_view and srl_growth_plan are found like any leaf view, so their nesting in the
      // layout does not matter to bind; the search reaches them wherever they sit under rootView.
      id = R.id.scroll_view;
      VerticalScrollViewLimited scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.srl_growth_plan;
      VerticalSwipeRefreshLayout srlGrowthPlan = ViewBindings.findChildViewById(rootView, id);
      if (srlGrowthPlan == null) {
        break missingId;
      }

      id = R.id.tv_all_class;
      TextView tvAllClass = ViewBindings.findChildViewById(rootView, id);
      if (tvAllClass == null) {
        break missingId;
      }

      id = R.id.tv_free_read;
      TextView tvFreeRead = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeRead == null) {
        break missingId;
      }

      id = R.id.tv_growth_audio;
      TextView tvGrowthAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvGrowthAudio == null) {
        break missingId;
      }

      id = R.id.tv_more_audio;
      TextView tvMoreAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreAudio == null) {
        break missingId;
      }

      id = R.id.tv_no_class_today;
      TextView tvNoClassToday = ViewBindings.findChildViewById(rootView, id);
      if (tvNoClassToday == null) {
        break missingId;
      }

      id = R.id.tv_subject_read_check_all;
      TextView tvSubjectReadCheckAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSubjectReadCheckAll == null) {
        break missingId;
      }

      id = R.id.tv_subject_read_desc;
      TextView tvSubjectReadDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSubjectReadDesc == null) {
        break missingId;
      }

      id = R.id.tv_subject_title_1;
      TextView tvSubjectTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSubjectTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_subject_title_2;
      TextView tvSubjectTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSubjectTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_subject_title_3;
      TextView tvSubjectTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (tvSubjectTitle3 == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all 43 ids were found.
      id = R.id.tv_today_class;
      TextView tvTodayClass = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayClass == null) {
        break missingId;
      }

      // Casts rootView to ConstraintLayout only after every child was found, so a root of another
      // type throws ClassCastException here rather than a missing-id error. Arguments must follow
      // the constructor's parameter order exactly, since several adjacent parameters share a type
      // and a swap would still compile.
      return new FragmentGrowthPlanR2Binding((ConstraintLayout) rootView, clClassToday, clFreeRead,
          clNoClassToday, clSubjectBooks, clSubjectRead, cvfClassToday, ivAllScheduleFinished,
          ivArrow, ivClaspLeft, ivClaspRight, ivClassTodayBg, ivFreeReadIcon, ivMoreAudio,
          ivNoClassToday, ivSubjectIcon1, ivSubjectIcon2, ivSubjectIcon3, ivSubjectReadBg,
          ivSubjectReadCheckAll, ivSubjectReadTitle, ivTopBg, layoutGrowthPlan, llAllClass,
          llMoreAudio, llSubject1, llSubject2, llSubject3, rvGrowthAudio, rvRecommendCourse,
          rvTodayClass, scrollView, srlGrowthPlan, tvAllClass, tvFreeRead, tvGrowthAudio,
          tvMoreAudio, tvNoClassToday, tvSubjectReadCheckAll, tvSubjectReadDesc, tvSubjectTitle1,
          tvSubjectTitle2, tvSubjectTitle3, tvTodayClass);
    }
    // getResourceName turns the failing int id into its package:type/entry name, so a missing
    // tv_today_class reports a name ending in id/tv_today_class instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException to mark a required view as absent; bind never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
