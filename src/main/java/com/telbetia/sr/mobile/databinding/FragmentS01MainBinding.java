/*
 * Gives typed access to the views of the fragment_s01_main layout, so a caller can reach them
 * without doing its own id lookups. Both inflate overloads inflate that layout and hand the result
 * to bind. bind finds each required view under the root by id and, only when all are present,
 * passes them to the private constructor. The root must be a ConstraintLayout, because bind casts
 * it to one when building the object. Every field is final, so a binding keeps pointing at the
 * views of the hierarchy it was built from.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

/**
 * Instances come only from bind, which builds one only after every lookup has succeeded, so no
 * public field is null once the object exists.
 */
public final class FragmentS01MainBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot; it is the very view object given to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by the id layout_daily_data; field names do not match their ids, so searching the layout
   * for a field name finds nothing.
   */
  @NonNull
  public final ConstraintLayout dailyDataLayout;

  @NonNull
  public final ImageView reportArrow;

  @NonNull
  public final ConstraintLayout reportLayout;

  @NonNull
  public final ConstraintLayout speakTimesLayout;

  /**
   * Looked up by iv_study_duration_axis; it is a plain ImageView, unlike the seven
   * EnhancedImageView fields that follow.
   */
  @NonNull
  public final ImageView studyDurationAxis;

  @NonNull
  public final ConstraintLayout studyDurationLayout;

  /**
   * The seven study duration images pair by suffix with the seven study duration text fields; bind
   * finds each pair under iv_study_duration_ and tv_study_duration_ ids with the same suffix, for
   * example iv_study_duration_five and tv_study_duration_five.
   */
  @NonNull
  public final EnhancedImageView studyDurationFive;

  @NonNull
  public final EnhancedImageView studyDurationFour;

  @NonNull
  public final EnhancedImageView studyDurationOne;

  @NonNull
  public final EnhancedImageView studyDurationSeven;

  @NonNull
  public final EnhancedImageView studyDurationSix;

  @NonNull
  public final EnhancedImageView studyDurationThree;

  @NonNull
  public final EnhancedImageView studyDurationTwo;

  @NonNull
  public final ConstraintLayout studyPlanLayout;

  /**
   * This Space type comes from androidx.legacy.widget, so the view at s01_top_space must be of
   * that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Space topSpace;

  @NonNull
  public final ImageView usageLeftDivider;

  @NonNull
  public final ImageView usageRightDivider;

  @NonNull
  public final ConstraintLayout weeklyDataLayout;

  /**
   * Found by space_device_name_right, which follows a different id pattern from topSpace's
   * s01_top_space.
   */
  @NonNull
  public final Space deviceNameRightSpace;

  /**
   * Unlike the root, this swipe layout is looked up as a descendant by swipe_refresh_layout, and
   * the root stays a ConstraintLayout above it.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView completePlanText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView deviceNameText;

  @NonNull
  public final TextView planCompleteCountText;

  @NonNull
  public final TextView planTotalCountText;

  @NonNull
  public final TextView reportText;

  @NonNull
  public final TextView speakTimesText;

  @NonNull
  public final TextView speakTimesCountText;

  @NonNull
  public final TextView speakTimesUnitText;

  @NonNull
  public final TextView studyDurationText;

  @NonNull
  public final TextView studyDurationContentText;

  @NonNull
  public final TextView studyDurationFiveText;

  @NonNull
  public final TextView studyDurationFourText;

  @NonNull
  public final TextView studyDurationOneText;

  @NonNull
  public final TextView studyDurationSevenText;

  @NonNull
  public final TextView studyDurationSixText;

  @NonNull
  public final TextView studyDurationThreeText;

  @NonNull
  public final TextView studyDurationTwoText;

  /**
   * Looked up separately from the seven numbered text fields, by tv_study_duration_unit.
   */
  @NonNull
  public final TextView studyDurationUnitText;

  @NonNull
  public final TextView usageTodayText;

  @NonNull
  public final TextView weeklyStudyDurationText;

  @NonNull
  public final TextView weeklyStudyDurationValueText;

  /**
   * Private, so an instance comes only through bind. Many parameters share a type, so swapping two
   * arguments in bind's call would still compile and silently attach the wrong view to a field;
   * the argument order there must follow this list exactly.
   */
  private FragmentS01MainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout dailyDataLayout, @NonNull ImageView reportArrow,
      @NonNull ConstraintLayout reportLayout, @NonNull ConstraintLayout speakTimesLayout,
      @NonNull ImageView studyDurationAxis, @NonNull ConstraintLayout studyDurationLayout,
      @NonNull EnhancedImageView studyDurationFive, @NonNull EnhancedImageView studyDurationFour,
      @NonNull EnhancedImageView studyDurationOne, @NonNull EnhancedImageView studyDurationSeven,
      @NonNull EnhancedImageView studyDurationSix, @NonNull EnhancedImageView studyDurationThree,
      @NonNull EnhancedImageView studyDurationTwo, @NonNull ConstraintLayout studyPlanLayout,
      @NonNull Space topSpace, @NonNull ImageView usageLeftDivider,
      @NonNull ImageView usageRightDivider, @NonNull ConstraintLayout weeklyDataLayout,
      @NonNull Space deviceNameRightSpace, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView completePlanText, @NonNull TextView dateText,
      @NonNull TextView deviceNameText, @NonNull TextView planCompleteCountText,
      @NonNull TextView planTotalCountText, @NonNull TextView reportText,
      @NonNull TextView speakTimesText, @NonNull TextView speakTimesCountText,
      @NonNull TextView speakTimesUnitText, @NonNull TextView studyDurationText,
      @NonNull TextView studyDurationContentText, @NonNull TextView studyDurationFiveText,
      @NonNull TextView studyDurationFourText, @NonNull TextView studyDurationOneText,
      @NonNull TextView studyDurationSevenText, @NonNull TextView studyDurationSixText,
      @NonNull TextView studyDurationThreeText, @NonNull TextView studyDurationTwoText,
      @NonNull TextView studyDurationUnitText, @NonNull TextView usageTodayText,
      @NonNull TextView weeklyStudyDurationText, @NonNull TextView weeklyStudyDurationValueText) {
    this.rootView = rootView;
    this.dailyDataLayout = dailyDataLayout;
    this.reportArrow = reportArrow;
    this.reportLayout = reportLayout;
    this.speakTimesLayout = speakTimesLayout;
    this.studyDurationAxis = studyDurationAxis;
    this.studyDurationLayout = studyDurationLayout;
    this.studyDurationFive = studyDurationFive;
    this.studyDurationFour = studyDurationFour;
    this.studyDurationOne = studyDurationOne;
    this.studyDurationSeven = studyDurationSeven;
    this.studyDurationSix = studyDurationSix;
    this.studyDurationThree = studyDurationThree;
    this.studyDurationTwo = studyDurationTwo;
    this.studyPlanLayout = studyPlanLayout;
    this.topSpace = topSpace;
    this.usageLeftDivider = usageLeftDivider;
    this.usageRightDivider = usageRightDivider;
    this.weeklyDataLayout = weeklyDataLayout;
    this.deviceNameRightSpace = deviceNameRightSpace;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.completePlanText = completePlanText;
    this.dateText = dateText;
    this.deviceNameText = deviceNameText;
    this.planCompleteCountText = planCompleteCountText;
    this.planTotalCountText = planTotalCountText;
    this.reportText = reportText;
    this.speakTimesText = speakTimesText;
    this.speakTimesCountText = speakTimesCountText;
    this.speakTimesUnitText = speakTimesUnitText;
    this.studyDurationText = studyDurationText;
    this.studyDurationContentText = studyDurationContentText;
    this.studyDurationFiveText = studyDurationFiveText;
    this.studyDurationFourText = studyDurationFourText;
    this.studyDurationOneText = studyDurationOneText;
    this.studyDurationSevenText = studyDurationSevenText;
    this.studyDurationSixText = studyDurationSixText;
    this.studyDurationThreeText = studyDurationThreeText;
    this.studyDurationTwoText = studyDurationTwoText;
    this.studyDurationUnitText = studyDurationUnitText;
    this.usageTodayText = usageTodayText;
    this.weeklyStudyDurationText = weeklyStudyDurationText;
    this.weeklyStudyDurationValueText = weeklyStudyDurationValueText;
  }

  /**
   * Returns the same object bind received, so after inflate(inflater, parent, true) it is the
   * child that was added to parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent with no attachment, so the root's layout_ attributes are not turned into
   * LayoutParams; a caller that needs them uses the three-argument form.
   */
  @NonNull
  public static FragmentS01MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentS01MainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here so that inflate returns the layout's own root rather than
    // parent, which is what bind must receive; the attaching is then done by hand below.
    View root = inflater.inflate(R.layout.fragment_s01_main, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required id under rootView in a fixed order and returns a binding only if all
   * are found; the first missing id ends the search. Example: if tv_date and tv_report are both
   * absent, the exception names tv_date, since it is checked first.
   */
  @NonNull
  public static FragmentS01MainBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The return at the end is the only normal way out of this block; reaching the code after it
    // means a break fired and id holds the id that was not found.
    missingId: {
      // The checks run in alphabetical order of id name, not in field order, and that order
      // decides which id is reported when several are missing.
      id = R.id.iv_report_arrow;
      ImageView reportArrow = ViewBindings.findChildViewById(rootView, id);
      if (reportArrow == null) {
        break missingId;
      }

      id = R.id.iv_study_duration_axis;
      ImageView studyDurationAxis = ViewBindings.findChildViewById(rootView, id);
      if (studyDurationAxis == null) {
        break missingId;
      }

      // Following that order, the numbered images are checked as five, four, one, seven, six,
      // three, two rather than in counting order.
      id = R.id.iv_study_duration_five;
      // The lookup returns whatever view carries the id; if it is not an EnhancedImageView, the
      // assignment throws ClassCastException instead of taking the missing-id path.
      EnhancedImageView studyDurationFive = ViewBindings.findChildViewById(rootView, id);
      if (studyDurationFive == null) {
        break missingId;
      }

      id = R.id.iv_study_duration_four;
      EnhancedImageView studyDurationFour = ViewBindings.findChildViewById(rootView, id);
      if (studyDurationFour == null) {
        break missingId;
      }

      id = R.id.iv_study_duration_one;
      EnhancedImageView studyDurationOne = ViewBindings.findChildViewById(rootView, id);
      if (studyDurationOne == null) {
        break missingId;
      }

      id = R.id.iv_study_duration_seven;
      EnhancedImageView studyDurationSeven = ViewBindings.findChildViewById(rootView, id);
      if (studyDurationSeven == null) {
        break missingId;
      }

      id = R.id.iv_study_duration_six;
      EnhancedImageView studyDurationSix = ViewBindings.findChildViewById(rootView, id);
      if (studyDurationSix == null) {
        break missingId;
      }

      id = R.id.iv_study_duration_three;
      EnhancedImageView studyDurationThree = ViewBindings.findChildViewById(rootView, id);
      if (studyDurationThree == null) {
        break missingId;
      }

      id = R.id.iv_study_duration_two;
      EnhancedImageView studyDurationTwo = ViewBindings.findChildViewById(rootView, id);
      if (studyDurationTwo == null) {
        break missingId;
      }

      id = R.id.iv_usage_left_divider;
      ImageView usageLeftDivider = ViewBindings.findChildViewById(rootView, id);
      if (usageLeftDivider == null) {
        break missingId;
      }

      id = R.id.iv_usage_right_divider;
      ImageView usageRightDivider = ViewBindings.findChildViewById(rootView, id);
      if (usageRightDivider == null) {
        break missingId;
      }

      id = R.id.layout_daily_data;
      ConstraintLayout dailyDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (dailyDataLayout == null) {
        break missingId;
      }

      id = R.id.layout_report;
      ConstraintLayout reportLayout = ViewBindings.findChildViewById(rootView, id);
      if (reportLayout == null) {
        break missingId;
      }

      id = R.id.layout_speak_times;
      ConstraintLayout speakTimesLayout = ViewBindings.findChildViewById(rootView, id);
      if (speakTimesLayout == null) {
        break missingId;
      }

      id = R.id.layout_study_duration;
      ConstraintLayout studyDurationLayout = ViewBindings.findChildViewById(rootView, id);
      if (studyDurationLayout == null) {
        break missingId;
      }

      id = R.id.layout_study_plan;
      ConstraintLayout studyPlanLayout = ViewBindings.findChildViewById(rootView, id);
      if (studyPlanLayout == null) {
        break missingId;
      }

      id = R.id.layout_weekly_data;
      ConstraintLayout weeklyDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (weeklyDataLayout == null) {
        break missingId;
      }

      // The two Space ids sort between the layout_ ids and swipe_refresh_layout, which is why they
      // are checked here.
      id = R.id.s01_top_space;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      id = R.id.space_device_name_right;
      Space deviceNameRightSpace = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameRightSpace == null) {
        break missingId;
      }

      // This swipe layout is checked like any other child, since it is found by id and is not the
      // root.
      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The remaining lookups are all text views, checked alphabetically from tv_complete_plan to
      // tv_weekly_study_duration_value.
      id = R.id.tv_complete_plan;
      TextView completePlanText = ViewBindings.findChildViewById(rootView, id);
      if (completePlanText == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView deviceNameText = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameText == null) {
        break missingId;
      }

      id = R.id.tv_plan_complete_count;
      TextView planCompleteCountText = ViewBindings.findChildViewById(rootView, id);
      if (planCompleteCountText == null) {
        break missingId;
      }

      id = R.id.tv_plan_total_count;
      TextView planTotalCountText = ViewBindings.findChildViewById(rootView, id);
      if (planTotalCountText == null) {
        break missingId;
      }

      id = R.id.tv_report;
      TextView reportText = ViewBindings.findChildViewById(rootView, id);
      if (reportText == null) {
        break missingId;
      }

      id = R.id.tv_speak_times;
      TextView speakTimesText = ViewBindings.findChildViewById(rootView, id);
      if (speakTimesText == null) {
        break missingId;
      }

      id = R.id.tv_speak_times_count;
      TextView speakTimesCountText = ViewBindings.findChildViewById(rootView, id);
      if (speakTimesCountText == null) {
        break missingId;
      }

      id = R.id.tv_speak_times_unit;
      TextView speakTimesUnitText = ViewBindings.findChildViewById(rootView, id);
      if (speakTimesUnitText == null) {
        break missingId;
      }

      id = R.id.tv_study_duration;
      TextView studyDurationText = ViewBindings.findChildViewById(rootView, id);
      if (studyDurationText == null) {
        break missingId;
      }

      id = R.id.tv_study_duration_content;
      TextView studyDurationContentText = ViewBindings.findChildViewById(rootView, id);
      if (studyDurationContentText == null) {
        break missingId;
      }

      id = R.id.tv_study_duration_five;
      TextView studyDurationFiveText = ViewBindings.findChildViewById(rootView, id);
      if (studyDurationFiveText == null) {
        break missingId;
      }

      id = R.id.tv_study_duration_four;
      TextView studyDurationFourText = ViewBindings.findChildViewById(rootView, id);
      if (studyDurationFourText == null) {
        break missingId;
      }

      id = R.id.tv_study_duration_one;
      TextView studyDurationOneText = ViewBindings.findChildViewById(rootView, id);
      if (studyDurationOneText == null) {
        break missingId;
      }

      id = R.id.tv_study_duration_seven;
      TextView studyDurationSevenText = ViewBindings.findChildViewById(rootView, id);
      if (studyDurationSevenText == null) {
        break missingId;
      }

      id = R.id.tv_study_duration_six;
      TextView studyDurationSixText = ViewBindings.findChildViewById(rootView, id);
      if (studyDurationSixText == null) {
        break missingId;
      }

      id = R.id.tv_study_duration_three;
      TextView studyDurationThreeText = ViewBindings.findChildViewById(rootView, id);
      if (studyDurationThreeText == null) {
        break missingId;
      }

      id = R.id.tv_study_duration_two;
      TextView studyDurationTwoText = ViewBindings.findChildViewById(rootView, id);
      if (studyDurationTwoText == null) {
        break missingId;
      }

      id = R.id.tv_study_duration_unit;
      TextView studyDurationUnitText = ViewBindings.findChildViewById(rootView, id);
      if (studyDurationUnitText == null) {
        break missingId;
      }

      id = R.id.tv_usage_today;
      TextView usageTodayText = ViewBindings.findChildViewById(rootView, id);
      if (usageTodayText == null) {
        break missingId;
      }

      id = R.id.tv_weekly_study_duration;
      TextView weeklyStudyDurationText = ViewBindings.findChildViewById(rootView, id);
      if (weeklyStudyDurationText == null) {
        break missingId;
      }

      id = R.id.tv_weekly_study_duration_value;
      TextView weeklyStudyDurationValueText = ViewBindings.findChildViewById(rootView, id);
      if (weeklyStudyDurationValueText == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only here, after all lookups succeed, so a root of
      // another type passes every check and then fails with ClassCastException at this cast.
      return new FragmentS01MainBinding((ConstraintLayout) rootView, dailyDataLayout, reportArrow,
          reportLayout, speakTimesLayout, studyDurationAxis, studyDurationLayout, studyDurationFive,
          studyDurationFour, studyDurationOne, studyDurationSeven, studyDurationSix,
          studyDurationThree, studyDurationTwo, studyPlanLayout, topSpace, usageLeftDivider,
          usageRightDivider, weeklyDataLayout, deviceNameRightSpace, swipeRefreshLayout,
          completePlanText, dateText, deviceNameText, planCompleteCountText, planTotalCountText,
          reportText, speakTimesText, speakTimesCountText, speakTimesUnitText, studyDurationText,
          studyDurationContentText, studyDurationFiveText, studyDurationFourText,
          studyDurationOneText, studyDurationSevenText, studyDurationSixText, studyDurationThreeText,
          studyDurationTwoText, studyDurationUnitText, usageTodayText, weeklyStudyDurationText,
          weeklyStudyDurationValueText);
    }
    // getResourceName turns the numeric id into its full name in the form package:id/entry, so the
    // message says which view is absent, for example ending in id/tv_date.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException carrying that name, never as a null field
    // in a returned binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
