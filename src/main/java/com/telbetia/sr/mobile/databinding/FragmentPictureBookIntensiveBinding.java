/*
 * Holds typed references to the fragment_picture_book_intensive layout's root ConstraintLayout,
 * its RecyclerView and its MultiRequestVerticalSwipeRefreshLayout. Either inflate overload
 * inflates the layout and calls bind. bind looks up rv_content and then srl_content, returning an
 * instance only when both are found and otherwise throwing with the first absent ID.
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

public final class FragmentPictureBookIntensiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final MultiRequestVerticalSwipeRefreshLayout srlContent;

  private FragmentPictureBookIntensiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvContent,
      @NonNull MultiRequestVerticalSwipeRefreshLayout srlContent) {
    this.rootView = rootView;
    this.rvContent = rvContent;
    this.srlContent = srlContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPictureBookIntensiveBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without parent LayoutParams, so attaching it is
    // up to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPictureBookIntensiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used for LayoutParams here; addView below attaches the root and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_picture_book_intensive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPictureBookIntensiveBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends either failed lookup to the throw after it. findChildViewById
    // searches only below rootView, so a rootView that is not a ViewGroup fails at rv_content.
    missingId: {
      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.srl_content;
      MultiRequestVerticalSwipeRefreshLayout srlContent = ViewBindings.findChildViewById(rootView, id);
      if (srlContent == null) {
        break missingId;
      }

      return new FragmentPictureBookIntensiveBinding((ConstraintLayout) rootView, rvContent,
          srlContent);
    }
    // For example, with rv_content present and srl_content absent, id was last set to srl_content,
    // so that name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
