/*
 * Binds the activity_picture_book_search_by_isbn layout to typed fields: inflate builds the view
 * tree, bind resolves twelve child views by id in a fixed order, and the private constructor
 * stores them beside the root. A single missing view stops the lookups and is reported by its
 * resource name in a NullPointerException, so any binding that is returned has all twelve fields
 * non-null. The root and the layoutEmpty and layoutResult children share the ConstraintLayout type
 * but are distinct views; only the root comes back from getRoot().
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.VerticalSwipeRefreshLayout;

public final class ActivityPictureBookSearchByIsbnBinding implements ViewBinding {
  /**
   * Not looked up by id; it is the view handed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ConstraintLayout layoutEmpty;

  @NonNull
  public final ConstraintLayout layoutResult;

  @NonNull
  public final VerticalSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvEnter;

  @NonNull
  public final TextView tvPictureBookIsbn;

  @NonNull
  public final TextView tvPictureBookIsbnText;

  @NonNull
  public final TextView tvPictureBookName;

  @NonNull
  public final TextView tvPictureBookPublisher;

  @NonNull
  public final TextView tvRequestAdd;

  @NonNull
  public final ViewPager2 vp2PictureBooks;

  /**
   * Only bind calls this, and only once all twelve lookups have returned non-null views.
   */
  private ActivityPictureBookSearchByIsbnBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivEmpty, @NonNull ConstraintLayout layoutEmpty,
      @NonNull ConstraintLayout layoutResult,
      @NonNull VerticalSwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvEmpty,
      @NonNull TextView tvEnter, @NonNull TextView tvPictureBookIsbn,
      @NonNull TextView tvPictureBookIsbnText, @NonNull TextView tvPictureBookName,
      @NonNull TextView tvPictureBookPublisher, @NonNull TextView tvRequestAdd,
      @NonNull ViewPager2 vp2PictureBooks) {
    this.rootView = rootView;
    this.ivEmpty = ivEmpty;
    this.layoutEmpty = layoutEmpty;
    this.layoutResult = layoutResult;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvEmpty = tvEmpty;
    this.tvEnter = tvEnter;
    this.tvPictureBookIsbn = tvPictureBookIsbn;
    this.tvPictureBookIsbnText = tvPictureBookIsbnText;
    this.tvPictureBookName = tvPictureBookName;
    this.tvPictureBookPublisher = tvPictureBookPublisher;
    this.tvRequestAdd = tvRequestAdd;
    this.vp2PictureBooks = vp2PictureBooks;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false): no parent supplies layout params and nothing is
   * attached.
   */
  @NonNull
  public static ActivityPictureBookSearchByIsbnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPictureBookSearchByIsbnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the parent only shapes the root's
    // layout params and the call returns the new root, which bind needs; attaching happens just
    // after.
    View root = inflater.inflate(R.layout.activity_picture_book_search_by_isbn, parent, false);
    // Needs a non-null parent when true, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Usable on a tree inflated by other means as long as the ids and view classes match; a view
   * with a matching id but a different class fails with ClassCastException on assignment, not with
   * the missing-view error.
   */
  @NonNull
  public static ActivityPictureBookSearchByIsbnBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Success returns from inside the block, so control only falls through past it after a break,
    // that is, when a lookup came back null.
    missingId: {
      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      ConstraintLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.layout_result;
      ConstraintLayout layoutResult = ViewBindings.findChildViewById(rootView, id);
      if (layoutResult == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      // findChildViewById casts to the declared type, so the view under this id must be a
      // VerticalSwipeRefreshLayout for the assignment to succeed.
      VerticalSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_enter;
      TextView tvEnter = ViewBindings.findChildViewById(rootView, id);
      if (tvEnter == null) {
        break missingId;
      }

      id = R.id.tv_picture_book_isbn;
      TextView tvPictureBookIsbn = ViewBindings.findChildViewById(rootView, id);
      if (tvPictureBookIsbn == null) {
        break missingId;
      }

      id = R.id.tv_picture_book_isbn_text;
      TextView tvPictureBookIsbnText = ViewBindings.findChildViewById(rootView, id);
      if (tvPictureBookIsbnText == null) {
        break missingId;
      }

      id = R.id.tv_picture_book_name;
      TextView tvPictureBookName = ViewBindings.findChildViewById(rootView, id);
      if (tvPictureBookName == null) {
        break missingId;
      }

      id = R.id.tv_picture_book_publisher;
      TextView tvPictureBookPublisher = ViewBindings.findChildViewById(rootView, id);
      if (tvPictureBookPublisher == null) {
        break missingId;
      }

      id = R.id.tv_request_add;
      TextView tvRequestAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestAdd == null) {
        break missingId;
      }

      id = R.id.vp2_picture_books;
      ViewPager2 vp2PictureBooks = ViewBindings.findChildViewById(rootView, id);
      if (vp2PictureBooks == null) {
        break missingId;
      }

      // With twelve checks passed, the only remaining failure is the root cast, which throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityPictureBookSearchByIsbnBinding((ConstraintLayout) rootView, ivEmpty,
          layoutEmpty, layoutResult, swipeRefreshLayout, tvEmpty, tvEnter, tvPictureBookIsbn,
          tvPictureBookIsbnText, tvPictureBookName, tvPictureBookPublisher, tvRequestAdd,
          vp2PictureBooks);
    }
    // id still holds the value set just before the failed check, for example R.id.tv_enter if the
    // first five views were found and tv_enter was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
