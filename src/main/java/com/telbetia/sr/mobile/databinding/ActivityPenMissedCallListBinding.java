/*
 * Binds the pen missed-call list layout to four typed child views under a ConstraintLayout root.
 * The inflate overloads inflate the layout and hand its root to bind. bind looks the four views up
 * in order and either builds the instance or throws a NullPointerException naming the first one
 * missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityPenMissedCallListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clEmpty;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final RecyclerView rvMissedCalls;

  @NonNull
  public final TextView tvEmpty;

  private ActivityPenMissedCallListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clEmpty, @NonNull ImageView ivEmpty,
      @NonNull RecyclerView rvMissedCalls, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.clEmpty = clEmpty;
    this.ivEmpty = ivEmpty;
    this.rvMissedCalls = rvMissedCalls;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPenMissedCallListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPenMissedCallListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToParent false gives the root layout params from the parent
    // while keeping the inflated root as the return value; addView then attaches it, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_pen_missed_call_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPenMissedCallListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // Order only affects the error: with cl_empty and tv_empty both missing, only cl_empty is
      // reported.
      id = R.id.cl_empty;
      ConstraintLayout clEmpty = ViewBindings.findChildViewById(rootView, id);
      if (clEmpty == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.rv_missed_calls;
      RecyclerView rvMissedCalls = ViewBindings.findChildViewById(rootView, id);
      if (rvMissedCalls == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The root is cast only here, after all four lookups passed, so a root of another ViewGroup
      // type that holds every view fails with ClassCastException rather than NullPointerException.
      return new ActivityPenMissedCallListBinding((ConstraintLayout) rootView, clEmpty, ivEmpty,
          rvMissedCalls, tvEmpty);
    }
    // getResourceName turns the numeric ID left in id into a readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
