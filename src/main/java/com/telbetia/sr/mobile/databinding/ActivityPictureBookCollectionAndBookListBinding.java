/*
 * Gives typed access to the views of the activity_picture_book_collection_and_book_list layout.
 * Both inflate methods lead to bind, which checks each required view in turn and throws on the
 * first one missing, so a returned binding has every field set.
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
 * Final with a private constructor, so bind is the only way to get an instance.
 */
public final class ActivityPictureBookCollectionAndBookListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout ablColumn;

  @NonNull
  public final CardViewFixed cvColumnTitle;

  @NonNull
  public final EnhancedImageView ivColumnIcon;

  @NonNull
  public final ConstraintLayout layoutBanner;

  @NonNull
  public final ConstraintLayout layoutCollectionAndBookCount;

  @NonNull
  public final ConstraintLayout layoutColumnTitle;

  @NonNull
  public final PlaySimpleControllerView playView;

  @NonNull
  public final RecyclerView rvColumn;

  /**
   * Both Space fields are looked up and required like visible views, so removing a spacer from the
   * layout makes bind throw.
   */
  @NonNull
  public final Space space;

  @NonNull
  public final Space spaceCardTop;

  @NonNull
  public final SwipeRefreshLayout srlCollectionAndBookList;

  @NonNull
  public final AppCompatTextView tvBookCount;

  @NonNull
  public final AppCompatTextView tvCollectionCount;

  @NonNull
  public final TextView tvColumnDescription;

  @NonNull
  public final TextView tvColumnName;

  /**
   * Stores the references bind found, in parameter order. The two AppCompatTextView and two
   * TextView parameters sit next to each other, so swapped arguments would still compile.
   */
  private ActivityPictureBookCollectionAndBookListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout ablColumn, @NonNull CardViewFixed cvColumnTitle,
      @NonNull EnhancedImageView ivColumnIcon, @NonNull ConstraintLayout layoutBanner,
      @NonNull ConstraintLayout layoutCollectionAndBookCount,
      @NonNull ConstraintLayout layoutColumnTitle, @NonNull PlaySimpleControllerView playView,
      @NonNull RecyclerView rvColumn, @NonNull Space space, @NonNull Space spaceCardTop,
      @NonNull SwipeRefreshLayout srlCollectionAndBookList,
      @NonNull AppCompatTextView tvBookCount, @NonNull AppCompatTextView tvCollectionCount,
      @NonNull TextView tvColumnDescription, @NonNull TextView tvColumnName) {
    this.rootView = rootView;
    this.ablColumn = ablColumn;
    this.cvColumnTitle = cvColumnTitle;
    this.ivColumnIcon = ivColumnIcon;
    this.layoutBanner = layoutBanner;
    this.layoutCollectionAndBookCount = layoutCollectionAndBookCount;
    this.layoutColumnTitle = layoutColumnTitle;
    this.playView = playView;
    this.rvColumn = rvColumn;
    this.space = space;
    this.spaceCardTop = spaceCardTop;
    this.srlCollectionAndBookList = srlCollectionAndBookList;
    this.tvBookCount = tvBookCount;
    this.tvCollectionCount = tvCollectionCount;
    this.tvColumnDescription = tvColumnDescription;
    this.tvColumnName = tvColumnName;
  }

  /**
   * Returns the ConstraintLayout reference that bind was given.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPictureBookCollectionAndBookListBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent with false gives no container layout params and attaches nothing; the caller
    // adds the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPictureBookCollectionAndBookListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned View is the layout root and not parent. parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.activity_picture_book_collection_and_book_list, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required id in declaration order and stops at the first miss. For example, with
   * rv_column and tv_book_count both absent, the lookups stop at rv_column and only that name
   * appears in the message.
   */
  @NonNull
  public static ActivityPictureBookCollectionAndBookListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id tracks the current lookup, so after a break it names the missing view.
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

      id = R.id.layout_banner;
      ConstraintLayout layoutBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutBanner == null) {
        break missingId;
      }

      id = R.id.layout_collection_and_book_count;
      ConstraintLayout layoutCollectionAndBookCount = ViewBindings.findChildViewById(rootView, id);
      if (layoutCollectionAndBookCount == null) {
        break missingId;
      }

      id = R.id.layout_column_title;
      ConstraintLayout layoutColumnTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutColumnTitle == null) {
        break missingId;
      }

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

      // If more than one view under the root's children had this id, the first one found while
      // searching those children in order would be bound.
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

      id = R.id.srl_collection_and_book_list;
      SwipeRefreshLayout srlCollectionAndBookList = ViewBindings.findChildViewById(rootView, id);
      if (srlCollectionAndBookList == null) {
        break missingId;
      }

      id = R.id.tv_book_count;
      AppCompatTextView tvBookCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBookCount == null) {
        break missingId;
      }

      id = R.id.tv_collection_count;
      AppCompatTextView tvCollectionCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCollectionCount == null) {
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

      // The root is cast only after all lookups succeed. A root of another type throws
      // ClassCastException here instead of the missing-view error.
      return new ActivityPictureBookCollectionAndBookListBinding((ConstraintLayout) rootView,
          ablColumn, cvColumnTitle, ivColumnIcon, layoutBanner, layoutCollectionAndBookCount,
          layoutColumnTitle, playView, rvColumn, space, spaceCardTop, srlCollectionAndBookList,
          tvBookCount, tvCollectionCount, tvColumnDescription, tvColumnName);
    }
    // Reached only through a break. It turns the numeric id into its package:type/entry resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws at bind with the view named, instead of leaving a null field to fail at its first
    // use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
