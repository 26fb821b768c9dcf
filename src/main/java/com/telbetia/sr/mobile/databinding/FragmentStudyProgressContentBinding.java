/*
 * Holds typed references to the views that callers need from the fragment_study_progress_content
 * layout, so they read fields instead of repeating id lookups. The two inflate methods build the
 * layout from XML and pass its root to bind. bind looks up each required child by id in a fixed
 * order and constructs the holder only when every lookup succeeds. If any lookup returns null,
 * bind stops at that view and throws a NullPointerException naming its resource id, so a mismatch
 * between the layout and this class shows up at bind time rather than later, on field access. Once
 * built, an instance does not change: every field is final and set once by the private
 * constructor, and getRoot returns the FrameLayout that was bound.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;
import com.obsalin.views.cardview.CardViewFixed;

/**
 * The class is final and its constructor private, so instances come only from bind or from the
 * inflate methods that call it; getRoot is the single method the ViewBinding interface requires.
 */
public final class FragmentStudyProgressContentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the root it is given to FrameLayout, so a
   * layout whose root is another type fails with ClassCastException, and only after all the child
   * lookups have succeeded.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field below stays non-null for the life of the instance, because bind throws
   * before construction whenever a lookup comes back null; callers need no null checks when
   * reading them.
   */
  @NonNull
  public final ConstraintLayout clEnlightenStage;

  @NonNull
  public final ConstraintLayout clReadPictureBook;

  @NonNull
  public final CardViewFixed cvfEnlighten;

  @NonNull
  public final CardViewFixed cvfReadPictureBook;

  @NonNull
  public final CardViewFixed cvfSituationalDialogues;

  /**
   * Field types must match the classes the layout declares for these ids. findChildViewById
   * returns an unchecked generic result, so a mismatched view type throws ClassCastException at
   * the assignment inside bind, not the missing-view error.
   */
  @NonNull
  public final ImageView ivBarBg;

  @NonNull
  public final ImageView ivBoardBg;

  @NonNull
  public final ImageView ivContentBg;

  @NonNull
  public final EnhancedImageView ivEnlightenStageBg;

  /**
   * ivL1 through ivL6 each come with a LockedBg and a LockedIcon view. bind looks up the three
   * views of a level one after another, so a layout missing any one of them is reported by that
   * view's own id.
   */
  @NonNull
  public final EnhancedImageView ivL1;

  @NonNull
  public final EnhancedImageView ivL1LockedBg;

  @NonNull
  public final ImageView ivL1LockedIcon;

  @NonNull
  public final EnhancedImageView ivL2;

  @NonNull
  public final EnhancedImageView ivL2LockedBg;

  @NonNull
  public final ImageView ivL2LockedIcon;

  @NonNull
  public final EnhancedImageView ivL3;

  @NonNull
  public final EnhancedImageView ivL3LockedBg;

  @NonNull
  public final ImageView ivL3LockedIcon;

  @NonNull
  public final EnhancedImageView ivL4;

  @NonNull
  public final EnhancedImageView ivL4LockedBg;

  @NonNull
  public final ImageView ivL4LockedIcon;

  @NonNull
  public final EnhancedImageView ivL5;

  @NonNull
  public final EnhancedImageView ivL5LockedBg;

  @NonNull
  public final ImageView ivL5LockedIcon;

  @NonNull
  public final EnhancedImageView ivL6;

  @NonNull
  public final EnhancedImageView ivL6LockedBg;

  @NonNull
  public final ImageView ivL6LockedIcon;

  @NonNull
  public final EnhancedImageView ivLetterCard;

  @NonNull
  public final EnhancedImageView ivPhoneticCard;

  @NonNull
  public final EnhancedImageView ivProgressBarBg;

  @NonNull
  public final EnhancedImageView ivProgressBarFrontBg;

  @NonNull
  public final ImageView ivProgressBarSlider;

  @NonNull
  public final EnhancedImageView ivReadPictureBookBg;

  @NonNull
  public final EnhancedImageView ivSituationalDialoguesBg;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final EnhancedImageView ivWordCard;

  @NonNull
  public final NestedScrollView nsvContent;

  @NonNull
  public final RecyclerView rvSituationalDialogues;

  /**
   * A Space draws nothing, so this field only gives access to a position and size within the
   * layout.
   */
  @NonNull
  public final Space sliderCenter;

  /**
   * srlContent and nsvContent are bound like every other child, and this class sets no listeners
   * or state on them, so any refresh or scroll behaviour is left to the code that holds the
   * binding.
   */
  @NonNull
  public final SwipeRefreshLayout srlContent;

  @NonNull
  public final TextView tvEnlightenStage;

  @NonNull
  public final TextView tvLastWeekProgress;

  /**
   * Nine text views run from L0 to L8, while the image slots run only from L1 to L6. Nothing in
   * this class links the numbering of one group to the other.
   */
  @NonNull
  public final TextView tvProgressL0;

  @NonNull
  public final TextView tvProgressL1;

  @NonNull
  public final TextView tvProgressL2;

  @NonNull
  public final TextView tvProgressL3;

  @NonNull
  public final TextView tvProgressL4;

  @NonNull
  public final TextView tvProgressL5;

  @NonNull
  public final TextView tvProgressL6;

  @NonNull
  public final TextView tvProgressL7;

  @NonNull
  public final TextView tvProgressL8;

  @NonNull
  public final TextView tvReadPictureBook;

  @NonNull
  public final TextView tvRestTime;

  @NonNull
  public final TextView tvSituationalDialogues;

  @NonNull
  public final TextView tvSituationalDialoguesCount;

  /**
   * Typed as plain View, so a view of any class with this id in the layout satisfies the lookup.
   */
  @NonNull
  public final View viewSituationalDialogues;

  /**
   * Private, so only bind can build an instance, which ensures every argument was actually found.
   * The parameter order must stay in step with the call at the end of bind: many parameters share
   * a type, so a swapped pair would still compile but assign views to the wrong fields.
   */
  private FragmentStudyProgressContentBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clEnlightenStage, @NonNull ConstraintLayout clReadPictureBook,
      @NonNull CardViewFixed cvfEnlighten, @NonNull CardViewFixed cvfReadPictureBook,
      @NonNull CardViewFixed cvfSituationalDialogues, @NonNull ImageView ivBarBg,
      @NonNull ImageView ivBoardBg, @NonNull ImageView ivContentBg,
      @NonNull EnhancedImageView ivEnlightenStageBg, @NonNull EnhancedImageView ivL1,
      @NonNull EnhancedImageView ivL1LockedBg, @NonNull ImageView ivL1LockedIcon,
      @NonNull EnhancedImageView ivL2, @NonNull EnhancedImageView ivL2LockedBg,
      @NonNull ImageView ivL2LockedIcon, @NonNull EnhancedImageView ivL3,
      @NonNull EnhancedImageView ivL3LockedBg, @NonNull ImageView ivL3LockedIcon,
      @NonNull EnhancedImageView ivL4, @NonNull EnhancedImageView ivL4LockedBg,
      @NonNull ImageView ivL4LockedIcon, @NonNull EnhancedImageView ivL5,
      @NonNull EnhancedImageView ivL5LockedBg, @NonNull ImageView ivL5LockedIcon,
      @NonNull EnhancedImageView ivL6, @NonNull EnhancedImageView ivL6LockedBg,
      @NonNull ImageView ivL6LockedIcon, @NonNull EnhancedImageView ivLetterCard,
      @NonNull EnhancedImageView ivPhoneticCard, @NonNull EnhancedImageView ivProgressBarBg,
      @NonNull EnhancedImageView ivProgressBarFrontBg, @NonNull ImageView ivProgressBarSlider,
      @NonNull EnhancedImageView ivReadPictureBookBg,
      @NonNull EnhancedImageView ivSituationalDialoguesBg, @NonNull ImageView ivTopBg,
      @NonNull EnhancedImageView ivWordCard, @NonNull NestedScrollView nsvContent,
      @NonNull RecyclerView rvSituationalDialogues, @NonNull Space sliderCenter,
      @NonNull SwipeRefreshLayout srlContent, @NonNull TextView tvEnlightenStage,
      @NonNull TextView tvLastWeekProgress, @NonNull TextView tvProgressL0,
      @NonNull TextView tvProgressL1, @NonNull TextView tvProgressL2, @NonNull TextView tvProgressL3,
      @NonNull TextView tvProgressL4, @NonNull TextView tvProgressL5, @NonNull TextView tvProgressL6,
      @NonNull TextView tvProgressL7, @NonNull TextView tvProgressL8,
      @NonNull TextView tvReadPictureBook, @NonNull TextView tvRestTime,
      @NonNull TextView tvSituationalDialogues, @NonNull TextView tvSituationalDialoguesCount,
      @NonNull View viewSituationalDialogues) {
    // Plain field assignments: no view is changed, measured or attached here.
    this.rootView = rootView;
    this.clEnlightenStage = clEnlightenStage;
    this.clReadPictureBook = clReadPictureBook;
    this.cvfEnlighten = cvfEnlighten;
    this.cvfReadPictureBook = cvfReadPictureBook;
    this.cvfSituationalDialogues = cvfSituationalDialogues;
    this.ivBarBg = ivBarBg;
    this.ivBoardBg = ivBoardBg;
    this.ivContentBg = ivContentBg;
    this.ivEnlightenStageBg = ivEnlightenStageBg;
    this.ivL1 = ivL1;
    this.ivL1LockedBg = ivL1LockedBg;
    this.ivL1LockedIcon = ivL1LockedIcon;
    this.ivL2 = ivL2;
    this.ivL2LockedBg = ivL2LockedBg;
    this.ivL2LockedIcon = ivL2LockedIcon;
    this.ivL3 = ivL3;
    this.ivL3LockedBg = ivL3LockedBg;
    this.ivL3LockedIcon = ivL3LockedIcon;
    this.ivL4 = ivL4;
    this.ivL4LockedBg = ivL4LockedBg;
    this.ivL4LockedIcon = ivL4LockedIcon;
    this.ivL5 = ivL5;
    this.ivL5LockedBg = ivL5LockedBg;
    this.ivL5LockedIcon = ivL5LockedIcon;
    this.ivL6 = ivL6;
    this.ivL6LockedBg = ivL6LockedBg;
    this.ivL6LockedIcon = ivL6LockedIcon;
    this.ivLetterCard = ivLetterCard;
    this.ivPhoneticCard = ivPhoneticCard;
    this.ivProgressBarBg = ivProgressBarBg;
    this.ivProgressBarFrontBg = ivProgressBarFrontBg;
    this.ivProgressBarSlider = ivProgressBarSlider;
    this.ivReadPictureBookBg = ivReadPictureBookBg;
    this.ivSituationalDialoguesBg = ivSituationalDialoguesBg;
    this.ivTopBg = ivTopBg;
    this.ivWordCard = ivWordCard;
    this.nsvContent = nsvContent;
    this.rvSituationalDialogues = rvSituationalDialogues;
    this.sliderCenter = sliderCenter;
    this.srlContent = srlContent;
    this.tvEnlightenStage = tvEnlightenStage;
    this.tvLastWeekProgress = tvLastWeekProgress;
    this.tvProgressL0 = tvProgressL0;
    this.tvProgressL1 = tvProgressL1;
    this.tvProgressL2 = tvProgressL2;
    this.tvProgressL3 = tvProgressL3;
    this.tvProgressL4 = tvProgressL4;
    this.tvProgressL5 = tvProgressL5;
    this.tvProgressL6 = tvProgressL6;
    this.tvProgressL7 = tvProgressL7;
    this.tvProgressL8 = tvProgressL8;
    this.tvReadPictureBook = tvReadPictureBook;
    this.tvRestTime = tvRestTime;
    this.tvSituationalDialogues = tvSituationalDialogues;
    this.tvSituationalDialoguesCount = tvSituationalDialoguesCount;
    this.viewSituationalDialogues = viewSituationalDialogues;
  }

  /**
   * Returns the same FrameLayout that was passed to bind. The return type narrows ViewBinding's
   * View, so callers get FrameLayout methods without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. With a null parent, LayoutInflater builds no layout
   * params for the root, so the root's XML layout_ attributes are not applied, and a later addView
   * gives it the new parent's default params.
   */
  @NonNull
  public static FragmentStudyProgressContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added with
   * parent.addView. When it is false, parent may be null and is used only during inflation.
   */
  @NonNull
  public static FragmentStudyProgressContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when attachToParent is true. A non-null
    // parent still lets LayoutInflater turn the root's layout_ attributes into layout params, and
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_study_progress_content, parent, false);
    // The root is added here, instead of passing attachToParent through to inflate, so that root
    // keeps pointing at the layout's own root. With attach set to true, LayoutInflater returns the
    // parent, and bind would then search and cast the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attachment, so a missing view throws while the root is already added
    // to parent.
    return bind(root);
  }

  /**
   * rootView must be the root of this layout, or another view whose children carry every id below.
   * ViewBindings.findChildViewById searches the children of rootView, not rootView itself, and
   * returns null when rootView is not a ViewGroup, which here surfaces as a missing-view error for
   * the first id. If two children contain the same id, the match under the earliest child wins.
   */
  @NonNull
  public static FragmentStudyProgressContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // The labeled block is the only route to the error path: every null check breaks out of it,
    // and the success path leaves by returning from inside, so the code after the block runs only
    // when a view is missing. The label and the String local declared after the block share a name
    // without conflict, because Java keeps labels and variables in separate namespaces.
    missingId: {
      // Lookups run in the alphabetical order of the field names, not the order of views in the
      // layout. When several views are missing, only the first in this sequence is reported. For
      // example, if both cvf_enlighten and iv_l3 are absent, the message names cvf_enlighten, and
      // iv_l3 is never looked up.
      id = R.id.cl_enlighten_stage;
      ConstraintLayout clEnlightenStage = ViewBindings.findChildViewById(rootView, id);
      if (clEnlightenStage == null) {
        break missingId;
      }

      id = R.id.cl_read_picture_book;
      ConstraintLayout clReadPictureBook = ViewBindings.findChildViewById(rootView, id);
      if (clReadPictureBook == null) {
        break missingId;
      }

      id = R.id.cvf_enlighten;
      CardViewFixed cvfEnlighten = ViewBindings.findChildViewById(rootView, id);
      if (cvfEnlighten == null) {
        break missingId;
      }

      id = R.id.cvf_read_picture_book;
      CardViewFixed cvfReadPictureBook = ViewBindings.findChildViewById(rootView, id);
      if (cvfReadPictureBook == null) {
        break missingId;
      }

      id = R.id.cvf_situational_dialogues;
      CardViewFixed cvfSituationalDialogues = ViewBindings.findChildViewById(rootView, id);
      if (cvfSituationalDialogues == null) {
        break missingId;
      }

      id = R.id.iv_bar_bg;
      ImageView ivBarBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBarBg == null) {
        break missingId;
      }

      id = R.id.iv_board_bg;
      ImageView ivBoardBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBoardBg == null) {
        break missingId;
      }

      id = R.id.iv_content_bg;
      ImageView ivContentBg = ViewBindings.findChildViewById(rootView, id);
      if (ivContentBg == null) {
        break missingId;
      }

      id = R.id.iv_enlighten_stage_bg;
      EnhancedImageView ivEnlightenStageBg = ViewBindings.findChildViewById(rootView, id);
      if (ivEnlightenStageBg == null) {
        break missingId;
      }

      // Each level's three lookups start here and repeat the same pattern for L2 through L6. A
      // level added to the layout needs a new field, constructor parameter, lookup block and
      // argument in the final call before it becomes reachable through this class.
      id = R.id.iv_l1;
      EnhancedImageView ivL1 = ViewBindings.findChildViewById(rootView, id);
      if (ivL1 == null) {
        break missingId;
      }

      id = R.id.iv_l1_locked_bg;
      EnhancedImageView ivL1LockedBg = ViewBindings.findChildViewById(rootView, id);
      if (ivL1LockedBg == null) {
        break missingId;
      }

      id = R.id.iv_l1_locked_icon;
      ImageView ivL1LockedIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivL1LockedIcon == null) {
        break missingId;
      }

      id = R.id.iv_l2;
      EnhancedImageView ivL2 = ViewBindings.findChildViewById(rootView, id);
      if (ivL2 == null) {
        break missingId;
      }

      id = R.id.iv_l2_locked_bg;
      EnhancedImageView ivL2LockedBg = ViewBindings.findChildViewById(rootView, id);
      if (ivL2LockedBg == null) {
        break missingId;
      }

      id = R.id.iv_l2_locked_icon;
      ImageView ivL2LockedIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivL2LockedIcon == null) {
        break missingId;
      }

      id = R.id.iv_l3;
      EnhancedImageView ivL3 = ViewBindings.findChildViewById(rootView, id);
      if (ivL3 == null) {
        break missingId;
      }

      id = R.id.iv_l3_locked_bg;
      EnhancedImageView ivL3LockedBg = ViewBindings.findChildViewById(rootView, id);
      if (ivL3LockedBg == null) {
        break missingId;
      }

      id = R.id.iv_l3_locked_icon;
      ImageView ivL3LockedIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivL3LockedIcon == null) {
        break missingId;
      }

      id = R.id.iv_l4;
      EnhancedImageView ivL4 = ViewBindings.findChildViewById(rootView, id);
      if (ivL4 == null) {
        break missingId;
      }

      id = R.id.iv_l4_locked_bg;
      EnhancedImageView ivL4LockedBg = ViewBindings.findChildViewById(rootView, id);
      if (ivL4LockedBg == null) {
        break missingId;
      }

      id = R.id.iv_l4_locked_icon;
      ImageView ivL4LockedIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivL4LockedIcon == null) {
        break missingId;
      }

      id = R.id.iv_l5;
      EnhancedImageView ivL5 = ViewBindings.findChildViewById(rootView, id);
      if (ivL5 == null) {
        break missingId;
      }

      id = R.id.iv_l5_locked_bg;
      EnhancedImageView ivL5LockedBg = ViewBindings.findChildViewById(rootView, id);
      if (ivL5LockedBg == null) {
        break missingId;
      }

      id = R.id.iv_l5_locked_icon;
      ImageView ivL5LockedIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivL5LockedIcon == null) {
        break missingId;
      }

      id = R.id.iv_l6;
      EnhancedImageView ivL6 = ViewBindings.findChildViewById(rootView, id);
      if (ivL6 == null) {
        break missingId;
      }

      id = R.id.iv_l6_locked_bg;
      EnhancedImageView ivL6LockedBg = ViewBindings.findChildViewById(rootView, id);
      if (ivL6LockedBg == null) {
        break missingId;
      }

      id = R.id.iv_l6_locked_icon;
      ImageView ivL6LockedIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivL6LockedIcon == null) {
        break missingId;
      }

      id = R.id.iv_letter_card;
      EnhancedImageView ivLetterCard = ViewBindings.findChildViewById(rootView, id);
      if (ivLetterCard == null) {
        break missingId;
      }

      id = R.id.iv_phonetic_card;
      EnhancedImageView ivPhoneticCard = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoneticCard == null) {
        break missingId;
      }

      id = R.id.iv_progress_bar_bg;
      EnhancedImageView ivProgressBarBg = ViewBindings.findChildViewById(rootView, id);
      if (ivProgressBarBg == null) {
        break missingId;
      }

      id = R.id.iv_progress_bar_front_bg;
      EnhancedImageView ivProgressBarFrontBg = ViewBindings.findChildViewById(rootView, id);
      if (ivProgressBarFrontBg == null) {
        break missingId;
      }

      id = R.id.iv_progress_bar_slider;
      ImageView ivProgressBarSlider = ViewBindings.findChildViewById(rootView, id);
      if (ivProgressBarSlider == null) {
        break missingId;
      }

      id = R.id.iv_read_picture_book_bg;
      EnhancedImageView ivReadPictureBookBg = ViewBindings.findChildViewById(rootView, id);
      if (ivReadPictureBookBg == null) {
        break missingId;
      }

      id = R.id.iv_situational_dialogues_bg;
      EnhancedImageView ivSituationalDialoguesBg = ViewBindings.findChildViewById(rootView, id);
      if (ivSituationalDialoguesBg == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView ivTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.iv_word_card;
      EnhancedImageView ivWordCard = ViewBindings.findChildViewById(rootView, id);
      if (ivWordCard == null) {
        break missingId;
      }

      // Container views such as nsvContent are looked up directly from rootView, just like leaf
      // views. findViewById searches whole subtrees, so how deeply a view is nested in the layout
      // does not affect its lookup.
      id = R.id.nsv_content;
      NestedScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
      if (nsvContent == null) {
        break missingId;
      }

      id = R.id.rv_situational_dialogues;
      RecyclerView rvSituationalDialogues = ViewBindings.findChildViewById(rootView, id);
      if (rvSituationalDialogues == null) {
        break missingId;
      }

      id = R.id.slider_center;
      Space sliderCenter = ViewBindings.findChildViewById(rootView, id);
      if (sliderCenter == null) {
        break missingId;
      }

      id = R.id.srl_content;
      SwipeRefreshLayout srlContent = ViewBindings.findChildViewById(rootView, id);
      if (srlContent == null) {
        break missingId;
      }

      id = R.id.tv_enlighten_stage;
      TextView tvEnlightenStage = ViewBindings.findChildViewById(rootView, id);
      if (tvEnlightenStage == null) {
        break missingId;
      }

      id = R.id.tv_last_week_progress;
      TextView tvLastWeekProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvLastWeekProgress == null) {
        break missingId;
      }

      // Every one of L0 through L8 is required. Removing one from the layout makes bind throw for
      // every user of this class, not only for code that reads that field.
      id = R.id.tv_progress_l0;
      TextView tvProgressL0 = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressL0 == null) {
        break missingId;
      }

      id = R.id.tv_progress_l1;
      TextView tvProgressL1 = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressL1 == null) {
        break missingId;
      }

      id = R.id.tv_progress_l2;
      TextView tvProgressL2 = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressL2 == null) {
        break missingId;
      }

      id = R.id.tv_progress_l3;
      TextView tvProgressL3 = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressL3 == null) {
        break missingId;
      }

      id = R.id.tv_progress_l4;
      TextView tvProgressL4 = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressL4 == null) {
        break missingId;
      }

      id = R.id.tv_progress_l5;
      TextView tvProgressL5 = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressL5 == null) {
        break missingId;
      }

      id = R.id.tv_progress_l6;
      TextView tvProgressL6 = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressL6 == null) {
        break missingId;
      }

      id = R.id.tv_progress_l7;
      TextView tvProgressL7 = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressL7 == null) {
        break missingId;
      }

      id = R.id.tv_progress_l8;
      TextView tvProgressL8 = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressL8 == null) {
        break missingId;
      }

      id = R.id.tv_read_picture_book;
      TextView tvReadPictureBook = ViewBindings.findChildViewById(rootView, id);
      if (tvReadPictureBook == null) {
        break missingId;
      }

      id = R.id.tv_rest_time;
      TextView tvRestTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRestTime == null) {
        break missingId;
      }

      id = R.id.tv_situational_dialogues;
      TextView tvSituationalDialogues = ViewBindings.findChildViewById(rootView, id);
      if (tvSituationalDialogues == null) {
        break missingId;
      }

      id = R.id.tv_situational_dialogues_count;
      TextView tvSituationalDialoguesCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSituationalDialoguesCount == null) {
        break missingId;
      }

      // This is the last lookup, so a layout that has every earlier id but lacks this one still
      // fails; no view in the list is optional.
      id = R.id.view_situational_dialogues;
      View viewSituationalDialogues = ViewBindings.findChildViewById(rootView, id);
      if (viewSituationalDialogues == null) {
        break missingId;
      }

      // Reached only after every lookup has found a view. The cast of rootView to FrameLayout is
      // the final check, so a root of a different type passes all the id lookups and then throws
      // ClassCastException here.
      return new FragmentStudyProgressContentBinding((FrameLayout) rootView, clEnlightenStage,
          clReadPictureBook, cvfEnlighten, cvfReadPictureBook, cvfSituationalDialogues, ivBarBg,
          ivBoardBg, ivContentBg, ivEnlightenStageBg, ivL1, ivL1LockedBg, ivL1LockedIcon, ivL2,
          ivL2LockedBg, ivL2LockedIcon, ivL3, ivL3LockedBg, ivL3LockedIcon, ivL4, ivL4LockedBg,
          ivL4LockedIcon, ivL5, ivL5LockedBg, ivL5LockedIcon, ivL6, ivL6LockedBg, ivL6LockedIcon,
          ivLetterCard, ivPhoneticCard, ivProgressBarBg, ivProgressBarFrontBg, ivProgressBarSlider,
          ivReadPictureBookBg, ivSituationalDialoguesBg, ivTopBg, ivWordCard, nsvContent,
          rvSituationalDialogues, sliderCenter, srlContent, tvEnlightenStage, tvLastWeekProgress,
          tvProgressL0, tvProgressL1, tvProgressL2, tvProgressL3, tvProgressL4, tvProgressL5,
          tvProgressL6, tvProgressL7, tvProgressL8, tvReadPictureBook, tvRestTime,
          tvSituationalDialogues, tvSituationalDialoguesCount, viewSituationalDialogues);
    }
    // id still holds the value set just before the failing lookup, so getResourceName returns the
    // full package:type/entry name of the first missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a caller that catches only some other exception type will
    // not handle a mismatch between the layout and this class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
