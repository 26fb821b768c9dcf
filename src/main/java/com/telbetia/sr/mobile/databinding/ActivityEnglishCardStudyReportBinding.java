/*
 * Gives typed, named access to the 58 child views of the activity_english_card_study_report layout
 * and to its ConstraintLayout root, so calling code does not have to look up each view itself.
 * Instances come only from the static methods. Either inflate overload builds the view tree from
 * the layout resource and passes its root to bind. bind finds every required child by its R.id
 * constant and hands them all to the private constructor. If any child is missing, bind throws a
 * NullPointerException naming that view's resource ID, and no binding object is created. After
 * construction every reference is final, and the object keeps no other state.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.RadarChartView;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;
import com.obsalin.views.cardview.CardViewFixed;

/**
 * Each instance is tied to the one view tree it was bound from, and its fields point into that
 * tree for the life of the object. A new tree, such as one from inflating again, needs a new
 * instance from inflate or bind. Implementing ViewBinding lets code that only knows that interface
 * reach the root through getRoot.
 */
public final class ActivityEnglishCardStudyReportBinding implements ViewBinding {
  /**
   * This is the layout root, kept private and exposed only through getRoot. bind casts the view it
   * receives to ConstraintLayout, so the root of the layout resource must be of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public field below, this is assigned once in the constructor. It is non-null after
   * a successful bind, because bind does not construct the object while any lookup returns null.
   * The field is final, but the view it refers to can still be changed through its own methods.
   */
  @NonNull
  public final CardViewFixed cvfAnalysisBackground;

  @NonNull
  public final ImageView ivAnalysisBackground;

  @NonNull
  public final ImageView ivBgBottom;

  @NonNull
  public final ImageView ivBottomBg;

  /**
   * This field is declared as EnhancedImageView rather than ImageView, so the layout entry for
   * iv_child_icon must be of that type. ViewBindings.findChildViewById returns the found view cast
   * to the variable's declared type. A mismatch therefore shows up in bind as a
   * ClassCastException, not as the missing-view message.
   */
  @NonNull
  public final EnhancedImageView ivChildIcon;

  @NonNull
  public final ImageView ivChildSex;

  /**
   * Six name stems (diphthong, letter, monophthong, voiced consonant, voiceless consonant, word)
   * each have three fields: an ImageView ending in Progress, an EnhancedImageView ending in
   * ProgressBg and a TextView ending in Progress. Nothing in this class links the three beyond the
   * shared stem.
   */
  @NonNull
  public final ImageView ivDiphthongProgress;

  @NonNull
  public final EnhancedImageView ivDiphthongProgressBg;

  @NonNull
  public final ImageView ivEndConnector;

  /**
   * ivLetterArrow, ivPhoneticSymbolArrow and ivWordArrow are the three arrow fields. They share
   * the EnhancedImageView type with ivChildIcon and the six ProgressBg fields, and every other iv
   * field is a plain ImageView.
   */
  @NonNull
  public final EnhancedImageView ivLetterArrow;

  @NonNull
  public final ImageView ivLetterProgress;

  @NonNull
  public final EnhancedImageView ivLetterProgressBg;

  @NonNull
  public final ImageView ivMonophthongProgress;

  @NonNull
  public final EnhancedImageView ivMonophthongProgressBg;

  @NonNull
  public final EnhancedImageView ivPhoneticSymbolArrow;

  @NonNull
  public final ImageView ivPolygonBackground;

  @NonNull
  public final ImageView ivShareAppIcon;

  @NonNull
  public final ImageView ivShareTitle;

  @NonNull
  public final ImageView ivStartConnector;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final ImageView ivVoicedConsonantProgress;

  @NonNull
  public final EnhancedImageView ivVoicedConsonantProgressBg;

  @NonNull
  public final ImageView ivVoicelessConsonantProgress;

  @NonNull
  public final EnhancedImageView ivVoicelessConsonantProgressBg;

  @NonNull
  public final EnhancedImageView ivWordArrow;

  @NonNull
  public final ImageView ivWordProgress;

