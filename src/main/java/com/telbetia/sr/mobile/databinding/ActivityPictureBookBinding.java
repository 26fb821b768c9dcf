/*
 * Holds typed references to the views of the picture book layout, so callers reach them without
 * repeated id lookups. A caller either inflates the layout through one of the two inflate methods,
 * both of which end in bind, or passes an already inflated root straight to bind. bind looks up
 * each required view in a fixed order, stops at the first one it cannot find and throws. A
 * returned binding therefore has every field set. All fields are final and are assigned once in
 * the constructor, so the object only hands out the references it was given.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.content.PlaySimpleControllerView;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;
import com.telbetia.sr.mobile.ui.view.MarqueeTextView;
import com.telbetia.sr.mobile.ui.view.MultiRequestVerticalSwipeRefreshLayout;
import com.obsalin.views.cardview.CardViewFixed;

/**
 * Final and with a private constructor, so instances come only from bind. Implementing ViewBinding
 * lets generic code get the root through getRoot.
 */
public final class ActivityPictureBookBinding implements ViewBinding {
  /**
   * The layout's top-level view. It is kept private and exposed through getRoot, so it stays apart
   * from the child references below.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field below is non-null once a binding exists, because bind returns only after
   * finding each of them. Callers need no null checks on these fields.
   */
  @NonNull
  public final AppBarLayout ablPictureBook;

  @NonNull
  public final CardViewFixed cvBottom;

  @NonNull
  public final EnhancedImageView ivBookAbstractMark;

  @NonNull
  public final EnhancedImageView ivBookAuthorMark;

  @NonNull
  public final EnhancedImageView ivBookRecommendReasonMark;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ImageView ivHeaderBg;

  @NonNull
  public final ImageView ivPictureBookForeground;

  @NonNull
  public final EnhancedImageView ivPictureBookIcon;

  @NonNull
  public final EnhancedImageView ivPictureBookIconBlur;

  @NonNull
  public final ImageView ivPictureBookPreview;

  @NonNull
  public final EnhancedImageView ivTagFollowRead;

  @NonNull
  public final EnhancedImageView ivTagFollowReadSecond;

  @NonNull
  public final EnhancedImageView ivTagIntensiveRead;

  @NonNull
  public final ConstraintLayout layoutBanner;

  @NonNull
  public final ConstraintLayout layoutVoiceVersion;

  @NonNull
  public final PlaySimpleControllerView playView;

  @NonNull
  public final MultiRequestVerticalSwipeRefreshLayout srlPictureBook;

  @NonNull
  public final TextView tvBookAbstract;

  @NonNull
  public final TextView tvBookAbstractExpand;

  @NonNull
  public final TextView tvBookAbstractTitle;

  @NonNull
  public final TextView tvBookAuthor;

  @NonNull
  public final TextView tvBookAuthorExpand;

  @NonNull
  public final TextView tvBookAuthorTitle;

  @NonNull
  public final TextView tvBookRecommendReason;

  @NonNull
  public final TextView tvBookRecommendReasonExpand;

  @NonNull
  public final TextView tvBookRecommendReasonTitle;

  @NonNull
  public final TextView tvBuy;

  @NonNull
  public final TextView tvCollect;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvItemCustomVoice;

  @NonNull
  public final TextView tvPictureBookAuthor;

  @NonNull
  public final TextView tvPictureBookPublisher;

  @NonNull
  public final TextView tvPictureBookSeries;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final TextView tvTag1;

  @NonNull
  public final TextView tvTag2;

  @NonNull
  public final TextView tvTag3;

  /**
   * Looked up last in bind, so it is reported missing only when every other required view was
   * found.
   */
  @NonNull
  public final MarqueeTextView tvVoiceName;

