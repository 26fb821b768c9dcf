/*
 * Binds the activity_picture_book_rank layout: inflate creates the view tree, and bind resolves
 * eleven child ids into typed fields before building the object. The two Guideline views and the
 * Space are required just like the visible views, so a layout without any one of them makes bind
 * throw. A failed lookup stops the sequence at that id, and the thrown message names it.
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

public final class ActivityPictureBookRankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedImageView ivBanner;

  @NonNull
  public final ConstraintLayout layoutBanner;

  @NonNull
  public final Space space;

  @NonNull
  public final SwipeRefreshLayout srlRank;

  @NonNull
  public final NestedScrollView svRank;

  /**
   * Typed as plain View, so a view of any class with this id satisfies the lookup, and callers get
   * only View methods unless they cast.
   */
  @NonNull
  public final View viewQuestion;

  @NonNull
  public final Guideline glRight;

  @NonNull
  public final Guideline glTop;

  @NonNull
  public final ImageView ivQuestion;

  @NonNull
  public final PlaySimpleControllerView playView;

  @NonNull
  public final RecyclerView rvRank;

  /**
   * Takes references that bind has already checked for null. The parameter order differs from the
   * order in which bind looks the views up, so the call in bind must follow this list, not the
   * lookup order.
   */
  private ActivityPictureBookRankBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView ivBanner, @NonNull ConstraintLayout layoutBanner,
      @NonNull Space space, @NonNull SwipeRefreshLayout srlRank, @NonNull NestedScrollView svRank,
      @NonNull View viewQuestion, @NonNull Guideline glRight, @NonNull Guideline glTop,
      @NonNull ImageView ivQuestion, @NonNull PlaySimpleControllerView playView,
      @NonNull RecyclerView rvRank) {
    this.rootView = rootView;
    this.ivBanner = ivBanner;
    this.layoutBanner = layoutBanner;
    this.space = space;
    this.srlRank = srlRank;
    this.svRank = svRank;
    this.viewQuestion = viewQuestion;
    this.glRight = glRight;
    this.glTop = glTop;
    this.ivQuestion = ivQuestion;
    this.playView = playView;
    this.rvRank = rvRank;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPictureBookRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPictureBookRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params for the root from the layout's
    // attributes. attachToRoot false makes inflate return the layout root itself, which is what
    // bind needs.
    View root = inflater.inflate(R.layout.activity_picture_book_rank, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException at addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPictureBookRankBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Lookups run in id name order, and the first null breaks to the throw below with id still
    // holding the failing id. For example, a layout without gl_top stops right after gl_right
    // resolves and reports gl_top.
    missingId: {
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
      // A view with the id play_view but of another class fails the generic cast with
      // ClassCastException instead of reaching the missing-view path.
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

      // rootView is cast to ConstraintLayout only after all children are found, so a wrong root
      // type surfaces as ClassCastException only when every child exists.
      return new ActivityPictureBookRankBinding((ConstraintLayout) rootView, ivBanner,
          layoutBanner, space, srlRank, svRank, viewQuestion, glRight, glTop, ivQuestion, playView,
          rvRank);
    }
    // Uses the root's Resources to turn the saved id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
