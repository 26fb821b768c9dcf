/*
 * Binds fragment_record_model_story, a recording screen with play, record, stop and next controls,
 * their animation images, a node progress bar, a story content list and several labels. inflate
 * creates the tree and always delegates to bind. bind resolves sixteen required children one after
 * another before the constructor runs. The first absent id aborts the whole lookup, so no instance
 * holds a null field. The public final fields let callers read views without repeated lookups.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.voice.NodeProgressBar;

public final class FragmentRecordModelStoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivPlayingAnim;

  @NonNull
  public final ImageView ivRecord;

  @NonNull
  public final ImageView ivRecordNext;

  @NonNull
  public final ImageView ivRecordingAnim;

  @NonNull
  public final ImageView ivStopRecord;

  /**
   * This view is located by id alone, like every field here. Moving a view to another container in
   * the layout therefore does not affect bind, as long as its id stays somewhere under the root.
   */
  @NonNull
  public final LinearLayout llRecordNext;

  @NonNull
  public final NodeProgressBar npbProgress;

  @NonNull
  public final RecyclerView rvStoryContent;

  @NonNull
  public final TextView tvPageNumber;

  @NonNull
  public final TextView tvPlay;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final TextView tvRecordNext;

  @NonNull
  public final TextView tvSaveStoryHint;

  @NonNull
  public final TextView tvTime;

  /**
   * Takes the root plus sixteen views in field order, and bind passes them in the same order.
   * Adding a view means updating the fields, this signature, the lookup and the constructor call
   * together.
   */
  private FragmentRecordModelStoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBackground, @NonNull ImageView ivPlay,
      @NonNull ImageView ivPlayingAnim, @NonNull ImageView ivRecord,
      @NonNull ImageView ivRecordNext, @NonNull ImageView ivRecordingAnim,
      @NonNull ImageView ivStopRecord, @NonNull LinearLayout llRecordNext,
      @NonNull NodeProgressBar npbProgress, @NonNull RecyclerView rvStoryContent,
      @NonNull TextView tvPageNumber, @NonNull TextView tvPlay, @NonNull TextView tvRecord,
      @NonNull TextView tvRecordNext, @NonNull TextView tvSaveStoryHint, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.ivPlay = ivPlay;
    this.ivPlayingAnim = ivPlayingAnim;
    this.ivRecord = ivRecord;
    this.ivRecordNext = ivRecordNext;
    this.ivRecordingAnim = ivRecordingAnim;
    this.ivStopRecord = ivStopRecord;
    this.llRecordNext = llRecordNext;
    this.npbProgress = npbProgress;
    this.rvStoryContent = rvStoryContent;
    this.tvPageNumber = tvPageNumber;
    this.tvPlay = tvPlay;
    this.tvRecord = tvRecord;
    this.tvRecordNext = tvRecordNext;
    this.tvSaveStoryHint = tvSaveStoryHint;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecordModelStoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecordModelStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout's root container must be a ConstraintLayout to match the cast at the end of bind.
    // With attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_record_model_story, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordModelStoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    // Each step stores the id before the lookup, so when the block is left through break, id holds
    // exactly the one that failed. For example, if iv_play and tv_time are both missing, iv_play
    // is reported, because it is checked second and the walk stops there.
    missingId: {
      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_playing_anim;
      ImageView ivPlayingAnim = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayingAnim == null) {
        break missingId;
      }

      id = R.id.iv_record;
      ImageView ivRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivRecord == null) {
        break missingId;
      }

      id = R.id.iv_record_next;
      ImageView ivRecordNext = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordNext == null) {
        break missingId;
      }

      id = R.id.iv_recording_anim;
      ImageView ivRecordingAnim = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordingAnim == null) {
        break missingId;
      }

      id = R.id.iv_stop_record;
      ImageView ivStopRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivStopRecord == null) {
        break missingId;
      }

      id = R.id.ll_record_next;
      LinearLayout llRecordNext = ViewBindings.findChildViewById(rootView, id);
      if (llRecordNext == null) {
        break missingId;
      }

      id = R.id.npb_progress;
      // The lookup's generic type is inferred from NodeProgressBar, so a view with this id of
      // another class throws ClassCastException here instead of taking the break path.
      NodeProgressBar npbProgress = ViewBindings.findChildViewById(rootView, id);
      if (npbProgress == null) {
        break missingId;
      }

      id = R.id.rv_story_content;
      RecyclerView rvStoryContent = ViewBindings.findChildViewById(rootView, id);
      if (rvStoryContent == null) {
        break missingId;
      }

      id = R.id.tv_page_number;
      TextView tvPageNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPageNumber == null) {
        break missingId;
      }

      id = R.id.tv_play;
      TextView tvPlay = ViewBindings.findChildViewById(rootView, id);
      if (tvPlay == null) {
        break missingId;
      }

      id = R.id.tv_record;
      TextView tvRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord == null) {
        break missingId;
      }

      id = R.id.tv_record_next;
      TextView tvRecordNext = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordNext == null) {
        break missingId;
      }

      id = R.id.tv_save_story_hint;
      TextView tvSaveStoryHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveStoryHint == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. The root cast is the one unchecked step
      // and throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentRecordModelStoryBinding((ConstraintLayout) rootView, ivBackground, ivPlay,
          ivPlayingAnim, ivRecord, ivRecordNext, ivRecordingAnim, ivStopRecord, llRecordNext,
          npbProgress, rvStoryContent, tvPageNumber, tvPlay, tvRecord, tvRecordNext,
          tvSaveStoryHint, tvTime);
    }
    // getResourceName turns the int id into the package:id/entry form, so the message reads like
    // "Missing required view with ID: <package>:id/tv_time". It can itself throw
    // Resources.NotFoundException for an id unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
