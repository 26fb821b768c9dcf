/*
 * Wraps the views of the report layout in typed final fields so callers can reach each one without
 * their own findViewById calls. Control runs from inflate, which builds the view tree from
 * R.layout.fragment_s01_chinese_report, into bind, which looks up every required child by id and
 * passes the results to the private constructor. After construction the fields are not reassigned,
 * and there is no state beyond these view references. If any looked-up child is missing, bind
 * throws instead of returning a partly filled binding.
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
import androidx.core.widget.NestedScrollView;
import androidx.legacy.widget.Space;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.RadarChartView;

/**
 * Instances come only from the static inflate and bind methods, because the constructor is private
 * and takes every view already resolved.
 */
public final class FragmentS01ChineseReportBinding implements ViewBinding {
  /**
   * Same object as swipeRefreshLayout below, because bind casts the one rootView argument for both
   * parameters; getRoot returns this reference.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final ImageView ivNoData;

  @NonNull
  public final ImageView ivPolygonBackground;

  @NonNull
  public final ImageView ivReport;

  @NonNull
  public final ImageView ivTopBackground;

  @NonNull
  public final ImageView ivTopDivider;

  @NonNull
  public final ConstraintLayout layoutNoData;

  @NonNull
  public final ConstraintLayout layoutOralEvaluation;

  /**
   * bind assigns the lookup result to a RadarChartView variable, so the layout must declare that
   * class at radar_chart_view; a view of another class at that id fails the cast when it is
   * assigned.
   */
  @NonNull
  public final RadarChartView radarChartView;

  /**
   * Space here is the androidx.legacy widget, so the layout must use that class for the space,
   * space_start and space_top ids.
   */
  @NonNull
  public final Space space;

  @NonNull
  public final Space spaceStart;

  @NonNull
  public final Space spaceTop;

  @NonNull
  public final NestedScrollView svReport;

