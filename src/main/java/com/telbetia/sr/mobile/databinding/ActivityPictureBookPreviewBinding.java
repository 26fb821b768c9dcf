/*
 * Turns the activity_picture_book_preview layout into one object that holds typed references to
 * its root and sixteen child views. The inflate overloads build the view tree and pass its root to
 * bind. bind resolves every child id in turn, then either builds the binding or throws an
 * exception naming the first id it could not find. All fields are final, so a binding stays tied
 * to the one view tree it was built from, and a new tree needs a fresh inflate or bind.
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
import com.telbetia.sr.mobile.ui.view.CustomViewPager;

/**
 * The public final fields let callers reach each child directly, without repeating the id lookups.
 */
public final class ActivityPictureBookPreviewBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which the ViewBinding interface requires; it is the
   * same object bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final CustomViewPager pictureBookPager;

  @NonNull
  public final ImageView ivPictureBookDecoration;

  @NonNull
  public final ConstraintLayout rightLayout;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final ImageView leftArrowImage;

  @NonNull
  public final ImageView playPauseImage;

  @NonNull
  public final SeekBar progressSeekBar;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final ImageView rightArrowImage;

  @NonNull
  public final TextView audioVersionText;

  @NonNull
  public final RecyclerView rvRight;

  @NonNull
  public final TextView rightMenuTitleText;

  @NonNull
  public final ImageView rightMenuDividerImage;

  @NonNull
  public final ImageView toolbarBackImage;

  /**
   * Private so that instances come only from bind, which has already found every argument; the
   * constructor stores the references as given and checks nothing itself.
   */
  private ActivityPictureBookPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull CustomViewPager pictureBookPager,
      @NonNull ImageView ivPictureBookDecoration, @NonNull ConstraintLayout rightLayout,
      @NonNull ImageView leftImage, @NonNull ImageView leftArrowImage,
      @NonNull ImageView playPauseImage, @NonNull SeekBar progressSeekBar,
      @NonNull TextView progressText, @NonNull ImageView rightImage,
      @NonNull ImageView rightArrowImage, @NonNull TextView audioVersionText,
      @NonNull RecyclerView rvRight, @NonNull TextView rightMenuTitleText,
      @NonNull ImageView rightMenuDividerImage, @NonNull ImageView toolbarBackImage) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.pictureBookPager = pictureBookPager;
    this.ivPictureBookDecoration = ivPictureBookDecoration;
    this.rightLayout = rightLayout;
    this.leftImage = leftImage;
    this.leftArrowImage = leftArrowImage;
    this.playPauseImage = playPauseImage;
    this.progressSeekBar = progressSeekBar;
    this.progressText = progressText;
    this.rightImage = rightImage;
    this.rightArrowImage = rightArrowImage;
    this.audioVersionText = audioVersionText;
    this.rvRight = rvRight;
    this.rightMenuTitleText = rightMenuTitleText;
    this.rightMenuDividerImage = rightMenuDividerImage;
    this.toolbarBackImage = toolbarBackImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPictureBookPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: the root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPictureBookPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root rather than the
    // parent. A parent, if given, only supplies layout params for the root, and attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.activity_picture_book_preview, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null; with a null parent this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPictureBookPreviewBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // The labeled block is a single exit for all failures: the first null lookup breaks out with
    // id still set to that lookup's id, and later lookups never run. For example, if iv_left
    // resolves but iv_left_arrow does not, id holds R.id.iv_left_arrow and the message names it.
    missingId: {
      id = R.id.iv_left;
      // findChildViewById is generic, so its result is cast to the declared variable type. A view
      // with this id but a different class fails here with ClassCastException instead of returning
      // null.
      ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.iv_left_arrow;
      ImageView leftArrowImage = ViewBindings.findChildViewById(rootView, id);
      if (leftArrowImage == null) {
        break missingId;
      }

      id = R.id.iv_picture_book_decoration;
      ImageView ivPictureBookDecoration = ViewBindings.findChildViewById(rootView, id);
      if (ivPictureBookDecoration == null) {
        break missingId;
      }

      id = R.id.iv_play_pause;
      ImageView playPauseImage = ViewBindings.findChildViewById(rootView, id);
      if (playPauseImage == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      ImageView rightArrowImage = ViewBindings.findChildViewById(rootView, id);
      if (rightArrowImage == null) {
        break missingId;
      }

      id = R.id.iv_right_menu_divider;
      ImageView rightMenuDividerImage = ViewBindings.findChildViewById(rootView, id);
      if (rightMenuDividerImage == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_back;
      ImageView toolbarBackImage = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBackImage == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.layout_right;
      ConstraintLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.rv_right;
      RecyclerView rvRight = ViewBindings.findChildViewById(rootView, id);
      if (rvRight == null) {
        break missingId;
      }

      id = R.id.sb_progress;
      SeekBar progressSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (progressSeekBar == null) {
        break missingId;
      }

      id = R.id.tv_audio_version;
      TextView audioVersionText = ViewBindings.findChildViewById(rootView, id);
      if (audioVersionText == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.tv_right_menu_title;
      TextView rightMenuTitleText = ViewBindings.findChildViewById(rootView, id);
      if (rightMenuTitleText == null) {
        break missingId;
      }

      id = R.id.vp_picture_book;
      CustomViewPager pictureBookPager = ViewBindings.findChildViewById(rootView, id);
      if (pictureBookPager == null) {
        break missingId;
      }

      // Arguments are positional and eight of them are ImageView, so swapping two still compiles
      // but wires the wrong view to a field; the order must follow the constructor's parameter
      // list. The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityPictureBookPreviewBinding((ConstraintLayout) rootView, bottomLayout,
          pictureBookPager, ivPictureBookDecoration, rightLayout, leftImage, leftArrowImage,
          playPauseImage, progressSeekBar, progressText, rightImage, rightArrowImage,
          audioVersionText, rvRight, rightMenuTitleText, rightMenuDividerImage, toolbarBackImage);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form and throws Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
