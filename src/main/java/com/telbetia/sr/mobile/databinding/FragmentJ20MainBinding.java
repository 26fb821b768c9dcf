/*
 * Gathers the views of the layout R.layout.fragment_j20_main into one object with a final field
 * for each view. Both inflate overloads build the view tree from that layout, optionally add it to
 * a parent, and pass the root to bind. bind looks up each required id below the root in a fixed
 * order and calls the private constructor only when every lookup has succeeded. A missing id stops
 * the lookups at the first failure and throws NullPointerException naming that id, while a view of
 * the wrong class under an id fails with ClassCastException instead. The root must be a
 * ConstraintLayout and is exposed twice, through getRoot and through the main field; the fields
 * are set once and never change.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.MultiRequestVerticalSwipeRefreshLayout;

/**
 * Implements ViewBinding, whose getRoot method hands callers the top view of the tree. Instances
 * come only from bind, called directly or through either inflate overload, because the constructor
 * is private.
 */
public final class FragmentJ20MainBinding implements ViewBinding {
  /**
   * The top of the inflated tree, kept private and exposed through getRoot. bind passes the same
   * object here and to main, so both fields refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAgentIntro;

  @NonNull
  public final ConstraintLayout clComic;

  @NonNull
  public final ConstraintLayout clComicDetail;

  @NonNull
  public final ConstraintLayout clComicGuidance;

  @NonNull
  public final ConstraintLayout clComicHelp;

  @NonNull
  public final ConstraintLayout clGrowthReport;

  @NonNull
  public final ConstraintLayout clHelp;

  @NonNull
  public final ConstraintLayout clMoodCalendar;

  @NonNull
  public final ConstraintLayout clParentSuggestion;

  /**
   * Declared as FrameLayout, so the view under R.id.fl_generate_comics must be a FrameLayout or a
   * subclass. Otherwise the lookup's inferred cast in bind throws ClassCastException rather than
   * the missing-view exception, and the same holds for every typed field here.
   */
  @NonNull
  public final FrameLayout flGenerateComics;

  /**
   * bind looks up the ImageView fields in this same order. If several of them are absent from the
   * layout, only the first one in this order is reported.
   */
  @NonNull
  public final ImageView ivAgentIntroIcon;

  @NonNull
  public final ImageView ivAlphaeggIcon;

  @NonNull
  public final ImageView ivBottomCover;

  @NonNull
  public final ImageView ivCalendarBg;

  @NonNull
  public final ImageView ivCalendarIcon;

  @NonNull
  public final ImageView ivComic;

  @NonNull
  public final ImageView ivComicArrow;

  @NonNull
  public final ImageView ivComicCoverLeft;

  @NonNull
  public final ImageView ivComicCoverRight;

  @NonNull
  public final ImageView ivComicDot;

  @NonNull
  public final ImageView ivComicGenerating;

  @NonNull
  public final ImageView ivComicGuidance;

  @NonNull
  public final ImageView ivComicHelp;

  @NonNull
  public final ImageView ivGrowthReport;

  @NonNull
  public final ImageView ivGrowthReportGenerating;

  @NonNull
  public final ImageView ivHelpBanner;

  @NonNull
  public final ImageView ivHelpIcon;

  @NonNull
  public final ImageView ivHelpShare;

  @NonNull
  public final ImageView ivStartChat;

  @NonNull
  public final ImageView ivSuggestionBulb;

  @NonNull
  public final ImageView ivSuggestionDesc;

  @NonNull
  public final ImageView ivSuggestionIcon;

  /**
   * This is the last lookup before the root cast in bind. Any missing view up to and including
   * this one is reported before the root's class is checked at all.
   */
  @NonNull
  public final LinearLayout llAgentIndicator;

  /**
   * This field is not looked up. bind casts the root view itself into it, because
   * ViewBindings.findChildViewById only searches the root's descendants and would never match the
   * root. It is the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout main;

  /**
   * Only the view is bound here. This class sets no adapter or layout manager, so the caller must
   * supply both before the list can show items.
   */
  @NonNull
  public final RecyclerView rvCalendarGrid;

  /**
   * Typed as the app's own MultiRequestVerticalSwipeRefreshLayout, so the layout must declare that
   * class or a subclass under R.id.swipe_refresh_layout for the lookup's inferred cast to succeed.
   */
  @NonNull
  public final MultiRequestVerticalSwipeRefreshLayout swipeRefreshLayout;

