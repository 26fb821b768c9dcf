/*
 * Binds the activity_obsalin_album_and_single_list layout to public final fields, one per required
 * child, with the ConstraintLayout root kept private behind getRoot. The inflate overloads inflate
 * without attaching, optionally add the root to the parent, and hand it to bind. bind looks up
 * each child under the root in alphabetical order of id name, stops at the first miss and throws a
 * NullPointerException with that id's resource name. Only when all lookups succeed does it cast
 * the root and call the private constructor, so a partly bound instance never exists.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.content.PlaySimpleControllerView;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;
import com.obsalin.views.cardview.CardViewFixed;

/**
 * View binding for activity_obsalin_album_and_single_list; all fifteen children are required and
 * non-null once bind() returns.
 */
public final class ActivityObsalinAlbumAndSingleListBinding implements ViewBinding {
  /**
   * The inflated or given root itself. Callers reach it only through getRoot, since this binding
   * has no public field that also holds the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout ablColumn;

  @NonNull
  public final ConstraintLayout layoutAlbumAndSingleCount;

  @NonNull
  public final ConstraintLayout layoutBanner;

  @NonNull
  public final ConstraintLayout layoutColumnTitle;

  @NonNull
  public final PlaySimpleControllerView playView;

  @NonNull
  public final RecyclerView rvColumn;

  @NonNull
  public final SwipeRefreshLayout srlAlbumAndSingleList;

  @NonNull
  public final Space space;

  @NonNull
  public final Space spaceCardTop;

  @NonNull
  public final AppCompatTextView tvAlbumCount;

  @NonNull
  public final TextView tvColumnDescription;

  @NonNull
  public final TextView tvColumnName;

  @NonNull
  public final AppCompatTextView tvSingleCount;

  @NonNull
  public final CardViewFixed cvColumnTitle;

  @NonNull
  public final EnhancedImageView ivColumnIcon;

  /**
   * Parameters follow the alphabetical lookup order in bind, with cv and iv before the layout_
   * ids, while the assignments below follow field order. Reordering the arguments in bind would
   * silently swap same-typed views, such as the three ConstraintLayouts, the two Spaces or the
   * TextView pairs, with no compile error.
   */
  private ActivityObsalinAlbumAndSingleListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout ablColumn, @NonNull CardViewFixed cvColumnTitle,
      @NonNull EnhancedImageView ivColumnIcon, @NonNull ConstraintLayout layoutAlbumAndSingleCount,
      @NonNull ConstraintLayout layoutBanner, @NonNull ConstraintLayout layoutColumnTitle,
      @NonNull PlaySimpleControllerView playView, @NonNull RecyclerView rvColumn,
      @NonNull Space space, @NonNull Space spaceCardTop,
      @NonNull SwipeRefreshLayout srlAlbumAndSingleList, @NonNull AppCompatTextView tvAlbumCount,
      @NonNull TextView tvColumnDescription, @NonNull TextView tvColumnName,
      @NonNull AppCompatTextView tvSingleCount) {
    this.rootView = rootView;
    this.ablColumn = ablColumn;
    this.layoutAlbumAndSingleCount = layoutAlbumAndSingleCount;
    this.layoutBanner = layoutBanner;
    this.layoutColumnTitle = layoutColumnTitle;
    this.playView = playView;
    this.rvColumn = rvColumn;
    this.srlAlbumAndSingleList = srlAlbumAndSingleList;
    this.space = space;
    this.spaceCardTop = spaceCardTop;
    this.tvAlbumCount = tvAlbumCount;
    this.tvColumnDescription = tvColumnDescription;
    this.tvColumnName = tvColumnName;
    this.tvSingleCount = tvSingleCount;
    this.cvColumnTitle = cvColumnTitle;
    this.ivColumnIcon = ivColumnIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityObsalinAlbumAndSingleListBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no parent to build layout params from,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityObsalinAlbumAndSingleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, and adding happens below, so bind receives the same root
    // either way. parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_obsalin_album_and_single_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityObsalinAlbumAndSingleListBinding bind(@NonNull View rootView) {
    // id holds the first child id that could not be found, for the error message.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming exactly the child that
    // failed. For example, if play_view is missing, the six earlier lookups succeeded and id
    // equals R.id.play_view.
    missingId: {
      id = R.id.abl_column;
      AppBarLayout ablColumn = ViewBindings.findChildViewById(rootView, id);
      if (ablColumn == null) {
        break missingId;
      }

      id = R.id.cv_column_title;
      CardViewFixed cvColumnTitle = ViewBindings.findChildViewById(rootView, id);
      if (cvColumnTitle == null) {
        break missingId;
      }

      id = R.id.iv_column_icon;
      EnhancedImageView ivColumnIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivColumnIcon == null) {
        break missingId;
      }

      id = R.id.layout_album_and_single_count;
      ConstraintLayout layoutAlbumAndSingleCount = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlbumAndSingleCount == null) {
        break missingId;
      }

      id = R.id.layout_banner;
      ConstraintLayout layoutBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutBanner == null) {
        break missingId;
      }

      id = R.id.layout_column_title;
      ConstraintLayout layoutColumnTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutColumnTitle == null) {
        break missingId;
      }

      // R.id.play_view is the same constant the daily recommend binding looks up, so both layouts
      // use one id name for their PlaySimpleControllerView.
      id = R.id.play_view;
      PlaySimpleControllerView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      id = R.id.rv_column;
      RecyclerView rvColumn = ViewBindings.findChildViewById(rootView, id);
      if (rvColumn == null) {
        break missingId;
      }

      // findChildViewById matches by id only and the declared type is checked at assignment. A
      // view of another class under this id would therefore fail with ClassCastException rather
      // than a missing-id error.
      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.space_card_top;
      Space spaceCardTop = ViewBindings.findChildViewById(rootView, id);
      if (spaceCardTop == null) {
        break missingId;
      }

      id = R.id.srl_album_and_single_list;
      SwipeRefreshLayout srlAlbumAndSingleList = ViewBindings.findChildViewById(rootView, id);
      if (srlAlbumAndSingleList == null) {
        break missingId;
      }

      id = R.id.tv_album_count;
      AppCompatTextView tvAlbumCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumCount == null) {
        break missingId;
      }

      id = R.id.tv_column_description;
      TextView tvColumnDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvColumnDescription == null) {
        break missingId;
      }

      id = R.id.tv_column_name;
      TextView tvColumnName = ViewBindings.findChildViewById(rootView, id);
      if (tvColumnName == null) {
        break missingId;
      }

      id = R.id.tv_single_count;
      AppCompatTextView tvSingleCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSingleCount == null) {
        break missingId;
      }

      // Every local is non-null at this point. The root cast is the last step that can fail, with
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityObsalinAlbumAndSingleListBinding((ConstraintLayout) rootView, ablColumn,
          cvColumnTitle, ivColumnIcon, layoutAlbumAndSingleCount, layoutBanner, layoutColumnTitle,
          playView, rvColumn, space, spaceCardTop, srlAlbumAndSingleList, tvAlbumCount,
          tvColumnDescription, tvColumnName, tvSingleCount);
    }
    // Reached only through a break. getResourceName turns an id such as R.id.tv_single_count into
    // its package:id/tv_single_count form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
