/*
 * Binds the views of the activity_obsalin_rank layout to typed fields. Either inflate overload
 * reads the layout from resources and hands the new root to bind. bind looks up eleven child views
 * by id in a fixed order and passes them, with the root, to the private constructor. getRoot then
 * returns that same root. bind can also be called on its own for a view that was inflated
 * elsewhere.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.content.PlaySimpleControllerView;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

/**
 * Holds the views of activity_obsalin_rank; every field is non-null once bind succeeds, so
 * callers never null-check them.
 */
public final class ActivityObsalinRankBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object that was passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline glRight;

  @NonNull
  public final Guideline glTop;

  @NonNull
  public final EnhancedImageView ivBanner;

  @NonNull
  public final ImageView ivQuestion;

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

  @NonNull
  public final View viewQuestion;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so no argument arrives
   * here as null.
   */
  private ActivityObsalinRankBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline glRight, @NonNull Guideline glTop, @NonNull EnhancedImageView ivBanner,
      @NonNull ImageView ivQuestion, @NonNull ConstraintLayout layoutBanner,
      @NonNull PlaySimpleControllerView playView, @NonNull RecyclerView rvRank, @NonNull Space space,
      @NonNull SwipeRefreshLayout srlRank, @NonNull NestedScrollView svRank,
      @NonNull View viewQuestion) {
    this.rootView = rootView;
    this.glRight = glRight;
    this.glTop = glTop;
    this.ivBanner = ivBanner;
    this.ivQuestion = ivQuestion;
    this.layoutBanner = layoutBanner;
    this.playView = playView;
    this.rvRank = rvRank;
    this.space = space;
    this.srlRank = srlRank;
    this.svRank = svRank;
    this.viewQuestion = viewQuestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument overload with no parent and no attaching, so the inflater has no
   * parent to build the root's layout params from.
   */
  @NonNull
  public static ActivityObsalinRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so the parent only supplies layout params and the
   * root is added at most once, by the explicit addView. A true attachToParent with a null parent
   * throws a NullPointerException at that call.
   */
  @NonNull
  public static ActivityObsalinRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_obsalin_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches the views below rootView, not rootView itself, and stops at the first one that is
   * missing. rootView must be a ConstraintLayout, or the cast on success throws a
   * ClassCastException.
   */
  @NonNull
  public static ActivityObsalinRankBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookup order decides which id gets reported. If both gl_top and rv_rank were missing,
      // the exception would name gl_top, because the break happens on the second lookup before
      // rv_rank is ever tried.
      id = R.id.gl_right;
      Guideline glRight = ViewBindings.findChildViewById(rootView, id);
      if (glRight == null) {
        break missingId;
      }

      id = R.id.gl_top;
      Guideline glTop = ViewBindings.findChildViewById(rootView, id);
      if (glTop == null) {
        break missingId;
      }

      id = R.id.iv_banner;
      EnhancedImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.id.iv_question;
      ImageView ivQuestion = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestion == null) {
        break missingId;
      }

      id = R.id.layout_banner;
      ConstraintLayout layoutBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutBanner == null) {
        break missingId;
      }

      id = R.id.play_view;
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

      id = R.id.view_question;
      View viewQuestion = ViewBindings.findChildViewById(rootView, id);
      if (viewQuestion == null) {
        break missingId;
      }

      return new ActivityObsalinRankBinding((ConstraintLayout) rootView, glRight, glTop, ivBanner,
          ivQuestion, layoutBanner, playView, rvRank, space, srlRank, svRank, viewQuestion);
    }
    // Reached only through a break, so id still holds the resource id of the view that was not
    // found; getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
