/*
 * Binds the request result layout, whose ConstraintLayout root holds a CircleLoadingView and two
 * TextViews. inflate creates the tree from the resource and passes the root to bind. bind resolves
 * each child by id and returns a holder only when all three exist, so callers can use the fields
 * without null checks. A layout lacking any of them causes a NullPointerException carrying the
 * resource name.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.CircleLoadingView;

public final class ActivityRepairRequestResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * If the view with id circle_loading_view has a different class in the layout, the assignment in
   * bind fails with ClassCastException rather than yielding null.
   */
  @NonNull
  public final CircleLoadingView circleLoadingView;

  @NonNull
  public final TextView tvCommitSuccess;

  @NonNull
  public final TextView tvComplete;

  private ActivityRepairRequestResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleLoadingView circleLoadingView, @NonNull TextView tvCommitSuccess,
      @NonNull TextView tvComplete) {
    this.rootView = rootView;
    this.circleLoadingView = circleLoadingView;
    this.tvCommitSuccess = tvCommitSuccess;
    this.tvComplete = tvComplete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRepairRequestResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRepairRequestResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back unattached, and it is added to parent by hand only when requested; that
    // case needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_repair_request_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRepairRequestResultBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out so that its id can be reported.
    int id;
    // Lookups run circle_loading_view, tv_commit_success, tv_complete; the first absent view ends
    // the block.
    missingId: {
      id = R.id.circle_loading_view;
      CircleLoadingView circleLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (circleLoadingView == null) {
        break missingId;
      }

      id = R.id.tv_commit_success;
      TextView tvCommitSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvCommitSuccess == null) {
        break missingId;
      }

      id = R.id.tv_complete;
      TextView tvComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvComplete == null) {
        break missingId;
      }

      return new ActivityRepairRequestResultBinding((ConstraintLayout) rootView, circleLoadingView,
          tvCommitSuccess, tvComplete);
    }
    // After a break, id still holds the failing lookup, so only tv_complete missing yields a name
    // ending in id/tv_complete.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
