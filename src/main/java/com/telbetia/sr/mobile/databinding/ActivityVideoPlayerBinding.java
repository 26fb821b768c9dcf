/*
 * Holds typed references to the views of the activity_video_player layout, each looked up once so
 * callers need no repeated id searches. Either inflate overload creates the layout and hands it to
 * bind; bind can also be called directly on an already inflated root. bind resolves each required
 * child in a fixed order and builds the object only when all of them are found, otherwise it
 * throws with the first missing id. The root must be a RelativeLayout, and it is exposed both
 * through getRoot and through videoPlayerMain. All fields are final and set once in the private
 * constructor, so a binding never changes which views it points to.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityVideoPlayerBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as videoPlayerMain, because bind casts the one root
   * view for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDeleteVideo;

  @NonNull
  public final ImageView ivFullScreen;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivShareVideo;

  @NonNull
  public final LinearLayout llEditVideo;

  @NonNull
  public final LinearLayout llTitleFullScreen;

  @NonNull
  public final LinearLayout llVideoPlayerControl;

  @NonNull
  public final RelativeLayout rlVideoPlayer;

  @NonNull
  public final RelativeLayout rlVideoPlayerToolbar;

  @NonNull
  public final RelativeLayout rlVideoView;

  @NonNull
  public final SeekBar sbProgress;

  @NonNull
  public final SurfaceView sfvVideoPlayer;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvTotalLength;

  @NonNull
  public final TextView tvVideoDate;

  @NonNull
  public final TextView tvVideoTime;

  @NonNull
  public final TextView tvVideoTimeFullScreen;

  /**
   * Not found by an id lookup: bind fills it by casting the root, so it is always identical to
   * rootView.
   */
  @NonNull
  public final RelativeLayout videoPlayerMain;

  /**
   * Private, so instances come only from bind, which has already rejected every null child before
   * calling here; the constructor only stores its arguments.
   */
  private ActivityVideoPlayerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivDeleteVideo, @NonNull ImageView ivFullScreen,
      @NonNull ImageView ivPlay, @NonNull ImageView ivShareVideo,
      @NonNull LinearLayout llEditVideo, @NonNull LinearLayout llTitleFullScreen,
      @NonNull LinearLayout llVideoPlayerControl, @NonNull RelativeLayout rlVideoPlayer,
      @NonNull RelativeLayout rlVideoPlayerToolbar, @NonNull RelativeLayout rlVideoView,
      @NonNull SeekBar sbProgress, @NonNull SurfaceView sfvVideoPlayer,
      @NonNull TextView tvCurrentTime, @NonNull TextView tvTotalLength,
      @NonNull TextView tvVideoDate, @NonNull TextView tvVideoTime,
      @NonNull TextView tvVideoTimeFullScreen, @NonNull RelativeLayout videoPlayerMain) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivDeleteVideo = ivDeleteVideo;
    this.ivFullScreen = ivFullScreen;
    this.ivPlay = ivPlay;
    this.ivShareVideo = ivShareVideo;
    this.llEditVideo = llEditVideo;
    this.llTitleFullScreen = llTitleFullScreen;
    this.llVideoPlayerControl = llVideoPlayerControl;
    this.rlVideoPlayer = rlVideoPlayer;
    this.rlVideoPlayerToolbar = rlVideoPlayerToolbar;
    this.rlVideoView = rlVideoView;
    this.sbProgress = sbProgress;
    this.sfvVideoPlayer = sfvVideoPlayer;
    this.tvCurrentTime = tvCurrentTime;
    this.tvTotalLength = tvTotalLength;
    this.tvVideoDate = tvVideoDate;
    this.tvVideoTime = tvVideoTime;
    this.tvVideoTimeFullScreen = tvVideoTimeFullScreen;
    this.videoPlayerMain = videoPlayerMain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Overload with no parent: the inflated root gets no layout params from a parent and is not
   * attached anywhere, so the caller must place getRoot() into a hierarchy itself.
   */
  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater with attachToRoot false, so it only supplies layout params for
   * the root; attaching, when asked, is done by the explicit addView instead. With attachToParent
   * true the parent must not be null, or addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflated layout passes through bind, so it gets the same missing-view check as a root
    // bound directly.
    return bind(root);
  }

  /**
   * Looks up the children in the order the fields are declared and stops at the first one not
   * found; views found before that point are discarded along with the block.
   */
  @NonNull
  public static ActivityVideoPlayerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_back;
      // Each step assigns id before the lookup, so a break leaves id holding the id that failed.
      // findChildViewById returns null when no view under rootView has the id.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // Example: if iv_back is found but iv_delete_video is not, id is still R.id.iv_delete_video
      // when the block is left, and that id is the one named in the exception.
      id = R.id.iv_delete_video;
      ImageView ivDeleteVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteVideo == null) {
        break missingId;
      }

      id = R.id.iv_full_screen;
      ImageView ivFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullScreen == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_share_video;
      ImageView ivShareVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivShareVideo == null) {
        break missingId;
      }

      id = R.id.ll_edit_video;
      LinearLayout llEditVideo = ViewBindings.findChildViewById(rootView, id);
      if (llEditVideo == null) {
        break missingId;
      }

      id = R.id.ll_title_full_screen;
      LinearLayout llTitleFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (llTitleFullScreen == null) {
        break missingId;
      }

      id = R.id.ll_video_player_control;
      LinearLayout llVideoPlayerControl = ViewBindings.findChildViewById(rootView, id);
      if (llVideoPlayerControl == null) {
        break missingId;
      }

      id = R.id.rl_video_player;
      RelativeLayout rlVideoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (rlVideoPlayer == null) {
        break missingId;
      }

      id = R.id.rl_video_player_toolbar;
      RelativeLayout rlVideoPlayerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (rlVideoPlayerToolbar == null) {
        break missingId;
      }

      id = R.id.rl_video_view;
      RelativeLayout rlVideoView = ViewBindings.findChildViewById(rootView, id);
      if (rlVideoView == null) {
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

      id = R.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_total_length;
      TextView tvTotalLength = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalLength == null) {
        break missingId;
      }

      id = R.id.tv_video_date;
      TextView tvVideoDate = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoDate == null) {
        break missingId;
      }

      id = R.id.tv_video_time;
      TextView tvVideoTime = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTime == null) {
        break missingId;
      }

      id = R.id.tv_video_time_full_screen;
      TextView tvVideoTimeFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTimeFullScreen == null) {
        break missingId;
      }

      // The root itself is cast rather than searched for by id; a root that is not a
      // RelativeLayout fails here with ClassCastException, and only after all child lookups have
      // succeeded.
      RelativeLayout videoPlayerMain = (RelativeLayout) rootView;

      return new ActivityVideoPlayerBinding((RelativeLayout) rootView, ivBack, ivDeleteVideo,
          ivFullScreen, ivPlay, ivShareVideo, llEditVideo, llTitleFullScreen, llVideoPlayerControl,
          rlVideoPlayer, rlVideoPlayerToolbar, rlVideoView, sbProgress, sfvVideoPlayer,
          tvCurrentTime, tvTotalLength, tvVideoDate, tvVideoTime, tvVideoTimeFullScreen,
          videoPlayerMain);
    }
    // getResourceName turns the int id into a readable name of the form package:id/entry, so the
    // message names the layout id rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is thrown as an exception rather than returned as null, so callers can rely
    // on every public field being non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
