/*
 * Binds the book publisher input screen: inflate builds R.layout.activity_input_book_publisher and
 * bind resolves five children, a content list, a swipe-refresh container and an empty-state
 * layout, image and text, then holds them with the root. Field names do not follow the ids:
 * emptyImage is iv_empty, emptyLayout is layout_empty, contentRecycler is rv_content and
 * swipeRefresh is swipe_refresh_layout, so bind is the one place that maps them.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityInputBookPublisherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView contentRecycler;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Arguments follow the lookup order in bind (image, empty layout, recycler, swipe, text), not
   * the field declaration order; rootView and emptyLayout share the ConstraintLayout type, so
   * swapping them would compile and bind the wrong view.
   */
  private ActivityInputBookPublisherBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView emptyImage, @NonNull ConstraintLayout emptyLayout,
      @NonNull RecyclerView contentRecycler, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.contentRecycler = contentRecycler;
    this.emptyImage = emptyImage;
    this.emptyLayout = emptyLayout;
    this.swipeRefresh = swipeRefresh;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInputBookPublisherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInputBookPublisherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_input_book_publisher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInputBookPublisherBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Lookups run in alphabetical id order, so if rv_content and tv_empty are both missing the
    // exception names rv_content.
    missingId: {
      id = R.id.iv_empty;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView contentRecycler = ViewBindings.findChildViewById(rootView, id);
      if (contentRecycler == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null; the root cast still assumes a
      // ConstraintLayout root element.
      return new ActivityInputBookPublisherBinding((ConstraintLayout) rootView, emptyImage,
          emptyLayout, contentRecycler, swipeRefresh, tvEmpty);
    }
    // The failing id becomes its package:id/entry resource name, for example one ending in
    // :id/layout_empty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