  @NonNull
  public final EnhancedImageView ivWordProgressBg;

  /**
   * These six ConstraintLayout fields refer to containers inside the tree and are separate from
   * the private root. bind still finds the views nested in them directly from the root, because
   * findChildViewById searches the whole subtree of each direct child. Moving a view from one of
   * these containers to another in the layout therefore needs no change to bind.
   */
  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final ConstraintLayout layoutLetter;

  @NonNull
  public final ConstraintLayout layoutPhoneticSymbol;

  @NonNull
  public final ConstraintLayout layoutSexAndAge;

  @NonNull
  public final ConstraintLayout layoutShare;

  @NonNull
  public final ConstraintLayout layoutWord;

  /**
   * The binding only stores this reference and calls no method on it, as with every other field.
   */
  @NonNull
  public final RadarChartView radarChartView;

  /**
   * This class sets no adapter on the RecyclerView, so any items it shows come from an adapter
   * attached by other code.
   */
  @NonNull
  public final RecyclerView rvProgress;

  /**
   * A Space draws nothing, yet bind still requires it. Removing it from the layout makes bind
   * throw, even though nothing visible would be lost.
   */
  @NonNull
  public final Space spaceStudyProgressBottomLine;

  @NonNull
  public final TextView tvBeatNumbers;

  @NonNull
  public final TextView tvBottomDimension;

  /**
   * tvChildAge and tvChildName are found from the same root as layoutSexAndAge, not from inside
   * it. bind therefore does not check which container holds them.
   */
  @NonNull
  public final TextView tvChildAge;

  @NonNull
  public final TextView tvChildName;

  @NonNull
  public final TextView tvDiphthong;

  @NonNull
  public final TextView tvDiphthongProgress;

  @NonNull
  public final TextView tvLetter;

  @NonNull
  public final TextView tvLetterProgress;

  @NonNull
  public final TextView tvListening;

  @NonNull
  public final TextView tvMonophthong;

  @NonNull
  public final TextView tvMonophthongProgress;

  @NonNull
  public final TextView tvShareAppName;

  @NonNull
  public final TextView tvStudyProgress;

  @NonNull
  public final TextView tvThisWeekProgress;

  @NonNull
  public final TextView tvTotalNumbers;

  @NonNull
  public final TextView tvUsingRobot;

  @NonNull
  public final TextView tvVoicedConsonant;

  @NonNull
  public final TextView tvVoicedConsonantProgress;

  @NonNull
  public final TextView tvVoicelessConsonant;

  @NonNull
  public final TextView tvVoicelessConsonantProgress;

  /**
   * The field name keeps the 2 from its ID, tv_word2, and there is no tvWord field in this class.
   */
  @NonNull
  public final TextView tvWord2;

  @NonNull
  public final TextView tvWordProgress;