  /**
   * Not found by id: bind fills it by casting the root view itself, so it always refers to the
   * same view as getRoot().
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvAccuracy;

  @NonNull
  public final TextView tvComprehensiveScore;

  @NonNull
  public final TextView tvComprehensiveScoreUnit;

  @NonNull
  public final TextView tvComprehensiveScoreValue;

  @NonNull
  public final TextView tvDateRange;

  @NonNull
  public final TextView tvFluency;

  @NonNull
  public final TextView tvIntegrity;

  @NonNull
  public final TextView tvListenTimes;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final TextView tvOralEvaluation;

  @NonNull
  public final TextView tvSpeakTimes;

  @NonNull
  public final TextView tvSpeakTimesValue;

  @NonNull
  public final TextView tvSpeakTimesValueUnit;

  @NonNull
  public final TextView tvStudyDays;

  @NonNull
  public final TextView tvTopScore;

  @NonNull
  public final TextView tvTopScoreValue;

  @NonNull
  public final TextView tvTopScoreValueUnit;

  /**
   * Stores each argument in the field of the same name; argument order must match the call in
   * bind, since most parameters share a type and a swapped pair would still compile.
   */
  private FragmentS01ChineseReportBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ImageView ivNoData, @NonNull ImageView ivPolygonBackground,
      @NonNull ImageView ivReport, @NonNull ImageView ivTopBackground,
      @NonNull ImageView ivTopDivider, @NonNull ConstraintLayout layoutNoData,
      @NonNull ConstraintLayout layoutOralEvaluation, @NonNull RadarChartView radarChartView,
      @NonNull Space space, @NonNull Space spaceStart, @NonNull Space spaceTop,
      @NonNull NestedScrollView svReport, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView tvAccuracy, @NonNull TextView tvComprehensiveScore,
      @NonNull TextView tvComprehensiveScoreUnit, @NonNull TextView tvComprehensiveScoreValue,
      @NonNull TextView tvDateRange, @NonNull TextView tvFluency, @NonNull TextView tvIntegrity,
      @NonNull TextView tvListenTimes, @NonNull TextView tvNoData,
      @NonNull TextView tvOralEvaluation, @NonNull TextView tvSpeakTimes,
      @NonNull TextView tvSpeakTimesValue, @NonNull TextView tvSpeakTimesValueUnit,
      @NonNull TextView tvStudyDays, @NonNull TextView tvTopScore,
      @NonNull TextView tvTopScoreValue, @NonNull TextView tvTopScoreValueUnit) {
    this.rootView = rootView;
    this.ivNoData = ivNoData;
    this.ivPolygonBackground = ivPolygonBackground;
    this.ivReport = ivReport;
    this.ivTopBackground = ivTopBackground;
    this.ivTopDivider = ivTopDivider;
    this.layoutNoData = layoutNoData;
    this.layoutOralEvaluation = layoutOralEvaluation;
    this.radarChartView = radarChartView;
    this.space = space;
    this.spaceStart = spaceStart;
    this.spaceTop = spaceTop;
    this.svReport = svReport;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvAccuracy = tvAccuracy;
    this.tvComprehensiveScore = tvComprehensiveScore;
    this.tvComprehensiveScoreUnit = tvComprehensiveScoreUnit;
    this.tvComprehensiveScoreValue = tvComprehensiveScoreValue;
    this.tvDateRange = tvDateRange;
    this.tvFluency = tvFluency;
    this.tvIntegrity = tvIntegrity;
    this.tvListenTimes = tvListenTimes;
    this.tvNoData = tvNoData;
    this.tvOralEvaluation = tvOralEvaluation;
    this.tvSpeakTimes = tvSpeakTimes;
    this.tvSpeakTimesValue = tvSpeakTimesValue;
    this.tvSpeakTimesValueUnit = tvSpeakTimesValueUnit;
    this.tvStudyDays = tvStudyDays;
    this.tvTopScore = tvTopScore;
    this.tvTopScoreValue = tvTopScoreValue;
    this.tvTopScoreValueUnit = tvTopScoreValueUnit;
  }

  /**
   * Returns the SwipeRefreshLayout that was cast from the bound view, satisfying ViewBinding with
   * a narrower return type.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the layout's root is inflated without a parent to resolve
   * its layout_ attributes against and is not attached anywhere.
   */
  @NonNull
  public static FragmentS01ChineseReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when attaching, so the parent still supplies layout
   * params for the root, and then adds the root by hand before binding it.
   */
  @NonNull
  public static FragmentS01ChineseReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_s01_chinese_report, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view must be a SwipeRefreshLayout that contains every required id among its descendants.
   * The cast of the root happens only after the first twelve lookups succeed, so a wrong root type
   * with an earlier id missing reports the missing id rather than a ClassCastException.
   */
  @NonNull
  public static FragmentS01ChineseReportBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends in the throw below.
    int id;
    // A break from anywhere in this labeled block jumps straight past it to the throw, with id
    // still holding the id of the lookup that returned null; only the return inside the block
    // exits normally.
    missingId: {
      // id is set before each lookup so that a break leaves it naming the failed view; for
      // example, if tv_fluency is absent, the loop of checks stops there and id is
      // R.id.tv_fluency.
      id = R.id.iv_no_data;
      // findChildViewById searches rootView's children and their descendants, so the root's own id
      // would not be found here.
      ImageView ivNoData = ViewBindings.findChildViewById(rootView, id);
      if (ivNoData == null) {
        break missingId;
      }

      id = R.id.iv_polygon_background;
      ImageView ivPolygonBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivPolygonBackground == null) {
        break missingId;
      }

      id = R.id.iv_report;
      ImageView ivReport = ViewBindings.findChildViewById(rootView, id);
      if (ivReport == null) {
        break missingId;
      }

      id = R.id.iv_top_background;
      ImageView ivTopBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBackground == null) {
        break missingId;
      }

      id = R.id.iv_top_divider;
      ImageView ivTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivTopDivider == null) {
        break missingId;
      }

      id = R.id.layout_no_data;
      ConstraintLayout layoutNoData = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoData == null) {
        break missingId;
      }

      id = R.id.layout_oral_evaluation;
      ConstraintLayout layoutOralEvaluation = ViewBindings.findChildViewById(rootView, id);
      if (layoutOralEvaluation == null) {
        break missingId;
      }

      id = R.id.radar_chart_view;
      RadarChartView radarChartView = ViewBindings.findChildViewById(rootView, id);
      if (radarChartView == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.space_start;
      Space spaceStart = ViewBindings.findChildViewById(rootView, id);
      if (spaceStart == null) {
        break missingId;
      }

      id = R.id.space_top;
      Space spaceTop = ViewBindings.findChildViewById(rootView, id);
      if (spaceTop == null) {
        break missingId;
      }

      id = R.id.sv_report;
      NestedScrollView svReport = ViewBindings.findChildViewById(rootView, id);
      if (svReport == null) {
        break missingId;
      }

      // Cast rather than looked up, because the root is the swipe refresh container; a root of any
      // other class throws ClassCastException at this point.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.tv_accuracy;
      TextView tvAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (tvAccuracy == null) {
        break missingId;
      }

      id = R.id.tv_comprehensive_score;
      TextView tvComprehensiveScore = ViewBindings.findChildViewById(rootView, id);
      if (tvComprehensiveScore == null) {
        break missingId;
      }

      id = R.id.tv_comprehensive_score_unit;
      TextView tvComprehensiveScoreUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvComprehensiveScoreUnit == null) {
        break missingId;
      }

      id = R.id.tv_comprehensive_score_value;
      TextView tvComprehensiveScoreValue = ViewBindings.findChildViewById(rootView, id);
      if (tvComprehensiveScoreValue == null) {
        break missingId;
      }

      id = R.id.tv_date_range;
      TextView tvDateRange = ViewBindings.findChildViewById(rootView, id);
      if (tvDateRange == null) {
        break missingId;
      }

      id = R.id.tv_fluency;
      TextView tvFluency = ViewBindings.findChildViewById(rootView, id);
      if (tvFluency == null) {
        break missingId;
      }

      id = R.id.tv_integrity;
      TextView tvIntegrity = ViewBindings.findChildViewById(rootView, id);
      if (tvIntegrity == null) {
        break missingId;
      }

      id = R.id.tv_listen_times;
      TextView tvListenTimes = ViewBindings.findChildViewById(rootView, id);
      if (tvListenTimes == null) {
        break missingId;
      }

      id = R.id.tv_no_data;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.tv_oral_evaluation;
      TextView tvOralEvaluation = ViewBindings.findChildViewById(rootView, id);
      if (tvOralEvaluation == null) {
        break missingId;
      }

      id = R.id.tv_speak_times;
      TextView tvSpeakTimes = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeakTimes == null) {
        break missingId;
      }

      id = R.id.tv_speak_times_value;
      TextView tvSpeakTimesValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeakTimesValue == null) {
        break missingId;
      }

      id = R.id.tv_speak_times_value_unit;
      TextView tvSpeakTimesValueUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeakTimesValueUnit == null) {
        break missingId;
      }

      id = R.id.tv_study_days;
      TextView tvStudyDays = ViewBindings.findChildViewById(rootView, id);
      if (tvStudyDays == null) {
        break missingId;
      }

      id = R.id.tv_top_score;
      TextView tvTopScore = ViewBindings.findChildViewById(rootView, id);
      if (tvTopScore == null) {
        break missingId;
      }

      id = R.id.tv_top_score_value;
      TextView tvTopScoreValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTopScoreValue == null) {
        break missingId;
      }

      id = R.id.tv_top_score_value_unit;
      TextView tvTopScoreValueUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvTopScoreValueUnit == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view; the root is cast again and passed
      // twice, once as rootView and once as swipeRefreshLayout.
      return new FragmentS01ChineseReportBinding((SwipeRefreshLayout) rootView, ivNoData,
          ivPolygonBackground, ivReport, ivTopBackground, ivTopDivider, layoutNoData,
          layoutOralEvaluation, radarChartView, space, spaceStart, spaceTop, svReport,
          swipeRefreshLayout, tvAccuracy, tvComprehensiveScore, tvComprehensiveScoreUnit,
          tvComprehensiveScoreValue, tvDateRange, tvFluency, tvIntegrity, tvListenTimes, tvNoData,
          tvOralEvaluation, tvSpeakTimes, tvSpeakTimesValue, tvSpeakTimesValueUnit, tvStudyDays,
          tvTopScore, tvTopScoreValue, tvTopScoreValueUnit);
    }
    // Turns the numeric id into its full resource name so the message is readable; with tv_fluency
    // missing the name ends in id/tv_fluency.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown for a missing view, so layout mistakes surface at bind time
    // instead of when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
