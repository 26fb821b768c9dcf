/*
 * Wraps an album card: a CardViewFixed root holding an info ConstraintLayout, a banner
 * EnhancedImageView, an arrow image, a RecyclerView for singles and two text views. inflate builds
 * the views from the layout resource and hands the root to bind. bind can also be called directly
 * on a view inflated elsewhere, and it resolves each of the six children by ID. The result is
 * either a holder whose child fields are all non-null or a NullPointerException naming the first
 * ID that was not found.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;
import com.obsalin.views.cardview.CardViewFixed;

public final class ItemContentAlbumWithSinglesBinding implements ViewBinding {
  /**
   * The card itself; getRoot exposes it with its concrete type, so callers need no cast.
   */
  @NonNull
  private final CardViewFixed rootView;

  @NonNull
  public final ConstraintLayout clAlbumInfo;

  @NonNull
  public final EnhancedImageView ivAlbumBanner;

  @NonNull
  public final ImageView ivItemArrow;

  @NonNull
  public final RecyclerView rvSingles;

  @NonNull
  public final TextView tvAlbumDesc;

  @NonNull
  public final TextView tvAlbumTitle;

  private ItemContentAlbumWithSinglesBinding(@NonNull CardViewFixed rootView,
      @NonNull ConstraintLayout clAlbumInfo, @NonNull EnhancedImageView ivAlbumBanner,
      @NonNull ImageView ivItemArrow, @NonNull RecyclerView rvSingles, @NonNull TextView tvAlbumDesc,
      @NonNull TextView tvAlbumTitle) {
    this.rootView = rootView;
    this.clAlbumInfo = clAlbumInfo;
    this.ivAlbumBanner = ivAlbumBanner;
    this.ivItemArrow = ivItemArrow;
    this.rvSingles = rvSingles;
    this.tvAlbumDesc = tvAlbumDesc;
    this.tvAlbumTitle = tvAlbumTitle;
  }

  @Override
  @NonNull
  public CardViewFixed getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContentAlbumWithSinglesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContentAlbumWithSinglesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params, and attach is left false so the card is
    // returned. If attachToParent is true, parent must be non-null, since addView is then called
    // on it.
    View root = inflater.inflate(R.layout.item_content_album_with_singles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContentAlbumWithSinglesBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names the view that failed. The six
    // IDs are checked in order: cl_album_info, iv_album_banner, iv_item_arrow, rv_singles,
    // tv_album_desc, tv_album_title. A layout missing only rv_singles therefore reports
    // rv_singles, even though the views checked before it were found.
    missingId: {
      id = R.id.cl_album_info;
      ConstraintLayout clAlbumInfo = ViewBindings.findChildViewById(rootView, id);
      if (clAlbumInfo == null) {
        break missingId;
      }

      id = R.id.iv_album_banner;
      // The result is assigned to EnhancedImageView without an explicit cast, so a plain view
      // under this ID fails here with ClassCastException.
      EnhancedImageView ivAlbumBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbumBanner == null) {
        break missingId;
      }

      id = R.id.iv_item_arrow;
      ImageView ivItemArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivItemArrow == null) {
        break missingId;
      }

      id = R.id.rv_singles;
      RecyclerView rvSingles = ViewBindings.findChildViewById(rootView, id);
      if (rvSingles == null) {
        break missingId;
      }

      id = R.id.tv_album_desc;
      TextView tvAlbumDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumDesc == null) {
        break missingId;
      }

      id = R.id.tv_album_title;
      TextView tvAlbumTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumTitle == null) {
        break missingId;
      }

      // The root cast happens only after every child is found, so a missing child is reported
      // before a wrong root type would be.
      return new ItemContentAlbumWithSinglesBinding((CardViewFixed) rootView, clAlbumInfo,
          ivAlbumBanner, ivItemArrow, rvSingles, tvAlbumDesc, tvAlbumTitle);
    }
    // getResourceName returns the package-qualified name in the form package:id/entry, which is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
