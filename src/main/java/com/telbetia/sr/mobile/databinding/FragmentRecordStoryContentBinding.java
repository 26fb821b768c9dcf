/*
 * Holds direct references to the views of the fragment_record_story_content layout: a nested
 * scroll view, a story RecyclerView, a custom swipe refresh layout, a free-story card with its
 * image, a top background image and several labels. inflate creates the tree and passes its root
 * to bind. bind resolves the ten required descendants by id in a fixed order, fails fast on the
 * first one that is absent, and passes them all to the private constructor. The instance then only
 * keeps these final references to views under one ConstraintLayout root.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.MultiRequestVerticalSwipeRefreshLayout;
import com.obsalin.views.cardview.CardViewFixed;

public final class FragmentRecordStoryContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardViewFixed cvfFreeStory;

  @NonNull
  public final ImageView ivFreeStory;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final NestedScrollView nsvStory;

  @NonNull
  public final RecyclerView rvStory;

  @NonNull
  public final Space space;

  @NonNull
  public final MultiRequestVerticalSwipeRefreshLayout srlStory;

  @NonNull
  public final TextView tvFormStory;

  @NonNull
  public final TextView tvFreeRecordStory;

  @NonNull
  public final TextView tvMyWork;

  /**
   * Only bind calls this, once every lookup has succeeded, so each stored reference is non-null
   * and fixed for the life of the binding.
   */
  private FragmentRecordStoryContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardViewFixed cvfFreeStory, @NonNull ImageView ivFreeStory,
      @NonNull ImageView ivTopBg, @NonNull NestedScrollView nsvStory, @NonNull RecyclerView rvStory,
      @NonNull Space space, @NonNull MultiRequestVerticalSwipeRefreshLayout srlStory,
      @NonNull TextView tvFormStory, @NonNull TextView tvFreeRecordStory,
      @NonNull TextView tvMyWork) {
    this.rootView = rootView;
    this.cvfFreeStory = cvfFreeStory;
    this.ivFreeStory = ivFreeStory;
    this.ivTopBg = ivTopBg;
    this.nsvStory = nsvStory;
    this.rvStory = rvStory;
    this.space = space;
    this.srlStory = srlStory;
    this.tvFormStory = tvFormStory;
    this.tvFreeRecordStory = tvFreeRecordStory;
    this.tvMyWork = tvMyWork;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecordStoryContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecordStoryContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is off so that the inflater returns the layout root itself. The parent, when given,
    // only shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_record_story_content, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordStoryContentBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup alive past the labeled block, so the failure path can
    // name the view that was not found.
    int id;
    missingId: {
      // Order matters only for reporting: with several ids absent, the first one checked here is
      // the one named in the exception.
      id = R.id.cvf_free_story;
      CardViewFixed cvfFreeStory = ViewBindings.findChildViewById(rootView, id);
      if (cvfFreeStory == null) {
        break missingId;
      }

      id = R.id.iv_free_story;
      ImageView ivFreeStory = ViewBindings.findChildViewById(rootView, id);
      if (ivFreeStory == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView ivTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.nsv_story;
      NestedScrollView nsvStory = ViewBindings.findChildViewById(rootView, id);
      if (nsvStory == null) {
        break missingId;
      }

      id = R.id.rv_story;
      RecyclerView rvStory = ViewBindings.findChildViewById(rootView, id);
      if (rvStory == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.srl_story;
      // findChildViewById returns the generic view type, so assigning it here inserts a cast. A
      // view at srl_story of another class throws ClassCastException rather than breaking out.
      MultiRequestVerticalSwipeRefreshLayout srlStory = ViewBindings.findChildViewById(rootView, id);
      if (srlStory == null) {
        break missingId;
      }

      id = R.id.tv_form_story;
      TextView tvFormStory = ViewBindings.findChildViewById(rootView, id);
      if (tvFormStory == null) {
        break missingId;
      }

      id = R.id.tv_free_record_story;
      TextView tvFreeRecordStory = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeRecordStory == null) {
        break missingId;
      }

      id = R.id.tv_my_work;
      TextView tvMyWork = ViewBindings.findChildViewById(rootView, id);
      if (tvMyWork == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all the
      // lookups have already passed.
      return new FragmentRecordStoryContentBinding((ConstraintLayout) rootView, cvfFreeStory,
          ivFreeStory, ivTopBg, nsvStory, rvStory, space, srlStory, tvFormStory, tvFreeRecordStory,
          tvMyWork);
    }
    // This is reached only by a break. getResourceName turns the stored id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
