/*
 * Holds typed references to the eight child views of the activity_record_story_content layout
 * together with its ConstraintLayout root. The inflate overloads build the view tree and pass its
 * root to bind. bind looks up the children in a fixed order, and the first one not found ends
 * binding with a NullPointerException naming its resource. A returned binding therefore has every
 * field set to a non-null view.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.obsalin.views.cardview.CardViewFixed;

/**
 * Instances are made only in bind, since the constructor is private.
 */
public final class ActivityRecordStoryContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Its type is declared outside this package. The lookup result is cast to it, so a view with
   * this id but of another class fails with ClassCastException.
   */
  @NonNull
  public final CardViewFixed cvfFreeStory;

  @NonNull
  public final ImageView ivFreeStory;

  @NonNull
  public final NestedScrollView nsvStory;

  @NonNull
  public final RecyclerView rvStory;

  @NonNull
  public final SwipeRefreshLayout srlStory;

  @NonNull
  public final TextView tvFormStory;

  @NonNull
  public final TextView tvFreeRecordStory;

  @NonNull
  public final TextView tvMyWork;

  private ActivityRecordStoryContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardViewFixed cvfFreeStory, @NonNull ImageView ivFreeStory,
      @NonNull NestedScrollView nsvStory, @NonNull RecyclerView rvStory,
      @NonNull SwipeRefreshLayout srlStory, @NonNull TextView tvFormStory,
      @NonNull TextView tvFreeRecordStory, @NonNull TextView tvMyWork) {
    this.rootView = rootView;
    this.cvfFreeStory = cvfFreeStory;
    this.ivFreeStory = ivFreeStory;
    this.nsvStory = nsvStory;
    this.rvStory = rvStory;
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
  public static ActivityRecordStoryContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordStoryContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params, and attachToRoot false makes it return the
    // layout root that bind expects. Attaching is done next when asked, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.activity_record_story_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordStoryContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // findChildViewById searches the whole subtree under each child of the root, so views nested
    // inside other containers in the layout are still found here.
    missingId: {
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

      // srl_story is looked up after rv_story, so if both are missing only rv_story is named in
      // the exception.
      id = R.id.srl_story;
      SwipeRefreshLayout srlStory = ViewBindings.findChildViewById(rootView, id);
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

      // Requires the layout root to be a ConstraintLayout; any other root type fails this cast.
      return new ActivityRecordStoryContentBinding((ConstraintLayout) rootView, cvfFreeStory,
          ivFreeStory, nsvStory, rvStory, srlStory, tvFormStory, tvFreeRecordStory, tvMyWork);
    }
    // Builds the message from the full resource name, for example ending in id/tv_my_work when
    // that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
