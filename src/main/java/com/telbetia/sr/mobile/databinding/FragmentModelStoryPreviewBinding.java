/*
 * Binds the views of the fragment_model_story_preview layout to typed fields through the same flow
 * of inflate, bind and a private constructor. bind takes the root itself as rootContainer, then
 * looks up five child views by id in order. The first missing view aborts with a
 * NullPointerException naming its id; otherwise all six references are stored, with no further
 * state.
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
import com.obsalin.views.cardview.CardViewFixed;

public final class FragmentModelStoryPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, taken from the root without a lookup.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final CardViewFixed cvfStartRecord;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final RecyclerView rvStory;

  @NonNull
  public final TextView tvStartRecord;

  @NonNull
  public final TextView tvStoryStatistic;

  private FragmentModelStoryPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootContainer, @NonNull CardViewFixed cvfStartRecord,
      @NonNull ImageView ivBackground, @NonNull RecyclerView rvStory,
      @NonNull TextView tvStartRecord, @NonNull TextView tvStoryStatistic) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
    this.cvfStartRecord = cvfStartRecord;
    this.ivBackground = ivBackground;
    this.rvStory = rvStory;
    this.tvStartRecord = tvStartRecord;
    this.tvStoryStatistic = tvStoryStatistic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentModelStoryPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentModelStoryPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only so that it can supply layout params; attaching happens below, and only
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_model_story_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentModelStoryPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The cast comes first here, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any child lookup runs.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.cvf_start_record;
      CardViewFixed cvfStartRecord = ViewBindings.findChildViewById(rootView, id);
      if (cvfStartRecord == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.rv_story;
      RecyclerView rvStory = ViewBindings.findChildViewById(rootView, id);
      if (rvStory == null) {
        break missingId;
      }

      id = R.id.tv_start_record;
      TextView tvStartRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvStartRecord == null) {
        break missingId;
      }

      id = R.id.tv_story_statistic;
      TextView tvStoryStatistic = ViewBindings.findChildViewById(rootView, id);
      if (tvStoryStatistic == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; rootView and rootContainer receive the same
      // object.
      return new FragmentModelStoryPreviewBinding((ConstraintLayout) rootView, rootContainer,
          cvfStartRecord, ivBackground, rvStory, tvStartRecord, tvStoryStatistic);
    }
    // id holds the last lookup tried; if rv_story were absent, cvf_start_record and iv_background
    // were found first and the message ends in id/rv_story.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
