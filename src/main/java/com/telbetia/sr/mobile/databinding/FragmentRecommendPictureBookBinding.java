/*
 * Binds fragment_recommend_picture_book: a list inside a refresh container of the app's own
 * MultiRequestVerticalSwipeRefreshLayout type. inflate always ends in bind. bind either returns a
 * complete holder or throws, naming the first absent id.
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
import com.telbetia.sr.mobile.ui.view.MultiRequestVerticalSwipeRefreshLayout;

public final class FragmentRecommendPictureBookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView contentRecyclerView;

  @NonNull
  public final MultiRequestVerticalSwipeRefreshLayout contentRefreshLayout;

  private FragmentRecommendPictureBookBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView contentRecyclerView,
      @NonNull MultiRequestVerticalSwipeRefreshLayout contentRefreshLayout) {
    this.rootView = rootView;
    this.contentRecyclerView = contentRecyclerView;
    this.contentRefreshLayout = contentRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecommendPictureBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecommendPictureBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the root afterwards means the returned binding
    // always wraps the layout root, not the parent.
    View root = inflater.inflate(R.layout.fragment_recommend_picture_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecommendPictureBookBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.rv_content;
      RecyclerView contentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (contentRecyclerView == null) {
        break missingId;
      }

      id = R.id.srl_content;
      // The project's own refresh layout type is resolved like any framework view. If srl_content
      // is declared in the layout with a different class, the cast at this assignment fails rather
      // than the null check.
      MultiRequestVerticalSwipeRefreshLayout contentRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentRefreshLayout == null) {
        break missingId;
      }

      return new FragmentRecommendPictureBookBinding((ConstraintLayout) rootView,
          contentRecyclerView, contentRefreshLayout);
    }
    // Reached only through a break, so id still holds the lookup that returned null. With
    // rv_content present and srl_content absent, the message names srl_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
