/*
 * Gives typed, non-null references to 45 views of the fragment_ability_statistics_content layout
 * under a ConstraintLayout root. Both inflate overloads build the tree without attaching it,
 * attach it to the parent on request, and pass the root to bind. bind finds each child id beneath
 * the root in a fixed order, throws on the first one it cannot find, and only then builds the
 * binding through the private constructor. Callers read the public fields and getRoot and never
 * create the object directly.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.RadarChartView;

public final class FragmentAbilityStatisticsContentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; typed as ConstraintLayout because bind casts
   * the given root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public view field is final, set once by the constructor, and filled by bind with a view
   * it actually found, so callers need no null checks.
   */
  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clEmpty;

  @NonNull
  public final ConstraintLayout clGains;

  @NonNull
  public final ConstraintLayout clScore;

  @NonNull
  public final ConstraintLayout clSummary;

  @NonNull
  public final ImageView ivDownArrow;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ImageView ivLeftClasp;

  @NonNull
  public final ImageView ivPolygonBackground;

  @NonNull
  public final ImageView ivRightClasp;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final NestedScrollView nsvContent;

  /**
   * The project's own RadarChartView type, so the layout must declare that class or a subclass
   * under radar_chart_view for bind to succeed.
   */
  @NonNull
  public final RadarChartView radarChartView;

  /**
   * rvGains and rvSummary are plain RecyclerView references; nothing here sets adapters or layout
   * managers, so the caller must supply them before any items appear.
   */
  @NonNull
  public final RecyclerView rvGains;

  @NonNull
  public final RecyclerView rvSummary;

  /**
   * A Space draws nothing, but it is bound like every other view, so removing it from the layout
   * still makes bind throw.
   */
  @NonNull
  public final Space space;

  @NonNull
  public final SwipeRefreshLayout srlContent;

  /**
   * The 28 TextView fields only hold references; their text is whatever the layout declares until
   * a caller sets it.
   */
  @NonNull
  public final TextView tvAbilitySummary;

  @NonNull
  public final TextView tvCompletedChildCount;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvEmptyHint;

  /**
   * tvGains0 to tvGains3 and their Times partners are eight separate fields; adding a fifth pair
   * means a new field, constructor parameter, lookup and constructor argument, each placed in
   * matching order.
   */
  @NonNull
  public final TextView tvGains0;

  @NonNull
  public final TextView tvGains0Times;

  @NonNull
  public final TextView tvGains1;

  @NonNull
  public final TextView tvGains1Times;

  @NonNull
  public final TextView tvGains2;

  @NonNull
  public final TextView tvGains2Times;

  @NonNull
  public final TextView tvGains3;

  @NonNull
  public final TextView tvGains3Times;

  @NonNull
  public final TextView tvPlzComplete;

  @NonNull
  public final TextView tvPointListen;

  @NonNull
  public final TextView tvPointMethod;

  @NonNull
  public final TextView tvPointRead;

  @NonNull
  public final TextView tvPointSpeak;

  @NonNull
  public final TextView tvPointTone;

  @NonNull
  public final TextView tvPointWord;

  @NonNull
  public final TextView tvPointWrite;

  @NonNull
  public final TextView tvSelectLevel;

  @NonNull
  public final TextView tvStrengthenPoint;

  @NonNull
  public final TextView tvStrengthenPointCount;

  @NonNull
  public final TextView tvStrengthenPointPercent;

  @NonNull
  public final TextView tvStudyGains;

  @NonNull
  public final TextView tvWrongPoint;

  @NonNull
  public final TextView tvWrongPointCount;

  @NonNull
  public final TextView tvWrongPointPercent;

  /**
   * Private so instances come only from bind, which has already found every argument; the
   * parameter order must match the argument list in bind exactly, since many parameters share a
   * type and a swap would still compile.
   */
  private FragmentAbilityStatisticsContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clEmpty,
      @NonNull ConstraintLayout clGains, @NonNull ConstraintLayout clScore,
      @NonNull ConstraintLayout clSummary, @NonNull ImageView ivDownArrow,
      @NonNull ImageView ivEmpty, @NonNull ImageView ivLeftClasp,
      @NonNull ImageView ivPolygonBackground, @NonNull ImageView ivRightClasp,
      @NonNull ImageView ivTopBg, @NonNull NestedScrollView nsvContent,
      @NonNull RadarChartView radarChartView, @NonNull RecyclerView rvGains,
      @NonNull RecyclerView rvSummary, @NonNull Space space,
      @NonNull SwipeRefreshLayout srlContent, @NonNull TextView tvAbilitySummary,
      @NonNull TextView tvCompletedChildCount, @NonNull TextView tvEmpty,
      @NonNull TextView tvEmptyHint, @NonNull TextView tvGains0, @NonNull TextView tvGains0Times,
      @NonNull TextView tvGains1, @NonNull TextView tvGains1Times, @NonNull TextView tvGains2,
      @NonNull TextView tvGains2Times, @NonNull TextView tvGains3,
      @NonNull TextView tvGains3Times, @NonNull TextView tvPlzComplete,
      @NonNull TextView tvPointListen, @NonNull TextView tvPointMethod,
      @NonNull TextView tvPointRead, @NonNull TextView tvPointSpeak, @NonNull TextView tvPointTone,
      @NonNull TextView tvPointWord, @NonNull TextView tvPointWrite,
      @NonNull TextView tvSelectLevel, @NonNull TextView tvStrengthenPoint,
      @NonNull TextView tvStrengthenPointCount, @NonNull TextView tvStrengthenPointPercent,
      @NonNull TextView tvStudyGains, @NonNull TextView tvWrongPoint,
      @NonNull TextView tvWrongPointCount, @NonNull TextView tvWrongPointPercent) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.clEmpty = clEmpty;
    this.clGains = clGains;
    this.clScore = clScore;
    this.clSummary = clSummary;
    this.ivDownArrow = ivDownArrow;
    this.ivEmpty = ivEmpty;
    this.ivLeftClasp = ivLeftClasp;
    this.ivPolygonBackground = ivPolygonBackground;
    this.ivRightClasp = ivRightClasp;
    this.ivTopBg = ivTopBg;
    this.nsvContent = nsvContent;
    this.radarChartView = radarChartView;
    this.rvGains = rvGains;
    this.rvSummary = rvSummary;
    this.space = space;
    this.srlContent = srlContent;
    this.tvAbilitySummary = tvAbilitySummary;
    this.tvCompletedChildCount = tvCompletedChildCount;
    this.tvEmpty = tvEmpty;
    this.tvEmptyHint = tvEmptyHint;
    this.tvGains0 = tvGains0;
    this.tvGains0Times = tvGains0Times;
    this.tvGains1 = tvGains1;
    this.tvGains1Times = tvGains1Times;
    this.tvGains2 = tvGains2;
    this.tvGains2Times = tvGains2Times;
    this.tvGains3 = tvGains3;
    this.tvGains3Times = tvGains3Times;
    this.tvPlzComplete = tvPlzComplete;
    this.tvPointListen = tvPointListen;
    this.tvPointMethod = tvPointMethod;
    this.tvPointRead = tvPointRead;
    this.tvPointSpeak = tvPointSpeak;
    this.tvPointTone = tvPointTone;
    this.tvPointWord = tvPointWord;
    this.tvPointWrite = tvPointWrite;
    this.tvSelectLevel = tvSelectLevel;
    this.tvStrengthenPoint = tvStrengthenPoint;
    this.tvStrengthenPointCount = tvStrengthenPointCount;
    this.tvStrengthenPointPercent = tvStrengthenPointPercent;
    this.tvStudyGains = tvStudyGains;
    this.tvWrongPoint = tvWrongPoint;
    this.tvWrongPointCount = tvWrongPointCount;
    this.tvWrongPointPercent = tvWrongPointPercent;
  }

  /**
   * Returns the root narrowed to ConstraintLayout; it is the same object that was passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Builds the tree with no parent, so the root's XML layout params are not resolved against any
   * container and the root is left unattached.
   */
  @NonNull
  public static FragmentAbilityStatisticsContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since addView is then called on it.
   */
  @NonNull
  public static FragmentAbilityStatisticsContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params; attaching, when asked for, is
    // done by the addView below instead.
    View root = inflater.inflate(R.layout.fragment_ability_statistics_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAbilityStatisticsContentBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    // id is overwritten before every lookup, so after a break it still holds the id that failed;
    // for example, if cl_content and cl_empty are found but cl_gains is not, the third assignment
    // leaves id at R.id.cl_gains and the message carries that name.
    missingId: {
      id = R.id.cl_content;
      // findChildViewById searches beneath the children of rootView but never matches rootView
      // itself, so a root that carries one of these ids does not satisfy its own lookup.
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.cl_empty;
      ConstraintLayout clEmpty = ViewBindings.findChildViewById(rootView, id);
      if (clEmpty == null) {
        break missingId;
      }

      id = R.id.cl_gains;
      ConstraintLayout clGains = ViewBindings.findChildViewById(rootView, id);
      if (clGains == null) {
        break missingId;
      }

      id = R.id.cl_score;
      ConstraintLayout clScore = ViewBindings.findChildViewById(rootView, id);
      if (clScore == null) {
        break missingId;
      }

      id = R.id.cl_summary;
      ConstraintLayout clSummary = ViewBindings.findChildViewById(rootView, id);
      if (clSummary == null) {
        break missingId;
      }

      id = R.id.iv_down_arrow;
      ImageView ivDownArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivDownArrow == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.iv_left_clasp;
      ImageView ivLeftClasp = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftClasp == null) {
        break missingId;
      }

      id = R.id.iv_polygon_background;
      ImageView ivPolygonBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivPolygonBackground == null) {
        break missingId;
      }

      id = R.id.iv_right_clasp;
      ImageView ivRightClasp = ViewBindings.findChildViewById(rootView, id);
      if (ivRightClasp == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView ivTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.nsv_content;
      NestedScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
      if (nsvContent == null) {
        break missingId;
      }

      id = R.id.radar_chart_view;
      // The result type is inferred from the variable, so a view with this id but of another class
      // fails with ClassCastException on this assignment instead of reaching the missing-view
      // exception.
      RadarChartView radarChartView = ViewBindings.findChildViewById(rootView, id);
      if (radarChartView == null) {
        break missingId;
      }

      id = R.id.rv_gains;
      RecyclerView rvGains = ViewBindings.findChildViewById(rootView, id);
      if (rvGains == null) {
        break missingId;
      }

      id = R.id.rv_summary;
      RecyclerView rvSummary = ViewBindings.findChildViewById(rootView, id);
      if (rvSummary == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.srl_content;
      SwipeRefreshLayout srlContent = ViewBindings.findChildViewById(rootView, id);
      if (srlContent == null) {
        break missingId;
      }

      id = R.id.tv_ability_summary;
      TextView tvAbilitySummary = ViewBindings.findChildViewById(rootView, id);
      if (tvAbilitySummary == null) {
        break missingId;
      }

      id = R.id.tv_completed_child_count;
      TextView tvCompletedChildCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCompletedChildCount == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_empty_hint;
      TextView tvEmptyHint = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyHint == null) {
        break missingId;
      }

      // The gains lookups alternate a label and its Times view for each index from 0 to 3; when
      // several are missing, this order decides which id the error reports.
      id = R.id.tv_gains_0;
      TextView tvGains0 = ViewBindings.findChildViewById(rootView, id);
      if (tvGains0 == null) {
        break missingId;
      }

      id = R.id.tv_gains_0_times;
      TextView tvGains0Times = ViewBindings.findChildViewById(rootView, id);
      if (tvGains0Times == null) {
        break missingId;
      }

      id = R.id.tv_gains_1;
      TextView tvGains1 = ViewBindings.findChildViewById(rootView, id);
      if (tvGains1 == null) {
        break missingId;
      }

      id = R.id.tv_gains_1_times;
      TextView tvGains1Times = ViewBindings.findChildViewById(rootView, id);
      if (tvGains1Times == null) {
        break missingId;
      }

      id = R.id.tv_gains_2;
      TextView tvGains2 = ViewBindings.findChildViewById(rootView, id);
      if (tvGains2 == null) {
        break missingId;
      }

      id = R.id.tv_gains_2_times;
      TextView tvGains2Times = ViewBindings.findChildViewById(rootView, id);
      if (tvGains2Times == null) {
        break missingId;
      }

      id = R.id.tv_gains_3;
      TextView tvGains3 = ViewBindings.findChildViewById(rootView, id);
      if (tvGains3 == null) {
        break missingId;
      }

      id = R.id.tv_gains_3_times;
      TextView tvGains3Times = ViewBindings.findChildViewById(rootView, id);
      if (tvGains3Times == null) {
        break missingId;
      }

      id = R.id.tv_plz_complete;
      TextView tvPlzComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvPlzComplete == null) {
        break missingId;
      }

      // The seven tv_point lookups run as listen, method, read, speak, tone, word, write, the same
      // order as their constructor parameters.
      id = R.id.tv_point_listen;
      TextView tvPointListen = ViewBindings.findChildViewById(rootView, id);
      if (tvPointListen == null) {
        break missingId;
      }

      id = R.id.tv_point_method;
      TextView tvPointMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvPointMethod == null) {
        break missingId;
      }

      id = R.id.tv_point_read;
      TextView tvPointRead = ViewBindings.findChildViewById(rootView, id);
      if (tvPointRead == null) {
        break missingId;
      }

      id = R.id.tv_point_speak;
      TextView tvPointSpeak = ViewBindings.findChildViewById(rootView, id);
      if (tvPointSpeak == null) {
        break missingId;
      }

      id = R.id.tv_point_tone;
      TextView tvPointTone = ViewBindings.findChildViewById(rootView, id);
      if (tvPointTone == null) {
        break missingId;
      }

      id = R.id.tv_point_word;
      TextView tvPointWord = ViewBindings.findChildViewById(rootView, id);
      if (tvPointWord == null) {
        break missingId;
      }

      id = R.id.tv_point_write;
      TextView tvPointWrite = ViewBindings.findChildViewById(rootView, id);
      if (tvPointWrite == null) {
        break missingId;
      }

      id = R.id.tv_select_level;
      TextView tvSelectLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectLevel == null) {
        break missingId;
      }

      id = R.id.tv_strengthen_point;
      TextView tvStrengthenPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvStrengthenPoint == null) {
        break missingId;
      }

      id = R.id.tv_strengthen_point_count;
      TextView tvStrengthenPointCount = ViewBindings.findChildViewById(rootView, id);
      if (tvStrengthenPointCount == null) {
        break missingId;
      }

      id = R.id.tv_strengthen_point_percent;
      TextView tvStrengthenPointPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvStrengthenPointPercent == null) {
        break missingId;
      }

      id = R.id.tv_study_gains;
      TextView tvStudyGains = ViewBindings.findChildViewById(rootView, id);
      if (tvStudyGains == null) {
        break missingId;
      }

      id = R.id.tv_wrong_point;
      TextView tvWrongPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvWrongPoint == null) {
        break missingId;
      }

      id = R.id.tv_wrong_point_count;
      TextView tvWrongPointCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWrongPointCount == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all 45 children were found.
      id = R.id.tv_wrong_point_percent;
      TextView tvWrongPointPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvWrongPointPercent == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException even after all 45 lookups have succeeded. The arguments follow the
      // constructor's parameter order one for one.
      return new FragmentAbilityStatisticsContentBinding((ConstraintLayout) rootView, clContent,
          clEmpty, clGains, clScore, clSummary, ivDownArrow, ivEmpty, ivLeftClasp,
          ivPolygonBackground, ivRightClasp, ivTopBg, nsvContent, radarChartView, rvGains,
          rvSummary, space, srlContent, tvAbilitySummary, tvCompletedChildCount, tvEmpty,
          tvEmptyHint, tvGains0, tvGains0Times, tvGains1, tvGains1Times, tvGains2, tvGains2Times,
          tvGains3, tvGains3Times, tvPlzComplete, tvPointListen, tvPointMethod, tvPointRead,
          tvPointSpeak, tvPointTone, tvPointWord, tvPointWrite, tvSelectLevel, tvStrengthenPoint,
          tvStrengthenPointCount, tvStrengthenPointPercent, tvStudyGains, tvWrongPoint,
          tvWrongPointCount, tvWrongPointPercent);
    }
    // getResourceName turns the int id into its full package:type/name form for the message; the
    // thrown type is NullPointerException, so code that catches a missing view must catch that
    // type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