  /**
   * The TextView fields come next in bind's lookup order. Each of them is required, so removing
   * any of these ids from the layout makes bind throw.
   */
  @NonNull
  public final TextView tvAgentIntro;

  @NonNull
  public final TextView tvCalendarMonth;

  @NonNull
  public final TextView tvComicGuidance;

  @NonNull
  public final TextView tvComicJournalDate;

  @NonNull
  public final TextView tvComicJournalTitle;

  @NonNull
  public final TextView tvComicTitle;

  @NonNull
  public final TextView tvGenerateComics;

  @NonNull
  public final TextView tvGrowthReportGenerating;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvHelpDate;

  @NonNull
  public final TextView tvHelpDesc;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvMoodCalm;

  @NonNull
  public final TextView tvMoodHappy;

  @NonNull
  public final TextView tvMoodSad;

  @NonNull
  public final TextView tvMoreComics;

  @NonNull
  public final TextView tvReportDate;

  @NonNull
  public final TextView tvSuggestionContent;

  @NonNull
  public final TextView tvSuggestionTips1;

  @NonNull
  public final TextView tvSuggestionTips2;

  @NonNull
  public final TextView tvSuggestionTitle;

  /**
   * Fields typed as plain View accept a view of any class under their id. Changing the widget
   * class for these ids in the layout never breaks binding; only removing the id does.
   */
  @NonNull
  public final View viewBlueBg;

  @NonNull
  public final View viewCalendarBg;

  @NonNull
  public final View viewCalendarTopBg;

  @NonNull
  public final View viewComicBlackGradientBg;

  @NonNull
  public final View viewStrokeBg;

  @NonNull
  public final View viewSuggestionDot1;

  @NonNull
  public final View viewSuggestionDot2;

  @NonNull
  public final View viewTopBlank;

  @NonNull
  public final View viewWhiteBg;

  /**
   * No adapter is attached here, and a ViewPager2 needs one from the caller before it can show
   * pages.
   */
  @NonNull
  public final ViewPager2 vpAgent;

  /**
   * These last four fields break the alphabetical order of the others. They are also last in the
   * constructor's parameter list and in bind's lookup order, so a field added later must keep all
   * three lists aligned.
   */
  @NonNull
  public final ConstraintLayout topContentLayout;

  @NonNull
  public final TextView tvQuickStartSubtitle;

  @NonNull
  public final ConstraintLayout contentBackgroundLayout;

  @NonNull
  public final TextView tvComicDetail;

