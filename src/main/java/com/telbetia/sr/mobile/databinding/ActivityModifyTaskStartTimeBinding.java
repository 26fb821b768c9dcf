/*
 * Binds activity_modify_task_start_time, a ConstraintLayout root with a Button, a RecyclerView and
 * a Space. Both inflate overloads funnel into bind, which resolves btn_create, recycler_view and
 * space in that order. It throws a NullPointerException naming the first missing one; otherwise it
 * returns an instance holding all four views.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityModifyTaskStartTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCreate;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Space space;

  private ActivityModifyTaskStartTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCreate, @NonNull RecyclerView recyclerView, @NonNull Space space) {
    this.rootView = rootView;
    this.btnCreate = btnCreate;
    this.recyclerView = recyclerView;
    this.space = space;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyTaskStartTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyTaskStartTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to addView so that the returned view is this layout's root. With
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_modify_task_start_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyTaskStartTimeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_create;
      Button btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      // R.id.recycler_view is also looked up by the family-role binding. Lookups are scoped to
      // this rootView, so the shared id only matches within this layout.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; any other root type fails this cast with
      // ClassCastException.
      return new ActivityModifyTaskStartTimeBinding((ConstraintLayout) rootView, btnCreate,
          recyclerView, space);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
