/*
 * Holds typed references to the views of the activity_phonetic_symbol_cards_study_details layout,
 * whose root is a ConstraintLayout, so callers reach each view through a final field instead of
 * looking it up by id. The two inflate methods build the view tree from that layout and pass its
 * root to bind. bind resolves every required child id in a fixed order and feeds the results to
 * the private constructor. If any id is absent, bind throws a NullPointerException naming that
 * resource, so an instance exists only when all 34 child views were found. No field changes after
 * construction, and each field refers to a view that stays part of its own hierarchy.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;
import com.telbetia.sr.mobile.ui.view.MultiRequestVerticalSwipeRefreshLayout;

/**
 * Implements ViewBinding so code that only knows that interface can still reach the root through
 * getRoot. Instances come only from bind, because the constructor is private.
 */
public final class ActivityPhoneticSymbolCardsStudyDetailsBinding implements ViewBinding {
  /**
   * The top view of the inflated layout, handed over by bind after a cast. Unlike every other
   * field, it is not found by id lookup.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgBottomImage;

  @NonNull
  public final ImageView diphthongDividerImage;

  @NonNull
  public final ImageView monophthongDividerImage;

  @NonNull
  public final ImageView testDividerImage;

  @NonNull
  public final ImageView voicedConsonantDividerImage;

  @NonNull
  public final ImageView voicelessConsonantDividerImage;

  @NonNull
  public final ImageView endConnectorImage;

  /**
   * Declared as the project's EnhancedImageView rather than ImageView, so the generic lookup in
   * bind casts to that class. The layout must use that class at iv_not_study, or the cast throws.
   */
  @NonNull
  public final EnhancedImageView notStudyImage;

  @NonNull
  public final ImageView startConnectorImage;

  /**
   * Like notStudyImage, this must be an EnhancedImageView in the layout for bind's cast to
   * succeed.
   */
  @NonNull
  public final EnhancedImageView studyImage;

  @NonNull
  public final ConstraintLayout courseScheduleLayout;

  @NonNull
  public final ConstraintLayout studyProgressLayout;

  @NonNull
  public final ConstraintLayout testLayout;

  @NonNull
  public final RecyclerView diphthongList;

  @NonNull
  public final RecyclerView monophthongList;

  @NonNull
  public final RecyclerView testList;

  @NonNull
  public final RecyclerView voicedConsonantList;

  @NonNull
  public final RecyclerView voicelessConsonantList;

  /**
   * Typed as MultiRequestVerticalSwipeRefreshLayout, so the element at swipe_refresh_layout must
   * be declared with that class, or bind's generic lookup fails with a ClassCastException.
   */
  @NonNull
  public final MultiRequestVerticalSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView challengeTestText;

  @NonNull
  public final TextView childAgeText;

  @NonNull
  public final TextView courseScheduleText;

  @NonNull
  public final TextView diphthongText;

  @NonNull
  public final TextView hint1Text;

  @NonNull
  public final TextView hint2Text;

  @NonNull
  public final TextView hint3Text;

  @NonNull
  public final TextView hint4Text;

  @NonNull
  public final TextView monophthongText;

  @NonNull
  public final TextView notStudyText;

  @NonNull
  public final TextView studyText;

  @NonNull
  public final TextView studyDataText;

  @NonNull
  public final TextView studyProgressText;

  @NonNull
  public final TextView voicedConsonantText;

  @NonNull
  public final TextView voicelessConsonantText;

  private ActivityPhoneticSymbolCardsStudyDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bgBottomImage, @NonNull ImageView diphthongDividerImage,
      @NonNull ImageView monophthongDividerImage, @NonNull ImageView testDividerImage,
      @NonNull ImageView voicedConsonantDividerImage,
      @NonNull ImageView voicelessConsonantDividerImage, @NonNull ImageView endConnectorImage,
      @NonNull EnhancedImageView notStudyImage, @NonNull ImageView startConnectorImage,
      @NonNull EnhancedImageView studyImage, @NonNull ConstraintLayout courseScheduleLayout,
      @NonNull ConstraintLayout studyProgressLayout, @NonNull ConstraintLayout testLayout,
      @NonNull RecyclerView diphthongList, @NonNull RecyclerView monophthongList,
      @NonNull RecyclerView testList, @NonNull RecyclerView voicedConsonantList,
      @NonNull RecyclerView voicelessConsonantList,
      @NonNull MultiRequestVerticalSwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView challengeTestText, @NonNull TextView childAgeText,
      @NonNull TextView courseScheduleText, @NonNull TextView diphthongText,
      @NonNull TextView hint1Text, @NonNull TextView hint2Text, @NonNull TextView hint3Text,
      @NonNull TextView hint4Text, @NonNull TextView monophthongText,
      @NonNull TextView notStudyText, @NonNull TextView studyText,
      @NonNull TextView studyDataText, @NonNull TextView studyProgressText,
      @NonNull TextView voicedConsonantText, @NonNull TextView voicelessConsonantText) {
    this.rootView = rootView;
    this.bgBottomImage = bgBottomImage;
    this.diphthongDividerImage = diphthongDividerImage;
    this.monophthongDividerImage = monophthongDividerImage;
    this.testDividerImage = testDividerImage;
    this.voicedConsonantDividerImage = voicedConsonantDividerImage;
    this.voicelessConsonantDividerImage = voicelessConsonantDividerImage;
    this.endConnectorImage = endConnectorImage;
    this.notStudyImage = notStudyImage;
    this.startConnectorImage = startConnectorImage;
    this.studyImage = studyImage;
    this.courseScheduleLayout = courseScheduleLayout;
    this.studyProgressLayout = studyProgressLayout;
    this.testLayout = testLayout;
    this.diphthongList = diphthongList;
    this.monophthongList = monophthongList;
    this.testList = testList;
    this.voicedConsonantList = voicedConsonantList;
    this.voicelessConsonantList = voicelessConsonantList;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.challengeTestText = challengeTestText;
    this.childAgeText = childAgeText;
    this.courseScheduleText = courseScheduleText;
    this.diphthongText = diphthongText;
    this.hint1Text = hint1Text;
    this.hint2Text = hint2Text;
    this.hint3Text = hint3Text;
    this.hint4Text = hint4Text;
    this.monophthongText = monophthongText;
    this.notStudyText = notStudyText;
    this.studyText = studyText;
    this.studyDataText = studyDataText;
    this.studyProgressText = studyProgressText;
    this.voicedConsonantText = voicedConsonantText;
    this.voicelessConsonantText = voicelessConsonantText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root view that bind received, narrowed to ConstraintLayout by the covariant
    // return type, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ActivityPhoneticSymbolCardsStudyDetailsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneticSymbolCardsStudyDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true, because LayoutInflater would otherwise return
    // parent instead of the layout's root, and bind needs the root. parent is still supplied so
    // that its layout params are generated for root.
    View root = inflater.inflate(R.layout.activity_phonetic_symbol_cards_study_details, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it. The
    // one-argument inflate passes null here only together with false.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if an id is missing the exception is thrown with root
    // already added to parent.
    return bind(root);
  }

  /**
   * Works on any already inflated view of this layout, not only one built by inflate. rootView
   * must be a ConstraintLayout, or the final cast throws ClassCastException.
   */
  @NonNull
  public static ActivityPhoneticSymbolCardsStudyDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id currently being checked, so after a break out of this labelled block
    // it names the first view that is missing. Lookups run in field order. For example, if
    // tv_hint_3 is absent and every earlier id is found, the error names tv_hint_3 even when later
    // ids are missing too.
    missingId: {
      id = R.id.iv_bg_bottom;
      // findChildViewById searches the descendants of rootView and returns null when none carries
      // the id. Its generic result is cast to the declared local type.
      ImageView bgBottomImage = ViewBindings.findChildViewById(rootView, id);
      if (bgBottomImage == null) {
        break missingId;
      }

      id = R.id.iv_divider_diphthong;
      ImageView diphthongDividerImage = ViewBindings.findChildViewById(rootView, id);
      if (diphthongDividerImage == null) {
        break missingId;
      }

      id = R.id.iv_divider_monophthong;
      ImageView monophthongDividerImage = ViewBindings.findChildViewById(rootView, id);
      if (monophthongDividerImage == null) {
        break missingId;
      }

      id = R.id.iv_divider_test;
      ImageView testDividerImage = ViewBindings.findChildViewById(rootView, id);
      if (testDividerImage == null) {
        break missingId;
      }

      id = R.id.iv_divider_voiced_consonant;
      ImageView voicedConsonantDividerImage = ViewBindings.findChildViewById(rootView, id);
      if (voicedConsonantDividerImage == null) {
        break missingId;
      }

      id = R.id.iv_divider_voiceless_consonant;
      ImageView voicelessConsonantDividerImage = ViewBindings.findChildViewById(rootView, id);
      if (voicelessConsonantDividerImage == null) {
        break missingId;
      }

      id = R.id.iv_end_connector;
      ImageView endConnectorImage = ViewBindings.findChildViewById(rootView, id);
      if (endConnectorImage == null) {
        break missingId;
      }

      id = R.id.iv_not_study;
      EnhancedImageView notStudyImage = ViewBindings.findChildViewById(rootView, id);
      if (notStudyImage == null) {
        break missingId;
      }

      id = R.id.iv_start_connector;
      ImageView startConnectorImage = ViewBindings.findChildViewById(rootView, id);
      if (startConnectorImage == null) {
        break missingId;
      }

      id = R.id.iv_study;
      EnhancedImageView studyImage = ViewBindings.findChildViewById(rootView, id);
      if (studyImage == null) {
        break missingId;
      }

      id = R.id.layout_course_schedule;
      ConstraintLayout courseScheduleLayout = ViewBindings.findChildViewById(rootView, id);
      if (courseScheduleLayout == null) {
        break missingId;
      }

      id = R.id.layout_study_progress;
      ConstraintLayout studyProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (studyProgressLayout == null) {
        break missingId;
      }

      id = R.id.layout_test;
      ConstraintLayout testLayout = ViewBindings.findChildViewById(rootView, id);
      if (testLayout == null) {
        break missingId;
      }

      id = R.id.rv_diphthong;
      RecyclerView diphthongList = ViewBindings.findChildViewById(rootView, id);
      if (diphthongList == null) {
        break missingId;
      }

      id = R.id.rv_monophthong;
      RecyclerView monophthongList = ViewBindings.findChildViewById(rootView, id);
      if (monophthongList == null) {
        break missingId;
      }

      id = R.id.rv_test;
      RecyclerView testList = ViewBindings.findChildViewById(rootView, id);
      if (testList == null) {
        break missingId;
      }

      id = R.id.rv_voiced_consonant;
      RecyclerView voicedConsonantList = ViewBindings.findChildViewById(rootView, id);
      if (voicedConsonantList == null) {
        break missingId;
      }

      id = R.id.rv_voiceless_consonant;
      RecyclerView voicelessConsonantList = ViewBindings.findChildViewById(rootView, id);
      if (voicelessConsonantList == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      MultiRequestVerticalSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_challenge_test;
      TextView challengeTestText = ViewBindings.findChildViewById(rootView, id);
      if (challengeTestText == null) {
        break missingId;
      }

      id = R.id.tv_child_age;
      TextView childAgeText = ViewBindings.findChildViewById(rootView, id);
      if (childAgeText == null) {
        break missingId;
      }

      id = R.id.tv_course_schedule;
      TextView courseScheduleText = ViewBindings.findChildViewById(rootView, id);
      if (courseScheduleText == null) {
        break missingId;
      }

      id = R.id.tv_diphthong;
      TextView diphthongText = ViewBindings.findChildViewById(rootView, id);
      if (diphthongText == null) {
        break missingId;
      }

      id = R.id.tv_hint_1;
      TextView hint1Text = ViewBindings.findChildViewById(rootView, id);
      if (hint1Text == null) {
        break missingId;
      }

      id = R.id.tv_hint_2;
      TextView hint2Text = ViewBindings.findChildViewById(rootView, id);
      if (hint2Text == null) {
        break missingId;
      }

      id = R.id.tv_hint_3;
      TextView hint3Text = ViewBindings.findChildViewById(rootView, id);
      if (hint3Text == null) {
        break missingId;
      }

      id = R.id.tv_hint_4;
      TextView hint4Text = ViewBindings.findChildViewById(rootView, id);
      if (hint4Text == null) {
        break missingId;
      }

      id = R.id.tv_monophthong;
      TextView monophthongText = ViewBindings.findChildViewById(rootView, id);
      if (monophthongText == null) {
        break missingId;
      }

      id = R.id.tv_not_study;
      TextView notStudyText = ViewBindings.findChildViewById(rootView, id);
      if (notStudyText == null) {
        break missingId;
      }

      id = R.id.tv_study;
      TextView studyText = ViewBindings.findChildViewById(rootView, id);
      if (studyText == null) {
        break missingId;
      }

      id = R.id.tv_study_data;
      TextView studyDataText = ViewBindings.findChildViewById(rootView, id);
      if (studyDataText == null) {
        break missingId;
      }

      id = R.id.tv_study_progress;
      TextView studyProgressText = ViewBindings.findChildViewById(rootView, id);
      if (studyProgressText == null) {
        break missingId;
      }

      id = R.id.tv_voiced_consonant;
      TextView voicedConsonantText = ViewBindings.findChildViewById(rootView, id);
      if (voicedConsonantText == null) {
        break missingId;
      }

      id = R.id.tv_voiceless_consonant;
      TextView voicelessConsonantText = ViewBindings.findChildViewById(rootView, id);
      if (voicelessConsonantText == null) {
        break missingId;
      }

      // Reached only when all 34 lookups returned non-null. The cast to ConstraintLayout requires
      // the top element of the layout to be one.
      return new ActivityPhoneticSymbolCardsStudyDetailsBinding((ConstraintLayout) rootView,
          bgBottomImage, diphthongDividerImage, monophthongDividerImage, testDividerImage,
          voicedConsonantDividerImage, voicelessConsonantDividerImage, endConnectorImage,
          notStudyImage, startConnectorImage, studyImage, courseScheduleLayout,
          studyProgressLayout, testLayout, diphthongList, monophthongList, testList,
          voicedConsonantList, voicelessConsonantList, swipeRefreshLayout, challengeTestText,
          childAgeText, courseScheduleText, diphthongText, hint1Text, hint2Text, hint3Text,
          hint4Text, monophthongText, notStudyText, studyText, studyDataText, studyProgressText,
          voicedConsonantText, voicelessConsonantText);
    }
    // getResourceName turns the int id back into its full name, made of package, type and entry,
    // so the message reads as a resource name. This runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers need no try block, and a layout that lacks any
    // of these ids fails on the first bind rather than later at use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
