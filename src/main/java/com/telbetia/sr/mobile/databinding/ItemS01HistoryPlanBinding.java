/*
 * Holds one inflated history-plan row and exposes its arrow ImageView and its complete and title
 * TextViews as final fields. inflate builds the tree from R.layout.item_s01_history_plan and
 * passes the root to bind. bind checks iv_arrow, tv_complete and tv_title in that order and builds
 * the binding only if all three are present. The first id that is absent stops the lookups and is
 * named in the thrown exception.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemS01HistoryPlanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView complete;

  @NonNull
  public final TextView title;

  private ItemS01HistoryPlanBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull TextView complete, @NonNull TextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.complete = complete;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemS01HistoryPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemS01HistoryPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the row root rather than the parent, and parent is still
    // used for layout params; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_s01_history_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemS01HistoryPlanBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below can name the missing view.
    int id;
    // If iv_arrow is found but tv_complete is not, the break leaves id at tv_complete, tv_title is
    // never searched, and the message names tv_complete.
    missingId: {
      id = R.id.iv_arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.tv_complete;
      TextView complete = ViewBindings.findChildViewById(rootView, id);
      if (complete == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ItemS01HistoryPlanBinding((ConstraintLayout) rootView, arrow, complete, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
