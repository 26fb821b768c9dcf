/*
 * Binds the device works screen, whose root is a VerticalSwipeRefreshLayout. inflate creates the
 * tree from R.layout.fragment_device_works and passes it to bind. bind resolves seventeen children
 * by id (an ImageView, a NestedScrollView, a ConstraintLayout, four RecyclerViews, a Space and
 * nine TextViews), then casts the root for srlRefresh and hands everything to the private
 * constructor. The constructor only copies references into public final fields, so getRoot,
 * rootView and srlRefresh all return one object. Each bind call either yields a binding with every
 * field non-null or throws on the first absent view.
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
import com.telbetia.sr.mobile.ui.view.VerticalSwipeRefreshLayout;

public final class FragmentDeviceWorksBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot with the VerticalSwipeRefreshLayout type, so callers need
   * no cast.
   */
  @NonNull
  private final VerticalSwipeRefreshLayout rootView;

  @NonNull
  public final ImageView ivEmpty;

  /**
   * Found by id below the root, so it is a descendant of srlRefresh and never the refresh view
   * itself.
   */
  @NonNull
  public final NestedScrollView layoutContent;

  @NonNull
  public final ConstraintLayout layoutEmpty;

  @NonNull
  public final RecyclerView rvAudioRecord;

  @NonNull
  public final RecyclerView rvCustomizedVoice;

  @NonNull
  public final RecyclerView rvRecordStory;

  @NonNull
  public final RecyclerView rvShootRecord;

  @NonNull
  public final Space space;

  /**
   * Not a child view: bind assigns the root itself here, so it is always the same reference as
   * rootView.
   */
  @NonNull
  public final VerticalSwipeRefreshLayout srlRefresh;

  @NonNull
  public final TextView tvAudioRecord;

  @NonNull
  public final TextView tvAudioRecordSeeFull;

  @NonNull
  public final TextView tvCustomizedVoice;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvRecordStory;

  @NonNull
  public final TextView tvRecordStoryMore;

  @NonNull
  public final TextView tvShootRecord;

  @NonNull
  public final TextView tvShootRecordSeeFull;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null
   * before this runs.
   */
  private FragmentDeviceWorksBinding(@NonNull VerticalSwipeRefreshLayout rootView,
      @NonNull ImageView ivEmpty, @NonNull NestedScrollView layoutContent,
      @NonNull ConstraintLayout layoutEmpty, @NonNull RecyclerView rvAudioRecord,
      @NonNull RecyclerView rvCustomizedVoice, @NonNull RecyclerView rvRecordStory,
      @NonNull RecyclerView rvShootRecord, @NonNull Space space,
      @NonNull VerticalSwipeRefreshLayout srlRefresh, @NonNull TextView tvAudioRecord,
      @NonNull TextView tvAudioRecordSeeFull, @NonNull TextView tvCustomizedVoice,
      @NonNull TextView tvEmpty, @NonNull TextView tvHint, @NonNull TextView tvRecordStory,
      @NonNull TextView tvRecordStoryMore, @NonNull TextView tvShootRecord,
      @NonNull TextView tvShootRecordSeeFull) {
    // These are plain reference copies; the constructor does no checks of its own and relies on
    // bind for non-null arguments.
    this.rootView = rootView;
    this.ivEmpty = ivEmpty;
    this.layoutContent = layoutContent;
    this.layoutEmpty = layoutEmpty;
    this.rvAudioRecord = rvAudioRecord;
    this.rvCustomizedVoice = rvCustomizedVoice;
    this.rvRecordStory = rvRecordStory;
    this.rvShootRecord = rvShootRecord;
    this.space = space;
    this.srlRefresh = srlRefresh;
    this.tvAudioRecord = tvAudioRecord;
    this.tvAudioRecordSeeFull = tvAudioRecordSeeFull;
    this.tvCustomizedVoice = tvCustomizedVoice;
    this.tvEmpty = tvEmpty;
    this.tvHint = tvHint;
    this.tvRecordStory = tvRecordStory;
    this.tvRecordStoryMore = tvRecordStoryMore;
    this.tvShootRecord = tvShootRecord;
    this.tvShootRecordSeeFull = tvShootRecordSeeFull;
  }

  @Override
  @NonNull
  public VerticalSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceWorksBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the root without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceWorksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the layout root that bind needs, not the
    // parent.
    View root = inflater.inflate(R.layout.fragment_device_works, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceWorksBinding bind(@NonNull View rootView) {
    // Breaking out of missingId leaves id set to the view that was not found.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first null, so only that view's id reaches
      // the error; views after it are never searched.
      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.layout_content;
      NestedScrollView layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      ConstraintLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.rv_audio_record;
      RecyclerView rvAudioRecord = ViewBindings.findChildViewById(rootView, id);
      if (rvAudioRecord == null) {
        break missingId;
      }

      id = R.id.rv_customized_voice;
      RecyclerView rvCustomizedVoice = ViewBindings.findChildViewById(rootView, id);
      if (rvCustomizedVoice == null) {
        break missingId;
      }

      id = R.id.rv_record_story;
      RecyclerView rvRecordStory = ViewBindings.findChildViewById(rootView, id);
      if (rvRecordStory == null) {
        break missingId;
      }

      id = R.id.rv_shoot_record;
      RecyclerView rvShootRecord = ViewBindings.findChildViewById(rootView, id);
      if (rvShootRecord == null) {
        break missingId;
      }

      id = R.id.space;
      // A Space is required like every other child; a layout without space makes bind fail at this
      // point.
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      // The root is cast, not looked up, after the first eight lookups succeed. A root of another
      // type throws ClassCastException here, while a missing view from iv_empty through space is
      // reported first as a NullPointerException.
      VerticalSwipeRefreshLayout srlRefresh = (VerticalSwipeRefreshLayout) rootView;

      id = R.id.tv_audio_record;
      TextView tvAudioRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioRecord == null) {
        break missingId;
      }

      id = R.id.tv_audio_record_see_full;
      TextView tvAudioRecordSeeFull = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioRecordSeeFull == null) {
        break missingId;
      }

      id = R.id.tv_customized_voice;
      TextView tvCustomizedVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomizedVoice == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_record_story;
      TextView tvRecordStory = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordStory == null) {
        break missingId;
      }

      id = R.id.tv_record_story_more;
      TextView tvRecordStoryMore = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordStoryMore == null) {
        break missingId;
      }

      id = R.id.tv_shoot_record;
      TextView tvShootRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvShootRecord == null) {
        break missingId;
      }

      id = R.id.tv_shoot_record_see_full;
      TextView tvShootRecordSeeFull = ViewBindings.findChildViewById(rootView, id);
      if (tvShootRecordSeeFull == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Because many share the TextView or
      // RecyclerView type, swapping two still compiles and silently assigns views to the wrong
      // fields.
      return new FragmentDeviceWorksBinding((VerticalSwipeRefreshLayout) rootView, ivEmpty,
          layoutContent, layoutEmpty, rvAudioRecord, rvCustomizedVoice, rvRecordStory,
          rvShootRecord, space, srlRefresh, tvAudioRecord, tvAudioRecordSeeFull, tvCustomizedVoice,
          tvEmpty, tvHint, tvRecordStory, tvRecordStoryMore, tvShootRecord, tvShootRecordSeeFull);
    }
    // The error names only the first missing view in lookup order, for example
    // "com.telbetia.sr.mobile:id/tv_hint" when tv_hint is the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
