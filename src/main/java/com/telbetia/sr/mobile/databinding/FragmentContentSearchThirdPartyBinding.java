/*
 * Binds fragment_content_search_third_party, whose root is a FrameLayout, to a RecyclerView and a
 * TextView. inflate creates the tree unattached, adds it to a parent only when asked, and hands
 * the root to bind. bind requires both children and throws a NullPointerException naming whichever
 * ID it cannot find first.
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

public final class FragmentContentSearchThirdPartyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentContentSearchThirdPartyBinding(@NonNull FrameLayout rootView,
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
  public static FragmentContentSearchThirdPartyBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root has no parent layout params and is not attached; the
    // caller adds getRoot() to a view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentSearchThirdPartyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, since inflate with attachToParent true would return the
    // parent rather than the root passed to bind.
    View root = inflater.inflate(R.layout.fragment_content_search_third_party, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentSearchThirdPartyBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break exits with id still holding the lookup that failed, which the code after the block
    // turns into the error message.
    missingId: {
      // recycler_view is looked up first, so when both children are absent the exception reports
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

      // The FrameLayout cast fails with ClassCastException if the layout's root type changes.
      return new FragmentContentSearchThirdPartyBinding((FrameLayout) rootView, emptyText,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
