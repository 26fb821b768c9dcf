/*
 * Builds and holds the views of the activity_growth_plan_add layout, whose root is a LinearLayout.
 * The inflate methods turn the layout into a view tree and pass its root to bind. bind looks up
 * fourteen children by id, in alphabetical order of the id names: three ConstraintLayout
 * containers, three ImageViews and eight TextViews. Only when all are found does it build the
 * binding; otherwise it throws a NullPointerException naming the first id it could not find.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * All view references are final and set once by the private constructor, so a binding never
 * changes which views it points at.
 */
public final class ActivityGrowthPlanAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clFreeRead;

  @NonNull
  public final ConstraintLayout clGrowthAudio;

  @NonNull
  public final ConstraintLayout clSubjectRead;

  @NonNull
  public final ImageView ivFreeRead;

  @NonNull
  public final ImageView ivGrowthAudio;

  @NonNull
  public final ImageView ivSubjectRead;

  @NonNull
  public final TextView tvAudioTitle;

  @NonNull
  public final TextView tvBookTaskTitle;

  @NonNull
  public final TextView tvFreeReadDesc;

  @NonNull
  public final TextView tvFreeReadTitle;

  @NonNull
  public final TextView tvGrowthAudioDesc;

  @NonNull
  public final TextView tvGrowthAudioTitle;

  @NonNull
  public final TextView tvSubjectReadDesc;

  @NonNull
  public final TextView tvSubjectReadTitle;

  /**
   * Reached only from bind after every lookup succeeded; the parameters match the lookup order.
   */
  private ActivityGrowthPlanAddBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clFreeRead, @NonNull ConstraintLayout clGrowthAudio,
      @NonNull ConstraintLayout clSubjectRead, @NonNull ImageView ivFreeRead,
      @NonNull ImageView ivGrowthAudio, @NonNull ImageView ivSubjectRead,
      @NonNull TextView tvAudioTitle, @NonNull TextView tvBookTaskTitle,
      @NonNull TextView tvFreeReadDesc, @NonNull TextView tvFreeReadTitle,
      @NonNull TextView tvGrowthAudioDesc, @NonNull TextView tvGrowthAudioTitle,
      @NonNull TextView tvSubjectReadDesc, @NonNull TextView tvSubjectReadTitle) {
    this.rootView = rootView;
    this.clFreeRead = clFreeRead;
    this.clGrowthAudio = clGrowthAudio;
    this.clSubjectRead = clSubjectRead;
    this.ivFreeRead = ivFreeRead;
    this.ivGrowthAudio = ivGrowthAudio;
    this.ivSubjectRead = ivSubjectRead;
    this.tvAudioTitle = tvAudioTitle;
    this.tvBookTaskTitle = tvBookTaskTitle;
    this.tvFreeReadDesc = tvFreeReadDesc;
    this.tvFreeReadTitle = tvFreeReadTitle;
    this.tvGrowthAudioDesc = tvGrowthAudioDesc;
    this.tvGrowthAudioTitle = tvGrowthAudioTitle;
    this.tvSubjectReadDesc = tvSubjectReadDesc;
    this.tvSubjectReadTitle = tvSubjectReadTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Narrows the ViewBinding return type so callers get the LinearLayout without a cast.
    return rootView;
  }

  @NonNull
  public static ActivityGrowthPlanAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the caller receives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGrowthPlanAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even with a parent, so that parent only provides LayoutParams;
    // attaching is left to addView below, which requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_growth_plan_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGrowthPlanAddBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cl_free_read;
      // The generic return is cast to ConstraintLayout on assignment: null means no view under
      // rootView has the id, while a view with the id but another class throws ClassCastException.
      ConstraintLayout clFreeRead = ViewBindings.findChildViewById(rootView, id);
      if (clFreeRead == null) {
        break missingId;
      }

      id = R.id.cl_growth_audio;
      ConstraintLayout clGrowthAudio = ViewBindings.findChildViewById(rootView, id);
      if (clGrowthAudio == null) {
        break missingId;
      }

      id = R.id.cl_subject_read;
      ConstraintLayout clSubjectRead = ViewBindings.findChildViewById(rootView, id);
      if (clSubjectRead == null) {
        break missingId;
      }

      id = R.id.iv_free_read;
      ImageView ivFreeRead = ViewBindings.findChildViewById(rootView, id);
      if (ivFreeRead == null) {
        break missingId;
      }

      id = R.id.iv_growth_audio;
      ImageView ivGrowthAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivGrowthAudio == null) {
        break missingId;
      }

      id = R.id.iv_subject_read;
      ImageView ivSubjectRead = ViewBindings.findChildViewById(rootView, id);
      if (ivSubjectRead == null) {
        break missingId;
      }

      // Text views are checked after all containers and images, so a layout missing both
      // iv_subject_read and tv_audio_title reports only iv_subject_read.
      id = R.id.tv_audio_title;
      TextView tvAudioTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTitle == null) {
        break missingId;
      }

      id = R.id.tv_book_task_title;
      TextView tvBookTaskTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBookTaskTitle == null) {
        break missingId;
      }

      id = R.id.tv_free_read_desc;
      TextView tvFreeReadDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeReadDesc == null) {
        break missingId;
      }

      id = R.id.tv_free_read_title;
      TextView tvFreeReadTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeReadTitle == null) {
        break missingId;
      }

      id = R.id.tv_growth_audio_desc;
      TextView tvGrowthAudioDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvGrowthAudioDesc == null) {
        break missingId;
      }

      id = R.id.tv_growth_audio_title;
      TextView tvGrowthAudioTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGrowthAudioTitle == null) {
        break missingId;
      }

      id = R.id.tv_subject_read_desc;
      TextView tvSubjectReadDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSubjectReadDesc == null) {
        break missingId;
      }

      id = R.id.tv_subject_read_title;
      TextView tvSubjectReadTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubjectReadTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; another root class throws
      // ClassCastException instead of the missing-view error.
      return new ActivityGrowthPlanAddBinding((LinearLayout) rootView, clFreeRead, clGrowthAudio,
          clSubjectRead, ivFreeRead, ivGrowthAudio, ivSubjectRead, tvAudioTitle, tvBookTaskTitle,
          tvFreeReadDesc, tvFreeReadTitle, tvGrowthAudioDesc, tvGrowthAudioTitle, tvSubjectReadDesc,
          tvSubjectReadTitle);
    }
    // Only reached through break; for example, if every view up to tv_free_read_title exists but
    // tv_growth_audio_desc does not, id names tv_growth_audio_desc in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
