/*
 * Wraps the item_wake_up_sleep_content layout in a class that exposes a date label and a
 * RecyclerView under a ConstraintLayout root. inflate creates the view tree and hands its root to
 * bind. bind finds both children by ID and builds the binding, or throws naming the first ID it
 * could not find.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemWakeUpSleepContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView date;

  /**
   * bind only locates this list. Nothing in this class sets an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView singlesList;

  private ItemWakeUpSleepContentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView date,
      @NonNull RecyclerView singlesList) {
    this.rootView = rootView;
    this.date = date;
    this.singlesList = singlesList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWakeUpSleepContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment, so the root has no params from a container until
    // one adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWakeUpSleepContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. The explicit addView below attaches the root, and
    // it requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_wake_up_sleep_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWakeUpSleepContentBinding bind(@NonNull View rootView) {
    int id;
    // rv_item_singles is checked before tv_item_date. id holds the last one tried, so a break
    // reports that one.
    missingId: {
      id = R.id.rv_item_singles;
      RecyclerView singlesList = ViewBindings.findChildViewById(rootView, id);
      if (singlesList == null) {
        break missingId;
      }

      id = R.id.tv_item_date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      // The constructor takes date before singlesList, the reverse of the lookup order. The cast
      // throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemWakeUpSleepContentBinding((ConstraintLayout) rootView, date, singlesList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
