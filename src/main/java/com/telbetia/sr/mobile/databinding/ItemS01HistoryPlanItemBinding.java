/*
 * Holds one inflated row of R.layout.item_s01_history_plan_item and exposes its description,
 * finishState and name TextViews as final fields. inflate builds the tree and passes the root to
 * bind. bind looks up the three children in the order description, finish state, name, and
 * constructs the binding only when none is null. The first id that is absent ends the lookups and
 * is named in the thrown exception.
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

public final class ItemS01HistoryPlanItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView finishState;

  @NonNull
  public final TextView name;

  private ItemS01HistoryPlanItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull TextView finishState, @NonNull TextView name) {
    this.rootView = rootView;
    this.description = description;
    this.finishState = finishState;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemS01HistoryPlanItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemS01HistoryPlanItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the row root for bind instead of the parent; a true attachToParent then calls
    // addView on parent, so parent must be non-null.
    View root = inflater.inflate(R.layout.item_s01_history_plan_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemS01HistoryPlanItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below can name the missing view.
    int id;
    // If tv_item_description is missing, the first break fires with id still at that id, so the
    // message names it and neither later view is looked up.
    missingId: {
      id = R.id.tv_item_description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tv_item_finish_state;
      TextView finishState = ViewBindings.findChildViewById(rootView, id);
      if (finishState == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // All three arguments are TextViews, so the order here must match the constructor by hand; a
      // swap would compile and silently bind the wrong views.
      return new ItemS01HistoryPlanItemBinding((ConstraintLayout) rootView, description,
          finishState, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
