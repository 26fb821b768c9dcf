/*
 * Binds the activity_growth_plan_set layout to 31 required child views: two ConstraintLayout
 * groups, two CardViewFixed cards, six ImageViews, five LinearLayout rows, two RecyclerViews and
 * fourteen TextViews. inflate builds the tree from that layout and passes its root to bind, which
 * looks each view up by ID in a fixed order and stores them with the root in public final fields.
 * If any lookup fails, no binding is made and bind throws a NullPointerException naming the first
 * missing ID, so code holding an instance can use every field without null checks.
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
import com.obsalin.views.cardview.CardViewFixed;

/**
 * Instances come only from bind, because the constructor is private; inflate also goes through
 * bind, so the all-found check cannot be skipped.
 */
public final class ActivityGrowthPlanSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clHabitDesc;

  @NonNull
  public final ConstraintLayout clSchedulePreview;

  /**
   * Both cards are typed as CardViewFixed; if the XML element at that ID is another class, the
   * assignment in bind fails with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final CardViewFixed cvDateTime;

  @NonNull
  public final CardViewFixed cvSchedulePreview;

  @NonNull
  public final ImageView ivAddDateTime;

  @NonNull
  public final ImageView ivBottomCover;

  @NonNull
  public final ImageView ivCheckAll;

  @NonNull
  public final ImageView ivDaysArrow;

  @NonNull
  public final ImageView ivHabitDescArrow;

  @NonNull
  public final ImageView ivPlayModeArrow;

  @NonNull
  public final LinearLayout llCheckAll;

  @NonNull
  public final LinearLayout llDateTime;

  @NonNull
  public final LinearLayout llPlanDays;

  @NonNull
  public final LinearLayout llPlayMode;

  @NonNull
  public final LinearLayout llTaskName;

  @NonNull
  public final RecyclerView rvDateTime;

  /**
   * R.id.rv_schedule_preview is the same constant the schedule preview binding uses for its list;
   * each bind resolves it only under its own root, so the two layouts do not clash.
   */
  @NonNull
  public final RecyclerView rvSchedulePreview;

  @NonNull
  public final TextView tvCheckAll;

  @NonNull
  public final TextView tvConfirmAdd;

  @NonNull
  public final TextView tvDateTime;

  @NonNull
  public final TextView tvDaysNumber;

  @NonNull
  public final TextView tvDaysTitle;

  @NonNull
  public final TextView tvHabitDesc;

  @NonNull
  public final TextView tvHabitDescTitle;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvPlayMode;

  @NonNull
  public final TextView tvPlayModeTitle;

  @NonNull
  public final TextView tvScheduleCount;

  @NonNull
  public final TextView tvSchedulePreview;

  @NonNull
  public final TextView tvTaskName;

  @NonNull
  public final TextView tvTaskNameTitle;

  /**
   * Parameters follow the order in which bind finds the views, sorted by ID name from cl_ to tv_.
   * The final new call passes them by position, so adding or removing a view means changing the
   * field, parameter, assignment, lookup and argument together, and swapping two neighbours of the
   * same type in that call would still compile but bind the wrong views.
   */
  private ActivityGrowthPlanSetBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clHabitDesc, @NonNull ConstraintLayout clSchedulePreview,
      @NonNull CardViewFixed cvDateTime, @NonNull CardViewFixed cvSchedulePreview,
      @NonNull ImageView ivAddDateTime, @NonNull ImageView ivBottomCover,
      @NonNull ImageView ivCheckAll, @NonNull ImageView ivDaysArrow,
      @NonNull ImageView ivHabitDescArrow, @NonNull ImageView ivPlayModeArrow,
      @NonNull LinearLayout llCheckAll, @NonNull LinearLayout llDateTime,
      @NonNull LinearLayout llPlanDays, @NonNull LinearLayout llPlayMode,
      @NonNull LinearLayout llTaskName, @NonNull RecyclerView rvDateTime,
      @NonNull RecyclerView rvSchedulePreview, @NonNull TextView tvCheckAll,
      @NonNull TextView tvConfirmAdd, @NonNull TextView tvDateTime, @NonNull TextView tvDaysNumber,
      @NonNull TextView tvDaysTitle, @NonNull TextView tvHabitDesc,
      @NonNull TextView tvHabitDescTitle, @NonNull TextView tvHint, @NonNull TextView tvPlayMode,
      @NonNull TextView tvPlayModeTitle, @NonNull TextView tvScheduleCount,
      @NonNull TextView tvSchedulePreview, @NonNull TextView tvTaskName,
      @NonNull TextView tvTaskNameTitle) {
    this.rootView = rootView;
    this.clHabitDesc = clHabitDesc;
    this.clSchedulePreview = clSchedulePreview;
    this.cvDateTime = cvDateTime;
    this.cvSchedulePreview = cvSchedulePreview;
    this.ivAddDateTime = ivAddDateTime;
    this.ivBottomCover = ivBottomCover;
    this.ivCheckAll = ivCheckAll;
    this.ivDaysArrow = ivDaysArrow;
    this.ivHabitDescArrow = ivHabitDescArrow;
    this.ivPlayModeArrow = ivPlayModeArrow;
    this.llCheckAll = llCheckAll;
    this.llDateTime = llDateTime;
    this.llPlanDays = llPlanDays;
    this.llPlayMode = llPlayMode;
    this.llTaskName = llTaskName;
    this.rvDateTime = rvDateTime;
    this.rvSchedulePreview = rvSchedulePreview;
    this.tvCheckAll = tvCheckAll;
    this.tvConfirmAdd = tvConfirmAdd;
    this.tvDateTime = tvDateTime;
    this.tvDaysNumber = tvDaysNumber;
    this.tvDaysTitle = tvDaysTitle;
    this.tvHabitDesc = tvHabitDesc;
    this.tvHabitDescTitle = tvHabitDescTitle;
    this.tvHint = tvHint;
    this.tvPlayMode = tvPlayMode;
    this.tvPlayModeTitle = tvPlayModeTitle;
    this.tvScheduleCount = tvScheduleCount;
    this.tvSchedulePreview = tvSchedulePreview;
    this.tvTaskName = tvTaskName;
    this.tvTaskNameTitle = tvTaskNameTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGrowthPlanSetBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means layout_ attributes on the root element are not turned into layout
    // params; the caller attaches the root itself later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGrowthPlanSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, whatever the flag; attaching happens on the next line, so a true
    // flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_growth_plan_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGrowthPlanSetBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing; id then holds its ID.
    int id;
    missingId: {
      // Each step sets id before searching, so a break reports exactly the view that failed. If,
      // for example, cl_schedule_preview and tv_hint are both absent, the second step breaks and
      // only cl_schedule_preview is named, and the later gap stays hidden until that one is
      // present.
      id = R.id.cl_habit_desc;
      // The search covers the root's descendants, not the root itself, so giving this ID to the
      // root LinearLayout would not satisfy the lookup; with duplicate IDs, the first match in
      // child order wins.
      ConstraintLayout clHabitDesc = ViewBindings.findChildViewById(rootView, id);
      if (clHabitDesc == null) {
        break missingId;
      }

      id = R.id.cl_schedule_preview;
      ConstraintLayout clSchedulePreview = ViewBindings.findChildViewById(rootView, id);
      if (clSchedulePreview == null) {
        break missingId;
      }

      id = R.id.cv_date_time;
      CardViewFixed cvDateTime = ViewBindings.findChildViewById(rootView, id);
      if (cvDateTime == null) {
        break missingId;
      }

      id = R.id.cv_schedule_preview;
      CardViewFixed cvSchedulePreview = ViewBindings.findChildViewById(rootView, id);
      if (cvSchedulePreview == null) {
        break missingId;
      }

      id = R.id.iv_add_date_time;
      ImageView ivAddDateTime = ViewBindings.findChildViewById(rootView, id);
      if (ivAddDateTime == null) {
        break missingId;
      }

      id = R.id.iv_bottom_cover;
      ImageView ivBottomCover = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomCover == null) {
        break missingId;
      }

      id = R.id.iv_check_all;
      ImageView ivCheckAll = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckAll == null) {
        break missingId;
      }

      id = R.id.iv_days_arrow;
      ImageView ivDaysArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivDaysArrow == null) {
        break missingId;
      }

      id = R.id.iv_habit_desc_arrow;
      ImageView ivHabitDescArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivHabitDescArrow == null) {
        break missingId;
      }

      id = R.id.iv_play_mode_arrow;
      ImageView ivPlayModeArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayModeArrow == null) {
        break missingId;
      }

      id = R.id.ll_check_all;
      LinearLayout llCheckAll = ViewBindings.findChildViewById(rootView, id);
      if (llCheckAll == null) {
        break missingId;
      }

      id = R.id.ll_date_time;
      LinearLayout llDateTime = ViewBindings.findChildViewById(rootView, id);
      if (llDateTime == null) {
        break missingId;
      }

      id = R.id.ll_plan_days;
      LinearLayout llPlanDays = ViewBindings.findChildViewById(rootView, id);
      if (llPlanDays == null) {
        break missingId;
      }

      id = R.id.ll_play_mode;
      LinearLayout llPlayMode = ViewBindings.findChildViewById(rootView, id);
      if (llPlayMode == null) {
        break missingId;
      }

      id = R.id.ll_task_name;
      LinearLayout llTaskName = ViewBindings.findChildViewById(rootView, id);
      if (llTaskName == null) {
        break missingId;
      }

      // The card at cv_date_time is checked before this list at rv_date_time, so a layout missing
      // both reports the card.
      id = R.id.rv_date_time;
      RecyclerView rvDateTime = ViewBindings.findChildViewById(rootView, id);
      if (rvDateTime == null) {
        break missingId;
      }

      id = R.id.rv_schedule_preview;
      RecyclerView rvSchedulePreview = ViewBindings.findChildViewById(rootView, id);
      if (rvSchedulePreview == null) {
        break missingId;
      }

      id = R.id.tv_check_all;
      TextView tvCheckAll = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckAll == null) {
        break missingId;
      }

      id = R.id.tv_confirm_add;
      TextView tvConfirmAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmAdd == null) {
        break missingId;
      }

      id = R.id.tv_date_time;
      TextView tvDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTime == null) {
        break missingId;
      }

      id = R.id.tv_days_number;
      TextView tvDaysNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvDaysNumber == null) {
        break missingId;
      }

      id = R.id.tv_days_title;
      TextView tvDaysTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDaysTitle == null) {
        break missingId;
      }

      id = R.id.tv_habit_desc;
      TextView tvHabitDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvHabitDesc == null) {
        break missingId;
      }

      id = R.id.tv_habit_desc_title;
      TextView tvHabitDescTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHabitDescTitle == null) {
        break missingId;
      }

      // No view here is optional: one with its visibility set to gone is still found, but deleting
      // it from the XML makes every bind throw.
      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_play_mode;
      TextView tvPlayMode = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayMode == null) {
        break missingId;
      }

      id = R.id.tv_play_mode_title;
      TextView tvPlayModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayModeTitle == null) {
        break missingId;
      }

      id = R.id.tv_schedule_count;
      TextView tvScheduleCount = ViewBindings.findChildViewById(rootView, id);
      if (tvScheduleCount == null) {
        break missingId;
      }

      id = R.id.tv_schedule_preview;
      TextView tvSchedulePreview = ViewBindings.findChildViewById(rootView, id);
      if (tvSchedulePreview == null) {
        break missingId;
      }

      id = R.id.tv_task_name;
      TextView tvTaskName = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskName == null) {
        break missingId;
      }

      id = R.id.tv_task_name_title;
      TextView tvTaskNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskNameTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all 31 lookups pass; a root of any other
      // ViewGroup type throws ClassCastException here, while a root that is not a ViewGroup fails
      // the first lookup instead, since the lookup returns null for it.
      return new ActivityGrowthPlanSetBinding((LinearLayout) rootView, clHabitDesc,
          clSchedulePreview, cvDateTime, cvSchedulePreview, ivAddDateTime, ivBottomCover,
          ivCheckAll, ivDaysArrow, ivHabitDescArrow, ivPlayModeArrow, llCheckAll, llDateTime,
          llPlanDays, llPlayMode, llTaskName, rvDateTime, rvSchedulePreview, tvCheckAll,
          tvConfirmAdd, tvDateTime, tvDaysNumber, tvDaysTitle, tvHabitDesc, tvHabitDescTitle, tvHint,
          tvPlayMode, tvPlayModeTitle, tvScheduleCount, tvSchedulePreview, tvTaskName,
          tvTaskNameTitle);
    }
    // getResourceName yields the full package:type/entry name, for example one ending in
    // id/tv_task_name_title when only the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
