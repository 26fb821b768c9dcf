/*
 * Binds the views of the layout resource activity_english_course_set_plan to typed, final fields
 * so callers can reach each view without their own findViewById calls. The inflate overloads build
 * the view tree from that layout and pass its root to bind. bind looks up every required child by
 * ID in a fixed order and calls the private constructor only when each lookup has found a view.
 * Otherwise it throws a NullPointerException naming the first ID it could not find. After
 * construction the object holds only the references it was given and exposes the root through
 * getRoot.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

/**
 * Instances come only from bind, because the constructor is private, so a live instance always has
 * every field set to a view found under the same root. Apart from assigning them once, the class
 * does nothing with the views: it sets no listeners, text, adapters or visibility, and callers own
 * all of that.
 */
public final class ActivityEnglishCourseSetPlanBinding implements ViewBinding {
  /**
   * Holds the same view object that was passed to bind, cast to ConstraintLayout. It is kept
   * private and exposed through getRoot, which satisfies the ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBanner;

  /**
   * Declared as EnhancedImageView, so bind assigns whatever it finds at iv_card_bg to that type.
   * If the view in the layout has another class, the assignment fails with a ClassCastException
   * rather than the missing-view NullPointerException.
   */
  @NonNull
  public final EnhancedImageView ivCardBg;

  /**
   * The minus and plus images here and tvDailyStudyLessons share a prefix, but nothing in this
   * class links them. Any counter logic between them lives with whoever attaches click listeners.
   */
  @NonNull
  public final ImageView ivDailyStudyLessonsMinus;

  @NonNull
  public final ImageView ivDailyStudyLessonsPlus;

  @NonNull
  public final ImageView ivDivider1;

  @NonNull
  public final ImageView ivDivider2;

  @NonNull
  public final ImageView ivReminder;

  @NonNull
  public final ImageView ivReminderArrow;

  @NonNull
  public final ImageView ivSpeedQuestion;

  @NonNull
  public final EnhancedImageView ivTitleAmount;

  @NonNull
  public final EnhancedImageView ivTitleReminder;

  @NonNull
  public final EnhancedImageView ivTitleSpeed;

  @NonNull
  public final ImageView ivTopLeftClasp;

  @NonNull
  public final ImageView ivTopRightClasp;

  @NonNull
  public final ImageView ivWeeklyStudyDaysMinus;

  @NonNull
  public final ImageView ivWeeklyStudyDaysPlus;

  /**
   * The seven ConstraintLayout fields are containers that also hold some of the other bound views.
   * bind searches the whole subtree, so a view nested inside one of them is still found from the
   * root.
   */
  @NonNull
  public final ConstraintLayout layoutDailyStudyLessons;

  @NonNull
  public final ConstraintLayout layoutReminder;

  @NonNull
  public final ConstraintLayout layoutReminderDetail;

  @NonNull
  public final ConstraintLayout layoutSpeed;

  @NonNull
  public final ConstraintLayout layoutSpeedCustom;

  @NonNull
  public final ConstraintLayout layoutSpeedSystem;

  @NonNull
  public final ConstraintLayout layoutWeeklyStudyDays;

  @NonNull
  public final LinearLayout llAmount;

  /**
   * Only the RecyclerView reference is bound. It has no adapter or layout manager from this class,
   * so it shows no items until the caller supplies both.
   */
  @NonNull
  public final RecyclerView rvSpeedSystem;

  @NonNull
  public final Space spaceCardBottom;

  /**
   * Unlike the other Space fields, this one uses the androidx.legacy.widget.Space class. The view
   * at space_middle must be of that class, or bind fails with a ClassCastException when it assigns
   * the lookup result.
   */
  @NonNull
  public final androidx.legacy.widget.Space spaceMiddle;

  @NonNull
  public final Space spaceTitleAmountLeft;

  @NonNull
  public final Space spaceTitleAmountRight;

  @NonNull
  public final Space spaceTitleReminderLeft;

  @NonNull
  public final Space spaceTitleReminderRight;

  @NonNull
  public final Space spaceTitleSpeedLeft;

  @NonNull
  public final Space spaceTitleSpeedRight;

  @NonNull
  public final Space spaceTop;

  @NonNull
  public final Space spaceTop2;

  @NonNull
  public final TextView tvCustomSystemHint;

  @NonNull
  public final TextView tvDailyStudy;

  @NonNull
  public final TextView tvDailyStudyLessons;

  @NonNull
  public final TextView tvEnglishPictureBook;

