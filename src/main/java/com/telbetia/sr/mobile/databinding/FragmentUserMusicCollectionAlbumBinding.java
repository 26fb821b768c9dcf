/*
 * Holds typed references to the views of the fragment_user_music_collection_album layout, whose
 * root is a FrameLayout. Both inflate overloads inflate that layout and pass the result to bind.
 * bind looks up each required child by id and either builds the binding or throws, naming the
 * first id it could not find. Callers then reach the views through the public fields and getRoot,
 * with no further lookups.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.telbetia.sr.mobile.ui.view.VerticalSwipeRefreshLayout;

public final class FragmentUserMusicCollectionAlbumBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final LoadMoreRecyclerView albumList;

  @NonNull
  public final VerticalSwipeRefreshLayout albumRefresh;

  @NonNull
  public final TextView emptyText;

  private FragmentUserMusicCollectionAlbumBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView emptyImage, @NonNull LinearLayout emptyLayout,
      @NonNull LoadMoreRecyclerView albumList, @NonNull VerticalSwipeRefreshLayout albumRefresh,
      @NonNull TextView emptyText) {
    // The fields are final and assigned only here, so each reference stays tied to the view that
    // bind found for it.
    this.rootView = rootView;
    this.emptyImage = emptyImage;
    this.emptyLayout = emptyLayout;
    this.albumList = albumList;
    this.albumRefresh = albumRefresh;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserMusicCollectionAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the layout params declared on the layout's root are
    // not applied by the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserMusicCollectionAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it. Attaching is left to the
    // addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_user_music_collection_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserMusicCollectionAlbumBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before the lookup, so a break leaves id naming the view that was
    // missing. For example, with iv_empty present but ll_empty absent, the second check breaks,
    // and the exception text ends with the ll_empty resource name.
    missingId: {
      id = R.id.iv_empty;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.rv_album;
      LoadMoreRecyclerView albumList = ViewBindings.findChildViewById(rootView, id);
      if (albumList == null) {
        break missingId;
      }

      id = R.id.srl_album;
      VerticalSwipeRefreshLayout albumRefresh = ViewBindings.findChildViewById(rootView, id);
      if (albumRefresh == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a FrameLayout. Any other root type fails here,
      // after all five children were found.
      return new FragmentUserMusicCollectionAlbumBinding((FrameLayout) rootView, emptyImage,
          emptyLayout, albumList, albumRefresh, emptyText);
    }
    // getResourceName gives the full package:type/entry form, so the message shows which layout id
    // to restore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
