/*
 * Binds the views of R.layout.activity_third_party_album to typed final fields: a Material
 * AppBarLayout, two EnhancedImageView fields, a ConstraintLayout, a PlaySimpleControllerView, a
 * LoadMoreRecyclerView and two TextView fields. inflate inflates the layout and passes its root to
 * bind. bind looks up the eight children in a fixed order and either builds the binding through
 * the private constructor or throws NullPointerException naming the first missing ID. The root
 * itself must be a ConstraintLayout for the final cast to succeed.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.content.PlaySimpleControllerView;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ActivityThirdPartyAlbumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found through abl_album, the only child typed as the Material AppBarLayout.
   */
  @NonNull
  public final AppBarLayout appBar;

  /**
   * albumIcon and albumIconBlur share a type and are found through iv_album_icon and
   * iv_album_icon_blur. Their positions in the constructor and in bind must stay aligned, or each
   * field would hold the other's view.
   */
  @NonNull
  public final EnhancedImageView albumIcon;

  @NonNull
  public final EnhancedImageView albumIconBlur;

  @NonNull
  public final ConstraintLayout bannerLayout;

  @NonNull
  public final PlaySimpleControllerView playView;

  @NonNull
  public final LoadMoreRecyclerView albumList;

  @NonNull
  public final TextView authorText;

  @NonNull
  public final TextView sourceText;

  /**
   * Parameter order must match the argument list in bind exactly; only a mismatch between
   * different types would fail to compile.
   */
  private ActivityThirdPartyAlbumBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull EnhancedImageView albumIcon,
      @NonNull EnhancedImageView albumIconBlur, @NonNull ConstraintLayout bannerLayout,
      @NonNull PlaySimpleControllerView playView, @NonNull LoadMoreRecyclerView albumList,
      @NonNull TextView authorText, @NonNull TextView sourceText) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.albumIcon = albumIcon;
    this.albumIconBlur = albumIconBlur;
    this.bannerLayout = bannerLayout;
    this.playView = playView;
    this.albumList = albumList;
    this.authorText = authorText;
    this.sourceText = sourceText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThirdPartyAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root comes back detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThirdPartyAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps root as the inflated layout rather than the parent. If
    // attachToParent is true, addView attaches it afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_third_party_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThirdPartyAlbumBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id holding the ID that failed, which skips the return and
    // reaches the throw. The order runs abl_, iv_, layout_, play_view, rv_, then tv_. For example,
    // with both rv_album and tv_album_source missing, the message names rv_album.
    missingId: {
      id = R.id.abl_album;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.iv_album_icon;
      EnhancedImageView albumIcon = ViewBindings.findChildViewById(rootView, id);
      if (albumIcon == null) {
        break missingId;
      }

      id = R.id.iv_album_icon_blur;
      EnhancedImageView albumIconBlur = ViewBindings.findChildViewById(rootView, id);
      if (albumIconBlur == null) {
        break missingId;
      }

      id = R.id.layout_banner;
      ConstraintLayout bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = R.id.play_view;
      PlaySimpleControllerView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      id = R.id.rv_album;
      LoadMoreRecyclerView albumList = ViewBindings.findChildViewById(rootView, id);
      if (albumList == null) {
        break missingId;
      }

      id = R.id.tv_album_author;
      TextView authorText = ViewBindings.findChildViewById(rootView, id);
      if (authorText == null) {
        break missingId;
      }

      id = R.id.tv_album_source;
      TextView sourceText = ViewBindings.findChildViewById(rootView, id);
      if (sourceText == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned non-null; the root is cast to
      // ConstraintLayout here.
      return new ActivityThirdPartyAlbumBinding((ConstraintLayout) rootView, appBar, albumIcon,
          albumIconBlur, bannerLayout, playView, albumList, authorText, sourceText);
    }
    // getResourceName turns the ID that failed into its readable package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
