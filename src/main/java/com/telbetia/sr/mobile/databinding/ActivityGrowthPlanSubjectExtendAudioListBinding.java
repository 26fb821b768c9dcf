/*
 * Gives typed access to the three required children of the extended subject audio list layout,
 * whose root is a ConstraintLayout. The inflate overloads create the view tree and delegate to
 * bind. bind checks play_view, rv_audios and tv_audio_title in that order and throws a
 * NullPointerException naming the first one absent. Otherwise the private constructor stores all
 * three in final fields alongside the root.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.content.PlaySimpleControllerView;

public final class ActivityGrowthPlanSubjectExtendAudioListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PlaySimpleControllerView playView;

  @NonNull
  public final RecyclerView rvAudios;

  @NonNull
  public final TextView tvAudioTitle;

  private ActivityGrowthPlanSubjectExtendAudioListBinding(@NonNull ConstraintLayout rootView,
      @NonNull PlaySimpleControllerView playView, @NonNull RecyclerView rvAudios,
      @NonNull TextView tvAudioTitle) {
    this.rootView = rootView;
    this.playView = playView;
    this.rvAudios = rvAudios;
    this.tvAudioTitle = tvAudioTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGrowthPlanSubjectExtendAudioListBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent the root is created without parent-derived layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGrowthPlanSubjectExtendAudioListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView rather than by the inflater, so that bind gets the inflated
    // root; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_growth_plan_subject_extend_audio_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGrowthPlanSubjectExtendAudioListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id so the error can name it.
    int id;
    missingId: {
      // If play_view and tv_audio_title are both absent, the error names play_view only, since it
      // is checked first.
      id = R.id.play_view;
      PlaySimpleControllerView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      id = R.id.rv_audios;
      RecyclerView rvAudios = ViewBindings.findChildViewById(rootView, id);
      if (rvAudios == null) {
        break missingId;
      }

      id = R.id.tv_audio_title;
      TextView tvAudioTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityGrowthPlanSubjectExtendAudioListBinding((ConstraintLayout) rootView,
          playView, rvAudios, tvAudioTitle);
    }
    // id still holds the value set just before the break that led here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
