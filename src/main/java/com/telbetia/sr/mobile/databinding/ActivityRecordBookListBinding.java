/*
 * Binds the content refresh layout and the view pager of the record book list layout to final
 * fields. inflate builds the layout and passes its root to bind, which looks up both views in
 * order, the refresh layout first. bind constructs the binding only when both are found; otherwise
 * it throws a NullPointerException naming the first missing one.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.CustomViewPager;
import com.telbetia.sr.mobile.ui.view.VerticalSwipeRefreshLayout;

public final class ActivityRecordBookListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final VerticalSwipeRefreshLayout contentRefresh;

  @NonNull
  public final CustomViewPager viewPager;

  private ActivityRecordBookListBinding(@NonNull ConstraintLayout rootView,
      @NonNull VerticalSwipeRefreshLayout contentRefresh, @NonNull CustomViewPager viewPager) {
    this.rootLayout = rootView;
    this.contentRefresh = contentRefresh;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityRecordBookListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordBookListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below so that the inflater returns the inflated root; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_record_book_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordBookListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // If srl_content is missing, the message names it even when view_pager is also missing,
    // because the lookups stop at the first null.
    missingId: {
      id = R.id.srl_content;
      VerticalSwipeRefreshLayout contentRefresh = ViewBindings.findChildViewById(rootView, id);
      if (contentRefresh == null) {
        break missingId;
      }

      id = R.id.view_pager;
      CustomViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the layout's root is another
      // type.
      return new ActivityRecordBookListBinding((ConstraintLayout) rootView, contentRefresh,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
