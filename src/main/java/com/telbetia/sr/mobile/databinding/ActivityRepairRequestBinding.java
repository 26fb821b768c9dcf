/*
 * Binds the repair request layout: its LinearLayout root, a RecyclerView and a TextView. bind
 * returns a holder only when both children are found, and otherwise throws a NullPointerException
 * naming the missing id.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityRepairRequestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvRepair;

  @NonNull
  public final TextView tvCommit;

  /**
   * The same object as rootView, exposed under its own name; bind needs no lookup for it.
   */
  @NonNull
  public final LinearLayout outerLayout;

  private ActivityRepairRequestBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvRepair, @NonNull TextView tvCommit,
      @NonNull LinearLayout outerLayout) {
    this.rootView = rootView;
    this.rvRepair = rvRepair;
    this.tvCommit = tvCommit;
    this.outerLayout = outerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRepairRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRepairRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step so that inflate returns the layout root; a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_repair_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRepairRequestBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out so that its id can be reported.
    int id;
    // If rv_repair is found but tv_commit is not, id still holds tv_commit when the block is left,
    // so that is the name reported.
    missingId: {
      id = R.id.rv_repair;
      RecyclerView rvRepair = ViewBindings.findChildViewById(rootView, id);
      if (rvRepair == null) {
        break missingId;
      }

      id = R.id.tv_commit;
      TextView tvCommit = ViewBindings.findChildViewById(rootView, id);
      if (tvCommit == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is some other view type.
      LinearLayout outerLayout = (LinearLayout) rootView;

      return new ActivityRepairRequestBinding((LinearLayout) rootView, rvRepair, tvCommit,
          outerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