  /**
   * Only stores references and runs no lookups or checks of its own. The non-null guarantee of the
   * fields comes entirely from bind, its only caller.
   */
  private ActivityPictureBookBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout ablPictureBook, @NonNull CardViewFixed cvBottom,
      @NonNull EnhancedImageView ivBookAbstractMark, @NonNull EnhancedImageView ivBookAuthorMark,
      @NonNull EnhancedImageView ivBookRecommendReasonMark, @NonNull ImageView ivEmpty,
      @NonNull ImageView ivHeaderBg, @NonNull ImageView ivPictureBookForeground,
      @NonNull EnhancedImageView ivPictureBookIcon,
      @NonNull EnhancedImageView ivPictureBookIconBlur, @NonNull ImageView ivPictureBookPreview,
      @NonNull EnhancedImageView ivTagFollowRead,
      @NonNull EnhancedImageView ivTagFollowReadSecond,
      @NonNull EnhancedImageView ivTagIntensiveRead, @NonNull ConstraintLayout layoutBanner,
      @NonNull ConstraintLayout layoutVoiceVersion, @NonNull PlaySimpleControllerView playView,
      @NonNull MultiRequestVerticalSwipeRefreshLayout srlPictureBook,
      @NonNull TextView tvBookAbstract, @NonNull TextView tvBookAbstractExpand,
      @NonNull TextView tvBookAbstractTitle, @NonNull TextView tvBookAuthor,
      @NonNull TextView tvBookAuthorExpand, @NonNull TextView tvBookAuthorTitle,
      @NonNull TextView tvBookRecommendReason, @NonNull TextView tvBookRecommendReasonExpand,
      @NonNull TextView tvBookRecommendReasonTitle, @NonNull TextView tvBuy,
      @NonNull TextView tvCollect, @NonNull TextView tvEmpty, @NonNull TextView tvItemCustomVoice,
      @NonNull TextView tvPictureBookAuthor, @NonNull TextView tvPictureBookPublisher,
      @NonNull TextView tvPictureBookSeries, @NonNull TextView tvRecord, @NonNull TextView tvTag1,
      @NonNull TextView tvTag2, @NonNull TextView tvTag3, @NonNull MarqueeTextView tvVoiceName) {
    this.rootView = rootView;
    this.ablPictureBook = ablPictureBook;
    this.cvBottom = cvBottom;
    this.ivBookAbstractMark = ivBookAbstractMark;
    this.ivBookAuthorMark = ivBookAuthorMark;
    this.ivBookRecommendReasonMark = ivBookRecommendReasonMark;
    this.ivEmpty = ivEmpty;
    this.ivHeaderBg = ivHeaderBg;
    this.ivPictureBookForeground = ivPictureBookForeground;
    this.ivPictureBookIcon = ivPictureBookIcon;
    this.ivPictureBookIconBlur = ivPictureBookIconBlur;
    this.ivPictureBookPreview = ivPictureBookPreview;
    this.ivTagFollowRead = ivTagFollowRead;
    this.ivTagFollowReadSecond = ivTagFollowReadSecond;
    this.ivTagIntensiveRead = ivTagIntensiveRead;
    this.layoutBanner = layoutBanner;
    this.layoutVoiceVersion = layoutVoiceVersion;
    this.playView = playView;
    this.srlPictureBook = srlPictureBook;
    this.tvBookAbstract = tvBookAbstract;
    this.tvBookAbstractExpand = tvBookAbstractExpand;
    this.tvBookAbstractTitle = tvBookAbstractTitle;
    this.tvBookAuthor = tvBookAuthor;
    this.tvBookAuthorExpand = tvBookAuthorExpand;
    this.tvBookAuthorTitle = tvBookAuthorTitle;
    this.tvBookRecommendReason = tvBookRecommendReason;
    this.tvBookRecommendReasonExpand = tvBookRecommendReasonExpand;
    this.tvBookRecommendReasonTitle = tvBookRecommendReasonTitle;
    this.tvBuy = tvBuy;
    this.tvCollect = tvCollect;
    this.tvEmpty = tvEmpty;
    this.tvItemCustomVoice = tvItemCustomVoice;
    this.tvPictureBookAuthor = tvPictureBookAuthor;
    this.tvPictureBookPublisher = tvPictureBookPublisher;
    this.tvPictureBookSeries = tvPictureBookSeries;
    this.tvRecord = tvRecord;
    this.tvTag1 = tvTag1;
    this.tvTag2 = tvTag2;
    this.tvTag3 = tvTag3;
    this.tvVoiceName = tvVoiceName;
  }

  /**
   * Returns the same ConstraintLayout instance that bind received. The child fields are views
   * inside that tree, so they stay valid for as long as the root is in use.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Form for a layout with no parent. Passing null and false means the root gets no layout params
   * from a container, and the caller must attach the returned root itself.
   */
  @NonNull
  public static ActivityPictureBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With true and a null parent,
   * parent.addView throws NullPointerException.
   */
  @NonNull
  public static ActivityPictureBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching. parent is passed only so the
    // root's layout attributes become layout params suited to that parent. With true,
    // LayoutInflater would return parent instead of the layout root, and bind would then search
    // the wrong view.
    View root = inflater.inflate(R.layout.activity_picture_book, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation adds the view to parent as attachToRoot true would, but
      // root still points at the inflated layout.
      parent.addView(root);
    }
    // All lookups happen in bind, so inflating and binding an existing tree share one failure
    // path.
    return bind(root);
  }

  /**
   * Looks up each required id in turn. If all are found, it casts the root to ConstraintLayout and
   * builds the binding. Otherwise it turns the first missing id into its resource name and throws.
   * A root that is not a ConstraintLayout throws ClassCastException at that cast, which only runs
   * after all lookups succeed.
   */
  @NonNull
  public static ActivityPictureBookBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code below without a
    // flag. The return inside it is the only way out on success.
    missingId: {
      // id is assigned before each lookup, so when the block is left it still holds the id that
      // failed.
      id = R.id.abl_picture_book;
      // findChildViewById searches the children of rootView, not rootView itself. The result is
      // cast to the declared type at this assignment, so a view of another class under this id
      // throws ClassCastException instead of being reported as missing.
      AppBarLayout ablPictureBook = ViewBindings.findChildViewById(rootView, id);
      if (ablPictureBook == null) {
        break missingId;
      }

      // Order only changes which name the error shows. If both cv_bottom and tv_buy were absent,
      // the break below fires first and the message names cv_bottom; tv_buy is never looked up.
      id = R.id.cv_bottom;
      CardViewFixed cvBottom = ViewBindings.findChildViewById(rootView, id);
      if (cvBottom == null) {
        break missingId;
      }

      id = R.id.iv_book_abstract_mark;
      EnhancedImageView ivBookAbstractMark = ViewBindings.findChildViewById(rootView, id);
      if (ivBookAbstractMark == null) {
        break missingId;
      }

      id = R.id.iv_book_author_mark;
      EnhancedImageView ivBookAuthorMark = ViewBindings.findChildViewById(rootView, id);
      if (ivBookAuthorMark == null) {
        break missingId;
      }

      id = R.id.iv_book_recommend_reason_mark;
      EnhancedImageView ivBookRecommendReasonMark = ViewBindings.findChildViewById(rootView, id);
      if (ivBookRecommendReasonMark == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.iv_header_bg;
      ImageView ivHeaderBg = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderBg == null) {
        break missingId;
      }

      id = R.id.iv_picture_book_foreground;
      ImageView ivPictureBookForeground = ViewBindings.findChildViewById(rootView, id);
      if (ivPictureBookForeground == null) {
        break missingId;
      }

      id = R.id.iv_picture_book_icon;
      EnhancedImageView ivPictureBookIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPictureBookIcon == null) {
        break missingId;
      }

      id = R.id.iv_picture_book_icon_blur;
      EnhancedImageView ivPictureBookIconBlur = ViewBindings.findChildViewById(rootView, id);
      if (ivPictureBookIconBlur == null) {
        break missingId;
      }

      id = R.id.iv_picture_book_preview;
      ImageView ivPictureBookPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPictureBookPreview == null) {
        break missingId;
      }

      id = R.id.iv_tag_follow_read;
      EnhancedImageView ivTagFollowRead = ViewBindings.findChildViewById(rootView, id);
      if (ivTagFollowRead == null) {
        break missingId;
      }

      id = R.id.iv_tag_follow_read_second;
      EnhancedImageView ivTagFollowReadSecond = ViewBindings.findChildViewById(rootView, id);
      if (ivTagFollowReadSecond == null) {
        break missingId;
      }

      id = R.id.iv_tag_intensive_read;
      EnhancedImageView ivTagIntensiveRead = ViewBindings.findChildViewById(rootView, id);
      if (ivTagIntensiveRead == null) {
        break missingId;
      }

      id = R.id.layout_banner;
      ConstraintLayout layoutBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutBanner == null) {
        break missingId;
      }

      id = R.id.layout_voice_version;
      ConstraintLayout layoutVoiceVersion = ViewBindings.findChildViewById(rootView, id);
      if (layoutVoiceVersion == null) {
        break missingId;
      }

      id = R.id.play_view;
      PlaySimpleControllerView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      id = R.id.srl_picture_book;
      MultiRequestVerticalSwipeRefreshLayout srlPictureBook = ViewBindings.findChildViewById(
          rootView, id);
      if (srlPictureBook == null) {
        break missingId;
      }

      id = R.id.tv_book_abstract;
      TextView tvBookAbstract = ViewBindings.findChildViewById(rootView, id);
      if (tvBookAbstract == null) {
        break missingId;
      }

      id = R.id.tv_book_abstract_expand;
      TextView tvBookAbstractExpand = ViewBindings.findChildViewById(rootView, id);
      if (tvBookAbstractExpand == null) {
        break missingId;
      }

      id = R.id.tv_book_abstract_title;
      TextView tvBookAbstractTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBookAbstractTitle == null) {
        break missingId;
      }

      id = R.id.tv_book_author;
      TextView tvBookAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvBookAuthor == null) {
        break missingId;
      }

      id = R.id.tv_book_author_expand;
      TextView tvBookAuthorExpand = ViewBindings.findChildViewById(rootView, id);
      if (tvBookAuthorExpand == null) {
        break missingId;
      }

      id = R.id.tv_book_author_title;
      TextView tvBookAuthorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBookAuthorTitle == null) {
        break missingId;
      }

      id = R.id.tv_book_recommend_reason;
      TextView tvBookRecommendReason = ViewBindings.findChildViewById(rootView, id);
      if (tvBookRecommendReason == null) {
        break missingId;
      }

      id = R.id.tv_book_recommend_reason_expand;
      TextView tvBookRecommendReasonExpand = ViewBindings.findChildViewById(rootView, id);
      if (tvBookRecommendReasonExpand == null) {
        break missingId;
      }

      id = R.id.tv_book_recommend_reason_title;
      TextView tvBookRecommendReasonTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBookRecommendReasonTitle == null) {
        break missingId;
      }

      id = R.id.tv_buy;
      TextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.id.tv_collect;
      TextView tvCollect = ViewBindings.findChildViewById(rootView, id);
      if (tvCollect == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_item_custom_voice;
      TextView tvItemCustomVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvItemCustomVoice == null) {
        break missingId;
      }

      id = R.id.tv_picture_book_author;
      TextView tvPictureBookAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvPictureBookAuthor == null) {
        break missingId;
      }

      id = R.id.tv_picture_book_publisher;
      TextView tvPictureBookPublisher = ViewBindings.findChildViewById(rootView, id);
      if (tvPictureBookPublisher == null) {
        break missingId;
      }

      id = R.id.tv_picture_book_series;
      TextView tvPictureBookSeries = ViewBindings.findChildViewById(rootView, id);
      if (tvPictureBookSeries == null) {
        break missingId;
      }

      id = R.id.tv_record;
      TextView tvRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord == null) {
        break missingId;
      }

      id = R.id.tv_tag_1;
      TextView tvTag1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTag1 == null) {
        break missingId;
      }

      id = R.id.tv_tag_2;
      TextView tvTag2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTag2 == null) {
        break missingId;
      }

      id = R.id.tv_tag_3;
      TextView tvTag3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTag3 == null) {
        break missingId;
      }

      // Last required lookup. Reaching the return below means none of the earlier checks broke
      // out.
      id = R.id.tv_voice_name;
      MarqueeTextView tvVoiceName = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceName == null) {
        break missingId;
      }

      // The arguments must stay in the constructor's parameter order. Many of them share the type
      // TextView or EnhancedImageView, so a swap would still compile but bind the wrong views.
      return new ActivityPictureBookBinding((ConstraintLayout) rootView, ablPictureBook, cvBottom,
          ivBookAbstractMark, ivBookAuthorMark, ivBookRecommendReasonMark, ivEmpty, ivHeaderBg,
          ivPictureBookForeground, ivPictureBookIcon, ivPictureBookIconBlur, ivPictureBookPreview,
          ivTagFollowRead, ivTagFollowReadSecond, ivTagIntensiveRead, layoutBanner,
          layoutVoiceVersion, playView, srlPictureBook, tvBookAbstract, tvBookAbstractExpand,
          tvBookAbstractTitle, tvBookAuthor, tvBookAuthorExpand, tvBookAuthorTitle,
          tvBookRecommendReason, tvBookRecommendReasonExpand, tvBookRecommendReasonTitle, tvBuy,
          tvCollect, tvEmpty, tvItemCustomVoice, tvPictureBookAuthor, tvPictureBookPublisher,
          tvPictureBookSeries, tvRecord, tvTag1, tvTag2, tvTag3, tvVoiceName);
    }
    // Reached only through a break, so id is the failing one. getResourceName turns the number
    // into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws at bind time with the missing view named, instead of leaving a null field to fail
    // later at its first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
