/*
 * Binds the picture book player layout to an object with a typed field for each required child
 * view, letting callers skip id lookups. Both inflate overloads inflate the layout and pass the
 * root to bind, which can also take a root inflated elsewhere. bind checks 17 child ids in a fixed
 * order, throws with the name of the first one it cannot find, and otherwise hands the views to
 * the private constructor. Four of the fields use the app's EnhancedImageView type and one uses
 * MarqueeTextView, so those ids must also resolve to views of those classes.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;
import com.telbetia.sr.mobile.ui.view.MarqueeTextView;

public final class FragmentDeviceMusicPictureBookPlayerBinding implements ViewBinding {
  /**
   * Returned by getRoot and set to the same object as rootLayout, since bind passes one cast root
   * for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final EnhancedImageView bookCoverImage;

  @NonNull
  public final ImageView bookCoverImageBackground;

  @NonNull
  public final ImageView imgPlayerImage;

  @NonNull
  public final ImageView reportImage;

  @NonNull
  public final EnhancedImageView tagFollowReadImage;

  @NonNull
  public final EnhancedImageView tagFollowReadSecondImage;

  @NonNull
  public final EnhancedImageView tagIntensiveReadImage;

  @NonNull
  public final LinearLayout pictureBookNameLayout;

  @NonNull
  public final TextView audioVersionText;

  @NonNull
  public final TextView buyText;

  @NonNull
  public final TextView collectText;

  @NonNull
  public final TextView customVoiceText;

  @NonNull
  public final MarqueeTextView pictureBookNameText;

  @NonNull
  public final TextView playingRecordBookText;

  @NonNull
  public final TextView recordText;

  @NonNull
  public final TextView recordBookAuthorText;

  /**
   * Public alias of rootView with the same ConstraintLayout type.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Called only from bind after every lookup succeeded; it stores each reference unchanged.
   */
  private FragmentDeviceMusicPictureBookPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowImage, @NonNull EnhancedImageView bookCoverImage,
      @NonNull ImageView bookCoverImageBackground, @NonNull ImageView imgPlayerImage,
      @NonNull ImageView reportImage, @NonNull EnhancedImageView tagFollowReadImage,
      @NonNull EnhancedImageView tagFollowReadSecondImage,
      @NonNull EnhancedImageView tagIntensiveReadImage,
      @NonNull LinearLayout pictureBookNameLayout, @NonNull TextView audioVersionText,
      @NonNull TextView buyText, @NonNull TextView collectText,
      @NonNull TextView customVoiceText, @NonNull MarqueeTextView pictureBookNameText,
      @NonNull TextView playingRecordBookText, @NonNull TextView recordText,
      @NonNull TextView recordBookAuthorText, @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.arrowImage = arrowImage;
    this.bookCoverImage = bookCoverImage;
    this.bookCoverImageBackground = bookCoverImageBackground;
    this.imgPlayerImage = imgPlayerImage;
    this.reportImage = reportImage;
    this.tagFollowReadImage = tagFollowReadImage;
    this.tagFollowReadSecondImage = tagFollowReadSecondImage;
    this.tagIntensiveReadImage = tagIntensiveReadImage;
    this.pictureBookNameLayout = pictureBookNameLayout;
    this.audioVersionText = audioVersionText;
    this.buyText = buyText;
    this.collectText = collectText;
    this.customVoiceText = customVoiceText;
    this.pictureBookNameText = pictureBookNameText;
    this.playingRecordBookText = playingRecordBookText;
    this.recordText = recordText;
    this.recordBookAuthorText = recordBookAuthorText;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so no container supplies layout params and the caller must attach
   * the root itself.
   */
  @NonNull
  public static FragmentDeviceMusicPictureBookPlayerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent only to build the root's layout params and always inflates with
   * attach false. The root is added through addView when attachToParent is true, which requires a
   * non-null parent.
   */
  @NonNull
  public static FragmentDeviceMusicPictureBookPlayerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_device_music_picture_book_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Writes each id into id before looking it up, so after any break the code below the labeled
   * block reports exactly the lookup that failed; 17 successful lookups lead to the constructor.
   */
  @NonNull
  public static FragmentDeviceMusicPictureBookPlayerBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      // Order matters for the message: if iv_arrow and tv_buy are both absent, the break happens
      // at iv_arrow and tv_buy is never checked.
      id = R.id.iv_arrow;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.iv_book_cover;
      // Typed as EnhancedImageView, so an iv_book_cover view of a plain ImageView class throws
      // ClassCastException here instead of reaching the missing-id path.
      EnhancedImageView bookCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (bookCoverImage == null) {
        break missingId;
      }

      id = R.id.iv_book_cover_background;
      ImageView bookCoverImageBackground = ViewBindings.findChildViewById(rootView, id);
      if (bookCoverImageBackground == null) {
        break missingId;
      }

      id = R.id.iv_img_player;
      ImageView imgPlayerImage = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayerImage == null) {
        break missingId;
      }

      id = R.id.iv_report;
      ImageView reportImage = ViewBindings.findChildViewById(rootView, id);
      if (reportImage == null) {
        break missingId;
      }

      id = R.id.iv_tag_follow_read;
      EnhancedImageView tagFollowReadImage = ViewBindings.findChildViewById(rootView, id);
      if (tagFollowReadImage == null) {
        break missingId;
      }

      id = R.id.iv_tag_follow_read_second;
      EnhancedImageView tagFollowReadSecondImage = ViewBindings.findChildViewById(rootView, id);
      if (tagFollowReadSecondImage == null) {
        break missingId;
      }

      id = R.id.iv_tag_intensive_read;
      EnhancedImageView tagIntensiveReadImage = ViewBindings.findChildViewById(rootView, id);
      if (tagIntensiveReadImage == null) {
        break missingId;
      }

      id = R.id.ll_picture_book_name;
      LinearLayout pictureBookNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (pictureBookNameLayout == null) {
        break missingId;
      }

      id = R.id.tv_audio_version;
      TextView audioVersionText = ViewBindings.findChildViewById(rootView, id);
      if (audioVersionText == null) {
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

      id = R.id.tv_picture_book_name;
      // Same typed lookup as above, with MarqueeTextView as the required class for
      // tv_picture_book_name.
      MarqueeTextView pictureBookNameText = ViewBindings.findChildViewById(rootView, id);
      if (pictureBookNameText == null) {
        break missingId;
      }

      id = R.id.tv_playing_record_book;
      TextView playingRecordBookText = ViewBindings.findChildViewById(rootView, id);
      if (playingRecordBookText == null) {
        break missingId;
      }

      id = R.id.tv_record;
      TextView recordText = ViewBindings.findChildViewById(rootView, id);
      if (recordText == null) {
        break missingId;
      }

      id = R.id.tv_record_book_author;
      TextView recordBookAuthorText = ViewBindings.findChildViewById(rootView, id);
      if (recordBookAuthorText == null) {
        break missingId;
      }

      // Unchecked cast of the root; any root class other than ConstraintLayout throws
      // ClassCastException at this point.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;
      // The root appears as both the first and last argument, giving rootView and rootLayout one
      // shared instance.
      return new FragmentDeviceMusicPictureBookPlayerBinding(rootLayout, arrowImage,
          bookCoverImage, bookCoverImageBackground, imgPlayerImage, reportImage,
          tagFollowReadImage, tagFollowReadSecondImage, tagIntensiveReadImage,
          pictureBookNameLayout, audioVersionText, buyText, collectText, customVoiceText,
          pictureBookNameText, playingRecordBookText, recordText, recordBookAuthorText,
          rootLayout);
    }
    // Only reached by a break; getResourceName yields the package:type/entry name for the failed
    // id, or throws Resources.NotFoundException when the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // The message pairs the fixed prefix with that name, for example ending in id/iv_arrow in the
    // case traced above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
