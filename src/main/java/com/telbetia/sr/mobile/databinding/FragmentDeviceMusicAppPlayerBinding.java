/*
 * Binds R.layout.fragment_device_music_app_player, a ConstraintLayout root, to 32 public view
 * fields: 31 are found by id under the root, and container is the root itself. The inflate
 * overloads build the view tree and pass it to bind. bind runs every lookup in sequence inside a
 * labeled block and leaves the block at the first null result, so the shared id variable names the
 * missing view in the thrown NullPointerException. Only when all 31 lookups succeed does bind call
 * the private constructor, which stores each reference in a final field, so a binding never
 * changes which views it points to.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.device.music.AppPlayerLoadingImageView;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;
import com.telbetia.sr.mobile.ui.view.MarqueeTextView;
import com.obsalin.views.cardview.CardViewFixed;

public final class FragmentDeviceMusicAppPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Found by id cl_audition; auditionText comes from tv_audition and auditionIcon from
   * iv_audition, three separate lookups sharing one base name.
   */
  @NonNull
  public final ConstraintLayout audition;

  @NonNull
  public final TextView auditionText;

  @NonNull
  public final ConstraintLayout enterAlbum;

  @NonNull
  public final TextView enterAlbumText;

  @NonNull
  public final ConstraintLayout noContent;

  @NonNull
  public final TextView noContentText;

  /**
   * musicCover is the CardViewFixed with id cv_music_cover, while musicCoverImage is the
   * EnhancedImageView with id iv_music_cover; the two ids differ only in prefix.
   */
  @NonNull
  public final CardViewFixed musicCover;

  @NonNull
  public final EnhancedImageView musicCoverImage;

  @NonNull
  public final ImageView auditionIcon;

  @NonNull
  public final ImageView collect;

  /**
   * Found by id iv_device_play; devicePlayText is the separate TextView tv_device_play.
   */
  @NonNull
  public final ImageView devicePlay;

  @NonNull
  public final TextView devicePlayText;

  @NonNull
  public final ImageView origSource;

  @NonNull
  public final ImageView divider;

  @NonNull
  public final ImageView enterAlbumIcon;

  @NonNull
  public final TextView fromOtherResource;

  /**
   * The view with id iv_line_loading must be an AppPlayerLoadingImageView or a subclass, since
   * bind assigns it to this type.
   */
  @NonNull
  public final AppPlayerLoadingImageView lineLoading;

  @NonNull
  public final MarqueeTextView musicName;

  @NonNull
  public final ImageView play;

  @NonNull
  public final ImageView playList;

  @NonNull
  public final ImageView playLoading;

  @NonNull
  public final ImageView playMode;

  @NonNull
  public final ImageView playNext;

  /**
   * Looked up by id iv_play_pre.
   */
  @NonNull
  public final ImageView playPrevious;

  @NonNull
  public final ImageView report;

  @NonNull
  public final ImageView rightArrow;

  /**
   * Not looked up: bind assigns the root view here, so this field and getRoot() return the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ImageView subtitle;

  @NonNull
  public final ImageView timer;

  @NonNull
  public final TextView currentTime;

  @NonNull
  public final TextView totalTime;

  private FragmentDeviceMusicAppPlayerBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout audition, @NonNull TextView auditionText,
      @NonNull ConstraintLayout enterAlbum, @NonNull TextView enterAlbumText,
      @NonNull ConstraintLayout noContent, @NonNull TextView noContentText,
      @NonNull CardViewFixed musicCover, @NonNull EnhancedImageView musicCoverImage,
      @NonNull ImageView auditionIcon, @NonNull ImageView collect, @NonNull ImageView devicePlay,
      @NonNull TextView devicePlayText, @NonNull ImageView origSource, @NonNull ImageView divider,
      @NonNull ImageView enterAlbumIcon, @NonNull TextView fromOtherResource,
      @NonNull AppPlayerLoadingImageView lineLoading, @NonNull MarqueeTextView musicName,
      @NonNull ImageView play, @NonNull ImageView playList, @NonNull ImageView playLoading,
      @NonNull ImageView playMode, @NonNull ImageView playNext, @NonNull ImageView playPrevious,
      @NonNull ImageView report, @NonNull ImageView rightArrow,
      @NonNull ConstraintLayout container, @NonNull SeekBar seekBar, @NonNull ImageView subtitle,
      @NonNull ImageView timer, @NonNull TextView currentTime, @NonNull TextView totalTime) {
    this.root = root;
    this.audition = audition;
    this.auditionText = auditionText;
    this.enterAlbum = enterAlbum;
    this.enterAlbumText = enterAlbumText;
    this.noContent = noContent;
    this.noContentText = noContentText;
    this.musicCover = musicCover;
    this.musicCoverImage = musicCoverImage;
    this.auditionIcon = auditionIcon;
    this.collect = collect;
    this.devicePlay = devicePlay;
    this.devicePlayText = devicePlayText;
    this.origSource = origSource;
    this.divider = divider;
    this.enterAlbumIcon = enterAlbumIcon;
    this.fromOtherResource = fromOtherResource;
    this.lineLoading = lineLoading;
    this.musicName = musicName;
    this.play = play;
    this.playList = playList;
    this.playLoading = playLoading;
    this.playMode = playMode;
    this.playNext = playNext;
    this.playPrevious = playPrevious;
    this.report = report;
    this.rightArrow = rightArrow;
    this.container = container;
    this.seekBar = seekBar;
    this.subtitle = subtitle;
    this.timer = timer;
    this.currentTime = currentTime;
    this.totalTime = totalTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentDeviceMusicAppPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceMusicAppPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent but passing false applies the parent's layout parameters to the new root
    // without adding it, so the returned view is the layout's own root.
    View root = inflater.inflate(R.layout.fragment_device_music_app_player, parent, false);
    // attachToParent true with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceMusicAppPlayerBinding bind(@NonNull View rootView) {
    // On an early break, id holds the view that was not found.
    int id;
    // Lookups run in alphabetical order of their resource names (cl_, cv_, iv_, seek_bar, tv_),
    // not in field order. If both iv_play and tv_total_time are absent, the checks stop at iv_play
    // and the message names only that id.
    missingId: {
      id = R.id.cl_audition;
      // findChildViewById returns a generic type, so each assignment also casts: a view of the
      // wrong class under an id raises ClassCastException at that assignment instead of the
      // missing-view exception.
      ConstraintLayout audition = ViewBindings.findChildViewById(rootView, id);
      if (audition == null) {
        break missingId;
      }

      id = R.id.cl_enter_album;
      ConstraintLayout enterAlbum = ViewBindings.findChildViewById(rootView, id);
      if (enterAlbum == null) {
        break missingId;
      }

      id = R.id.cl_no_content;
      ConstraintLayout noContent = ViewBindings.findChildViewById(rootView, id);
      if (noContent == null) {
        break missingId;
      }

      id = R.id.cv_music_cover;
      CardViewFixed musicCover = ViewBindings.findChildViewById(rootView, id);
      if (musicCover == null) {
        break missingId;
      }

      id = R.id.iv_audition;
      ImageView auditionIcon = ViewBindings.findChildViewById(rootView, id);
      if (auditionIcon == null) {
        break missingId;
      }

      id = R.id.iv_collect;
      ImageView collect = ViewBindings.findChildViewById(rootView, id);
      if (collect == null) {
        break missingId;
      }

      id = R.id.iv_device_play;
      ImageView devicePlay = ViewBindings.findChildViewById(rootView, id);
      if (devicePlay == null) {
        break missingId;
      }

      id = R.id.iv_divider;
      ImageView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_enter_album;
      ImageView enterAlbumIcon = ViewBindings.findChildViewById(rootView, id);
      if (enterAlbumIcon == null) {
        break missingId;
      }

      id = R.id.iv_line_loading;
      AppPlayerLoadingImageView lineLoading = ViewBindings.findChildViewById(rootView, id);
      if (lineLoading == null) {
        break missingId;
      }

      id = R.id.iv_music_cover;
      // cv_music_cover is checked earlier, so a layout missing both cover views reports
      // cv_music_cover.
      EnhancedImageView musicCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (musicCoverImage == null) {
        break missingId;
      }

      id = R.id.iv_orig_source;
      ImageView origSource = ViewBindings.findChildViewById(rootView, id);
      if (origSource == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.iv_play_list;
      ImageView playList = ViewBindings.findChildViewById(rootView, id);
      if (playList == null) {
        break missingId;
      }

      id = R.id.iv_play_loading;
      ImageView playLoading = ViewBindings.findChildViewById(rootView, id);
      if (playLoading == null) {
        break missingId;
      }

      id = R.id.iv_play_mode;
      ImageView playMode = ViewBindings.findChildViewById(rootView, id);
      if (playMode == null) {
        break missingId;
      }

      id = R.id.iv_play_next;
      ImageView playNext = ViewBindings.findChildViewById(rootView, id);
      if (playNext == null) {
        break missingId;
      }

      id = R.id.iv_play_pre;
      ImageView playPrevious = ViewBindings.findChildViewById(rootView, id);
      if (playPrevious == null) {
        break missingId;
      }

      id = R.id.iv_report;
      ImageView report = ViewBindings.findChildViewById(rootView, id);
      if (report == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      ImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      id = R.id.iv_subtitle;
      ImageView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.iv_timer;
      ImageView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      // seek_bar sorts after every iv_ id and before every tv_ id, which places this check between
      // iv_timer and tv_audition.
      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_audition;
      TextView auditionText = ViewBindings.findChildViewById(rootView, id);
      if (auditionText == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView currentTime = ViewBindings.findChildViewById(rootView, id);
      if (currentTime == null) {
        break missingId;
      }

      id = R.id.tv_device_play;
      TextView devicePlayText = ViewBindings.findChildViewById(rootView, id);
      if (devicePlayText == null) {
        break missingId;
      }

      id = R.id.tv_enter_album;
      TextView enterAlbumText = ViewBindings.findChildViewById(rootView, id);
      if (enterAlbumText == null) {
        break missingId;
      }

      id = R.id.tv_from_other_resource;
      TextView fromOtherResource = ViewBindings.findChildViewById(rootView, id);
      if (fromOtherResource == null) {
        break missingId;
      }

      id = R.id.tv_music_name;
      // The view with id tv_music_name must be a MarqueeTextView, or the assignment fails with
      // ClassCastException.
      MarqueeTextView musicName = ViewBindings.findChildViewById(rootView, id);
      if (musicName == null) {
        break missingId;
      }

      id = R.id.tv_no_content;
      TextView noContentText = ViewBindings.findChildViewById(rootView, id);
      if (noContentText == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      TextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      // This cast runs only after all 31 lookups have passed, so a top view that is not a
      // ConstraintLayout surfaces as ClassCastException here rather than as a missing view.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Arguments follow the constructor's parameter list, which matches field declaration order,
      // not the lookup order above. Swapping two arguments of the same type, such as play and
      // playList, would still compile and bind the wrong views.
      return new FragmentDeviceMusicAppPlayerBinding((ConstraintLayout) rootView, audition,
          auditionText, enterAlbum, enterAlbumText, noContent, noContentText, musicCover,
          musicCoverImage, auditionIcon, collect, devicePlay, devicePlayText, origSource, divider,
          enterAlbumIcon, fromOtherResource, lineLoading, musicName, play, playList, playLoading,
          playMode, playNext, playPrevious, report, rightArrow, container, seekBar, subtitle, timer,
          currentTime, totalTime);
    }
    // Reached only through a break; id holds the last id assigned, which is the one whose lookup
    // returned null, and getResourceName gives its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though nothing was dereferenced, so code
    // that handles a missing view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