  /**
   * Stores each argument without checks. It is private, so bind is its only caller, and bind
   * passes only non-null values. Many parameters share a type, so two swapped arguments of the
   * same type still compile and silently bind the wrong views to the fields; the argument list in
   * bind must follow this parameter order exactly.
   */
  private FragmentJ20MainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAgentIntro, @NonNull ConstraintLayout clComic,
      @NonNull ConstraintLayout clComicDetail, @NonNull ConstraintLayout clComicGuidance,
      @NonNull ConstraintLayout clComicHelp, @NonNull ConstraintLayout clGrowthReport,
      @NonNull ConstraintLayout clHelp, @NonNull ConstraintLayout clMoodCalendar,
      @NonNull ConstraintLayout clParentSuggestion, @NonNull FrameLayout flGenerateComics,
      @NonNull ImageView ivAgentIntroIcon, @NonNull ImageView ivAlphaeggIcon,
      @NonNull ImageView ivBottomCover, @NonNull ImageView ivCalendarBg,
      @NonNull ImageView ivCalendarIcon, @NonNull ImageView ivComic,
      @NonNull ImageView ivComicArrow, @NonNull ImageView ivComicCoverLeft,
      @NonNull ImageView ivComicCoverRight, @NonNull ImageView ivComicDot,
      @NonNull ImageView ivComicGenerating, @NonNull ImageView ivComicGuidance,
      @NonNull ImageView ivComicHelp, @NonNull ImageView ivGrowthReport,
      @NonNull ImageView ivGrowthReportGenerating, @NonNull ImageView ivHelpBanner,
      @NonNull ImageView ivHelpIcon, @NonNull ImageView ivHelpShare, @NonNull ImageView ivStartChat,
      @NonNull ImageView ivSuggestionBulb, @NonNull ImageView ivSuggestionDesc,
      @NonNull ImageView ivSuggestionIcon, @NonNull LinearLayout llAgentIndicator,
      @NonNull ConstraintLayout main, @NonNull RecyclerView rvCalendarGrid,
      @NonNull MultiRequestVerticalSwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView tvAgentIntro, @NonNull TextView tvCalendarMonth,
      @NonNull TextView tvComicGuidance, @NonNull TextView tvComicJournalDate,
      @NonNull TextView tvComicJournalTitle, @NonNull TextView tvComicTitle,
      @NonNull TextView tvGenerateComics, @NonNull TextView tvGrowthReportGenerating,
      @NonNull TextView tvHelp, @NonNull TextView tvHelpDate, @NonNull TextView tvHelpDesc,
      @NonNull TextView tvHint, @NonNull TextView tvMoodCalm, @NonNull TextView tvMoodHappy,
      @NonNull TextView tvMoodSad, @NonNull TextView tvMoreComics, @NonNull TextView tvReportDate,
      @NonNull TextView tvSuggestionContent, @NonNull TextView tvSuggestionTips1,
      @NonNull TextView tvSuggestionTips2, @NonNull TextView tvSuggestionTitle,
      @NonNull View viewBlueBg, @NonNull View viewCalendarBg, @NonNull View viewCalendarTopBg,
      @NonNull View viewComicBlackGradientBg, @NonNull View viewStrokeBg,
      @NonNull View viewSuggestionDot1, @NonNull View viewSuggestionDot2,
      @NonNull View viewTopBlank, @NonNull View viewWhiteBg, @NonNull ViewPager2 vpAgent,
      @NonNull ConstraintLayout topContentLayout, @NonNull TextView tvQuickStartSubtitle,
      @NonNull ConstraintLayout contentBackgroundLayout, @NonNull TextView tvComicDetail) {
    // Each assignment runs once, and every field is final. A binding therefore never changes which
    // views it points to, even if those views are later removed from the tree.
    this.rootView = rootView;
    this.clAgentIntro = clAgentIntro;
    this.clComic = clComic;
    this.clComicDetail = clComicDetail;
    this.clComicGuidance = clComicGuidance;
    this.clComicHelp = clComicHelp;
    this.clGrowthReport = clGrowthReport;
    this.clHelp = clHelp;
    this.clMoodCalendar = clMoodCalendar;
    this.clParentSuggestion = clParentSuggestion;
    this.flGenerateComics = flGenerateComics;
    this.ivAgentIntroIcon = ivAgentIntroIcon;
    this.ivAlphaeggIcon = ivAlphaeggIcon;
    this.ivBottomCover = ivBottomCover;
    this.ivCalendarBg = ivCalendarBg;
    this.ivCalendarIcon = ivCalendarIcon;
    this.ivComic = ivComic;
    this.ivComicArrow = ivComicArrow;
    this.ivComicCoverLeft = ivComicCoverLeft;
    this.ivComicCoverRight = ivComicCoverRight;
    this.ivComicDot = ivComicDot;
    this.ivComicGenerating = ivComicGenerating;
    this.ivComicGuidance = ivComicGuidance;
    this.ivComicHelp = ivComicHelp;
    this.ivGrowthReport = ivGrowthReport;
    this.ivGrowthReportGenerating = ivGrowthReportGenerating;
    this.ivHelpBanner = ivHelpBanner;
    this.ivHelpIcon = ivHelpIcon;
    this.ivHelpShare = ivHelpShare;
    this.ivStartChat = ivStartChat;
    this.ivSuggestionBulb = ivSuggestionBulb;
    this.ivSuggestionDesc = ivSuggestionDesc;
    this.ivSuggestionIcon = ivSuggestionIcon;
    this.llAgentIndicator = llAgentIndicator;
    this.main = main;
    this.rvCalendarGrid = rvCalendarGrid;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvAgentIntro = tvAgentIntro;
    this.tvCalendarMonth = tvCalendarMonth;
    this.tvComicGuidance = tvComicGuidance;
    this.tvComicJournalDate = tvComicJournalDate;
    this.tvComicJournalTitle = tvComicJournalTitle;
    this.tvComicTitle = tvComicTitle;
    this.tvGenerateComics = tvGenerateComics;
    this.tvGrowthReportGenerating = tvGrowthReportGenerating;
    this.tvHelp = tvHelp;
    this.tvHelpDate = tvHelpDate;
    this.tvHelpDesc = tvHelpDesc;
    this.tvHint = tvHint;
    this.tvMoodCalm = tvMoodCalm;
    this.tvMoodHappy = tvMoodHappy;
    this.tvMoodSad = tvMoodSad;
    this.tvMoreComics = tvMoreComics;
    this.tvReportDate = tvReportDate;
    this.tvSuggestionContent = tvSuggestionContent;
    this.tvSuggestionTips1 = tvSuggestionTips1;
    this.tvSuggestionTips2 = tvSuggestionTips2;
    this.tvSuggestionTitle = tvSuggestionTitle;
    this.viewBlueBg = viewBlueBg;
    this.viewCalendarBg = viewCalendarBg;
    this.viewCalendarTopBg = viewCalendarTopBg;
    this.viewComicBlackGradientBg = viewComicBlackGradientBg;
    this.viewStrokeBg = viewStrokeBg;
    this.viewSuggestionDot1 = viewSuggestionDot1;
    this.viewSuggestionDot2 = viewSuggestionDot2;
    this.viewTopBlank = viewTopBlank;
    this.viewWhiteBg = viewWhiteBg;
    this.vpAgent = vpAgent;
    this.topContentLayout = topContentLayout;
    this.tvQuickStartSubtitle = tvQuickStartSubtitle;
    this.contentBackgroundLayout = contentBackgroundLayout;
    this.tvComicDetail = tvComicDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object that the public main field holds.
    return rootView;
  }

  @NonNull
  public static FragmentJ20MainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching. With a null parent the inflater has no
    // ViewGroup from which to build layout params, so the root's layout_ attributes are not
    // applied until the caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJ20MainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching is requested. Inflating with a
    // non-null root and true would return the parent instead of the inflated view, and bind needs
    // the inflated view. Passing parent still lets the inflater build the root's layout params
    // from it.
    View root = inflater.inflate(R.layout.fragment_j20_main, parent, false);
    // Attaching is done by hand after inflation. A true flag with a null parent throws
    // NullPointerException here, so callers must pass a parent whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is added to the parent before bind runs. If a required view is missing, the
    // exception propagates from here while the root stays attached to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentJ20MainBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the failure message can name the missing view.
    int id;
    // The labeled block lets every failed lookup leave by break with id still holding the id that
    // failed. Control can only fall out of the block that way, because the success path returns
    // from inside it.
    missingId: {
      // Lookups run strictly in this order and stop at the first null. For example, with both
      // cl_comic and tv_hint absent, id ends as R.id.cl_comic and only that name appears in the
      // message.
      id = R.id.cl_agent_intro;
      // ViewBindings.findChildViewById returns null when rootView is not a ViewGroup, so a leaf
      // root fails on this first lookup and cl_agent_intro is the id reported.
      ConstraintLayout clAgentIntro = ViewBindings.findChildViewById(rootView, id);
      if (clAgentIntro == null) {
        break missingId;
      }

      id = R.id.cl_comic;
      ConstraintLayout clComic = ViewBindings.findChildViewById(rootView, id);
      if (clComic == null) {
        break missingId;
      }

      id = R.id.cl_comic_detail;
      ConstraintLayout clComicDetail = ViewBindings.findChildViewById(rootView, id);
      if (clComicDetail == null) {
        break missingId;
      }

      id = R.id.cl_comic_guidance;
      ConstraintLayout clComicGuidance = ViewBindings.findChildViewById(rootView, id);
      if (clComicGuidance == null) {
        break missingId;
      }

      id = R.id.cl_comic_help;
      ConstraintLayout clComicHelp = ViewBindings.findChildViewById(rootView, id);
      if (clComicHelp == null) {
        break missingId;
      }

      id = R.id.cl_growth_report;
      ConstraintLayout clGrowthReport = ViewBindings.findChildViewById(rootView, id);
      if (clGrowthReport == null) {
        break missingId;
      }

      id = R.id.cl_help;
      ConstraintLayout clHelp = ViewBindings.findChildViewById(rootView, id);
      if (clHelp == null) {
        break missingId;
      }

      id = R.id.cl_mood_calendar;
      ConstraintLayout clMoodCalendar = ViewBindings.findChildViewById(rootView, id);
      if (clMoodCalendar == null) {
        break missingId;
      }

      id = R.id.cl_parent_suggestion;
      ConstraintLayout clParentSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (clParentSuggestion == null) {
        break missingId;
      }

      id = R.id.fl_generate_comics;
      FrameLayout flGenerateComics = ViewBindings.findChildViewById(rootView, id);
      if (flGenerateComics == null) {
        break missingId;
      }

      id = R.id.iv_agent_intro_icon;
      ImageView ivAgentIntroIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAgentIntroIcon == null) {
        break missingId;
      }

      id = R.id.iv_alphaegg_icon;
      ImageView ivAlphaeggIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAlphaeggIcon == null) {
        break missingId;
      }

      id = R.id.iv_bottom_cover;
      ImageView ivBottomCover = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomCover == null) {
        break missingId;
      }

      id = R.id.iv_calendar_bg;
      ImageView ivCalendarBg = ViewBindings.findChildViewById(rootView, id);
      if (ivCalendarBg == null) {
        break missingId;
      }

      id = R.id.iv_calendar_icon;
      ImageView ivCalendarIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCalendarIcon == null) {
        break missingId;
      }

      id = R.id.iv_comic;
      ImageView ivComic = ViewBindings.findChildViewById(rootView, id);
      if (ivComic == null) {
        break missingId;
      }

      id = R.id.iv_comic_arrow;
      ImageView ivComicArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivComicArrow == null) {
        break missingId;
      }

      id = R.id.iv_comic_cover_left;
      ImageView ivComicCoverLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivComicCoverLeft == null) {
        break missingId;
      }

      id = R.id.iv_comic_cover_right;
      ImageView ivComicCoverRight = ViewBindings.findChildViewById(rootView, id);
      if (ivComicCoverRight == null) {
        break missingId;
      }

      id = R.id.iv_comic_dot;
      ImageView ivComicDot = ViewBindings.findChildViewById(rootView, id);
      if (ivComicDot == null) {
        break missingId;
      }

      id = R.id.iv_comic_generating;
      ImageView ivComicGenerating = ViewBindings.findChildViewById(rootView, id);
      if (ivComicGenerating == null) {
        break missingId;
      }

      id = R.id.iv_comic_guidance;
      ImageView ivComicGuidance = ViewBindings.findChildViewById(rootView, id);
      if (ivComicGuidance == null) {
        break missingId;
      }

      id = R.id.iv_comic_help;
      ImageView ivComicHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivComicHelp == null) {
        break missingId;
      }

      id = R.id.iv_growth_report;
      ImageView ivGrowthReport = ViewBindings.findChildViewById(rootView, id);
      if (ivGrowthReport == null) {
        break missingId;
      }

      id = R.id.iv_growth_report_generating;
      ImageView ivGrowthReportGenerating = ViewBindings.findChildViewById(rootView, id);
      if (ivGrowthReportGenerating == null) {
        break missingId;
      }

      id = R.id.iv_help_banner;
      ImageView ivHelpBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivHelpBanner == null) {
        break missingId;
      }

      id = R.id.iv_help_icon;
      ImageView ivHelpIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHelpIcon == null) {
        break missingId;
      }

      id = R.id.iv_help_share;
      ImageView ivHelpShare = ViewBindings.findChildViewById(rootView, id);
      if (ivHelpShare == null) {
        break missingId;
      }

      id = R.id.iv_start_chat;
      ImageView ivStartChat = ViewBindings.findChildViewById(rootView, id);
      if (ivStartChat == null) {
        break missingId;
      }

      id = R.id.iv_suggestion_bulb;
      ImageView ivSuggestionBulb = ViewBindings.findChildViewById(rootView, id);
      if (ivSuggestionBulb == null) {
        break missingId;
      }

      id = R.id.iv_suggestion_desc;
      ImageView ivSuggestionDesc = ViewBindings.findChildViewById(rootView, id);
      if (ivSuggestionDesc == null) {
        break missingId;
      }

      id = R.id.iv_suggestion_icon;
      ImageView ivSuggestionIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSuggestionIcon == null) {
        break missingId;
      }

      id = R.id.ll_agent_indicator;
      LinearLayout llAgentIndicator = ViewBindings.findChildViewById(rootView, id);
      if (llAgentIndicator == null) {
        break missingId;
      }

      // The root is cast here, only after all the earlier lookups have passed. A root that is not
      // a ConstraintLayout therefore throws ClassCastException at this line, unless an earlier
      // view was already missing, in which case the missing-view exception comes first.
      ConstraintLayout main = (ConstraintLayout) rootView;

      // Lookups resume after the cast. id still holds R.id.ll_agent_indicator until this
      // assignment, which is harmless because that lookup has already succeeded.
      id = R.id.rv_calendar_grid;
      RecyclerView rvCalendarGrid = ViewBindings.findChildViewById(rootView, id);
      if (rvCalendarGrid == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      // Like every lookup here, this searches the whole subtree below the root, so the view can
      // sit at any depth. When the same id appears twice, the first match in child order wins.
      MultiRequestVerticalSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_agent_intro;
      TextView tvAgentIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvAgentIntro == null) {
        break missingId;
      }

      id = R.id.tv_calendar_month;
      TextView tvCalendarMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendarMonth == null) {
        break missingId;
      }

      id = R.id.tv_comic_guidance;
      TextView tvComicGuidance = ViewBindings.findChildViewById(rootView, id);
      if (tvComicGuidance == null) {
        break missingId;
      }

      id = R.id.tv_comic_journal_date;
      TextView tvComicJournalDate = ViewBindings.findChildViewById(rootView, id);
      if (tvComicJournalDate == null) {
        break missingId;
      }

      id = R.id.tv_comic_journal_title;
      TextView tvComicJournalTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvComicJournalTitle == null) {
        break missingId;
      }

      id = R.id.tv_comic_title;
      TextView tvComicTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvComicTitle == null) {
        break missingId;
      }

      id = R.id.tv_generate_comics;
      TextView tvGenerateComics = ViewBindings.findChildViewById(rootView, id);
      if (tvGenerateComics == null) {
        break missingId;
      }

      id = R.id.tv_growth_report_generating;
      TextView tvGrowthReportGenerating = ViewBindings.findChildViewById(rootView, id);
      if (tvGrowthReportGenerating == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tv_help_date;
      TextView tvHelpDate = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpDate == null) {
        break missingId;
      }

      id = R.id.tv_help_desc;
      TextView tvHelpDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpDesc == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_mood_calm;
      TextView tvMoodCalm = ViewBindings.findChildViewById(rootView, id);
      if (tvMoodCalm == null) {
        break missingId;
      }

      id = R.id.tv_mood_happy;
      TextView tvMoodHappy = ViewBindings.findChildViewById(rootView, id);
      if (tvMoodHappy == null) {
        break missingId;
      }

      id = R.id.tv_mood_sad;
      TextView tvMoodSad = ViewBindings.findChildViewById(rootView, id);
      if (tvMoodSad == null) {
        break missingId;
      }

      id = R.id.tv_more_comics;
      TextView tvMoreComics = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreComics == null) {
        break missingId;
      }

      id = R.id.tv_report_date;
      TextView tvReportDate = ViewBindings.findChildViewById(rootView, id);
      if (tvReportDate == null) {
        break missingId;
      }

      id = R.id.tv_suggestion_content;
      TextView tvSuggestionContent = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestionContent == null) {
        break missingId;
      }

      id = R.id.tv_suggestion_tips_1;
      TextView tvSuggestionTips1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestionTips1 == null) {
        break missingId;
      }

      id = R.id.tv_suggestion_tips_2;
      TextView tvSuggestionTips2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestionTips2 == null) {
        break missingId;
      }

      id = R.id.tv_suggestion_title;
      TextView tvSuggestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestionTitle == null) {
        break missingId;
      }

      id = R.id.view_blue_bg;
      View viewBlueBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBlueBg == null) {
        break missingId;
      }

      id = R.id.view_calendar_bg;
      View viewCalendarBg = ViewBindings.findChildViewById(rootView, id);
      if (viewCalendarBg == null) {
        break missingId;
      }

      id = R.id.view_calendar_top_bg;
      View viewCalendarTopBg = ViewBindings.findChildViewById(rootView, id);
      if (viewCalendarTopBg == null) {
        break missingId;
      }

      id = R.id.view_comic_black_gradient_bg;
      View viewComicBlackGradientBg = ViewBindings.findChildViewById(rootView, id);
      if (viewComicBlackGradientBg == null) {
        break missingId;
      }

      id = R.id.view_stroke_bg;
      View viewStrokeBg = ViewBindings.findChildViewById(rootView, id);
      if (viewStrokeBg == null) {
        break missingId;
      }

      id = R.id.view_suggestion_dot_1;
      View viewSuggestionDot1 = ViewBindings.findChildViewById(rootView, id);
      if (viewSuggestionDot1 == null) {
        break missingId;
      }

      id = R.id.view_suggestion_dot_2;
      View viewSuggestionDot2 = ViewBindings.findChildViewById(rootView, id);
      if (viewSuggestionDot2 == null) {
        break missingId;
      }

      id = R.id.view_top_blank;
      View viewTopBlank = ViewBindings.findChildViewById(rootView, id);
      if (viewTopBlank == null) {
        break missingId;
      }

      id = R.id.view_white_bg;
      View viewWhiteBg = ViewBindings.findChildViewById(rootView, id);
      if (viewWhiteBg == null) {
        break missingId;
      }

      id = R.id.vp_agent;
      ViewPager2 vpAgent = ViewBindings.findChildViewById(rootView, id);
      if (vpAgent == null) {
        break missingId;
      }

      id = R.id.top_content_layout;
      ConstraintLayout topContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (topContentLayout == null) {
        break missingId;
      }

      id = R.id.tv_quick_start_subtitle;
      TextView tvQuickStartSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickStartSubtitle == null) {
        break missingId;
      }

      id = R.id.content_background_layout;
      ConstraintLayout contentBackgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentBackgroundLayout == null) {
        break missingId;
      }

      // This is the final lookup. Passing it means every required view exists and has a matching
      // class.
      id = R.id.tv_comic_detail;
      TextView tvComicDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvComicDetail == null) {
        break missingId;
      }

      // Casts rootView again for the private root field. main holds the result of the earlier
      // cast, so both fields receive the same object.
      return new FragmentJ20MainBinding((ConstraintLayout) rootView, clAgentIntro, clComic,
          clComicDetail, clComicGuidance, clComicHelp, clGrowthReport, clHelp, clMoodCalendar,
          clParentSuggestion, flGenerateComics, ivAgentIntroIcon, ivAlphaeggIcon, ivBottomCover,
          ivCalendarBg, ivCalendarIcon, ivComic, ivComicArrow, ivComicCoverLeft, ivComicCoverRight,
          ivComicDot, ivComicGenerating, ivComicGuidance, ivComicHelp, ivGrowthReport,
          ivGrowthReportGenerating, ivHelpBanner, ivHelpIcon, ivHelpShare, ivStartChat,
          ivSuggestionBulb, ivSuggestionDesc, ivSuggestionIcon, llAgentIndicator, main,
          rvCalendarGrid, swipeRefreshLayout, tvAgentIntro, tvCalendarMonth, tvComicGuidance,
          tvComicJournalDate, tvComicJournalTitle, tvComicTitle, tvGenerateComics,
          tvGrowthReportGenerating, tvHelp, tvHelpDate, tvHelpDesc, tvHint, tvMoodCalm, tvMoodHappy,
          tvMoodSad, tvMoreComics, tvReportDate, tvSuggestionContent, tvSuggestionTips1,
          tvSuggestionTips2, tvSuggestionTitle, viewBlueBg, viewCalendarBg, viewCalendarTopBg,
          viewComicBlackGradientBg, viewStrokeBg, viewSuggestionDot1, viewSuggestionDot2,
          viewTopBlank, viewWhiteBg, vpAgent, topContentLayout, tvQuickStartSubtitle,
          contentBackgroundLayout, tvComicDetail);
    }
    // id always comes from R.id at this point, so the name resolves within the app's resources.
    // The message carries the full resource name, for example "com.telbetia.sr.mobile:id/cl_comic", not
    // just the entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of bind and of both inflate overloads are not
    // forced to handle it. The message is the fixed prefix joined by concat to the full resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
