/*
 * Holds direct references to the views of the fragment_record_story layout: play, record and stop
 * images, their animation images, status texts, a RecyclerView and a card. inflate builds the tree
 * and passes its root to bind. bind resolves twelve required descendants by id and hands them to
 * the private constructor. The layout field is not looked up: it is the root itself, reached by a
 * cast. As a result, layout and getRoot return the same ConstraintLayout.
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

public final class FragmentRecordStoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, so changes made through either name affect the one root
   * view.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final CardViewFixed cvfRecordNext;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivPlayingAnim;

  @NonNull
  public final ImageView ivRecord;

  @NonNull
  public final ImageView ivRecordingAnim;

  @NonNull
  public final ImageView ivStopRecord;

  @NonNull
  public final RecyclerView rvRecordState;

  @NonNull
  public final TextView tvPlay;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final TextView tvRecordNext;

  @NonNull
  public final TextView tvTime;

  /**
   * Only bind calls this, after all twelve lookups succeed, so no field is ever null; the first
   * two arguments are the same object.
   */
  private FragmentRecordStoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull CardViewFixed cvfRecordNext,
      @NonNull ImageView ivBackground, @NonNull ImageView ivPlay, @NonNull ImageView ivPlayingAnim,
      @NonNull ImageView ivRecord, @NonNull ImageView ivRecordingAnim,
      @NonNull ImageView ivStopRecord, @NonNull RecyclerView rvRecordState,
      @NonNull TextView tvPlay, @NonNull TextView tvRecord, @NonNull TextView tvRecordNext,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.layout = layout;
    this.cvfRecordNext = cvfRecordNext;
    this.ivBackground = ivBackground;
    this.ivPlay = ivPlay;
    this.ivPlayingAnim = ivPlayingAnim;
    this.ivRecord = ivRecord;
    this.ivRecordingAnim = ivRecordingAnim;
    this.ivStopRecord = ivStopRecord;
    this.rvRecordState = rvRecordState;
    this.tvPlay = tvPlay;
    this.tvRecord = tvRecord;
    this.tvRecordNext = tvRecordNext;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecordStoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new root detached and sized without parent layout params; the caller must add it
    // to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecordStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach off, so the returned view is the layout root and not the parent, which
    // is what bind expects.
    View root = inflater.inflate(R.layout.fragment_record_story, parent, false);
    // If attachToParent is true, parent must be non-null; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordStoryBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the error after a break names the view that was not found.
    int id;
    missingId: {
      // The root is taken by cast rather than looked up, because findChildViewById searches only
      // below rootView. A root that is not a ConstraintLayout fails here with ClassCastException
      // before any lookup runs.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      // Each lookup records its id first and breaks out at the first null, so only the earliest
      // missing view in this order is reported.
      id = R.id.cvf_record_next;
      CardViewFixed cvfRecordNext = ViewBindings.findChildViewById(rootView, id);
      if (cvfRecordNext == null) {
        break missingId;
      }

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

      id = R.id.rv_record_state;
      RecyclerView rvRecordState = ViewBindings.findChildViewById(rootView, id);
      if (rvRecordState == null) {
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

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // rootView is cast again for the root field; both casts produce the same reference as
      // layout.
      return new FragmentRecordStoryBinding((ConstraintLayout) rootView, layout, cvfRecordNext,
          ivBackground, ivPlay, ivPlayingAnim, ivRecord, ivRecordingAnim, ivStopRecord,
          rvRecordState, tvPlay, tvRecord, tvRecordNext, tvTime);
    }
    // This runs only after a break. id still holds the failed lookup, and getResourceName turns it
    // into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
