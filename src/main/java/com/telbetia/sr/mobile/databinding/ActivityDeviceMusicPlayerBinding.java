/*
 * Binds the device music player screen's layout to typed fields: a device icon and its background,
 * buttons for list, mode, previous, play/pause and next, volume up and down buttons, a wave image,
 * a progress SeekBar and the track name text. inflate builds the view tree from the layout
 * resource and passes the root to bind, which casts the root and then looks up each child by id,
 * stopping at the first absent one. The root is held twice, privately for getRoot and publicly as
 * container. The private constructor is reached only through bind, so every field is non-null once
 * a binding exists.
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

public final class ActivityDeviceMusicPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final ImageView deviceIconBackground;

  @NonNull
  public final ImageView divider;

  @NonNull
  public final ImageView playListButton;

  @NonNull
  public final ImageView playModeButton;

  @NonNull
  public final ImageView playNextButton;

  @NonNull
  public final ImageView playPauseButton;

  @NonNull
  public final ImageView playPreviousButton;

  @NonNull
  public final ImageView volumeDecreaseButton;

  @NonNull
  public final ImageView volumeIncreaseButton;

  @NonNull
  public final ImageView waveImage;

  @NonNull
  public final SeekBar progressBar;

  @NonNull
  public final TextView musicNameText;

  /**
   * The parameters follow the lookup order in bind, with container second. Because most parameters
   * share the ImageView type, a swapped pair in bind's call would still compile but bind the wrong
   * views.
   */
  private ActivityDeviceMusicPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView deviceIcon,
      @NonNull ImageView deviceIconBackground, @NonNull ImageView divider,
      @NonNull ImageView playListButton, @NonNull ImageView playModeButton,
      @NonNull ImageView playNextButton, @NonNull ImageView playPauseButton,
      @NonNull ImageView playPreviousButton, @NonNull ImageView volumeDecreaseButton,
      @NonNull ImageView volumeIncreaseButton, @NonNull ImageView waveImage,
      @NonNull SeekBar progressBar, @NonNull TextView musicNameText) {
    this.rootView = rootView;
    this.container = container;
    this.deviceIcon = deviceIcon;
    this.deviceIconBackground = deviceIconBackground;
    this.divider = divider;
    this.playListButton = playListButton;
    this.playModeButton = playModeButton;
    this.playNextButton = playNextButton;
    this.playPauseButton = playPauseButton;
    this.playPreviousButton = playPreviousButton;
    this.volumeDecreaseButton = volumeDecreaseButton;
    this.volumeIncreaseButton = volumeIncreaseButton;
    this.waveImage = waveImage;
    this.progressBar = progressBar;
    this.musicNameText = musicNameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceMusicPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceMusicPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the step below adds the root and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_device_music_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceMusicPlayerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out with id holding the missing view's id, so the exception after
    // the block names exactly that view.
    missingId: {
      // The cast happens before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException even when children are also missing.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.iv_device_icon;
      ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      id = R.id.iv_device_icon_background;
      ImageView deviceIconBackground = ViewBindings.findChildViewById(rootView, id);
      if (deviceIconBackground == null) {
        break missingId;
      }

      id = R.id.iv_divider;
      ImageView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_play_list;
      ImageView playListButton = ViewBindings.findChildViewById(rootView, id);
      if (playListButton == null) {
        break missingId;
      }

      id = R.id.iv_play_mode;
      ImageView playModeButton = ViewBindings.findChildViewById(rootView, id);
      if (playModeButton == null) {
        break missingId;
      }

      id = R.id.iv_play_next;
      ImageView playNextButton = ViewBindings.findChildViewById(rootView, id);
      if (playNextButton == null) {
        break missingId;
      }

      id = R.id.iv_play_pause;
      ImageView playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      // Lookup order decides which name is reported. With iv_play_pre and tv_music_name both
      // absent, the block exits here and only iv_play_pre appears in the message.
      id = R.id.iv_play_pre;
      ImageView playPreviousButton = ViewBindings.findChildViewById(rootView, id);
      if (playPreviousButton == null) {
        break missingId;
      }

      id = R.id.iv_volume_decrease;
      ImageView volumeDecreaseButton = ViewBindings.findChildViewById(rootView, id);
      if (volumeDecreaseButton == null) {
        break missingId;
      }

      id = R.id.iv_volume_increase;
      ImageView volumeIncreaseButton = ViewBindings.findChildViewById(rootView, id);
      if (volumeIncreaseButton == null) {
        break missingId;
      }

      id = R.id.iv_wave;
      ImageView waveImage = ViewBindings.findChildViewById(rootView, id);
      if (waveImage == null) {
        break missingId;
      }

      id = R.id.sb_progress;
      SeekBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_music_name;
      TextView musicNameText = ViewBindings.findChildViewById(rootView, id);
      if (musicNameText == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups have returned non-null views.
      return new ActivityDeviceMusicPlayerBinding((ConstraintLayout) rootView, container,
          deviceIcon, deviceIconBackground, divider, playListButton, playModeButton, playNextButton,
          playPauseButton, playPreviousButton, volumeDecreaseButton, volumeIncreaseButton, waveImage,
          progressBar, musicNameText);
    }
    // getResourceName gives the package-qualified name of the id left by the break, which makes
    // the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
