/*
 * Binds the fragment_content_v2 layout, whose root is a ConstraintLayout, to an image, a
 * RecyclerView and a MultiRequestVerticalSwipeRefreshLayout from the app's ui.view package.
 * inflate builds the tree unattached, adds it to a parent only on request, and passes the root to
 * bind. bind looks up iv_blank, rv_content and srl_content in that order and builds the binding
 * only if all three exist. Otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.MultiRequestVerticalSwipeRefreshLayout;

public final class FragmentContentV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView blankImage;

  @NonNull
  public final RecyclerView contentList;

  @NonNull
  public final MultiRequestVerticalSwipeRefreshLayout swipeRefresh;

  private FragmentContentV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView blankImage, @NonNull RecyclerView contentList,
      @NonNull MultiRequestVerticalSwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.blankImage = blankImage;
    this.contentList = contentList;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContentV2Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without parent layout params; the caller must
    // add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is always called with attachToParent false because passing true would return the
    // parent, while bind needs the inflated root.
    View root = inflater.inflate(R.layout.fragment_content_v2, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentV2Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Any failed lookup breaks out with id set to that lookup's ID, skipping the constructor and
    // reaching the throw below.
    missingId: {
      id = R.id.iv_blank;
      ImageView blankImage = ViewBindings.findChildViewById(rootView, id);
      if (blankImage == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      id = R.id.srl_content;
      // The lookup result is assigned to the app's own MultiRequestVerticalSwipeRefreshLayout
      // type, so the view at srl_content must be that class or a subclass.
      MultiRequestVerticalSwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentContentV2Binding((ConstraintLayout) rootView, blankImage, contentList,
          swipeRefresh);
    }
    // getResourceName yields the full package:type/entry name, so the message shows which of the
    // three IDs is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