  @NonNull
  public final TextView tvGoCustomSpeed;

  @NonNull
  public final TextView tvGoSystemSpeed;

  @NonNull
  public final TextView tvLetterCard;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvPhoneticCard;

  @NonNull
  public final TextView tvReminder;

  @NonNull
  public final TextView tvReminderDays;

  @NonNull
  public final TextView tvReminderTimes;

  @NonNull
  public final TextView tvSpeedSystemHint;

  @NonNull
  public final TextView tvStudyTerm;

  @NonNull
  public final TextView tvStudyTermCount;

  @NonNull
  public final TextView tvTitleAmount;

  @NonNull
  public final TextView tvTitleReminder;

  @NonNull
  public final TextView tvTitleSpeed;

  @NonNull
  public final TextView tvValueAmount;

  @NonNull
  public final TextView tvWeeklyStudy;

  @NonNull
  public final TextView tvWeeklyStudyDays;

  @NonNull
  public final TextView tvWordCard;

  private ActivityEnglishCourseSetPlanBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBanner, @NonNull EnhancedImageView ivCardBg,
      @NonNull ImageView ivDailyStudyLessonsMinus, @NonNull ImageView ivDailyStudyLessonsPlus,
      @NonNull ImageView ivDivider1, @NonNull ImageView ivDivider2, @NonNull ImageView ivReminder,
      @NonNull ImageView ivReminderArrow, @NonNull ImageView ivSpeedQuestion,
      @NonNull EnhancedImageView ivTitleAmount, @NonNull EnhancedImageView ivTitleReminder,
      @NonNull EnhancedImageView ivTitleSpeed, @NonNull ImageView ivTopLeftClasp,
      @NonNull ImageView ivTopRightClasp, @NonNull ImageView ivWeeklyStudyDaysMinus,
      @NonNull ImageView ivWeeklyStudyDaysPlus,
      @NonNull ConstraintLayout layoutDailyStudyLessons,
      @NonNull ConstraintLayout layoutReminder,
      @NonNull ConstraintLayout layoutReminderDetail, @NonNull ConstraintLayout layoutSpeed,
      @NonNull ConstraintLayout layoutSpeedCustom, @NonNull ConstraintLayout layoutSpeedSystem,
      @NonNull ConstraintLayout layoutWeeklyStudyDays, @NonNull LinearLayout llAmount,
      @NonNull RecyclerView rvSpeedSystem, @NonNull Space spaceCardBottom,
      @NonNull androidx.legacy.widget.Space spaceMiddle, @NonNull Space spaceTitleAmountLeft,
      @NonNull Space spaceTitleAmountRight, @NonNull Space spaceTitleReminderLeft,
      @NonNull Space spaceTitleReminderRight, @NonNull Space spaceTitleSpeedLeft,
      @NonNull Space spaceTitleSpeedRight, @NonNull Space spaceTop, @NonNull Space spaceTop2,
      @NonNull TextView tvCustomSystemHint, @NonNull TextView tvDailyStudy,
      @NonNull TextView tvDailyStudyLessons, @NonNull TextView tvEnglishPictureBook,
      @NonNull TextView tvGoCustomSpeed, @NonNull TextView tvGoSystemSpeed,
      @NonNull TextView tvLetterCard, @NonNull TextView tvNext, @NonNull TextView tvPhoneticCard,
      @NonNull TextView tvReminder, @NonNull TextView tvReminderDays,
      @NonNull TextView tvReminderTimes, @NonNull TextView tvSpeedSystemHint,
      @NonNull TextView tvStudyTerm, @NonNull TextView tvStudyTermCount,
      @NonNull TextView tvTitleAmount, @NonNull TextView tvTitleReminder,
      @NonNull TextView tvTitleSpeed, @NonNull TextView tvValueAmount,
      @NonNull TextView tvWeeklyStudy, @NonNull TextView tvWeeklyStudyDays,
      @NonNull TextView tvWordCard) {
    // Every field is final, so each must be assigned exactly once here. The order of these
    // assignments has no effect.
    this.rootView = rootView;
    this.ivBanner = ivBanner;
    this.ivCardBg = ivCardBg;
    this.ivDailyStudyLessonsMinus = ivDailyStudyLessonsMinus;
    this.ivDailyStudyLessonsPlus = ivDailyStudyLessonsPlus;
    this.ivDivider1 = ivDivider1;
    this.ivDivider2 = ivDivider2;
    this.ivReminder = ivReminder;
    this.ivReminderArrow = ivReminderArrow;
    this.ivSpeedQuestion = ivSpeedQuestion;
    this.ivTitleAmount = ivTitleAmount;
    this.ivTitleReminder = ivTitleReminder;
    this.ivTitleSpeed = ivTitleSpeed;
    this.ivTopLeftClasp = ivTopLeftClasp;
    this.ivTopRightClasp = ivTopRightClasp;
    this.ivWeeklyStudyDaysMinus = ivWeeklyStudyDaysMinus;
    this.ivWeeklyStudyDaysPlus = ivWeeklyStudyDaysPlus;
    this.layoutDailyStudyLessons = layoutDailyStudyLessons;
    this.layoutReminder = layoutReminder;
    this.layoutReminderDetail = layoutReminderDetail;
    this.layoutSpeed = layoutSpeed;
    this.layoutSpeedCustom = layoutSpeedCustom;
    this.layoutSpeedSystem = layoutSpeedSystem;
    this.layoutWeeklyStudyDays = layoutWeeklyStudyDays;
    this.llAmount = llAmount;
    this.rvSpeedSystem = rvSpeedSystem;
    this.spaceCardBottom = spaceCardBottom;
    this.spaceMiddle = spaceMiddle;
    this.spaceTitleAmountLeft = spaceTitleAmountLeft;
    this.spaceTitleAmountRight = spaceTitleAmountRight;
    this.spaceTitleReminderLeft = spaceTitleReminderLeft;
    this.spaceTitleReminderRight = spaceTitleReminderRight;
    this.spaceTitleSpeedLeft = spaceTitleSpeedLeft;
    this.spaceTitleSpeedRight = spaceTitleSpeedRight;
    this.spaceTop = spaceTop;
    this.spaceTop2 = spaceTop2;
    this.tvCustomSystemHint = tvCustomSystemHint;
    this.tvDailyStudy = tvDailyStudy;
    this.tvDailyStudyLessons = tvDailyStudyLessons;
    this.tvEnglishPictureBook = tvEnglishPictureBook;
    this.tvGoCustomSpeed = tvGoCustomSpeed;
    this.tvGoSystemSpeed = tvGoSystemSpeed;
    this.tvLetterCard = tvLetterCard;
    this.tvNext = tvNext;
    this.tvPhoneticCard = tvPhoneticCard;
    this.tvReminder = tvReminder;
    this.tvReminderDays = tvReminderDays;
    this.tvReminderTimes = tvReminderTimes;
    this.tvSpeedSystemHint = tvSpeedSystemHint;
    this.tvStudyTerm = tvStudyTerm;
    this.tvStudyTermCount = tvStudyTermCount;
    this.tvTitleAmount = tvTitleAmount;
    this.tvTitleReminder = tvTitleReminder;
    this.tvTitleSpeed = tvTitleSpeed;
    this.tvValueAmount = tvValueAmount;
    this.tvWeeklyStudy = tvWeeklyStudy;
    this.tvWeeklyStudyDays = tvWeeklyStudyDays;
    this.tvWordCard = tvWordCard;
  }

  /**
   * Returns the stored root, not a fresh lookup, so repeated calls give the same ConstraintLayout
   * for as long as the binding lives.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching. With no parent, the inflater has no ViewGroup
   * from which to build LayoutParams for the root's layout_ attributes, so those attributes are
   * not applied until some later parent supplies params.
   */
  @NonNull
  public static ActivityEnglishCourseSetPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced directly for
   * addView. When attachToParent is false, parent may be null, or non-null just to supply
   * LayoutParams.
   */
  @NonNull
  public static ActivityEnglishCourseSetPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching is requested. LayoutInflater returns the
    // parent rather than the new root when it attaches, so bind would then search from the wrong
    // view and cast the parent to ConstraintLayout.
    View root = inflater.inflate(R.layout.activity_english_course_set_plan, parent, false);
    if (attachToParent) {
      // Adds the inflated root as the last child of parent, using the LayoutParams the inflater
      // built from parent during inflation.
      parent.addView(root);
    }
    // Runs after any addView, but lookups only search beneath root, so attaching does not change
    // which views are found.
    return bind(root);
  }

  /**
   * Requires a root that is a ConstraintLayout and contains every listed ID somewhere beneath it.
   * Each lookup result is held in a local variable until all have passed, so a failure part-way
   * leaves no half-built binding behind.
   */
  @NonNull
  public static ActivityEnglishCourseSetPlanBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that the first missing view can be reported.
    int id;
    // The labeled block gives a single exit for all failed lookups: each break skips the rest,
    // including the return, and lands on the error path below. Because the block ends in a return,
    // the error path runs only after a break.
    missingId: {
      // Lookups run in this fixed order, so when several IDs are missing only the earliest one is
      // reported. For example, if both iv_card_bg and tv_next are absent, id still holds
      // iv_card_bg when the loop breaks, and tv_next is never looked up.
      id = R.id.iv_banner;
      // ViewBindings.findChildViewById searches beneath rootView and returns null when no view has
      // the ID. Its generic return type is cast to the declared local type, so a view with the
      // right ID but the wrong class throws here.
      ImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.id.iv_card_bg;
      EnhancedImageView ivCardBg = ViewBindings.findChildViewById(rootView, id);
      if (ivCardBg == null) {
        break missingId;
      }

      id = R.id.iv_daily_study_lessons_minus;
      ImageView ivDailyStudyLessonsMinus = ViewBindings.findChildViewById(rootView, id);
      if (ivDailyStudyLessonsMinus == null) {
        break missingId;
      }

      id = R.id.iv_daily_study_lessons_plus;
      ImageView ivDailyStudyLessonsPlus = ViewBindings.findChildViewById(rootView, id);
      if (ivDailyStudyLessonsPlus == null) {
        break missingId;
      }

      id = R.id.iv_divider_1;
      ImageView ivDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider1 == null) {
        break missingId;
      }

      id = R.id.iv_divider_2;
      ImageView ivDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider2 == null) {
        break missingId;
      }

      id = R.id.iv_reminder;
      ImageView ivReminder = ViewBindings.findChildViewById(rootView, id);
      if (ivReminder == null) {
        break missingId;
      }

      id = R.id.iv_reminder_arrow;
      ImageView ivReminderArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivReminderArrow == null) {
        break missingId;
      }

      id = R.id.iv_speed_question;
      ImageView ivSpeedQuestion = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeedQuestion == null) {
        break missingId;
      }

      id = R.id.iv_title_amount;
      EnhancedImageView ivTitleAmount = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleAmount == null) {
        break missingId;
      }

      id = R.id.iv_title_reminder;
      EnhancedImageView ivTitleReminder = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleReminder == null) {
        break missingId;
      }

      id = R.id.iv_title_speed;
      EnhancedImageView ivTitleSpeed = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleSpeed == null) {
        break missingId;
      }

      id = R.id.iv_top_left_clasp;
      ImageView ivTopLeftClasp = ViewBindings.findChildViewById(rootView, id);
      if (ivTopLeftClasp == null) {
        break missingId;
      }

      id = R.id.iv_top_right_clasp;
      ImageView ivTopRightClasp = ViewBindings.findChildViewById(rootView, id);
      if (ivTopRightClasp == null) {
        break missingId;
      }

      id = R.id.iv_weekly_study_days_minus;
      ImageView ivWeeklyStudyDaysMinus = ViewBindings.findChildViewById(rootView, id);
      if (ivWeeklyStudyDaysMinus == null) {
        break missingId;
      }

      id = R.id.iv_weekly_study_days_plus;
      ImageView ivWeeklyStudyDaysPlus = ViewBindings.findChildViewById(rootView, id);
      if (ivWeeklyStudyDaysPlus == null) {
        break missingId;
      }

      // The containers are looked up like any other view and are not used as narrower search
      // roots. A child inside layout_speed, for instance, is still found by searching from
      // rootView.
      id = R.id.layout_daily_study_lessons;
      ConstraintLayout layoutDailyStudyLessons = ViewBindings.findChildViewById(rootView, id);
      if (layoutDailyStudyLessons == null) {
        break missingId;
      }

      id = R.id.layout_reminder;
      ConstraintLayout layoutReminder = ViewBindings.findChildViewById(rootView, id);
      if (layoutReminder == null) {
        break missingId;
      }

      id = R.id.layout_reminder_detail;
      ConstraintLayout layoutReminderDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutReminderDetail == null) {
        break missingId;
      }

      id = R.id.layout_speed;
      ConstraintLayout layoutSpeed = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpeed == null) {
        break missingId;
      }

      id = R.id.layout_speed_custom;
      ConstraintLayout layoutSpeedCustom = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpeedCustom == null) {
        break missingId;
      }

      id = R.id.layout_speed_system;
      ConstraintLayout layoutSpeedSystem = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpeedSystem == null) {
        break missingId;
      }

      id = R.id.layout_weekly_study_days;
      ConstraintLayout layoutWeeklyStudyDays = ViewBindings.findChildViewById(rootView, id);
      if (layoutWeeklyStudyDays == null) {
        break missingId;
      }

      id = R.id.ll_amount;
      LinearLayout llAmount = ViewBindings.findChildViewById(rootView, id);
      if (llAmount == null) {
        break missingId;
      }

      // Finding the RecyclerView only confirms it exists. No configuration happens during binding.
      id = R.id.rv_speed_system;
      RecyclerView rvSpeedSystem = ViewBindings.findChildViewById(rootView, id);
      if (rvSpeedSystem == null) {
        break missingId;
      }

      id = R.id.space_card_bottom;
      Space spaceCardBottom = ViewBindings.findChildViewById(rootView, id);
      if (spaceCardBottom == null) {
        break missingId;
      }

      // The local variable uses the legacy Space type, matching the field declaration. The cast
      // applied to the lookup result therefore checks against androidx.legacy.widget.Space, not
      // android.widget.Space.
      id = R.id.space_middle;
      androidx.legacy.widget.Space spaceMiddle = ViewBindings.findChildViewById(rootView, id);
      if (spaceMiddle == null) {
        break missingId;
      }

      id = R.id.space_title_amount_left;
      Space spaceTitleAmountLeft = ViewBindings.findChildViewById(rootView, id);
      if (spaceTitleAmountLeft == null) {
        break missingId;
      }

      id = R.id.space_title_amount_right;
      Space spaceTitleAmountRight = ViewBindings.findChildViewById(rootView, id);
      if (spaceTitleAmountRight == null) {
        break missingId;
      }

      id = R.id.space_title_reminder_left;
      Space spaceTitleReminderLeft = ViewBindings.findChildViewById(rootView, id);
      if (spaceTitleReminderLeft == null) {
        break missingId;
      }

      id = R.id.space_title_reminder_right;
      Space spaceTitleReminderRight = ViewBindings.findChildViewById(rootView, id);
      if (spaceTitleReminderRight == null) {
        break missingId;
      }

      id = R.id.space_title_speed_left;
      Space spaceTitleSpeedLeft = ViewBindings.findChildViewById(rootView, id);
      if (spaceTitleSpeedLeft == null) {
        break missingId;
      }

      id = R.id.space_title_speed_right;
      Space spaceTitleSpeedRight = ViewBindings.findChildViewById(rootView, id);
      if (spaceTitleSpeedRight == null) {
        break missingId;
      }

      id = R.id.space_top;
      Space spaceTop = ViewBindings.findChildViewById(rootView, id);
      if (spaceTop == null) {
        break missingId;
      }

      id = R.id.space_top_2;
      Space spaceTop2 = ViewBindings.findChildViewById(rootView, id);
      if (spaceTop2 == null) {
        break missingId;
      }

      id = R.id.tv_custom_system_hint;
      TextView tvCustomSystemHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomSystemHint == null) {
        break missingId;
      }

      id = R.id.tv_daily_study;
      TextView tvDailyStudy = ViewBindings.findChildViewById(rootView, id);
      if (tvDailyStudy == null) {
        break missingId;
      }

      id = R.id.tv_daily_study_lessons;
      TextView tvDailyStudyLessons = ViewBindings.findChildViewById(rootView, id);
      if (tvDailyStudyLessons == null) {
        break missingId;
      }

      id = R.id.tv_english_picture_book;
      TextView tvEnglishPictureBook = ViewBindings.findChildViewById(rootView, id);
      if (tvEnglishPictureBook == null) {
        break missingId;
      }

      id = R.id.tv_go_custom_speed;
      TextView tvGoCustomSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvGoCustomSpeed == null) {
        break missingId;
      }

      id = R.id.tv_go_system_speed;
      TextView tvGoSystemSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvGoSystemSpeed == null) {
        break missingId;
      }

      id = R.id.tv_letter_card;
      TextView tvLetterCard = ViewBindings.findChildViewById(rootView, id);
      if (tvLetterCard == null) {
        break missingId;
      }

      // tv_next is bound like the other TextViews. What happens when it is tapped is decided
      // outside this class.
      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_phonetic_card;
      TextView tvPhoneticCard = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneticCard == null) {
        break missingId;
      }

      id = R.id.tv_reminder;
      TextView tvReminder = ViewBindings.findChildViewById(rootView, id);
      if (tvReminder == null) {
        break missingId;
      }

      id = R.id.tv_reminder_days;
      TextView tvReminderDays = ViewBindings.findChildViewById(rootView, id);
      if (tvReminderDays == null) {
        break missingId;
      }

      id = R.id.tv_reminder_times;
      TextView tvReminderTimes = ViewBindings.findChildViewById(rootView, id);
      if (tvReminderTimes == null) {
        break missingId;
      }

      id = R.id.tv_speed_system_hint;
      TextView tvSpeedSystemHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedSystemHint == null) {
        break missingId;
      }

      id = R.id.tv_study_term;
      TextView tvStudyTerm = ViewBindings.findChildViewById(rootView, id);
      if (tvStudyTerm == null) {
        break missingId;
      }

      id = R.id.tv_study_term_count;
      TextView tvStudyTermCount = ViewBindings.findChildViewById(rootView, id);
      if (tvStudyTermCount == null) {
        break missingId;
      }

      id = R.id.tv_title_amount;
      TextView tvTitleAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleAmount == null) {
        break missingId;
      }

      id = R.id.tv_title_reminder;
      TextView tvTitleReminder = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleReminder == null) {
        break missingId;
      }

      id = R.id.tv_title_speed;
      TextView tvTitleSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSpeed == null) {
        break missingId;
      }

      id = R.id.tv_value_amount;
      TextView tvValueAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvValueAmount == null) {
        break missingId;
      }

      id = R.id.tv_weekly_study;
      TextView tvWeeklyStudy = ViewBindings.findChildViewById(rootView, id);
      if (tvWeeklyStudy == null) {
        break missingId;
      }

      id = R.id.tv_weekly_study_days;
      TextView tvWeeklyStudyDays = ViewBindings.findChildViewById(rootView, id);
      if (tvWeeklyStudyDays == null) {
        break missingId;
      }

      // This is the last check. If it passes, every local variable above is non-null and control
      // falls through to the constructor call.
      id = R.id.tv_word_card;
      TextView tvWordCard = ViewBindings.findChildViewById(rootView, id);
      if (tvWordCard == null) {
        break missingId;
      }

      // The cast of rootView to ConstraintLayout is checked only here, after every lookup has
      // succeeded. A root of another type throws ClassCastException, not the missing-view
      // exception. The constructor argument order must match the parameter list exactly, since
      // many arguments share a type and a swap would still compile.
      return new ActivityEnglishCourseSetPlanBinding((ConstraintLayout) rootView, ivBanner, ivCardBg,
          ivDailyStudyLessonsMinus, ivDailyStudyLessonsPlus, ivDivider1, ivDivider2, ivReminder,
          ivReminderArrow, ivSpeedQuestion, ivTitleAmount, ivTitleReminder, ivTitleSpeed,
          ivTopLeftClasp, ivTopRightClasp, ivWeeklyStudyDaysMinus, ivWeeklyStudyDaysPlus,
          layoutDailyStudyLessons, layoutReminder, layoutReminderDetail, layoutSpeed,
          layoutSpeedCustom, layoutSpeedSystem, layoutWeeklyStudyDays, llAmount, rvSpeedSystem,
          spaceCardBottom, spaceMiddle, spaceTitleAmountLeft, spaceTitleAmountRight,
          spaceTitleReminderLeft, spaceTitleReminderRight, spaceTitleSpeedLeft,
          spaceTitleSpeedRight, spaceTop, spaceTop2, tvCustomSystemHint, tvDailyStudy,
          tvDailyStudyLessons, tvEnglishPictureBook, tvGoCustomSpeed, tvGoSystemSpeed, tvLetterCard,
          tvNext, tvPhoneticCard, tvReminder, tvReminderDays, tvReminderTimes, tvSpeedSystemHint,
          tvStudyTerm, tvStudyTermCount, tvTitleAmount, tvTitleReminder, tvTitleSpeed,
          tvValueAmount, tvWeeklyStudy, tvWeeklyStudyDays, tvWordCard);
    }
    // Only reached through a break, with id still holding the failed lookup's ID. getResourceName
    // turns that number into the package:type/entry form for the message, and it throws
    // Resources.NotFoundException if the ID is unknown to these resources. The local String
    // missingId does not clash with the block label of the same name, because Java keeps labels in
    // a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails fast instead of returning null, so a layout that lacks a required view cannot yield a
    // binding. For a missing tv_next, the message reads "Missing required view with ID: " followed
    // by the resolved name ending in id/tv_next.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
