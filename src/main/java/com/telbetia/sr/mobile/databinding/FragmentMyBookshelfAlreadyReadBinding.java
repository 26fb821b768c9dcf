/*
 * Binds the views of the fragment_my_bookshelf_already_read layout, whose root is a
 * NestedScrollView, to typed fields. inflate and bind work as in the other bindings: four children
 * are looked up by id in order, and the first missing one aborts with a NullPointerException
 * naming it.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class FragmentMyBookshelfAlreadyReadBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView, so getRoot returns that type and bind needs the root to be one.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ConstraintLayout layoutEmpty;

  @NonNull
  public final RecyclerView rvPictureBook;

  @NonNull
  public final TextView tvEmpty;

  private FragmentMyBookshelfAlreadyReadBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView ivEmpty, @NonNull ConstraintLayout layoutEmpty,
      @NonNull RecyclerView rvPictureBook, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.ivEmpty = ivEmpty;
    this.layoutEmpty = layoutEmpty;
    this.rvPictureBook = rvPictureBook;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyBookshelfAlreadyReadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because the root is added with parent.addView.
   */
  @NonNull
  public static FragmentMyBookshelfAlreadyReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_my_bookshelf_already_read, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyBookshelfAlreadyReadBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks here to the error path with id set to the missing view; this binding
    // has no rootContainer field, so every public field comes from a lookup.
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

      id = R.id.rv_picture_book;
      RecyclerView rvPictureBook = ViewBindings.findChildViewById(rootView, id);
      if (rvPictureBook == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The cast runs only after all four lookups succeed, so a root of the wrong class fails with
      // ClassCastException rather than with a missing-view error.
      return new FragmentMyBookshelfAlreadyReadBinding((NestedScrollView) rootView, ivEmpty,
          layoutEmpty, rvPictureBook, tvEmpty);
    }
    // If layout_empty were absent, iv_empty was found first and the message ends in
    // id/layout_empty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