  /**
   * The constructor is private, so an instance can only be obtained through bind, called directly
   * or via inflate, and bind has already checked every argument for null. The parameter order must
   * match the argument order in the single call at the end of bind. Many neighbouring parameters
   * share a type, so a swap would still compile and would quietly bind the wrong views.
   */
  private ActivityEnglishCardStudyReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardViewFixed cvfAnalysisBackground, @NonNull ImageView ivAnalysisBackground,
      @NonNull ImageView ivBgBottom, @NonNull ImageView ivBottomBg,
      @NonNull EnhancedImageView ivChildIcon, @NonNull ImageView ivChildSex,
      @NonNull ImageView ivDiphthongProgress, @NonNull EnhancedImageView ivDiphthongProgressBg,
      @NonNull ImageView ivEndConnector, @NonNull EnhancedImageView ivLetterArrow,
      @NonNull ImageView ivLetterProgress, @NonNull EnhancedImageView ivLetterProgressBg,
      @NonNull ImageView ivMonophthongProgress,
      @NonNull EnhancedImageView ivMonophthongProgressBg,
      @NonNull EnhancedImageView ivPhoneticSymbolArrow, @NonNull ImageView ivPolygonBackground,
      @NonNull ImageView ivShareAppIcon, @NonNull ImageView ivShareTitle,
      @NonNull ImageView ivStartConnector, @NonNull ImageView ivTopBg,
      @NonNull ImageView ivVoicedConsonantProgress,
      @NonNull EnhancedImageView ivVoicedConsonantProgressBg,
      @NonNull ImageView ivVoicelessConsonantProgress,
      @NonNull EnhancedImageView ivVoicelessConsonantProgressBg,
      @NonNull EnhancedImageView ivWordArrow, @NonNull ImageView ivWordProgress,
      @NonNull EnhancedImageView ivWordProgressBg, @NonNull ConstraintLayout layoutContent,
      @NonNull ConstraintLayout layoutLetter, @NonNull ConstraintLayout layoutPhoneticSymbol,
      @NonNull ConstraintLayout layoutSexAndAge, @NonNull ConstraintLayout layoutShare,
      @NonNull ConstraintLayout layoutWord, @NonNull RadarChartView radarChartView,
      @NonNull RecyclerView rvProgress, @NonNull Space spaceStudyProgressBottomLine,
      @NonNull TextView tvBeatNumbers, @NonNull TextView tvBottomDimension,
      @NonNull TextView tvChildAge, @NonNull TextView tvChildName, @NonNull TextView tvDiphthong,
      @NonNull TextView tvDiphthongProgress, @NonNull TextView tvLetter,
      @NonNull TextView tvLetterProgress, @NonNull TextView tvListening,
      @NonNull TextView tvMonophthong, @NonNull TextView tvMonophthongProgress,
      @NonNull TextView tvShareAppName, @NonNull TextView tvStudyProgress,
      @NonNull TextView tvThisWeekProgress, @NonNull TextView tvTotalNumbers,
      @NonNull TextView tvUsingRobot, @NonNull TextView tvVoicedConsonant,
      @NonNull TextView tvVoicedConsonantProgress, @NonNull TextView tvVoicelessConsonant,
      @NonNull TextView tvVoicelessConsonantProgress, @NonNull TextView tvWord2,
      @NonNull TextView tvWordProgress) {
    // These are plain stores with no checks. The @NonNull annotations on the parameters are not
    // enforced at run time.
    this.rootView = rootView;
    this.cvfAnalysisBackground = cvfAnalysisBackground;
    this.ivAnalysisBackground = ivAnalysisBackground;
    this.ivBgBottom = ivBgBottom;
    this.ivBottomBg = ivBottomBg;
    this.ivChildIcon = ivChildIcon;
    this.ivChildSex = ivChildSex;
    this.ivDiphthongProgress = ivDiphthongProgress;
    this.ivDiphthongProgressBg = ivDiphthongProgressBg;
    this.ivEndConnector = ivEndConnector;
    this.ivLetterArrow = ivLetterArrow;
    this.ivLetterProgress = ivLetterProgress;
    this.ivLetterProgressBg = ivLetterProgressBg;
    this.ivMonophthongProgress = ivMonophthongProgress;
    this.ivMonophthongProgressBg = ivMonophthongProgressBg;
    this.ivPhoneticSymbolArrow = ivPhoneticSymbolArrow;
    this.ivPolygonBackground = ivPolygonBackground;
    this.ivShareAppIcon = ivShareAppIcon;
    this.ivShareTitle = ivShareTitle;
    this.ivStartConnector = ivStartConnector;
    this.ivTopBg = ivTopBg;
    this.ivVoicedConsonantProgress = ivVoicedConsonantProgress;
    this.ivVoicedConsonantProgressBg = ivVoicedConsonantProgressBg;
    this.ivVoicelessConsonantProgress = ivVoicelessConsonantProgress;
    this.ivVoicelessConsonantProgressBg = ivVoicelessConsonantProgressBg;
    this.ivWordArrow = ivWordArrow;
    this.ivWordProgress = ivWordProgress;
    this.ivWordProgressBg = ivWordProgressBg;
    this.layoutContent = layoutContent;
    this.layoutLetter = layoutLetter;
    this.layoutPhoneticSymbol = layoutPhoneticSymbol;
    this.layoutSexAndAge = layoutSexAndAge;
    this.layoutShare = layoutShare;
    this.layoutWord = layoutWord;
    this.radarChartView = radarChartView;
    this.rvProgress = rvProgress;
    this.spaceStudyProgressBottomLine = spaceStudyProgressBottomLine;
    this.tvBeatNumbers = tvBeatNumbers;
    this.tvBottomDimension = tvBottomDimension;
    this.tvChildAge = tvChildAge;
    this.tvChildName = tvChildName;
    this.tvDiphthong = tvDiphthong;
    this.tvDiphthongProgress = tvDiphthongProgress;
    this.tvLetter = tvLetter;
    this.tvLetterProgress = tvLetterProgress;
    this.tvListening = tvListening;
    this.tvMonophthong = tvMonophthong;
    this.tvMonophthongProgress = tvMonophthongProgress;
    this.tvShareAppName = tvShareAppName;
    this.tvStudyProgress = tvStudyProgress;
    this.tvThisWeekProgress = tvThisWeekProgress;
    this.tvTotalNumbers = tvTotalNumbers;
    this.tvUsingRobot = tvUsingRobot;
    this.tvVoicedConsonant = tvVoicedConsonant;
    this.tvVoicedConsonantProgress = tvVoicedConsonantProgress;
    this.tvVoicelessConsonant = tvVoicelessConsonant;
    this.tvVoicelessConsonantProgress = tvVoicelessConsonantProgress;
    this.tvWord2 = tvWord2;
    this.tvWordProgress = tvWordProgress;
  }

  /**
   * Returns the same ConstraintLayout that bind received. After inflate(inflater) it has no
   * parent, so the caller must attach it before it is displayed, for example with setContentView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This is a shortcut for the three-argument overload with a null parent and attachToParent set
   * to false. The tree is built detached, and with no parent the inflater has nothing to create
   * the root's layout parameters from.
   */
  @NonNull
  public static ActivityEnglishCardStudyReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced below. When
   * attachToParent is false, parent may be null. A non-null parent then only supplies layout
   * parameters and the root is not attached.
   */
  @NonNull
  public static ActivityEnglishCardStudyReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching is wanted, because
    // LayoutInflater.inflate returns the parent rather than the inflated view when it attaches.
    // Passing false keeps root pointing at the layout's own top view, which bind needs to cast to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.activity_english_card_study_report, parent, false);
    // Attaching after inflation gives the same tree as letting the inflater attach, while keeping
    // the reference to the layout root. addView appends the root as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws only if the inflated tree lacks one of the required IDs, and that exception
    // passes straight out of inflate.
    return bind(root);
  }

  /**
   * bind works on any existing view tree, including one inflated elsewhere. rootView must be a
   * ConstraintLayout with all 58 required IDs among its descendants. findChildViewById looks only
   * below rootView, so the root's own ID is never matched, and a required ID carried only by the
   * root itself counts as missing.
   */
  @NonNull
  public static ActivityEnglishCardStudyReportBinding bind(@NonNull View rootView) {
    // Looks up every required child view in turn; the first one missing is reported by its ID.
    int id;
    // The labeled block lets each failed lookup leave with break while id still holds the ID that
    // was being searched for. The label and the later String can both be named missingId because
    // Java keeps labels in a separate namespace from variables.
    missingId: {
      // id is assigned before every lookup, not only on failure, so that whichever check breaks,
      // id names exactly that view. If an assignment were moved after its lookup, a failure there
      // would report the previous view's ID instead.
      id = R.id.cvf_analysis_background;
      // findChildViewById returns null both when no descendant has the ID and when rootView is not
      // a ViewGroup. In the second case this first lookup already fails, so the message names
      // cvf_analysis_background even though the cause is the type of the root.
      CardViewFixed cvfAnalysisBackground = ViewBindings.findChildViewById(rootView, id);
      // There is one null check per view, in the same order as the fields, and the first failure
      // wins. For example, if both iv_top_bg and tv_child_age are absent, only iv_top_bg is
      // reported, and tv_child_age shows up only once iv_top_bg is restored.
      if (cvfAnalysisBackground == null) {
        break missingId;
      }

      id = R.id.iv_analysis_background;
      ImageView ivAnalysisBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivAnalysisBackground == null) {
        break missingId;
      }

      id = R.id.iv_bg_bottom;
      ImageView ivBgBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivBgBottom == null) {
        break missingId;
      }

      id = R.id.iv_bottom_bg;
      ImageView ivBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomBg == null) {
        break missingId;
      }

      id = R.id.iv_child_icon;
      EnhancedImageView ivChildIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivChildIcon == null) {
        break missingId;
      }

      id = R.id.iv_child_sex;
      ImageView ivChildSex = ViewBindings.findChildViewById(rootView, id);
      if (ivChildSex == null) {
        break missingId;
      }

      id = R.id.iv_diphthong_progress;
      ImageView ivDiphthongProgress = ViewBindings.findChildViewById(rootView, id);
      if (ivDiphthongProgress == null) {
        break missingId;
      }

      id = R.id.iv_diphthong_progress_bg;
      EnhancedImageView ivDiphthongProgressBg = ViewBindings.findChildViewById(rootView, id);
      if (ivDiphthongProgressBg == null) {
        break missingId;
      }

      id = R.id.iv_end_connector;
      ImageView ivEndConnector = ViewBindings.findChildViewById(rootView, id);
      if (ivEndConnector == null) {
        break missingId;
      }

      id = R.id.iv_letter_arrow;
      EnhancedImageView ivLetterArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivLetterArrow == null) {
        break missingId;
      }

      id = R.id.iv_letter_progress;
      ImageView ivLetterProgress = ViewBindings.findChildViewById(rootView, id);
      if (ivLetterProgress == null) {
        break missingId;
      }

      id = R.id.iv_letter_progress_bg;
      EnhancedImageView ivLetterProgressBg = ViewBindings.findChildViewById(rootView, id);
      if (ivLetterProgressBg == null) {
        break missingId;
      }

      id = R.id.iv_monophthong_progress;
      ImageView ivMonophthongProgress = ViewBindings.findChildViewById(rootView, id);
      if (ivMonophthongProgress == null) {
        break missingId;
      }

      id = R.id.iv_monophthong_progress_bg;
      EnhancedImageView ivMonophthongProgressBg = ViewBindings.findChildViewById(rootView, id);
      if (ivMonophthongProgressBg == null) {
        break missingId;
      }

      id = R.id.iv_phonetic_symbol_arrow;
      EnhancedImageView ivPhoneticSymbolArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoneticSymbolArrow == null) {
        break missingId;
      }

      id = R.id.iv_polygon_background;
      ImageView ivPolygonBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivPolygonBackground == null) {
        break missingId;
      }

      id = R.id.iv_share_app_icon;
      ImageView ivShareAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivShareAppIcon == null) {
        break missingId;
      }

      id = R.id.iv_share_title;
      ImageView ivShareTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivShareTitle == null) {
        break missingId;
      }

      id = R.id.iv_start_connector;
      ImageView ivStartConnector = ViewBindings.findChildViewById(rootView, id);
      if (ivStartConnector == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView ivTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.iv_voiced_consonant_progress;
      ImageView ivVoicedConsonantProgress = ViewBindings.findChildViewById(rootView, id);
      if (ivVoicedConsonantProgress == null) {
        break missingId;
      }

      id = R.id.iv_voiced_consonant_progress_bg;
      EnhancedImageView ivVoicedConsonantProgressBg = ViewBindings.findChildViewById(rootView, id);
      if (ivVoicedConsonantProgressBg == null) {
        break missingId;
      }

      id = R.id.iv_voiceless_consonant_progress;
      ImageView ivVoicelessConsonantProgress = ViewBindings.findChildViewById(rootView, id);
      if (ivVoicelessConsonantProgress == null) {
        break missingId;
      }

      id = R.id.iv_voiceless_consonant_progress_bg;
      EnhancedImageView ivVoicelessConsonantProgressBg = ViewBindings.findChildViewById(rootView, id);
      if (ivVoicelessConsonantProgressBg == null) {
        break missingId;
      }

      id = R.id.iv_word_arrow;
      EnhancedImageView ivWordArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivWordArrow == null) {
        break missingId;
      }

      id = R.id.iv_word_progress;
      ImageView ivWordProgress = ViewBindings.findChildViewById(rootView, id);
      if (ivWordProgress == null) {
        break missingId;
      }

      id = R.id.iv_word_progress_bg;
      EnhancedImageView ivWordProgressBg = ViewBindings.findChildViewById(rootView, id);
      if (ivWordProgressBg == null) {
        break missingId;
      }

      // The containers are looked up after all the image views and checked in the same way. bind
      // does not confirm that any view sits inside a particular container.
      id = R.id.layout_content;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_letter;
      ConstraintLayout layoutLetter = ViewBindings.findChildViewById(rootView, id);
      if (layoutLetter == null) {
        break missingId;
      }

      id = R.id.layout_phonetic_symbol;
      ConstraintLayout layoutPhoneticSymbol = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhoneticSymbol == null) {
        break missingId;
      }

      id = R.id.layout_sex_and_age;
      ConstraintLayout layoutSexAndAge = ViewBindings.findChildViewById(rootView, id);
      if (layoutSexAndAge == null) {
        break missingId;
      }

      id = R.id.layout_share;
      ConstraintLayout layoutShare = ViewBindings.findChildViewById(rootView, id);
      if (layoutShare == null) {
        break missingId;
      }

      id = R.id.layout_word;
      ConstraintLayout layoutWord = ViewBindings.findChildViewById(rootView, id);
      if (layoutWord == null) {
        break missingId;
      }

      id = R.id.radar_chart_view;
      RadarChartView radarChartView = ViewBindings.findChildViewById(rootView, id);
      if (radarChartView == null) {
        break missingId;
      }

      id = R.id.rv_progress;
      RecyclerView rvProgress = ViewBindings.findChildViewById(rootView, id);
      if (rvProgress == null) {
        break missingId;
      }

      id = R.id.space_study_progress_bottom_line;
      Space spaceStudyProgressBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (spaceStudyProgressBottomLine == null) {
        break missingId;
      }

      id = R.id.tv_beat_numbers;
      TextView tvBeatNumbers = ViewBindings.findChildViewById(rootView, id);
      if (tvBeatNumbers == null) {
        break missingId;
      }

      id = R.id.tv_bottom_dimension;
      TextView tvBottomDimension = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomDimension == null) {
        break missingId;
      }

      id = R.id.tv_child_age;
      TextView tvChildAge = ViewBindings.findChildViewById(rootView, id);
      if (tvChildAge == null) {
        break missingId;
      }

      id = R.id.tv_child_name;
      TextView tvChildName = ViewBindings.findChildViewById(rootView, id);
      if (tvChildName == null) {
        break missingId;
      }

      id = R.id.tv_diphthong;
      TextView tvDiphthong = ViewBindings.findChildViewById(rootView, id);
      if (tvDiphthong == null) {
        break missingId;
      }

      id = R.id.tv_diphthong_progress;
      TextView tvDiphthongProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvDiphthongProgress == null) {
        break missingId;
      }

      id = R.id.tv_letter;
      TextView tvLetter = ViewBindings.findChildViewById(rootView, id);
      if (tvLetter == null) {
        break missingId;
      }

      id = R.id.tv_letter_progress;
      TextView tvLetterProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvLetterProgress == null) {
        break missingId;
      }

      id = R.id.tv_listening;
      TextView tvListening = ViewBindings.findChildViewById(rootView, id);
      if (tvListening == null) {
        break missingId;
      }

      id = R.id.tv_monophthong;
      TextView tvMonophthong = ViewBindings.findChildViewById(rootView, id);
      if (tvMonophthong == null) {
        break missingId;
      }

      id = R.id.tv_monophthong_progress;
      TextView tvMonophthongProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvMonophthongProgress == null) {
        break missingId;
      }

      id = R.id.tv_share_app_name;
      TextView tvShareAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvShareAppName == null) {
        break missingId;
      }

      id = R.id.tv_study_progress;
      TextView tvStudyProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvStudyProgress == null) {
        break missingId;
      }

      id = R.id.tv_this_week_progress;
      TextView tvThisWeekProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvThisWeekProgress == null) {
        break missingId;
      }

      id = R.id.tv_total_numbers;
      TextView tvTotalNumbers = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalNumbers == null) {
        break missingId;
      }

      id = R.id.tv_using_robot;
      TextView tvUsingRobot = ViewBindings.findChildViewById(rootView, id);
      if (tvUsingRobot == null) {
        break missingId;
      }

      id = R.id.tv_voiced_consonant;
      TextView tvVoicedConsonant = ViewBindings.findChildViewById(rootView, id);
      if (tvVoicedConsonant == null) {
        break missingId;
      }

      id = R.id.tv_voiced_consonant_progress;
      TextView tvVoicedConsonantProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvVoicedConsonantProgress == null) {
        break missingId;
      }

      id = R.id.tv_voiceless_consonant;
      TextView tvVoicelessConsonant = ViewBindings.findChildViewById(rootView, id);
      if (tvVoicelessConsonant == null) {
        break missingId;
      }

      id = R.id.tv_voiceless_consonant_progress;
      TextView tvVoicelessConsonantProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvVoicelessConsonantProgress == null) {
        break missingId;
      }

      id = R.id.tv_word2;
      TextView tvWord2 = ViewBindings.findChildViewById(rootView, id);
      if (tvWord2 == null) {
        break missingId;
      }

      // This is the last of the 58 checks, and control reaches the constructor call below only
      // when it passes.
      id = R.id.tv_word_progress;
      TextView tvWordProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvWordProgress == null) {
        break missingId;
      }

      // The cast to ConstraintLayout is the only check on rootView's own type, and it runs after
      // every child has been found. A tree that has all the IDs under a root of a different class
      // therefore throws ClassCastException here, not the missing-view error. The arguments follow
      // the constructor's parameter order exactly.
      return new ActivityEnglishCardStudyReportBinding((ConstraintLayout) rootView,
          cvfAnalysisBackground, ivAnalysisBackground, ivBgBottom, ivBottomBg, ivChildIcon,
          ivChildSex, ivDiphthongProgress, ivDiphthongProgressBg, ivEndConnector, ivLetterArrow,
          ivLetterProgress, ivLetterProgressBg, ivMonophthongProgress, ivMonophthongProgressBg,
          ivPhoneticSymbolArrow, ivPolygonBackground, ivShareAppIcon, ivShareTitle,
          ivStartConnector, ivTopBg, ivVoicedConsonantProgress, ivVoicedConsonantProgressBg,
          ivVoicelessConsonantProgress, ivVoicelessConsonantProgressBg, ivWordArrow,
          ivWordProgress, ivWordProgressBg, layoutContent, layoutLetter, layoutPhoneticSymbol,
          layoutSexAndAge, layoutShare, layoutWord, radarChartView, rvProgress,
          spaceStudyProgressBottomLine, tvBeatNumbers, tvBottomDimension, tvChildAge, tvChildName,
          tvDiphthong, tvDiphthongProgress, tvLetter, tvLetterProgress, tvListening, tvMonophthong,
          tvMonophthongProgress, tvShareAppName, tvStudyProgress, tvThisWeekProgress, tvTotalNumbers,
          tvUsingRobot, tvVoicedConsonant, tvVoicedConsonantProgress, tvVoicelessConsonant,
          tvVoicelessConsonantProgress, tvWord2, tvWordProgress);
    }
    // This line is reached only through a break, so id is one of the R.id constants above. The
    // resource name it yields has the full package:type/entry form, for example
    // "com.telbetia.sr.mobile:id/tv_word_progress".
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name, joined with String.concat.
    // The exception leaves bind before any binding object is created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
