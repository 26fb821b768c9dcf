/*
 * Wraps the view_play_simple_controller layout: a ConstraintLayout root holding fourteen named
 * children. Among them are a nested ConstraintLayout, three CardViewFixed containers,
 * EnhancedImageView and ImageView covers, several plain ImageViews under the play-controller ids,
 * an AppPlayerLoadingImageView and a MarqueeTextView. inflate creates the tree and optionally
 * attaches it, then calls bind. bind resolves every child by id in alphabetical id order, and all
 * fourteen lookups must succeed before the constructor runs. Once built, the holder's fields keep
 * pointing at those views for its whole life and carry no other state.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

public final class ViewPlaySimpleControllerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested ConstraintLayout found by id inside the root, a different object from rootView.
   */
  @NonNull
  public final ConstraintLayout clPictureBookCover;

  /**
   * The three CardViewFixed fields come from a library outside this package; bind requires each id
   * to resolve to that class or a subclass.
   */
  @NonNull
  public final CardViewFixed cvfAppCover;

  @NonNull
  public final CardViewFixed cvfDeviceCover;

  @NonNull
  public final CardViewFixed cvfPlayBar;

  @NonNull
  public final EnhancedImageView ivAppCover;

  @NonNull
  public final EnhancedImageView ivBookCover;

  @NonNull
  public final ImageView ivBookCoverBackground;

  /**
   * Declared as AppPlayerLoadingImageView rather than ImageView, so the view under iv_decoration
   * must be that class for bind to succeed.
   */
  @NonNull
  public final AppPlayerLoadingImageView ivDecoration;

  @NonNull
  public final ImageView ivDeviceCover;

  @NonNull
  public final ImageView ivPlayControllerPlayList;

  @NonNull
  public final ImageView ivPlayControllerPlayLoading;

  @NonNull
  public final ImageView ivPlayControllerPlayLoadingBg;

  @NonNull
  public final ImageView ivPlayControllerPlayPause;

  @NonNull
  public final MarqueeTextView tvPlayControllerMusicName;

  /**
   * Private, so instances come only from bind, which passes only views it has found and checked
   * for null.
   */
  private ViewPlaySimpleControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPictureBookCover, @NonNull CardViewFixed cvfAppCover,
      @NonNull CardViewFixed cvfDeviceCover, @NonNull CardViewFixed cvfPlayBar,
      @NonNull EnhancedImageView ivAppCover, @NonNull EnhancedImageView ivBookCover,
      @NonNull ImageView ivBookCoverBackground, @NonNull AppPlayerLoadingImageView ivDecoration,
      @NonNull ImageView ivDeviceCover, @NonNull ImageView ivPlayControllerPlayList,
      @NonNull ImageView ivPlayControllerPlayLoading,
      @NonNull ImageView ivPlayControllerPlayLoadingBg,
      @NonNull ImageView ivPlayControllerPlayPause,
      @NonNull MarqueeTextView tvPlayControllerMusicName) {
    this.rootView = rootView;
    this.clPictureBookCover = clPictureBookCover;
    this.cvfAppCover = cvfAppCover;
    this.cvfDeviceCover = cvfDeviceCover;
    this.cvfPlayBar = cvfPlayBar;
    this.ivAppCover = ivAppCover;
    this.ivBookCover = ivBookCover;
    this.ivBookCoverBackground = ivBookCoverBackground;
    this.ivDecoration = ivDecoration;
    this.ivDeviceCover = ivDeviceCover;
    this.ivPlayControllerPlayList = ivPlayControllerPlayList;
    this.ivPlayControllerPlayLoading = ivPlayControllerPlayLoading;
    this.ivPlayControllerPlayLoadingBg = ivPlayControllerPlayLoadingBg;
    this.ivPlayControllerPlayPause = ivPlayControllerPlayPause;
    this.tvPlayControllerMusicName = tvPlayControllerMusicName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the outer layout, not clPictureBookCover.
    return rootView;
  }

  @NonNull
  public static ViewPlaySimpleControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlaySimpleControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the result is the layout root; attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.view_play_simple_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlaySimpleControllerBinding bind(@NonNull View rootView) {
    // A missing child breaks out with the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.cl_picture_book_cover;
      // Each lookup overwrites id before searching, so the value left in id at a break always
      // matches the view that came back null.
      ConstraintLayout clPictureBookCover = ViewBindings.findChildViewById(rootView, id);
      if (clPictureBookCover == null) {
        break missingId;
      }

      id = R.id.cvf_app_cover;
      CardViewFixed cvfAppCover = ViewBindings.findChildViewById(rootView, id);
      if (cvfAppCover == null) {
        break missingId;
      }

      id = R.id.cvf_device_cover;
      CardViewFixed cvfDeviceCover = ViewBindings.findChildViewById(rootView, id);
      if (cvfDeviceCover == null) {
        break missingId;
      }

      id = R.id.cvf_play_bar;
      CardViewFixed cvfPlayBar = ViewBindings.findChildViewById(rootView, id);
      if (cvfPlayBar == null) {
        break missingId;
      }

      id = R.id.iv_app_cover;
      EnhancedImageView ivAppCover = ViewBindings.findChildViewById(rootView, id);
      if (ivAppCover == null) {
        break missingId;
      }

      id = R.id.iv_book_cover;
      EnhancedImageView ivBookCover = ViewBindings.findChildViewById(rootView, id);
      if (ivBookCover == null) {
        break missingId;
      }

      id = R.id.iv_book_cover_background;
      ImageView ivBookCoverBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBookCoverBackground == null) {
        break missingId;
      }

      id = R.id.iv_decoration;
      // A view found under this id but of another class fails with ClassCastException at the
      // assignment, not with the missing-view message, because findChildViewById casts without
      // checking.
      AppPlayerLoadingImageView ivDecoration = ViewBindings.findChildViewById(rootView, id);
      if (ivDecoration == null) {
        break missingId;
      }

      id = R.id.iv_device_cover;
      ImageView ivDeviceCover = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceCover == null) {
        break missingId;
      }

      id = R.id.iv_play_controller_play_list;
      ImageView ivPlayControllerPlayList = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayControllerPlayList == null) {
        break missingId;
      }

      id = R.id.iv_play_controller_play_loading;
      ImageView ivPlayControllerPlayLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayControllerPlayLoading == null) {
        break missingId;
      }

      id = R.id.iv_play_controller_play_loading_bg;
      ImageView ivPlayControllerPlayLoadingBg = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayControllerPlayLoadingBg == null) {
        break missingId;
      }

      id = R.id.iv_play_controller_play_pause;
      ImageView ivPlayControllerPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayControllerPlayPause == null) {
        break missingId;
      }

      id = R.id.tv_play_controller_music_name;
      // This is the last lookup; reaching the return below means all fourteen children were
      // present.
      MarqueeTextView tvPlayControllerMusicName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayControllerMusicName == null) {
        break missingId;
      }

      // The ConstraintLayout cast on the root happens only here, after all lookups, so a root of
      // another class throws ClassCastException even when every child exists.
      return new ViewPlaySimpleControllerBinding((ConstraintLayout) rootView, clPictureBookCover,
          cvfAppCover, cvfDeviceCover, cvfPlayBar, ivAppCover, ivBookCover, ivBookCoverBackground,
          ivDecoration, ivDeviceCover, ivPlayControllerPlayList, ivPlayControllerPlayLoading,
          ivPlayControllerPlayLoadingBg, ivPlayControllerPlayPause, tvPlayControllerMusicName);
    }
    // getResourceName turns the numeric id into its full resource name, such as
    // com.telbetia.sr.mobile:id/iv_decoration, and throws Resources.NotFoundException if the id
    // has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
