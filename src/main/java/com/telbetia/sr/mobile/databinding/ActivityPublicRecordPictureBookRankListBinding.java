/*
 * Binds activity_public_record_picture_book_rank_list to seven children: an EnhancedImageView, a
 * nested ConstraintLayout, a PlaySimpleControllerView, a RecyclerView, a SwipeRefreshLayout, a
 * NestedScrollView and a Space. Both inflate overloads end in bind. bind finds each child by id
 * below the root, in field order, and stops at the first absence with an exception naming that id.
 * The root is cast to ConstraintLayout only after all seven are found.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.content.PlaySimpleControllerView;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ActivityPublicRecordPictureBookRankListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedImageView ivBanner;

  /**
   * Found by id like the other children, so it must be a descendant of the root and never the root
   * itself.
   */
  @NonNull
  public final ConstraintLayout layoutBanner;

  @NonNull
  public final PlaySimpleControllerView playView;

  @NonNull
  public final RecyclerView rvRank;

  @NonNull
  public final Space space;

  @NonNull
  public final SwipeRefreshLayout srlRank;

  @NonNull
  public final NestedScrollView svRank;

  /**
   * Private; bind is the only caller, and it passes views it has already checked.
   */
  private ActivityPublicRecordPictureBookRankListBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView ivBanner, @NonNull ConstraintLayout layoutBanner,
      @NonNull PlaySimpleControllerView playView, @NonNull RecyclerView rvRank,
      @NonNull Space space, @NonNull SwipeRefreshLayout srlRank, @NonNull NestedScrollView svRank) {
    this.rootView = rootView;
    this.ivBanner = ivBanner;
    this.layoutBanner = layoutBanner;
    this.playView = playView;
    this.rvRank = rvRank;
    this.space = space;
    this.srlRank = srlRank;
    this.svRank = svRank;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPublicRecordPictureBookRankListBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attachment; the caller must add getRoot to
    // a window or parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPublicRecordPictureBookRankListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the new root rather than the parent, so bind receives the tree it
    // expects.
    View root = inflater.inflate(R.layout.activity_public_record_picture_book_rank_list, parent, false);
    // parent must be non-null here; the @Nullable annotation only covers the case where
    // attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPublicRecordPictureBookRankListBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The order of lookups decides which id is reported when several are missing. For example, if
    // both rv_rank and srl_rank are absent, only rv_rank is named.
    missingId: {
      id = R.id.iv_banner;
      EnhancedImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.id.layout_banner;
      // findChildViewById descends through each direct child's whole subtree, so layout_banner can
      // sit at any depth under the root.
      ConstraintLayout layoutBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutBanner == null) {
        break missingId;
      }

      id = R.id.play_view;
      // The found view is cast to PlaySimpleControllerView, so a different view class under
      // play_view throws ClassCastException rather than being treated as missing.
      PlaySimpleControllerView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      id = R.id.rv_rank;
      RecyclerView rvRank = ViewBindings.findChildViewById(rootView, id);
      if (rvRank == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.srl_rank;
      SwipeRefreshLayout srlRank = ViewBindings.findChildViewById(rootView, id);
      if (srlRank == null) {
        break missingId;
      }

      id = R.id.sv_rank;
      NestedScrollView svRank = ViewBindings.findChildViewById(rootView, id);
      if (svRank == null) {
        break missingId;
      }

      // The root cast comes last, so a root of the wrong class is only detected after all seven
      // children are found.
      return new ActivityPublicRecordPictureBookRankListBinding((ConstraintLayout) rootView, ivBanner,
          layoutBanner, playView, rvRank, space, srlRank, svRank);
    }
    // id holds whichever lookup failed first; getResourceName turns it into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
