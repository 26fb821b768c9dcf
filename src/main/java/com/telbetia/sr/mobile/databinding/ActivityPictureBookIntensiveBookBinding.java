/*
 * Binds the views of the activity_picture_book_intensive_book layout to twenty-seven typed final
 * fields plus the private root. Either inflate overload inflates the layout and passes its root to
 * bind, which looks up each required id under that root in declaration order. bind calls the
 * private constructor only after every lookup succeeds, so a returned binding never holds a null
 * view. If the first absent id is hit, bind throws a NullPointerException naming that id. The
 * class keeps no state beyond these references.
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
import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.content.PlaySimpleControllerView;
import com.telbetia.sr.mobile.ui.view.CustomViewPager;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;
import com.telbetia.sr.mobile.ui.view.MarqueeTextView;
import com.telbetia.sr.mobile.ui.view.MultiRequestVerticalSwipeRefreshLayout;
import com.obsalin.views.cardview.CardViewFixed;

public final class ActivityPictureBookIntensiveBookBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot. bind casts the view it is given to ConstraintLayout,
   * so the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from R.id.abl_picture_book. Several fields below also use ids that differ from the field
   * name, such as cv_bottom for bottomCard, srl_picture_book for swipeRefreshLayout and
   * tv_item_custom_voice for customVoiceText.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CardViewFixed bottomCard;

  @NonNull
  public final ImageView headerBgImage;

  @NonNull
  public final ImageView foregroundImage;

  /**
   * bookIcon and bookIconBlur are two separate views, bound from iv_picture_book_icon and
   * iv_picture_book_icon_blur. Both are EnhancedImageView, unlike the plain ImageView fields
   * around them.
   */
  @NonNull
  public final EnhancedImageView bookIcon;

  @NonNull
  public final EnhancedImageView bookIconBlur;

  @NonNull
  public final ImageView previewImage;

  /**
   * followReadTag, followReadSecondTag and intensiveReadTag come from iv_tag_follow_read,
   * iv_tag_follow_read_second and iv_tag_intensive_read.
   */
  @NonNull
  public final EnhancedImageView followReadTag;

  @NonNull
  public final EnhancedImageView followReadSecondTag;

  @NonNull
  public final EnhancedImageView intensiveReadTag;

  @NonNull
  public final ConstraintLayout bannerLayout;

  @NonNull
  public final ConstraintLayout voiceVersionLayout;

  @NonNull
  public final PlaySimpleControllerView playView;

  @NonNull
  public final MultiRequestVerticalSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView buyText;

  @NonNull
  public final TextView collectText;

  @NonNull
  public final TextView customVoiceText;

  @NonNull
  public final TextView authorText;

  @NonNull
  public final TextView publisherText;

  @NonNull
  public final TextView seriesText;

  @NonNull
  public final TextView recordText;

  /**
   * tag1Text to tag3Text map one to one onto tv_tag_1, tv_tag_2 and tv_tag_3. Each is bound
   * individually, with no list or array of tags.
   */
  @NonNull
  public final TextView tag1Text;

  @NonNull
  public final TextView tag2Text;

  @NonNull
  public final TextView tag3Text;

  /**
   * Bound from tv_voice_name as a MarqueeTextView. Callers that need its extra behaviour can use
   * it without casting.
   */
  @NonNull
  public final MarqueeTextView voiceNameText;

  @NonNull
  public final CustomViewPager viewPager;

  /**
   * Only bind calls this, and it only stores the references. The order of the twenty-eight
   * parameters must match the call in bind exactly. Ten TextViews and five EnhancedImageViews
   * share types, so swapping two of them still compiles but would put, for example, the author
   * view in publisherText.
   */
  private ActivityPictureBookIntensiveBookBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CardViewFixed bottomCard,
      @NonNull ImageView headerBgImage, @NonNull ImageView foregroundImage,
      @NonNull EnhancedImageView bookIcon, @NonNull EnhancedImageView bookIconBlur,
      @NonNull ImageView previewImage, @NonNull EnhancedImageView followReadTag,
      @NonNull EnhancedImageView followReadSecondTag, @NonNull EnhancedImageView intensiveReadTag,
      @NonNull ConstraintLayout bannerLayout, @NonNull ConstraintLayout voiceVersionLayout,
      @NonNull PlaySimpleControllerView playView,
      @NonNull MultiRequestVerticalSwipeRefreshLayout swipeRefreshLayout,
      @NonNull TabLayout tabLayout, @NonNull TextView buyText, @NonNull TextView collectText,
      @NonNull TextView customVoiceText, @NonNull TextView authorText,
      @NonNull TextView publisherText, @NonNull TextView seriesText, @NonNull TextView recordText,
      @NonNull TextView tag1Text, @NonNull TextView tag2Text, @NonNull TextView tag3Text,
      @NonNull MarqueeTextView voiceNameText, @NonNull CustomViewPager viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bottomCard = bottomCard;
    this.headerBgImage = headerBgImage;
    this.foregroundImage = foregroundImage;
    this.bookIcon = bookIcon;
    this.bookIconBlur = bookIconBlur;
    this.previewImage = previewImage;
    this.followReadTag = followReadTag;
    this.followReadSecondTag = followReadSecondTag;
    this.intensiveReadTag = intensiveReadTag;
    this.bannerLayout = bannerLayout;
    this.voiceVersionLayout = voiceVersionLayout;
    this.playView = playView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tabLayout = tabLayout;
    this.buyText = buyText;
    this.collectText = collectText;
    this.customVoiceText = customVoiceText;
    this.authorText = authorText;
    this.publisherText = publisherText;
    this.seriesText = seriesText;
    this.recordText = recordText;
    this.tag1Text = tag1Text;
    this.tag2Text = tag2Text;
    this.tag3Text = tag3Text;
    this.voiceNameText = voiceNameText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPictureBookIntensiveBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is handed to inflate only for layout params. attachToRoot stays false so that inflate
   * returns the layout root rather than parent, which is what bind needs. The root is added by
   * hand afterwards when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static ActivityPictureBookIntensiveBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_picture_book_intensive_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup assigns id before searching, so at any break id names the view that failed.
   * Because checks stop at the first failure, a layout missing both tv_buy and tv_record reports
   * only tv_buy, which comes first.
   */
  @NonNull
  public static ActivityPictureBookIntensiveBookBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.abl_picture_book;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.cv_bottom;
      CardViewFixed bottomCard = ViewBindings.findChildViewById(rootView, id);
      if (bottomCard == null) {
        break missingId;
      }

      id = R.id.iv_header_bg;
      ImageView headerBgImage = ViewBindings.findChildViewById(rootView, id);
      if (headerBgImage == null) {
        break missingId;
      }

      id = R.id.iv_picture_book_foreground;
      ImageView foregroundImage = ViewBindings.findChildViewById(rootView, id);
      if (foregroundImage == null) {
        break missingId;
      }

      id = R.id.iv_picture_book_icon;
      EnhancedImageView bookIcon = ViewBindings.findChildViewById(rootView, id);
      if (bookIcon == null) {
        break missingId;
      }

      id = R.id.iv_picture_book_icon_blur;
      EnhancedImageView bookIconBlur = ViewBindings.findChildViewById(rootView, id);
      if (bookIconBlur == null) {
        break missingId;
      }

      id = R.id.iv_picture_book_preview;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.iv_tag_follow_read;
      EnhancedImageView followReadTag = ViewBindings.findChildViewById(rootView, id);
      if (followReadTag == null) {
        break missingId;
      }

      id = R.id.iv_tag_follow_read_second;
      EnhancedImageView followReadSecondTag = ViewBindings.findChildViewById(rootView, id);
      if (followReadSecondTag == null) {
        break missingId;
      }

      id = R.id.iv_tag_intensive_read;
      EnhancedImageView intensiveReadTag = ViewBindings.findChildViewById(rootView, id);
      if (intensiveReadTag == null) {
        break missingId;
      }

      id = R.id.layout_banner;
      ConstraintLayout bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = R.id.layout_voice_version;
      ConstraintLayout voiceVersionLayout = ViewBindings.findChildViewById(rootView, id);
      if (voiceVersionLayout == null) {
        break missingId;
      }

      id = R.id.play_view;
      PlaySimpleControllerView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      id = R.id.srl_picture_book;
      MultiRequestVerticalSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_buy;
      TextView buyText = ViewBindings.findChildViewById(rootView, id);
      if (buyText == null) {
        break missingId;
      }

      id = R.id.tv_collect;
      TextView collectText = ViewBindings.findChildViewById(rootView, id);
      if (collectText == null) {
        break missingId;
      }

      id = R.id.tv_item_custom_voice;
      TextView customVoiceText = ViewBindings.findChildViewById(rootView, id);
      if (customVoiceText == null) {
        break missingId;
      }

      id = R.id.tv_picture_book_author;
      TextView authorText = ViewBindings.findChildViewById(rootView, id);
      if (authorText == null) {
        break missingId;
      }

      id = R.id.tv_picture_book_publisher;
      TextView publisherText = ViewBindings.findChildViewById(rootView, id);
      if (publisherText == null) {
        break missingId;
      }

      id = R.id.tv_picture_book_series;
      TextView seriesText = ViewBindings.findChildViewById(rootView, id);
      if (seriesText == null) {
        break missingId;
      }

      id = R.id.tv_record;
      TextView recordText = ViewBindings.findChildViewById(rootView, id);
      if (recordText == null) {
        break missingId;
      }

      id = R.id.tv_tag_1;
      TextView tag1Text = ViewBindings.findChildViewById(rootView, id);
      if (tag1Text == null) {
        break missingId;
      }

      id = R.id.tv_tag_2;
      TextView tag2Text = ViewBindings.findChildViewById(rootView, id);
      if (tag2Text == null) {
        break missingId;
      }

      id = R.id.tv_tag_3;
      TextView tag3Text = ViewBindings.findChildViewById(rootView, id);
      if (tag3Text == null) {
        break missingId;
      }

      id = R.id.tv_voice_name;
      MarqueeTextView voiceNameText = ViewBindings.findChildViewById(rootView, id);
      if (voiceNameText == null) {
        break missingId;
      }

      id = R.id.view_pager;
      CustomViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all twenty-seven lookups returned a view. The cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new ActivityPictureBookIntensiveBookBinding((ConstraintLayout) rootView, appBarLayout,
          bottomCard, headerBgImage, foregroundImage, bookIcon, bookIconBlur, previewImage,
          followReadTag, followReadSecondTag, intensiveReadTag, bannerLayout, voiceVersionLayout,
          playView, swipeRefreshLayout, tabLayout, buyText, collectText, customVoiceText,
          authorText, publisherText, seriesText, recordText, tag1Text, tag2Text, tag3Text,
          voiceNameText, viewPager);
    }
    // Resolves the numeric id to its full resource name, so the exception text shows which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
