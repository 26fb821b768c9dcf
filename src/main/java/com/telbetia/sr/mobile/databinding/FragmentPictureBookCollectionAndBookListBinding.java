/*
 * Holds typed references to the root ConstraintLayout and five child views of the
 * fragment_picture_book_collection_and_book_list layout: a ConstraintLayout, a RecyclerView, a
 * SwipeRefreshLayout and two AppCompatTextViews. inflate inflates the layout and passes it to
 * bind, which finds each child by ID and returns an instance only when all five exist; otherwise
 * it throws.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class FragmentPictureBookCollectionAndBookListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutCollectionAndBookCount;

  @NonNull
  public final RecyclerView rvCollectionAndBookList;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * This field is declared as AppCompatTextView. If the view inflated under tv_book_count is not
   * an AppCompatTextView or a subclass, bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView tvBookCount;

  @NonNull
  public final AppCompatTextView tvCollectionCount;

  private FragmentPictureBookCollectionAndBookListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutCollectionAndBookCount,
      @NonNull RecyclerView rvCollectionAndBookList, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull AppCompatTextView tvBookCount, @NonNull AppCompatTextView tvCollectionCount) {
    this.rootView = rootView;
    this.layoutCollectionAndBookCount = layoutCollectionAndBookCount;
    this.rvCollectionAndBookList = rvCollectionAndBookList;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvBookCount = tvBookCount;
    this.tvCollectionCount = tvCollectionCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPictureBookCollectionAndBookListBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without LayoutParams from a parent, so the
    // caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPictureBookCollectionAndBookListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's LayoutParams because attachToRoot is false.
    // Attaching happens below and requires a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_picture_book_collection_and_book_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPictureBookCollectionAndBookListBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks to the shared throw after this block. Lookups search rootView's
    // children rather than rootView itself, so a non-ViewGroup root fails at
    // layout_collection_and_book_count.
    missingId: {
      id = R.id.layout_collection_and_book_count;
      ConstraintLayout layoutCollectionAndBookCount = ViewBindings.findChildViewById(rootView, id);
      if (layoutCollectionAndBookCount == null) {
        break missingId;
      }

      id = R.id.rv_collection_and_book_list;
      RecyclerView rvCollectionAndBookList = ViewBindings.findChildViewById(rootView, id);
      if (rvCollectionAndBookList == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_book_count;
      AppCompatTextView tvBookCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBookCount == null) {
        break missingId;
      }

      id = R.id.tv_collection_count;
      AppCompatTextView tvCollectionCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCollectionCount == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new FragmentPictureBookCollectionAndBookListBinding((ConstraintLayout) rootView,
          layoutCollectionAndBookCount, rvCollectionAndBookList, swipeRefreshLayout, tvBookCount,
          tvCollectionCount);
    }
    // id holds the last ID tried. For example, if swipe_refresh_layout and tv_book_count are both
    // absent, the break happens at swipe_refresh_layout, so only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
