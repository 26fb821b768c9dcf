/*
 * Holds direct references to the views of the fragment_grow_partner layout, so callers can reach
 * each one without repeated lookups. Either inflate overload inflates the layout and hands the
 * resulting root to bind. bind finds each required child by ID in a fixed order and passes them
 * all to the private constructor. If any lookup returns null, bind stops at that ID, turns it into
 * its resource name and throws a NullPointerException, so a binding object exists only when every
 * view was found. The root is cast to ConstraintLayout and is what getRoot returns.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.MultiRequestVerticalSwipeRefreshLayout;

/**
 * Instances cannot change after they are built: each field is final and set once by the private
 * constructor, whose only caller is bind. So every field of a live instance refers to a view found
 * under the same root. Implementing ViewBinding lets generic code ask for the root through getRoot
 * without knowing this class.
 */
public final class FragmentGrowPartnerBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the same object given to bind, cast to
   * ConstraintLayout, so it is never the parent container that the inflated layout may have been
   * added to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The public final fields below are read directly by callers. Their declaration order matches
   * both the constructor's parameter order and the lookup order in bind. Keeping those three lists
   * in the same order makes it possible to check by eye that they stay in step when a view is
   * added or removed.
   */
  @NonNull
  public final ConstraintLayout abilityChecklistLayout;

  @NonNull
  public final ConstraintLayout parentingAssistantLayout;

  @NonNull
  public final ConstraintLayout parentingMustDoListLayout;

  @NonNull
  public final ConstraintLayout petPlaymateLayout;

  @NonNull
  public final ConstraintLayout playContentLayout;

  @NonNull
  public final ConstraintLayout proactiveCareLayout;

  @NonNull
  public final ConstraintLayout shiningPointsLayout;

  @NonNull
  public final ConstraintLayout smartRemindLayout;

  /**
   * A Guideline is a ConstraintLayout helper that draws nothing, but it is bound like any other
   * view, and its absence from the layout fails bind the same way.
   */
  @NonNull
  public final Guideline middleVerticalGuideline;

  @NonNull
  public final ImageView abilityChecklistImage;

  @NonNull
  public final ImageView careBgImage;

  @NonNull
  public final ImageView conversationImage;

  @NonNull
  public final ImageView habitFormationImage;

  @NonNull
  public final ImageView loveValueImage;

  @NonNull
  public final ImageView mark1Image;

  @NonNull
  public final ImageView mark2Image;

  @NonNull
  public final ImageView parentingMustDoListImage;

  @NonNull
  public final ImageView petIconImage;

  @NonNull
  public final ImageView playContentImage;

  @NonNull
  public final ImageView remindTakeMedicationImage;

  @NonNull
  public final ImageView remindWakeUpImage;

  @NonNull
  public final ImageView shiningPointsImage;

  @NonNull
  public final ImageView titleImage;

  @NonNull
  public final ImageView topBgImage;

  @NonNull
  public final ImageView welcomeHomeImage;

  @NonNull
  public final ImageView welcomeHomeArrowImage;

  /**
   * Typed as the app's own refresh layout class. bind therefore needs the view under
   * swipe_refresh_layout to be that class or a subclass; any other class there fails with a
   * ClassCastException, not the missing-view message.
   */
  @NonNull
  public final MultiRequestVerticalSwipeRefreshLayout swipeRefreshLayout;

  /**
   * Each text field from here to welcomeHomeDescText is assigned through a TextView-typed lookup.
   * Any TextView subclass placed at its ID, such as a Button or an EditText, also satisfies it.
   */
  @NonNull
  public final TextView abilityChecklistText;

  @NonNull
  public final TextView abilityChecklistDescText;

  @NonNull
  public final TextView abilityChecklistTagText;

  @NonNull
  public final TextView adviseNotPickFoodText;

  @NonNull
  public final TextView adviseNotPickFoodCountText;

  @NonNull
  public final TextView careTitleText;

  @NonNull
  public final TextView careYouText;

  @NonNull
  public final TextView careYouDescText;

  @NonNull
  public final TextView conversationText;

  @NonNull
  public final TextView habitDetailText;

  @NonNull
  public final TextView loveValueText;

  @NonNull
  public final TextView loveValueValueText;

  @NonNull
  public final TextView moreTaskText;

  @NonNull
  public final TextView parentingAssistantTitleText;

  @NonNull
  public final TextView parentingMustDoListText;

  @NonNull
  public final TextView parentingMustDoListDescText;

  @NonNull
  public final TextView parentingMustDoListTagText;

  @NonNull
  public final TextView petPlaymateDescText;

  @NonNull
  public final TextView petPlaymateTitleText;

  @NonNull
  public final TextView playContentText;

  @NonNull
  public final TextView playContentDescText;

  @NonNull
  public final TextView rankText;

  @NonNull
  public final TextView refuseSnacksText;

  @NonNull
  public final TextView refuseSnacksCountText;

  @NonNull
  public final TextView remindDescText;

  @NonNull
  public final TextView takeMedicationText;

  @NonNull
  public final TextView takeMedicationDescText;

  @NonNull
  public final TextView remindTitleText;

  @NonNull
  public final TextView remindWakeUpText;

  @NonNull
  public final TextView remindWakeUpDescText;

  @NonNull
  public final TextView shiningPointsText;

  @NonNull
  public final TextView shiningPointsDescText;

  @NonNull
  public final TextView unlockHealthyCombinationsText;

  @NonNull
  public final TextView unlockHealthyCombinationsCountText;

  @NonNull
  public final TextView welcomeHomeText;

  @NonNull
  public final TextView welcomeHomeDescText;

  /**
   * These four fields are typed as plain View, so any view class at their IDs is accepted. Only
   * their presence under the root is checked, not their type.
   */
  @NonNull
  public final View careBgView;

  @NonNull
  public final View petBottomView;

  @NonNull
  public final View rightStartView;

  @NonNull
  public final View welcomeHomeView;

  /**
   * From here on, field names follow their resource IDs directly, as iv_partner_bg becomes
   * ivPartnerBg. Several fields above do not: abilityChecklistLayout comes from
   * cl_ability_checklist and takeMedicationText from tv_remind_take_medication. Match a field to
   * the layout by the ID used in bind, not by the field name.
   */
  @NonNull
  public final ImageView ivPartnerBg;

  @NonNull
  public final ImageView ivCardTop;

  @NonNull
  public final TextView tvPartnerHeader;

  @NonNull
  public final View viewContentBg;

  @NonNull
  public final ImageView ivTalkAvatar;

  @NonNull
  public final TextView tvTalkTitle;

  @NonNull
  public final TextView tvTalkSubtitle;

  @NonNull
  public final ImageView ivWelcomeAvatar;

  @NonNull
  public final ConstraintLayout layoutHealthyEating;

  @NonNull
  public final TextView tvHealthyEatingTitle;

  @NonNull
  public final TextView tvHealthyEatingSubtitle;

  /**
   * Typed as TextView, so a Button or any other TextView subclass placed at btn_create_schedule
   * passes the lookup.
   */
  @NonNull
  public final TextView btnCreateSchedule;

  /**
   * Takes one argument per field, by position and in declaration order, and bind is its only
   * caller. Many parameters share a type, so swapping two TextView or ImageView arguments still
   * compiles but wires each field to the other view, which only shows at runtime. The NonNull
   * annotations are not checked here; they hold because bind returns before reaching this call if
   * any lookup came back null.
   */
  private FragmentGrowPartnerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout abilityChecklistLayout,
      @NonNull ConstraintLayout parentingAssistantLayout,
      @NonNull ConstraintLayout parentingMustDoListLayout,
      @NonNull ConstraintLayout petPlaymateLayout, @NonNull ConstraintLayout playContentLayout,
      @NonNull ConstraintLayout proactiveCareLayout, @NonNull ConstraintLayout shiningPointsLayout,
      @NonNull ConstraintLayout smartRemindLayout, @NonNull Guideline middleVerticalGuideline,
      @NonNull ImageView abilityChecklistImage, @NonNull ImageView careBgImage,
      @NonNull ImageView conversationImage, @NonNull ImageView habitFormationImage,
      @NonNull ImageView loveValueImage, @NonNull ImageView mark1Image,
      @NonNull ImageView mark2Image, @NonNull ImageView parentingMustDoListImage,
      @NonNull ImageView petIconImage, @NonNull ImageView playContentImage,
      @NonNull ImageView remindTakeMedicationImage, @NonNull ImageView remindWakeUpImage,
      @NonNull ImageView shiningPointsImage, @NonNull ImageView titleImage,
      @NonNull ImageView topBgImage, @NonNull ImageView welcomeHomeImage,
      @NonNull ImageView welcomeHomeArrowImage,
      @NonNull MultiRequestVerticalSwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView abilityChecklistText, @NonNull TextView abilityChecklistDescText,
      @NonNull TextView abilityChecklistTagText, @NonNull TextView adviseNotPickFoodText,
      @NonNull TextView adviseNotPickFoodCountText, @NonNull TextView careTitleText,
      @NonNull TextView careYouText, @NonNull TextView careYouDescText,
      @NonNull TextView conversationText, @NonNull TextView habitDetailText,
      @NonNull TextView loveValueText, @NonNull TextView loveValueValueText,
      @NonNull TextView moreTaskText, @NonNull TextView parentingAssistantTitleText,
      @NonNull TextView parentingMustDoListText, @NonNull TextView parentingMustDoListDescText,
      @NonNull TextView parentingMustDoListTagText, @NonNull TextView petPlaymateDescText,
      @NonNull TextView petPlaymateTitleText, @NonNull TextView playContentText,
      @NonNull TextView playContentDescText, @NonNull TextView rankText,
      @NonNull TextView refuseSnacksText, @NonNull TextView refuseSnacksCountText,
      @NonNull TextView remindDescText, @NonNull TextView takeMedicationText,
      @NonNull TextView takeMedicationDescText, @NonNull TextView remindTitleText,
      @NonNull TextView remindWakeUpText, @NonNull TextView remindWakeUpDescText,
      @NonNull TextView shiningPointsText, @NonNull TextView shiningPointsDescText,
      @NonNull TextView unlockHealthyCombinationsText,
      @NonNull TextView unlockHealthyCombinationsCountText, @NonNull TextView welcomeHomeText,
      @NonNull TextView welcomeHomeDescText, @NonNull View careBgView,
      @NonNull View petBottomView, @NonNull View rightStartView, @NonNull View welcomeHomeView,
      @NonNull ImageView ivPartnerBg, @NonNull ImageView ivCardTop,
      @NonNull TextView tvPartnerHeader, @NonNull View viewContentBg,
      @NonNull ImageView ivTalkAvatar, @NonNull TextView tvTalkTitle,
      @NonNull TextView tvTalkSubtitle, @NonNull ImageView ivWelcomeAvatar,
      @NonNull ConstraintLayout layoutHealthyEating, @NonNull TextView tvHealthyEatingTitle,
      @NonNull TextView tvHealthyEatingSubtitle, @NonNull TextView btnCreateSchedule) {
    // Plain reference assignments with no checks. The views stay in the hierarchy under rootView,
    // and holding this object keeps that whole hierarchy reachable for as long as the reference
    // lives.
    this.rootView = rootView;
    this.abilityChecklistLayout = abilityChecklistLayout;
    this.parentingAssistantLayout = parentingAssistantLayout;
    this.parentingMustDoListLayout = parentingMustDoListLayout;
    this.petPlaymateLayout = petPlaymateLayout;
    this.playContentLayout = playContentLayout;
    this.proactiveCareLayout = proactiveCareLayout;
    this.shiningPointsLayout = shiningPointsLayout;
    this.smartRemindLayout = smartRemindLayout;
    this.middleVerticalGuideline = middleVerticalGuideline;
    this.abilityChecklistImage = abilityChecklistImage;
    this.careBgImage = careBgImage;
    this.conversationImage = conversationImage;
    this.habitFormationImage = habitFormationImage;
    this.loveValueImage = loveValueImage;
    this.mark1Image = mark1Image;
    this.mark2Image = mark2Image;
    this.parentingMustDoListImage = parentingMustDoListImage;
    this.petIconImage = petIconImage;
    this.playContentImage = playContentImage;
    this.remindTakeMedicationImage = remindTakeMedicationImage;
    this.remindWakeUpImage = remindWakeUpImage;
    this.shiningPointsImage = shiningPointsImage;
    this.titleImage = titleImage;
    this.topBgImage = topBgImage;
    this.welcomeHomeImage = welcomeHomeImage;
    this.welcomeHomeArrowImage = welcomeHomeArrowImage;
    // The refresh layout sits among the image and text assignments only because the order follows
    // the field declarations. The position of each argument in bind's call must match this same
    // sequence.
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.abilityChecklistText = abilityChecklistText;
    this.abilityChecklistDescText = abilityChecklistDescText;
    this.abilityChecklistTagText = abilityChecklistTagText;
    this.adviseNotPickFoodText = adviseNotPickFoodText;
    this.adviseNotPickFoodCountText = adviseNotPickFoodCountText;
    this.careTitleText = careTitleText;
    this.careYouText = careYouText;
    this.careYouDescText = careYouDescText;
    this.conversationText = conversationText;
    this.habitDetailText = habitDetailText;
    this.loveValueText = loveValueText;
    this.loveValueValueText = loveValueValueText;
    this.moreTaskText = moreTaskText;
    this.parentingAssistantTitleText = parentingAssistantTitleText;
    this.parentingMustDoListText = parentingMustDoListText;
    this.parentingMustDoListDescText = parentingMustDoListDescText;
    this.parentingMustDoListTagText = parentingMustDoListTagText;
    this.petPlaymateDescText = petPlaymateDescText;
    this.petPlaymateTitleText = petPlaymateTitleText;
    this.playContentText = playContentText;
    this.playContentDescText = playContentDescText;
    this.rankText = rankText;
    this.refuseSnacksText = refuseSnacksText;
    this.refuseSnacksCountText = refuseSnacksCountText;
    this.remindDescText = remindDescText;
    this.takeMedicationText = takeMedicationText;
    this.takeMedicationDescText = takeMedicationDescText;
    this.remindTitleText = remindTitleText;
    this.remindWakeUpText = remindWakeUpText;
    this.remindWakeUpDescText = remindWakeUpDescText;
    this.shiningPointsText = shiningPointsText;
    this.shiningPointsDescText = shiningPointsDescText;
    this.unlockHealthyCombinationsText = unlockHealthyCombinationsText;
    this.unlockHealthyCombinationsCountText = unlockHealthyCombinationsCountText;
    this.welcomeHomeText = welcomeHomeText;
    this.welcomeHomeDescText = welcomeHomeDescText;
    this.careBgView = careBgView;
    this.petBottomView = petBottomView;
    this.rightStartView = rightStartView;
    this.welcomeHomeView = welcomeHomeView;
    this.ivPartnerBg = ivPartnerBg;
    this.ivCardTop = ivCardTop;
    this.tvPartnerHeader = tvPartnerHeader;
    this.viewContentBg = viewContentBg;
    this.ivTalkAvatar = ivTalkAvatar;
    this.tvTalkTitle = tvTalkTitle;
    this.tvTalkSubtitle = tvTalkSubtitle;
    this.ivWelcomeAvatar = ivWelcomeAvatar;
    this.layoutHealthyEating = layoutHealthyEating;
    this.tvHealthyEatingTitle = tvHealthyEatingTitle;
    this.tvHealthyEatingSubtitle = tvHealthyEatingSubtitle;
    // A new field needs a parameter and an assignment here, and also a lookup and an argument in
    // bind. A final field left unassigned in the constructor is a compile error, so omitting the
    // assignment is caught early; omitting only the lookup is not.
    this.btnCreateSchedule = btnCreateSchedule;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to ConstraintLayout through a covariant
   * override, so callers get the layout type without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view that was passed to bind, whether or not it has since been attached to a
    // parent.
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attachment.
   */
  @NonNull
  public static FragmentGrowPartnerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has no container type from which to build LayoutParams.
    // The layout_ attributes on the root element therefore take no effect until the caller adds
    // the root to a container that supplies its own params.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With attachToParent true and a null
   * parent, the addView call below dereferences null and throws a NullPointerException before bind
   * runs.
   */
  @NonNull
  public static FragmentGrowPartnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false here, even when the caller asked to attach. With
    // true, LayoutInflater returns parent itself instead of the layout root, and bind would then
    // search and cast the wrong view. Passing parent still lets the inflater build LayoutParams
    // for the root from the container's type.
    View root = inflater.inflate(R.layout.fragment_grow_partner, parent, false);
    if (attachToParent) {
      // Attaching is done as a separate step after inflation. The root is added as the last child
      // of parent and keeps the LayoutParams built during inflation.
      parent.addView(root);
    }
    // bind only searches inside root, so attaching first does not let it pick up views with the
    // same ID elsewhere in parent.
    return bind(root);
  }

  /**
   * Also works on a root inflated by other means, as long as it is the root of this layout. If
   * rootView is not a ViewGroup, findChildViewById returns null at once, so bind fails on the
   * first ID. If rootView is a ViewGroup but not a ConstraintLayout, every lookup can pass and the
   * final cast still throws a ClassCastException.
   */
  @NonNull
  public static FragmentGrowPartnerBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the lookup.
    int id;
    // A labeled block rather than a loop. Each null result leaves it with break, skipping the
    // return, so control reaches the throw below only when a lookup failed, and the constructor
    // only when every lookup succeeded.
    missingId: {
      // id is assigned before each lookup so that, on a break, it still holds the ID that failed.
      // For example, if cl_ability_checklist is found but cl_parenting_assistant is not, the break
      // happens with id equal to R.id.cl_parenting_assistant, and no later ID is tried.
      id = R.id.cl_ability_checklist;
      // findChildViewById calls findViewById on each direct child of rootView, so it finds a view
      // at any depth below the root but never rootView itself. Its generic result is cast to the
      // declared type at this assignment. A view of the wrong class at this ID throws a
      // ClassCastException here instead of taking the missing-view path.
      ConstraintLayout abilityChecklistLayout = ViewBindings.findChildViewById(rootView, id);
      if (abilityChecklistLayout == null) {
        break missingId;
      }

      id = R.id.cl_parenting_assistant;
      ConstraintLayout parentingAssistantLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentingAssistantLayout == null) {
        break missingId;
      }

      id = R.id.cl_parenting_must_do_list;
      ConstraintLayout parentingMustDoListLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentingMustDoListLayout == null) {
        break missingId;
      }

      id = R.id.cl_pet_playmate;
      ConstraintLayout petPlaymateLayout = ViewBindings.findChildViewById(rootView, id);
      if (petPlaymateLayout == null) {
        break missingId;
      }

      id = R.id.cl_play_content;
      ConstraintLayout playContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (playContentLayout == null) {
        break missingId;
      }

      id = R.id.cl_proactive_care;
      ConstraintLayout proactiveCareLayout = ViewBindings.findChildViewById(rootView, id);
      if (proactiveCareLayout == null) {
        break missingId;
      }

      id = R.id.cl_shining_points;
      ConstraintLayout shiningPointsLayout = ViewBindings.findChildViewById(rootView, id);
      if (shiningPointsLayout == null) {
        break missingId;
      }

      id = R.id.cl_smart_remind;
      ConstraintLayout smartRemindLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRemindLayout == null) {
        break missingId;
      }

      // The order of these lookups only decides which absent ID is reported first. All of them
      // must be present for bind to return.
      id = R.id.gl_middle_vertical;
      Guideline middleVerticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (middleVerticalGuideline == null) {
        break missingId;
      }

      id = R.id.iv_ability_checklist;
      ImageView abilityChecklistImage = ViewBindings.findChildViewById(rootView, id);
      if (abilityChecklistImage == null) {
        break missingId;
      }

      id = R.id.iv_care_bg;
      ImageView careBgImage = ViewBindings.findChildViewById(rootView, id);
      if (careBgImage == null) {
        break missingId;
      }

      id = R.id.iv_conversation;
      ImageView conversationImage = ViewBindings.findChildViewById(rootView, id);
      if (conversationImage == null) {
        break missingId;
      }

      id = R.id.iv_habit_formation;
      ImageView habitFormationImage = ViewBindings.findChildViewById(rootView, id);
      if (habitFormationImage == null) {
        break missingId;
      }

      id = R.id.iv_love_value;
      ImageView loveValueImage = ViewBindings.findChildViewById(rootView, id);
      if (loveValueImage == null) {
        break missingId;
      }

      id = R.id.iv_mark_1;
      ImageView mark1Image = ViewBindings.findChildViewById(rootView, id);
      if (mark1Image == null) {
        break missingId;
      }

      id = R.id.iv_mark_2;
      ImageView mark2Image = ViewBindings.findChildViewById(rootView, id);
      if (mark2Image == null) {
        break missingId;
      }

      id = R.id.iv_parenting_must_do_list;
      ImageView parentingMustDoListImage = ViewBindings.findChildViewById(rootView, id);
      if (parentingMustDoListImage == null) {
        break missingId;
      }

      id = R.id.iv_pet_icon;
      ImageView petIconImage = ViewBindings.findChildViewById(rootView, id);
      if (petIconImage == null) {
        break missingId;
      }

      id = R.id.iv_play_content;
      ImageView playContentImage = ViewBindings.findChildViewById(rootView, id);
      if (playContentImage == null) {
        break missingId;
      }

      id = R.id.iv_remind_take_medication;
      ImageView remindTakeMedicationImage = ViewBindings.findChildViewById(rootView, id);
      if (remindTakeMedicationImage == null) {
        break missingId;
      }

      id = R.id.iv_remind_wake_up;
      ImageView remindWakeUpImage = ViewBindings.findChildViewById(rootView, id);
      if (remindWakeUpImage == null) {
        break missingId;
      }

      id = R.id.iv_shining_points;
      ImageView shiningPointsImage = ViewBindings.findChildViewById(rootView, id);
      if (shiningPointsImage == null) {
        break missingId;
      }

      id = R.id.iv_title;
      ImageView titleImage = ViewBindings.findChildViewById(rootView, id);
      if (titleImage == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView topBgImage = ViewBindings.findChildViewById(rootView, id);
      if (topBgImage == null) {
        break missingId;
      }

      id = R.id.iv_welcome_home;
      ImageView welcomeHomeImage = ViewBindings.findChildViewById(rootView, id);
      if (welcomeHomeImage == null) {
        break missingId;
      }

      id = R.id.iv_welcome_home_arrow;
      ImageView welcomeHomeArrowImage = ViewBindings.findChildViewById(rootView, id);
      if (welcomeHomeArrowImage == null) {
        break missingId;
      }

      // The ID is set before the lookup as usual, so a missing refresh layout is reported by name.
      // A present refresh layout of the wrong class is reported by a ClassCastException instead.
      id = R.id.swipe_refresh_layout;
      MultiRequestVerticalSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_ability_checklist;
      TextView abilityChecklistText = ViewBindings.findChildViewById(rootView, id);
      if (abilityChecklistText == null) {
        break missingId;
      }

      id = R.id.tv_ability_checklist_desc;
      TextView abilityChecklistDescText = ViewBindings.findChildViewById(rootView, id);
      if (abilityChecklistDescText == null) {
        break missingId;
      }

      id = R.id.tv_ability_checklist_tag;
      TextView abilityChecklistTagText = ViewBindings.findChildViewById(rootView, id);
      if (abilityChecklistTagText == null) {
        break missingId;
      }

      id = R.id.tv_advise_not_pick_food;
      TextView adviseNotPickFoodText = ViewBindings.findChildViewById(rootView, id);
      if (adviseNotPickFoodText == null) {
        break missingId;
      }

      id = R.id.tv_advise_not_pick_food_count;
      TextView adviseNotPickFoodCountText = ViewBindings.findChildViewById(rootView, id);
      if (adviseNotPickFoodCountText == null) {
        break missingId;
      }

      id = R.id.tv_care_title;
      TextView careTitleText = ViewBindings.findChildViewById(rootView, id);
      if (careTitleText == null) {
        break missingId;
      }

      id = R.id.tv_care_you;
      TextView careYouText = ViewBindings.findChildViewById(rootView, id);
      if (careYouText == null) {
        break missingId;
      }

      id = R.id.tv_care_you_desc;
      TextView careYouDescText = ViewBindings.findChildViewById(rootView, id);
      if (careYouDescText == null) {
        break missingId;
      }

      id = R.id.tv_conversation;
      TextView conversationText = ViewBindings.findChildViewById(rootView, id);
      if (conversationText == null) {
        break missingId;
      }

      id = R.id.tv_habit_detail;
      TextView habitDetailText = ViewBindings.findChildViewById(rootView, id);
      if (habitDetailText == null) {
        break missingId;
      }

      id = R.id.tv_love_value;
      TextView loveValueText = ViewBindings.findChildViewById(rootView, id);
      if (loveValueText == null) {
        break missingId;
      }

      id = R.id.tv_love_value_value;
      TextView loveValueValueText = ViewBindings.findChildViewById(rootView, id);
      if (loveValueValueText == null) {
        break missingId;
      }

      id = R.id.tv_more_task;
      TextView moreTaskText = ViewBindings.findChildViewById(rootView, id);
      if (moreTaskText == null) {
        break missingId;
      }

      id = R.id.tv_parenting_assistant_title;
      TextView parentingAssistantTitleText = ViewBindings.findChildViewById(rootView, id);
      if (parentingAssistantTitleText == null) {
        break missingId;
      }

      id = R.id.tv_parenting_must_do_list;
      TextView parentingMustDoListText = ViewBindings.findChildViewById(rootView, id);
      if (parentingMustDoListText == null) {
        break missingId;
      }

      id = R.id.tv_parenting_must_do_list_desc;
      TextView parentingMustDoListDescText = ViewBindings.findChildViewById(rootView, id);
      if (parentingMustDoListDescText == null) {
        break missingId;
      }

      id = R.id.tv_parenting_must_do_list_tag;
      TextView parentingMustDoListTagText = ViewBindings.findChildViewById(rootView, id);
      if (parentingMustDoListTagText == null) {
        break missingId;
      }

      id = R.id.tv_pet_playmate_desc;
      TextView petPlaymateDescText = ViewBindings.findChildViewById(rootView, id);
      if (petPlaymateDescText == null) {
        break missingId;
      }

      id = R.id.tv_pet_playmate_title;
      TextView petPlaymateTitleText = ViewBindings.findChildViewById(rootView, id);
      if (petPlaymateTitleText == null) {
        break missingId;
      }

      id = R.id.tv_play_content;
      TextView playContentText = ViewBindings.findChildViewById(rootView, id);
      if (playContentText == null) {
        break missingId;
      }

      id = R.id.tv_play_content_desc;
      TextView playContentDescText = ViewBindings.findChildViewById(rootView, id);
      if (playContentDescText == null) {
        break missingId;
      }

      id = R.id.tv_rank;
      TextView rankText = ViewBindings.findChildViewById(rootView, id);
      if (rankText == null) {
        break missingId;
      }

      id = R.id.tv_refuse_snacks;
      TextView refuseSnacksText = ViewBindings.findChildViewById(rootView, id);
      if (refuseSnacksText == null) {
        break missingId;
      }

      id = R.id.tv_refuse_snacks_count;
      TextView refuseSnacksCountText = ViewBindings.findChildViewById(rootView, id);
      if (refuseSnacksCountText == null) {
        break missingId;
      }

      id = R.id.tv_remind_desc;
      TextView remindDescText = ViewBindings.findChildViewById(rootView, id);
      if (remindDescText == null) {
        break missingId;
      }

      id = R.id.tv_remind_take_medication;
      // The local name drops the remind part of the ID. Only the argument's position in the
      // constructor call ties it to the takeMedicationText field, not its name.
      TextView takeMedicationText = ViewBindings.findChildViewById(rootView, id);
      if (takeMedicationText == null) {
        break missingId;
      }

      id = R.id.tv_remind_take_medication_desc;
      TextView takeMedicationDescText = ViewBindings.findChildViewById(rootView, id);
      if (takeMedicationDescText == null) {
        break missingId;
      }

      id = R.id.tv_remind_title;
      TextView remindTitleText = ViewBindings.findChildViewById(rootView, id);
      if (remindTitleText == null) {
        break missingId;
      }

      id = R.id.tv_remind_wake_up;
      TextView remindWakeUpText = ViewBindings.findChildViewById(rootView, id);
      if (remindWakeUpText == null) {
        break missingId;
      }

      id = R.id.tv_remind_wake_up_desc;
      TextView remindWakeUpDescText = ViewBindings.findChildViewById(rootView, id);
      if (remindWakeUpDescText == null) {
        break missingId;
      }

      id = R.id.tv_shining_points;
      TextView shiningPointsText = ViewBindings.findChildViewById(rootView, id);
      if (shiningPointsText == null) {
        break missingId;
      }

      id = R.id.tv_shining_points_desc;
      TextView shiningPointsDescText = ViewBindings.findChildViewById(rootView, id);
      if (shiningPointsDescText == null) {
        break missingId;
      }

      id = R.id.tv_unlock_healthy_combinations;
      TextView unlockHealthyCombinationsText = ViewBindings.findChildViewById(rootView, id);
      if (unlockHealthyCombinationsText == null) {
        break missingId;
      }

      id = R.id.tv_unlock_healthy_combinations_count;
      TextView unlockHealthyCombinationsCountText = ViewBindings.findChildViewById(rootView, id);
      if (unlockHealthyCombinationsCountText == null) {
        break missingId;
      }

      id = R.id.tv_welcome_home;
      TextView welcomeHomeText = ViewBindings.findChildViewById(rootView, id);
      if (welcomeHomeText == null) {
        break missingId;
      }

      id = R.id.tv_welcome_home_desc;
      TextView welcomeHomeDescText = ViewBindings.findChildViewById(rootView, id);
      if (welcomeHomeDescText == null) {
        break missingId;
      }

      id = R.id.view_care_bg;
      View careBgView = ViewBindings.findChildViewById(rootView, id);
      if (careBgView == null) {
        break missingId;
      }

      id = R.id.view_pet_bottom;
      View petBottomView = ViewBindings.findChildViewById(rootView, id);
      if (petBottomView == null) {
        break missingId;
      }

      id = R.id.view_right_start;
      View rightStartView = ViewBindings.findChildViewById(rootView, id);
      if (rightStartView == null) {
        break missingId;
      }

      id = R.id.view_welcome_home;
      View welcomeHomeView = ViewBindings.findChildViewById(rootView, id);
      if (welcomeHomeView == null) {
        break missingId;
      }

      // Lookups from here down match the later fields. A view appended to the layout needs its
      // lookup added before the return and its variable passed in the same position as its
      // constructor parameter.
      id = R.id.iv_partner_bg;
      ImageView ivPartnerBg = ViewBindings.findChildViewById(rootView, id);
      if (ivPartnerBg == null) {
        break missingId;
      }

      id = R.id.iv_card_top;
      ImageView ivCardTop = ViewBindings.findChildViewById(rootView, id);
      if (ivCardTop == null) {
        break missingId;
      }

      id = R.id.tv_partner_header;
      TextView tvPartnerHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvPartnerHeader == null) {
        break missingId;
      }

      id = R.id.view_content_bg;
      View viewContentBg = ViewBindings.findChildViewById(rootView, id);
      if (viewContentBg == null) {
        break missingId;
      }

      id = R.id.iv_talk_avatar;
      ImageView ivTalkAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivTalkAvatar == null) {
        break missingId;
      }

      id = R.id.tv_talk_title;
      TextView tvTalkTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTalkTitle == null) {
        break missingId;
      }

      id = R.id.tv_talk_subtitle;
      TextView tvTalkSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTalkSubtitle == null) {
        break missingId;
      }

      id = R.id.iv_welcome_avatar;
      ImageView ivWelcomeAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivWelcomeAvatar == null) {
        break missingId;
      }

      // A nested container. Like the other ConstraintLayout lookups, it only has to exist
      // somewhere in the subtree under rootView, and its own children are found by the same search
      // of rootView's descendants.
      id = R.id.layout_healthy_eating;
      ConstraintLayout layoutHealthyEating = ViewBindings.findChildViewById(rootView, id);
      if (layoutHealthyEating == null) {
        break missingId;
      }

      id = R.id.tv_healthy_eating_title;
      TextView tvHealthyEatingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHealthyEatingTitle == null) {
        break missingId;
      }

      id = R.id.tv_healthy_eating_subtitle;
      TextView tvHealthyEatingSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHealthyEatingSubtitle == null) {
        break missingId;
      }

      id = R.id.btn_create_schedule;
      TextView btnCreateSchedule = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateSchedule == null) {
        break missingId;
      }

      // Reached only after every lookup above succeeded. rootView is cast rather than looked up,
      // so the binding's root is exactly the view passed in. If that view is not a
      // ConstraintLayout, this cast throws a ClassCastException even though all the children were
      // found.
      return new FragmentGrowPartnerBinding((ConstraintLayout) rootView, abilityChecklistLayout,
          parentingAssistantLayout, parentingMustDoListLayout, petPlaymateLayout, playContentLayout,
          proactiveCareLayout, shiningPointsLayout, smartRemindLayout, middleVerticalGuideline,
          abilityChecklistImage, careBgImage, conversationImage, habitFormationImage, loveValueImage,
          mark1Image, mark2Image, parentingMustDoListImage, petIconImage, playContentImage,
          remindTakeMedicationImage, remindWakeUpImage, shiningPointsImage, titleImage, topBgImage,
          welcomeHomeImage, welcomeHomeArrowImage, swipeRefreshLayout, abilityChecklistText,
          abilityChecklistDescText, abilityChecklistTagText, adviseNotPickFoodText,
          adviseNotPickFoodCountText, careTitleText, careYouText, careYouDescText, conversationText,
          habitDetailText, loveValueText, loveValueValueText, moreTaskText,
          parentingAssistantTitleText, parentingMustDoListText, parentingMustDoListDescText,
          parentingMustDoListTagText, petPlaymateDescText, petPlaymateTitleText, playContentText,
          playContentDescText, rankText, refuseSnacksText, refuseSnacksCountText, remindDescText,
          takeMedicationText, takeMedicationDescText, remindTitleText, remindWakeUpText,
          remindWakeUpDescText, shiningPointsText, shiningPointsDescText,
          unlockHealthyCombinationsText, unlockHealthyCombinationsCountText, welcomeHomeText,
          welcomeHomeDescText, careBgView, petBottomView, rightStartView, welcomeHomeView,
          ivPartnerBg, ivCardTop, tvPartnerHeader, viewContentBg, ivTalkAvatar, tvTalkTitle,
          tvTalkSubtitle, ivWelcomeAvatar, layoutHealthyEating,
          tvHealthyEatingTitle, tvHealthyEatingSubtitle, btnCreateSchedule);
    }
    // Reached only through a break, so id holds the first ID whose lookup returned null.
    // getResourceName gives the full name in package:type/entry form. For example, when tv_rank is
    // absent, the name ends in id/tv_rank, which is more readable in a crash log than the raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException whose message is the prefix followed by that resource name. A layout
    // lacking several required views reports only the first in lookup order; adding it and running
    // again can surface the next one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
