/*
 * Holds typed references to the views of the activity_record_pic_book_search_result layout so
 * callers need no lookups by id. Either inflate overload builds the view tree and hands its root
 * to bind, or a caller passes an already inflated root straight to bind. bind finds eleven child
 * views in a fixed order and stores them, with the root, in final fields. The first child not
 * found stops binding with a NullPointerException naming its resource, so a returned binding never
 * holds a null view.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.telbetia.sr.mobile.R;

/**
 * The constructor is private, so instances come only from bind, after every lookup has succeeded.
 */
public final class ActivityRecordPicBookSearchResultBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline gl25;

  @NonNull
  public final Guideline gl75;

  @NonNull
  public final Space glBookEnd;

  @NonNull
  public final Space glBookStart;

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
  public final TextView tvShootRecord;

  @NonNull
  public final ViewPager2 vp2PictureBooks;

  private ActivityRecordPicBookSearchResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline gl25, @NonNull Guideline gl75, @NonNull Space glBookEnd,
      @NonNull Space glBookStart, @NonNull TextView tvPictureBookIsbn,
      @NonNull TextView tvPictureBookIsbnText, @NonNull TextView tvPictureBookName,
      @NonNull TextView tvPictureBookPublisher, @NonNull TextView tvRequestAdd,
      @NonNull TextView tvShootRecord, @NonNull ViewPager2 vp2PictureBooks) {
    this.rootView = rootView;
    this.gl25 = gl25;
    this.gl75 = gl75;
    this.glBookEnd = glBookEnd;
    this.glBookStart = glBookStart;
    this.tvPictureBookIsbn = tvPictureBookIsbn;
    this.tvPictureBookIsbnText = tvPictureBookIsbnText;
    this.tvPictureBookName = tvPictureBookName;
    this.tvPictureBookPublisher = tvPictureBookPublisher;
    this.tvRequestAdd = tvRequestAdd;
    this.tvShootRecord = tvShootRecord;
    this.vp2PictureBooks = vp2PictureBooks;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the root detached; the caller must attach it, for example
   * through setContentView(binding.getRoot()).
   */
  @NonNull
  public static ActivityRecordPicBookSearchResultBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordPicBookSearchResultBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because true would make the inflater return parent rather
    // than the layout root that bind needs. A non-null parent still supplies matching layout
    // params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_record_pic_book_search_result, parent, false);
    // When attachToParent is true, parent must be non-null, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout containing every required id. Otherwise the cast at the
   * end throws ClassCastException, or a missing view throws NullPointerException.
   */
  @NonNull
  public static ActivityRecordPicBookSearchResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A break out of this block skips the return and lands on the throw, with id still set to the
    // view that was not found.
    missingId: {
      id = R.id.gl_25;
      Guideline gl25 = ViewBindings.findChildViewById(rootView, id);
      if (gl25 == null) {
        break missingId;
      }

      id = R.id.gl_75;
      Guideline gl75 = ViewBindings.findChildViewById(rootView, id);
      if (gl75 == null) {
        break missingId;
      }

      id = R.id.gl_book_end;
      Space glBookEnd = ViewBindings.findChildViewById(rootView, id);
      if (glBookEnd == null) {
        break missingId;
      }

      id = R.id.gl_book_start;
      Space glBookStart = ViewBindings.findChildViewById(rootView, id);
      if (glBookStart == null) {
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

      id = R.id.tv_shoot_record;
      TextView tvShootRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvShootRecord == null) {
        break missingId;
      }

      // Lookups run in field order, so only the first missing view is reported: if both gl_75 and
      // vp2_picture_books are absent, the message names gl_75.
      id = R.id.vp2_picture_books;
      ViewPager2 vp2PictureBooks = ViewBindings.findChildViewById(rootView, id);
      if (vp2PictureBooks == null) {
        break missingId;
      }

      return new ActivityRecordPicBookSearchResultBinding((ConstraintLayout) rootView, gl25, gl75,
          glBookEnd, glBookStart, tvPictureBookIsbn, tvPictureBookIsbnText, tvPictureBookName,
          tvPictureBookPublisher, tvRequestAdd, tvShootRecord, vp2PictureBooks);
    }
    // getResourceName expands the int id into a readable name of the form package:type/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
