/*
 * Binds the device music player layout to an object holding a typed reference to each required
 * child view, so callers read fields instead of looking views up by id. Both inflate overloads
 * inflate the layout and hand the root to bind, and bind can also be called directly on a root
 * already inflated elsewhere. bind looks up each child beneath the root in a fixed order, throws
 * naming the first id it cannot find, and otherwise passes all references to the private
 * constructor. Once built, an instance keeps only these final references and does no further work.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.MarqueeTextView;

public final class FragmentDeviceMusicDevicePlayerBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills this and rootLayout with the same cast root object, so the two
   * fields always refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clEnterAlbum;

  @NonNull
  public final ImageView collectImage;

  @NonNull
  public final ImageView divideImage;

  @NonNull
  public final ImageView enterImage;

  @NonNull
  public final ImageView currentMusicImage;

  @NonNull
  public final ImageView currentMusicImageBackground;

  @NonNull
  public final ImageView origSourceImage;

  @NonNull
  public final ImageView playImage;

  @NonNull
  public final ImageView playControllerImage;

  @NonNull
  public final ImageView playListImage;

  @NonNull
  public final ImageView playModeImage;

  @NonNull
  public final ImageView playNextImage;

  @NonNull
  public final ImageView playPreImage;

  @NonNull
  public final ImageView reportImage;

  @NonNull
  public final ImageView rightArrowImage;

  @NonNull
  public final ImageView subtitleImage;

  @NonNull
  public final ImageView timerImage;

  @NonNull
  public final ImageView volumeImage;

  @NonNull
  public final RecyclerView audioEffectRecyclerView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView currentTimeText;

  @NonNull
  public final TextView enterAlbumText;

  @NonNull
  public final TextView fromOtherResourceText;

  @NonNull
  public final MarqueeTextView musicNameText;

  @NonNull
  public final TextView powerOffText;

  @NonNull
  public final TextView totalTimeText;

  /**
   * Public alias of the root view, typed as ConstraintLayout so callers can treat the root like
   * any other child field.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Private, so the only caller is bind, which has already rejected every null lookup; the
   * constructor just stores each reference in the field of the same name.
   */
  private FragmentDeviceMusicDevicePlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clEnterAlbum, @NonNull ImageView collectImage,
      @NonNull ImageView divideImage, @NonNull ImageView enterImage,
      @NonNull ImageView currentMusicImage, @NonNull ImageView currentMusicImageBackground,
      @NonNull ImageView origSourceImage, @NonNull ImageView playImage,
      @NonNull ImageView playControllerImage, @NonNull ImageView playListImage,
      @NonNull ImageView playModeImage, @NonNull ImageView playNextImage,
      @NonNull ImageView playPreImage, @NonNull ImageView reportImage,
      @NonNull ImageView rightArrowImage, @NonNull ImageView subtitleImage,
      @NonNull ImageView timerImage, @NonNull ImageView volumeImage,
      @NonNull RecyclerView audioEffectRecyclerView, @NonNull SeekBar seekBar,
      @NonNull TextView currentTimeText, @NonNull TextView enterAlbumText,
      @NonNull TextView fromOtherResourceText, @NonNull MarqueeTextView musicNameText,
      @NonNull TextView powerOffText, @NonNull TextView totalTimeText,
      @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.clEnterAlbum = clEnterAlbum;
    this.collectImage = collectImage;
    this.divideImage = divideImage;
    this.enterImage = enterImage;
    this.currentMusicImage = currentMusicImage;
    this.currentMusicImageBackground = currentMusicImageBackground;
    this.origSourceImage = origSourceImage;
    this.playImage = playImage;
    this.playControllerImage = playControllerImage;
    this.playListImage = playListImage;
    this.playModeImage = playModeImage;
    this.playNextImage = playNextImage;
    this.playPreImage = playPreImage;
    this.reportImage = reportImage;
    this.rightArrowImage = rightArrowImage;
    this.subtitleImage = subtitleImage;
    this.timerImage = timerImage;
    this.volumeImage = volumeImage;
    this.audioEffectRecyclerView = audioEffectRecyclerView;
    this.seekBar = seekBar;
    this.currentTimeText = currentTimeText;
    this.enterAlbumText = enterAlbumText;
    this.fromOtherResourceText = fromOtherResourceText;
    this.musicNameText = musicNameText;
    this.powerOffText = powerOffText;
    this.totalTimeText = totalTimeText;
    this.rootLayout = rootLayout;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, matching the cast that bind applies
   * to the root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params are not derived from any container and
   * the root stays detached until the caller adds it.
   */
  @NonNull
  public static FragmentDeviceMusicDevicePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Hands parent to the inflater only so the root's layout params are generated from it, and keeps
   * the inflater's own attach flag false. It then attaches the root itself through addView when
   * attachToParent is true, so parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static FragmentDeviceMusicDevicePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_device_music_device_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so a layout lacking any required id fails at inflation instead
    // of at the first field access.
    return bind(root);
  }

  /**
   * Performs 26 lookups in a fixed order, writing each id into id before its lookup so that the
   * code after the labeled block knows which one failed; reaching the constructor call means every
   * lookup returned a view.
   */
  @NonNull
  public static FragmentDeviceMusicDevicePlayerBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each failed check breaks out of this block with id still holding that lookup's id; the block
    // itself always ends in a return, so the code below it runs only after a break.
    missingId: {
      // The lookup order decides which id is reported when several are missing: with both iv_play
      // and seek_bar absent, the check for iv_play comes first, so the block breaks there and
      // seek_bar is never looked up.
      id = R.id.cl_enter_album;
      ConstraintLayout clEnterAlbum = ViewBindings.findChildViewById(rootView, id);
      if (clEnterAlbum == null) {
        break missingId;
      }

      id = R.id.iv_collect;
      ImageView collectImage = ViewBindings.findChildViewById(rootView, id);
      if (collectImage == null) {
        break missingId;
      }

      id = R.id.iv_divider;
      ImageView divideImage = ViewBindings.findChildViewById(rootView, id);
      if (divideImage == null) {
        break missingId;
      }

      id = R.id.iv_enter_album;
      ImageView enterImage = ViewBindings.findChildViewById(rootView, id);
      if (enterImage == null) {
        break missingId;
      }

      id = R.id.iv_music_cover;
      ImageView currentMusicImage = ViewBindings.findChildViewById(rootView, id);
      if (currentMusicImage == null) {
        break missingId;
      }

      id = R.id.iv_music_cover_decoration;
      ImageView currentMusicImageBackground = ViewBindings.findChildViewById(rootView, id);
      if (currentMusicImageBackground == null) {
        break missingId;
      }

      id = R.id.iv_orig_source;
      ImageView origSourceImage = ViewBindings.findChildViewById(rootView, id);
      if (origSourceImage == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView playImage = ViewBindings.findChildViewById(rootView, id);
      if (playImage == null) {
        break missingId;
      }

      id = R.id.iv_play_controller;
      ImageView playControllerImage = ViewBindings.findChildViewById(rootView, id);
      if (playControllerImage == null) {
        break missingId;
      }

      id = R.id.iv_play_list;
      ImageView playListImage = ViewBindings.findChildViewById(rootView, id);
      if (playListImage == null) {
        break missingId;
      }

      id = R.id.iv_play_mode;
      ImageView playModeImage = ViewBindings.findChildViewById(rootView, id);
      if (playModeImage == null) {
        break missingId;
      }

      id = R.id.iv_play_next;
      ImageView playNextImage = ViewBindings.findChildViewById(rootView, id);
      if (playNextImage == null) {
        break missingId;
      }

      id = R.id.iv_play_pre;
      ImageView playPreImage = ViewBindings.findChildViewById(rootView, id);
      if (playPreImage == null) {
        break missingId;
      }

      id = R.id.iv_report;
      ImageView reportImage = ViewBindings.findChildViewById(rootView, id);
      if (reportImage == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      ImageView rightArrowImage = ViewBindings.findChildViewById(rootView, id);
      if (rightArrowImage == null) {
        break missingId;
      }

      id = R.id.iv_subtitle;
      ImageView subtitleImage = ViewBindings.findChildViewById(rootView, id);
      if (subtitleImage == null) {
        break missingId;
      }

      id = R.id.iv_timer;
      ImageView timerImage = ViewBindings.findChildViewById(rootView, id);
      if (timerImage == null) {
        break missingId;
      }

      id = R.id.iv_volume;
      ImageView volumeImage = ViewBindings.findChildViewById(rootView, id);
      if (volumeImage == null) {
        break missingId;
      }

      id = R.id.rv_audio_effect;
      RecyclerView audioEffectRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (audioEffectRecyclerView == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView currentTimeText = ViewBindings.findChildViewById(rootView, id);
      if (currentTimeText == null) {
        break missingId;
      }

      id = R.id.tv_enter_album;
      TextView enterAlbumText = ViewBindings.findChildViewById(rootView, id);
      if (enterAlbumText == null) {
        break missingId;
      }

      id = R.id.tv_from_other_resource;
      TextView fromOtherResourceText = ViewBindings.findChildViewById(rootView, id);
      if (fromOtherResourceText == null) {
        break missingId;
      }

      id = R.id.tv_music_name;
      // The target type here is MarqueeTextView, so a tv_music_name view of another class would
      // fail with ClassCastException at this assignment rather than with the missing-id exception.
      MarqueeTextView musicNameText = ViewBindings.findChildViewById(rootView, id);
      if (musicNameText == null) {
        break missingId;
      }

      id = R.id.tv_poweroff;
      TextView powerOffText = ViewBindings.findChildViewById(rootView, id);
      if (powerOffText == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      TextView totalTimeText = ViewBindings.findChildViewById(rootView, id);
      if (totalTimeText == null) {
        break missingId;
      }

      // Unchecked cast: a root that is not a ConstraintLayout throws ClassCastException here,
      // after all child lookups have already succeeded.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;
      // The same root reference goes in as the first and the last argument, filling both rootView
      // and rootLayout.
      return new FragmentDeviceMusicDevicePlayerBinding(rootLayout, clEnterAlbum, collectImage,
          divideImage, enterImage, currentMusicImage, currentMusicImageBackground,
          origSourceImage, playImage, playControllerImage, playListImage, playModeImage,
          playNextImage, playPreImage, reportImage, rightArrowImage, subtitleImage, timerImage,
          volumeImage, audioEffectRecyclerView, seekBar, currentTimeText, enterAlbumText,
          fromOtherResourceText, musicNameText, powerOffText, totalTimeText, rootLayout);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message is
    // readable rather than a raw number; it throws Resources.NotFoundException if the id cannot be
    // resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child is reported as a NullPointerException carrying that name, for example ending
    // in id/iv_play in the case traced above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
