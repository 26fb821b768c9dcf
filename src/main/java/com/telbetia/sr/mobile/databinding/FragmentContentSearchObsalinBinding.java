/*
 * Binds fragment_content_search_obsalin, a layout with a FrameLayout root, to a RecyclerView and a
 * TextView. inflate builds the tree unattached, optionally adds it to a parent, and passes the
 * root to bind. bind looks up recycler_view and then tv_empty, and throws a NullPointerException
 * naming the first one not found.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * Typed references for fragment_content_search_obsalin. The structure is identical to the
 * third-party search binding but inflates a different layout.
 */
public final class FragmentContentSearchObsalinBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emptyText;

  /**
   * Bound from recycler_view; FragmentContentSearchThirdPartyBinding looks up the same
   * recycler_view and tv_empty IDs in its own layout.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private FragmentContentSearchObsalinBinding(@NonNull FrameLayout rootView,
      @NonNull TextView emptyText, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContentSearchObsalinBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is used, so the root is left unattached and gets no parent layout params; the
    // caller must add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentSearchObsalinBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by inflate itself, because attachToParent true would make inflate
    // return the parent instead of the root that bind needs.
    View root = inflater.inflate(R.layout.fragment_content_search_obsalin, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null or this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentSearchObsalinBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // recycler_view is checked before tv_empty, so if both are missing the message names
      // recycler_view.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout's root is not a FrameLayout.
      return new FragmentContentSearchObsalinBinding((FrameLayout) rootView, emptyText,
          recyclerView);
    }
    // The message carries the full package:type/entry resource name of the first missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
