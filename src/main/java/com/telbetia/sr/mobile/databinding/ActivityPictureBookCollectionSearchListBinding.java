/*
 * Binds the activity_picture_book_collection_search_list layout and exposes a
 * PlaySimpleControllerView and a RecyclerView under its ConstraintLayout root. Both inflate
 * overloads end in bind, which finds each child by id and builds the binding only when both are
 * present.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.content.PlaySimpleControllerView;

public final class ActivityPictureBookCollectionSearchListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PlaySimpleControllerView playView;

  /**
   * Found under R.id.rv_collections.
   */
  @NonNull
  public final RecyclerView collectionsList;

  private ActivityPictureBookCollectionSearchListBinding(@NonNull ConstraintLayout rootView,
      @NonNull PlaySimpleControllerView playView, @NonNull RecyclerView collectionsList) {
    this.rootView = rootView;
    this.playView = playView;
    this.collectionsList = collectionsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPictureBookCollectionSearchListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params to the inflater. addView attaches the root afterwards,
   * and only when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static ActivityPictureBookCollectionSearchListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_picture_book_collection_search_list, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPictureBookCollectionSearchListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // If play_view is missing, the rv_collections lookup is skipped, so only play_view is named in
    // the error.
    missingId: {
      id = R.id.play_view;
      PlaySimpleControllerView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      id = R.id.rv_collections;
      RecyclerView collectionsList = ViewBindings.findChildViewById(rootView, id);
      if (collectionsList == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout makes this cast throw ClassCastException.
      return new ActivityPictureBookCollectionSearchListBinding((ConstraintLayout) rootView,
          playView, collectionsList);
    }
    // id still holds the id whose lookup failed, and its resource name becomes the end of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
