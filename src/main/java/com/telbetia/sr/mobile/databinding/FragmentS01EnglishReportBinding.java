/*
 * Binds the fragment_s01_english_report layout to a fixed set of typed view references, so callers
 * read fields instead of calling findViewById. Both inflate overloads inflate the layout without
 * attaching it, optionally add it to the given parent, and hand the root to bind. bind looks up
 * every required child by id in a fixed order, stops at the first one that is absent, and throws a
 * NullPointerException naming it; otherwise it passes all the views to the private constructor.
 * The layout root must be a SwipeRefreshLayout, and it is stored twice, as rootView and as
 * swipeRefreshLayout. All fields are final and set once, so a binding always reflects the
 * hierarchy it was built from.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

public final class FragmentS01EnglishReportBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, returned by getRoot. It is the same object as the public
   * swipeRefreshLayout field, because bind passes one cast root view for both constructor
   * arguments.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * Every public view field is non-null once construction completes, because bind throws before it
   * reaches the constructor if any lookup returns null.
   */
  @NonNull
  public final ImageView ivBottomDivider;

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
  public final ImageView ivWeakAdd;

  @NonNull
  public final ImageView ivWeakSolve;

  /**
   * Like every other field, layoutNoData must exist in the layout even if a caller only ever hides
   * it; bind has no optional views, so removing any of these ids from the layout makes every bind
   * call throw.
   */
  @NonNull
  public final ConstraintLayout layoutNoData;

  @NonNull
  public final ConstraintLayout layoutOralEvaluation;

  @NonNull
  public final ConstraintLayout layoutWeakAdd;

  @NonNull
  public final ConstraintLayout layoutWeakAnalysis;

  @NonNull
  public final ConstraintLayout layoutWeakSolve;

  /**
   * The six ConstraintLayout fields are containers found by id. bind checks only that each one
   * exists and is a ConstraintLayout or a subclass, not which children it holds.
   */
  @NonNull
  public final ConstraintLayout layoutWeakStatistics;

  /**
   * The four ProgressBar fields are looked up by the ids pb_not_accuracy, pb_not_fluency,
   * pb_not_integrity and pb_not_standard. A view under one of those ids that is not a ProgressBar
   * or a subclass fails with a ClassCastException in bind, not with the missing-view message.
   */
  @NonNull
  public final ProgressBar pbNotAccuracy;

  @NonNull
  public final ProgressBar pbNotFluency;

  @NonNull
  public final ProgressBar pbNotIntegrity;

  @NonNull
  public final ProgressBar pbNotStandard;

  /**
   * RadarChartView is the app's own view class. The view under radar_chart_view in the layout must
   * be that class or a subclass, or the typed assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final RadarChartView radarChartView;

  /**
   * The type here is androidx.legacy.widget.Space, not android.widget.Space, so the layout's
   * space, space_start and space_top views must be declared with the androidx class for bind's
   * assignments to succeed.
   */
  @NonNull
  public final Space space;

  @NonNull
  public final Space spaceStart;

  @NonNull
  public final Space spaceTop;

  /**
   * svReport is found by id among the root's descendants, so it is a separate view from the
   * SwipeRefreshLayout root.
   */
  @NonNull
  public final NestedScrollView svReport;

  /**
   * Unlike every other public field, this one has no lookup in bind; it is the root view itself,
   * cast to SwipeRefreshLayout.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * The TextView fields follow grouped layout ids, for example tv_top_score, tv_top_score_value
   * and tv_top_score_value_unit. Each is a separate required view with its own lookup and null
   * check.
   */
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
  public final TextView tvNotAccuracy;

  @NonNull
  public final TextView tvNotFluency;

  @NonNull
  public final TextView tvNotIntegrity;

  @NonNull
  public final TextView tvNotStandard;

  @NonNull
  public final TextView tvOralEvaluation;

  @NonNull
  public final TextView tvSentenceEvaluation;

  @NonNull
  public final TextView tvSentenceEvaluationValue;

  @NonNull
  public final TextView tvSpeakTimes;

  @NonNull
  public final TextView tvSpeakTimesValue;

  @NonNull
  public final TextView tvSpeakTimesValueUnit;

  @NonNull
  public final TextView tvStandard;

  @NonNull
  public final TextView tvStudyDays;

  @NonNull
  public final TextView tvTopScore;

  @NonNull
  public final TextView tvTopScoreValue;

  @NonNull
  public final TextView tvTopScoreValueUnit;

  @NonNull
  public final TextView tvWeakAdd;

  @NonNull
  public final TextView tvWeakAddSentence;

  @NonNull
  public final TextView tvWeakAddWord;

  @NonNull
  public final TextView tvWeakAnalysis;

  @NonNull
  public final TextView tvWeakSolve;

  @NonNull
  public final TextView tvWeakSolveSentence;

  @NonNull
  public final TextView tvWeakSolveWord;

  @NonNull
  public final TextView tvWeakStatistics;

  @NonNull
  public final TextView tvWordEvaluation;

  @NonNull
  public final TextView tvWordEvaluationValue;

  /**
   * Only bind calls this constructor, and it passes the views by position. Dozens of parameters
   * share the TextView type, so swapping two arguments still compiles and wires a field to the
   * wrong view. The parameter order, the field assignments and the call in bind must be kept in
   * step.
   */
  private FragmentS01EnglishReportBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ImageView ivBottomDivider, @NonNull ImageView ivNoData,
      @NonNull ImageView ivPolygonBackground, @NonNull ImageView ivReport,
      @NonNull ImageView ivTopBackground, @NonNull ImageView ivTopDivider,
      @NonNull ImageView ivWeakAdd, @NonNull ImageView ivWeakSolve,
      @NonNull ConstraintLayout layoutNoData, @NonNull ConstraintLayout layoutOralEvaluation,
      @NonNull ConstraintLayout layoutWeakAdd, @NonNull ConstraintLayout layoutWeakAnalysis,
      @NonNull ConstraintLayout layoutWeakSolve, @NonNull ConstraintLayout layoutWeakStatistics,
      @NonNull ProgressBar pbNotAccuracy, @NonNull ProgressBar pbNotFluency,
      @NonNull ProgressBar pbNotIntegrity, @NonNull ProgressBar pbNotStandard,
      @NonNull RadarChartView radarChartView, @NonNull Space space, @NonNull Space spaceStart,
      @NonNull Space spaceTop, @NonNull NestedScrollView svReport,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvAccuracy,
      @NonNull TextView tvComprehensiveScore, @NonNull TextView tvComprehensiveScoreUnit,
      @NonNull TextView tvComprehensiveScoreValue, @NonNull TextView tvDateRange,
      @NonNull TextView tvFluency, @NonNull TextView tvIntegrity, @NonNull TextView tvListenTimes,
      @NonNull TextView tvNoData, @NonNull TextView tvNotAccuracy, @NonNull TextView tvNotFluency,
      @NonNull TextView tvNotIntegrity, @NonNull TextView tvNotStandard,
      @NonNull TextView tvOralEvaluation, @NonNull TextView tvSentenceEvaluation,
      @NonNull TextView tvSentenceEvaluationValue, @NonNull TextView tvSpeakTimes,
      @NonNull TextView tvSpeakTimesValue, @NonNull TextView tvSpeakTimesValueUnit,
      @NonNull TextView tvStandard, @NonNull TextView tvStudyDays, @NonNull TextView tvTopScore,
      @NonNull TextView tvTopScoreValue, @NonNull TextView tvTopScoreValueUnit,
      @NonNull TextView tvWeakAdd, @NonNull TextView tvWeakAddSentence,
      @NonNull TextView tvWeakAddWord, @NonNull TextView tvWeakAnalysis,
      @NonNull TextView tvWeakSolve, @NonNull TextView tvWeakSolveSentence,
      @NonNull TextView tvWeakSolveWord, @NonNull TextView tvWeakStatistics,
      @NonNull TextView tvWordEvaluation, @NonNull TextView tvWordEvaluationValue) {
    this.rootView = rootView;
    this.ivBottomDivider = ivBottomDivider;
    this.ivNoData = ivNoData;
    this.ivPolygonBackground = ivPolygonBackground;
    this.ivReport = ivReport;
    this.ivTopBackground = ivTopBackground;
    this.ivTopDivider = ivTopDivider;
    this.ivWeakAdd = ivWeakAdd;
    this.ivWeakSolve = ivWeakSolve;
    this.layoutNoData = layoutNoData;
    this.layoutOralEvaluation = layoutOralEvaluation;
    this.layoutWeakAdd = layoutWeakAdd;
    this.layoutWeakAnalysis = layoutWeakAnalysis;
    this.layoutWeakSolve = layoutWeakSolve;
    this.layoutWeakStatistics = layoutWeakStatistics;
    this.pbNotAccuracy = pbNotAccuracy;
    this.pbNotFluency = pbNotFluency;
    this.pbNotIntegrity = pbNotIntegrity;
    this.pbNotStandard = pbNotStandard;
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
    this.tvNotAccuracy = tvNotAccuracy;
    this.tvNotFluency = tvNotFluency;
    this.tvNotIntegrity = tvNotIntegrity;
    this.tvNotStandard = tvNotStandard;
    this.tvOralEvaluation = tvOralEvaluation;
    this.tvSentenceEvaluation = tvSentenceEvaluation;
    this.tvSentenceEvaluationValue = tvSentenceEvaluationValue;
    this.tvSpeakTimes = tvSpeakTimes;
    this.tvSpeakTimesValue = tvSpeakTimesValue;
    this.tvSpeakTimesValueUnit = tvSpeakTimesValueUnit;
    this.tvStandard = tvStandard;
    this.tvStudyDays = tvStudyDays;
    this.tvTopScore = tvTopScore;
    this.tvTopScoreValue = tvTopScoreValue;
    this.tvTopScoreValueUnit = tvTopScoreValueUnit;
    this.tvWeakAdd = tvWeakAdd;
    this.tvWeakAddSentence = tvWeakAddSentence;
    this.tvWeakAddWord = tvWeakAddWord;
    this.tvWeakAnalysis = tvWeakAnalysis;
    this.tvWeakSolve = tvWeakSolve;
    this.tvWeakSolveSentence = tvWeakSolveSentence;
    this.tvWeakSolveWord = tvWeakSolveWord;
    this.tvWeakStatistics = tvWeakStatistics;
    this.tvWordEvaluation = tvWordEvaluation;
    this.tvWordEvaluationValue = tvWordEvaluationValue;
  }

  /**
   * Meets ViewBinding.getRoot with a covariant return type, so callers get the SwipeRefreshLayout
   * without casting the View that the interface declares.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment. With no parent, LayoutInflater does not apply the root
   * element's layout_ attributes, so the root takes its layout params from whatever container it
   * is later added to.
   */
  @NonNull
  public static FragmentS01EnglishReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With a null parent and attachToParent
   * true, the addView call below throws a NullPointerException.
   */
  @NonNull
  public static FragmentS01EnglishReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching is requested, because
    // LayoutInflater.inflate returns the parent instead of the new view when it attaches, and bind
    // needs the layout's own root. A non-null parent still supplies the layout params for that
    // root.
    View root = inflater.inflate(R.layout.fragment_s01_english_report, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation keeps the returned root the inflated view; the parent
      // gains it as its last child.
      parent.addView(root);
    }
    // Lookups run after any attachment, so if a view is absent the exception is thrown while the
    // root is already inside the parent.
    return bind(root);
  }

  /**
   * rootView must be a SwipeRefreshLayout that holds this layout's hierarchy. Passing any other
   * root type fails with a ClassCastException, but only once the first twenty-three lookups have
   * succeeded.
   */
  @NonNull
  public static FragmentS01EnglishReportBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // The labeled block gives every failed lookup one exit: break jumps past the return to the
    // shared error path. The block has no other way out except that return, so the code after it
    // runs only when a view is absent.
    missingId: {
      // Lookups run in the same order as the fields, and that order decides which id is named when
      // several are absent. id is reassigned before each search, so it always holds the id of the
      // view being sought.
      id = R.id.iv_bottom_divider;
      // ViewBindings.findChildViewById searches below rootView for the id and returns the match as
      // the declared type, or null when no view has that id.
      ImageView ivBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomDivider == null) {
        break missingId;
      }

      id = R.id.iv_no_data;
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

      id = R.id.iv_weak_add;
      ImageView ivWeakAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivWeakAdd == null) {
        break missingId;
      }

      id = R.id.iv_weak_solve;
      ImageView ivWeakSolve = ViewBindings.findChildViewById(rootView, id);
      if (ivWeakSolve == null) {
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

      id = R.id.layout_weak_add;
      ConstraintLayout layoutWeakAdd = ViewBindings.findChildViewById(rootView, id);
      if (layoutWeakAdd == null) {
        break missingId;
      }

      id = R.id.layout_weak_analysis;
      ConstraintLayout layoutWeakAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (layoutWeakAnalysis == null) {
        break missingId;
      }

      id = R.id.layout_weak_solve;
      ConstraintLayout layoutWeakSolve = ViewBindings.findChildViewById(rootView, id);
      if (layoutWeakSolve == null) {
        break missingId;
      }

      id = R.id.layout_weak_statistics;
      ConstraintLayout layoutWeakStatistics = ViewBindings.findChildViewById(rootView, id);
      if (layoutWeakStatistics == null) {
        break missingId;
      }

      id = R.id.pb_not_accuracy;
      ProgressBar pbNotAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (pbNotAccuracy == null) {
        break missingId;
      }

      id = R.id.pb_not_fluency;
      ProgressBar pbNotFluency = ViewBindings.findChildViewById(rootView, id);
      if (pbNotFluency == null) {
        break missingId;
      }

      id = R.id.pb_not_integrity;
      ProgressBar pbNotIntegrity = ViewBindings.findChildViewById(rootView, id);
      if (pbNotIntegrity == null) {
        break missingId;
      }

      id = R.id.pb_not_standard;
      ProgressBar pbNotStandard = ViewBindings.findChildViewById(rootView, id);
      if (pbNotStandard == null) {
        break missingId;
      }

      id = R.id.radar_chart_view;
      // This has the same null check as the others, but a match of the wrong class here throws a
      // ClassCastException on assignment instead of the missing-view NullPointerException.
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

      // There is no lookup and no null check here, because the root itself is the
      // SwipeRefreshLayout. This cast comes after twenty-three lookups, so a wrong root type is
      // reported only if none of those views is absent; if iv_bottom_divider were absent, the
      // NullPointerException naming it would come first.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      // Every lookup from here on is for a TextView. An absent one is reported by its id just as
      // before, because id is still reassigned before each search.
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

      id = R.id.tv_not_accuracy;
      TextView tvNotAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (tvNotAccuracy == null) {
        break missingId;
      }

      id = R.id.tv_not_fluency;
      TextView tvNotFluency = ViewBindings.findChildViewById(rootView, id);
      if (tvNotFluency == null) {
        break missingId;
      }

      id = R.id.tv_not_integrity;
      TextView tvNotIntegrity = ViewBindings.findChildViewById(rootView, id);
      if (tvNotIntegrity == null) {
        break missingId;
      }

      id = R.id.tv_not_standard;
      TextView tvNotStandard = ViewBindings.findChildViewById(rootView, id);
      if (tvNotStandard == null) {
        break missingId;
      }

      id = R.id.tv_oral_evaluation;
      TextView tvOralEvaluation = ViewBindings.findChildViewById(rootView, id);
      if (tvOralEvaluation == null) {
        break missingId;
      }

      id = R.id.tv_sentence_evaluation;
      TextView tvSentenceEvaluation = ViewBindings.findChildViewById(rootView, id);
      if (tvSentenceEvaluation == null) {
        break missingId;
      }

      id = R.id.tv_sentence_evaluation_value;
      TextView tvSentenceEvaluationValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSentenceEvaluationValue == null) {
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

      id = R.id.tv_standard;
      TextView tvStandard = ViewBindings.findChildViewById(rootView, id);
      if (tvStandard == null) {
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

      id = R.id.tv_weak_add;
      TextView tvWeakAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvWeakAdd == null) {
        break missingId;
      }

      id = R.id.tv_weak_add_sentence;
      TextView tvWeakAddSentence = ViewBindings.findChildViewById(rootView, id);
      if (tvWeakAddSentence == null) {
        break missingId;
      }

      id = R.id.tv_weak_add_word;
      TextView tvWeakAddWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWeakAddWord == null) {
        break missingId;
      }

      id = R.id.tv_weak_analysis;
      TextView tvWeakAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (tvWeakAnalysis == null) {
        break missingId;
      }

      id = R.id.tv_weak_solve;
      TextView tvWeakSolve = ViewBindings.findChildViewById(rootView, id);
      if (tvWeakSolve == null) {
        break missingId;
      }

      id = R.id.tv_weak_solve_sentence;
      TextView tvWeakSolveSentence = ViewBindings.findChildViewById(rootView, id);
      if (tvWeakSolveSentence == null) {
        break missingId;
      }

      id = R.id.tv_weak_solve_word;
      TextView tvWeakSolveWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWeakSolveWord == null) {
        break missingId;
      }

      id = R.id.tv_weak_statistics;
      TextView tvWeakStatistics = ViewBindings.findChildViewById(rootView, id);
      if (tvWeakStatistics == null) {
        break missingId;
      }

      id = R.id.tv_word_evaluation;
      TextView tvWordEvaluation = ViewBindings.findChildViewById(rootView, id);
      if (tvWordEvaluation == null) {
        break missingId;
      }

      // This is the last lookup. Passing it means every required view exists and has its declared
      // type, so the constructor call below cannot receive a null.
      id = R.id.tv_word_evaluation_value;
      TextView tvWordEvaluationValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWordEvaluationValue == null) {
        break missingId;
      }

      // rootView is cast a second time here and is also passed as swipeRefreshLayout from the
      // earlier cast, so the constructor receives one object in two positions. The argument order
      // must follow the constructor's parameter list exactly.
      return new FragmentS01EnglishReportBinding((SwipeRefreshLayout) rootView, ivBottomDivider,
          ivNoData, ivPolygonBackground, ivReport, ivTopBackground, ivTopDivider, ivWeakAdd,
          ivWeakSolve, layoutNoData, layoutOralEvaluation, layoutWeakAdd, layoutWeakAnalysis,
          layoutWeakSolve, layoutWeakStatistics, pbNotAccuracy, pbNotFluency, pbNotIntegrity,
          pbNotStandard, radarChartView, space, spaceStart, spaceTop, svReport, swipeRefreshLayout,
          tvAccuracy, tvComprehensiveScore, tvComprehensiveScoreUnit, tvComprehensiveScoreValue,
          tvDateRange, tvFluency, tvIntegrity, tvListenTimes, tvNoData, tvNotAccuracy,
          tvNotFluency, tvNotIntegrity, tvNotStandard, tvOralEvaluation, tvSentenceEvaluation,
          tvSentenceEvaluationValue, tvSpeakTimes, tvSpeakTimesValue, tvSpeakTimesValueUnit,
          tvStandard, tvStudyDays, tvTopScore, tvTopScoreValue, tvTopScoreValueUnit, tvWeakAdd,
          tvWeakAddSentence, tvWeakAddWord, tvWeakAnalysis, tvWeakSolve, tvWeakSolveSentence,
          tvWeakSolveWord, tvWeakStatistics, tvWordEvaluation, tvWordEvaluationValue);
    }
    // Reports only the first missing view. For example, if iv_no_data and tv_accuracy were both
    // absent, the message would name iv_no_data, because its lookup comes first. getResourceName
    // returns the full "package:type/entry" form, such as "com.telbetia.sr.mobile:id/iv_no_data".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns a partial binding: callers get either every view or
    // an exception. id always holds an R.id constant from this file at this point, so
    // getResourceName above resolves it to a name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
