/*
 * Binds the pen video player layout to 23 typed child views under a ConstraintLayout root: seven
 * ImageViews, four ConstraintLayout containers, a RecyclerView, a SeekBar, a SurfaceView and nine
 * TextViews. Both inflate overloads end in bind, and bind can also be called on a root inflated
 * elsewhere. bind resolves the views one at a time in a fixed order and stops at the first missing
 * one, throwing a NullPointerException with its resource name. Only when all 23 are found does it
 * call the private constructor, which stores them in final public fields.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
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

public final class ActivityPenVideoPlayerBinding implements ViewBinding {
  /**
   * No public field refers to the root, so getRoot is the only accessor for it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every field is final and set once by the constructor; the views themselves stay mutable, so
   * callers change their content but not which view a field points to.
   */
  @NonNull
  public final ImageView ivCenterPlayButton;

  @NonNull
  public final ImageView ivFullScreen;

  @NonNull
  public final ImageView ivNoVideo;

  @NonNull
  public final ImageView ivPlayInApp;

  @NonNull
  public final ImageView ivPlayPause;

  @NonNull
  public final ImageView ivToolbarBack;

  @NonNull
  public final ImageView ivToolbarRightSquare1;

  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final ConstraintLayout layoutNoVideo;

  @NonNull
  public final ConstraintLayout layoutRight;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final RecyclerView rvRight;

  @NonNull
  public final SeekBar sbProgress;

  /**
   * Declared as the platform SurfaceView, so the layout may place that class or a subclass at this
   * ID; any other type fails the typed assignment in bind with ClassCastException.
   */
  @NonNull
  public final SurfaceView sfvVideoPlayer;

  @NonNull
  public final TextView tvChangeSpeed;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvNoVideo;

  @NonNull
  public final TextView tvNoVideoEllipsis;

  @NonNull
  public final TextView tvNoVideoHint1;

  @NonNull
  public final TextView tvNoVideoHint2;

  @NonNull
  public final TextView tvNoVideoHint3;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvToolbarTitle;

  /**
   * Takes the root and the 23 views in the same order bind finds them; being private, it gets its
   * arguments only from bind's null-checked lookups.
   */
  private ActivityPenVideoPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCenterPlayButton, @NonNull ImageView ivFullScreen,
      @NonNull ImageView ivNoVideo, @NonNull ImageView ivPlayInApp, @NonNull ImageView ivPlayPause,
      @NonNull ImageView ivToolbarBack, @NonNull ImageView ivToolbarRightSquare1,
      @NonNull ConstraintLayout layoutBottom, @NonNull ConstraintLayout layoutNoVideo,
      @NonNull ConstraintLayout layoutRight, @NonNull ConstraintLayout layoutToolbar,
      @NonNull RecyclerView rvRight, @NonNull SeekBar sbProgress,
      @NonNull SurfaceView sfvVideoPlayer, @NonNull TextView tvChangeSpeed,
      @NonNull TextView tvDuration, @NonNull TextView tvNoVideo,
      @NonNull TextView tvNoVideoEllipsis, @NonNull TextView tvNoVideoHint1,
      @NonNull TextView tvNoVideoHint2, @NonNull TextView tvNoVideoHint3,
      @NonNull TextView tvProgress, @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.ivCenterPlayButton = ivCenterPlayButton;
    this.ivFullScreen = ivFullScreen;
    this.ivNoVideo = ivNoVideo;
    this.ivPlayInApp = ivPlayInApp;
    this.ivPlayPause = ivPlayPause;
    this.ivToolbarBack = ivToolbarBack;
    this.ivToolbarRightSquare1 = ivToolbarRightSquare1;
    this.layoutBottom = layoutBottom;
    this.layoutNoVideo = layoutNoVideo;
    this.layoutRight = layoutRight;
    this.layoutToolbar = layoutToolbar;
    this.rvRight = rvRight;
    this.sbProgress = sbProgress;
    this.sfvVideoPlayer = sfvVideoPlayer;
    this.tvChangeSpeed = tvChangeSpeed;
    this.tvDuration = tvDuration;
    this.tvNoVideo = tvNoVideo;
    this.tvNoVideoEllipsis = tvNoVideoEllipsis;
    this.tvNoVideoHint1 = tvNoVideoHint1;
    this.tvNoVideoHint2 = tvNoVideoHint2;
    this.tvNoVideoHint3 = tvNoVideoHint3;
    this.tvProgress = tvProgress;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater ignores the root element's layout_width and layout_height, so
   * callers that need those should use the three-argument overload with a parent.
   */
  @NonNull
  public static ActivityPenVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPenVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the inflated root as the return value
    // while still giving it layout params from that parent; attaching at this step would return
    // the parent instead.
    View root = inflater.inflate(R.layout.activity_pen_video_player, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPenVideoPlayerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // id is overwritten before each lookup, which is what lets the code after the block report
    // which view was missing.
    missingId: {
      id = R.id.iv_center_play_button;
      // Lookups match by ID only, and the expected class comes from the variable type, so a view
      // at this ID that is not an ImageView throws ClassCastException rather than counting as
      // missing.
      ImageView ivCenterPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (ivCenterPlayButton == null) {
        break missingId;
      }

      id = R.id.iv_full_screen;
      ImageView ivFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullScreen == null) {
        break missingId;
      }

      id = R.id.iv_no_video;
      ImageView ivNoVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivNoVideo == null) {
        break missingId;
      }

      id = R.id.iv_play_in_app;
      ImageView ivPlayInApp = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayInApp == null) {
        break missingId;
      }

      id = R.id.iv_play_pause;
      ImageView ivPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayPause == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_back;
      ImageView ivToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (ivToolbarBack == null) {
        break missingId;
      }

      // If this view is absent, the six image views before it have already been found and nothing
      // after it is checked.
      id = R.id.iv_toolbar_right_square_1;
      ImageView ivToolbarRightSquare1 = ViewBindings.findChildViewById(rootView, id);
      if (ivToolbarRightSquare1 == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_no_video;
      ConstraintLayout layoutNoVideo = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoVideo == null) {
        break missingId;
      }

      id = R.id.layout_right;
      ConstraintLayout layoutRight = ViewBindings.findChildViewById(rootView, id);
      if (layoutRight == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ConstraintLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.rv_right;
      RecyclerView rvRight = ViewBindings.findChildViewById(rootView, id);
      if (rvRight == null) {
        break missingId;
      }

      id = R.id.sb_progress;
      SeekBar sbProgress = ViewBindings.findChildViewById(rootView, id);
      if (sbProgress == null) {
        break missingId;
      }

      id = R.id.sfv_video_player;
      SurfaceView sfvVideoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (sfvVideoPlayer == null) {
        break missingId;
      }

      id = R.id.tv_change_speed;
      TextView tvChangeSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeSpeed == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_no_video;
      TextView tvNoVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvNoVideo == null) {
        break missingId;
      }

      id = R.id.tv_no_video_ellipsis;
      TextView tvNoVideoEllipsis = ViewBindings.findChildViewById(rootView, id);
      if (tvNoVideoEllipsis == null) {
        break missingId;
      }

      id = R.id.tv_no_video_hint_1;
      TextView tvNoVideoHint1 = ViewBindings.findChildViewById(rootView, id);
      if (tvNoVideoHint1 == null) {
        break missingId;
      }

      id = R.id.tv_no_video_hint_2;
      TextView tvNoVideoHint2 = ViewBindings.findChildViewById(rootView, id);
      if (tvNoVideoHint2 == null) {
        break missingId;
      }

      id = R.id.tv_no_video_hint_3;
      TextView tvNoVideoHint3 = ViewBindings.findChildViewById(rootView, id);
      if (tvNoVideoHint3 == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // Reached only after all 23 lookups succeed; the root is cast here, so a root of another
      // ViewGroup type that holds every view fails with ClassCastException instead of the
      // NullPointerException below.
      return new ActivityPenVideoPlayerBinding((ConstraintLayout) rootView, ivCenterPlayButton,
          ivFullScreen, ivNoVideo, ivPlayInApp, ivPlayPause, ivToolbarBack, ivToolbarRightSquare1,
          layoutBottom, layoutNoVideo, layoutRight, layoutToolbar, rvRight, sbProgress,
          sfvVideoPlayer, tvChangeSpeed, tvDuration, tvNoVideo, tvNoVideoEllipsis, tvNoVideoHint1,
          tvNoVideoHint2, tvNoVideoHint3, tvProgress, tvToolbarTitle);
    }
    // Example: with tv_no_video_hint_2 absent, the first 19 lookups pass, id is left at
    // tv_no_video_hint_2, the last three views go unchecked, and the message ends with
    // id/tv_no_video_hint_2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
