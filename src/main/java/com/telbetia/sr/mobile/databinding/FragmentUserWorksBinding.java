/*
 * Holds typed references to the views of the fragment_user_works layout, whose root is a
 * VerticalSwipeRefreshLayout. The layout has four RecyclerView lists, each paired with one or more
 * TextViews, plus empty-state and content containers. inflate builds the tree and passes it to
 * bind, which resolves each child by id and throws on the first one missing. The root is exposed
 * twice, through getRoot and through swipeRefresh, because bind reuses the root object instead of
 * searching for it. Any id added to or removed from the layout needs a matching change to the
 * fields, the constructor's argument order and bind.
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

public final class FragmentUserWorksBinding implements ViewBinding {
  @NonNull
  private final VerticalSwipeRefreshLayout rootView;

  @NonNull
  public final ConstraintLayout audioRecord;

  @NonNull
  public final ConstraintLayout shootRecord;

  @NonNull
  public final ImageView emptyImage;

  /**
   * The scrolling container found under layout_content. It is resolved separately from
   * emptyLayout, so both must exist in the layout.
   */
  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final RecyclerView audioRecordList;

  @NonNull
  public final RecyclerView customizedVoiceList;

  @NonNull
  public final RecyclerView recordStoryList;

  @NonNull
  public final RecyclerView shootRecordList;

  @NonNull
  public final Space spacer;

  /**
   * The same object as rootView. bind takes it from the root by cast, not by id lookup, so it
   * never triggers the missing-view exception.
   */
  @NonNull
  public final VerticalSwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView audioRecordSeeFull;

  @NonNull
  public final TextView audioRecordTitle;

  @NonNull
  public final TextView customizedVoiceTitle;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView recordStoryTitle;

  @NonNull
  public final TextView recordStoryMore;

  @NonNull
  public final TextView shootRecordSeeFull;

  @NonNull
  public final TextView shootRecordTitle;

  /**
   * The argument order must match the order bind passes its locals. Several parameters share a
   * type (five ConstraintLayout or RecyclerView slots, nine TextView slots), so a swap would still
   * compile but bind views to the wrong fields.
   */
  private FragmentUserWorksBinding(@NonNull VerticalSwipeRefreshLayout rootView,
      @NonNull ConstraintLayout audioRecord, @NonNull ConstraintLayout shootRecord,
      @NonNull ImageView emptyImage, @NonNull NestedScrollView content,
      @NonNull ConstraintLayout emptyLayout, @NonNull RecyclerView audioRecordList,
      @NonNull RecyclerView customizedVoiceList, @NonNull RecyclerView recordStoryList,
      @NonNull RecyclerView shootRecordList, @NonNull Space spacer,
      @NonNull VerticalSwipeRefreshLayout swipeRefresh, @NonNull TextView audioRecordSeeFull,
      @NonNull TextView audioRecordTitle, @NonNull TextView customizedVoiceTitle,
      @NonNull TextView emptyText, @NonNull TextView recordStoryTitle,
      @NonNull TextView recordStoryMore, @NonNull TextView shootRecordSeeFull,
      @NonNull TextView shootRecordTitle) {
    this.rootView = rootView;
    this.audioRecord = audioRecord;
    this.shootRecord = shootRecord;
    this.emptyImage = emptyImage;
    this.content = content;
    this.emptyLayout = emptyLayout;
    this.audioRecordList = audioRecordList;
    this.customizedVoiceList = customizedVoiceList;
    this.recordStoryList = recordStoryList;
    this.shootRecordList = shootRecordList;
    this.spacer = spacer;
    this.swipeRefresh = swipeRefresh;
    this.audioRecordSeeFull = audioRecordSeeFull;
    this.audioRecordTitle = audioRecordTitle;
    this.customizedVoiceTitle = customizedVoiceTitle;
    this.emptyText = emptyText;
    this.recordStoryTitle = recordStoryTitle;
    this.recordStoryMore = recordStoryMore;
    this.shootRecordSeeFull = shootRecordSeeFull;
    this.shootRecordTitle = shootRecordTitle;
  }

  @Override
  @NonNull
  public VerticalSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserWorksBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the layout params declared on the root swipe layout are not applied
    // until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserWorksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. This keeps root as the swipe layout instead
    // of the parent, which bind needs for its casts. A true flag with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_user_works, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserWorksBinding bind(@NonNull View rootView) {
    // The lookups run in a fixed order, and id always holds the value being checked. If tv_empty
    // is the first one missing, the earlier nine lookups succeed, the check after tv_empty breaks,
    // and the message names tv_empty. Ids later in the order are never searched.
    int id;
    missingId: {
      id = R.id.cl_audio_record;
      ConstraintLayout audioRecord = ViewBindings.findChildViewById(rootView, id);
      if (audioRecord == null) {
        break missingId;
      }

      id = R.id.cl_shoot_record;
      ConstraintLayout shootRecord = ViewBindings.findChildViewById(rootView, id);
      if (shootRecord == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.layout_content;
      NestedScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.rv_audio_record;
      RecyclerView audioRecordList = ViewBindings.findChildViewById(rootView, id);
      if (audioRecordList == null) {
        break missingId;
      }

      id = R.id.rv_customized_voice;
      RecyclerView customizedVoiceList = ViewBindings.findChildViewById(rootView, id);
      if (customizedVoiceList == null) {
        break missingId;
      }

      id = R.id.rv_record_story;
      RecyclerView recordStoryList = ViewBindings.findChildViewById(rootView, id);
      if (recordStoryList == null) {
        break missingId;
      }

      id = R.id.rv_shoot_record;
      RecyclerView shootRecordList = ViewBindings.findChildViewById(rootView, id);
      if (shootRecordList == null) {
        break missingId;
      }

      id = R.id.space;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      // findChildViewById searches only the views below the root, so the root's own id could not
      // be found this way. The root is therefore cast directly. A root that is not a
      // VerticalSwipeRefreshLayout fails here with a ClassCastException rather than the
      // missing-view exception.
      VerticalSwipeRefreshLayout swipeRefresh = (VerticalSwipeRefreshLayout) rootView;

      id = R.id.tv_audio_record_see_full;
      TextView audioRecordSeeFull = ViewBindings.findChildViewById(rootView, id);
      if (audioRecordSeeFull == null) {
        break missingId;
      }

      id = R.id.tv_audio_record_title;
      TextView audioRecordTitle = ViewBindings.findChildViewById(rootView, id);
      if (audioRecordTitle == null) {
        break missingId;
      }

      id = R.id.tv_customized_voice;
      TextView customizedVoiceTitle = ViewBindings.findChildViewById(rootView, id);
      if (customizedVoiceTitle == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.tv_record_story;
      TextView recordStoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (recordStoryTitle == null) {
        break missingId;
      }

      id = R.id.tv_record_story_more;
      TextView recordStoryMore = ViewBindings.findChildViewById(rootView, id);
      if (recordStoryMore == null) {
        break missingId;
      }

      id = R.id.tv_shoot_record_see_full;
      TextView shootRecordSeeFull = ViewBindings.findChildViewById(rootView, id);
      if (shootRecordSeeFull == null) {
        break missingId;
      }

      id = R.id.tv_shoot_record_title;
      TextView shootRecordTitle = ViewBindings.findChildViewById(rootView, id);
      if (shootRecordTitle == null) {
        break missingId;
      }

      // rootView is passed both as the root and, through swipeRefresh, as a named field, so the
      // two references are the same view.
      return new FragmentUserWorksBinding((VerticalSwipeRefreshLayout) rootView, audioRecord,
          shootRecord, emptyImage, content, emptyLayout, audioRecordList, customizedVoiceList,
          recordStoryList, shootRecordList, spacer, swipeRefresh, audioRecordSeeFull,
          audioRecordTitle, customizedVoiceTitle, emptyText, recordStoryTitle, recordStoryMore,
          shootRecordSeeFull, shootRecordTitle);
    }
    // Reached only by a break. getResourceName turns the saved id into its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
