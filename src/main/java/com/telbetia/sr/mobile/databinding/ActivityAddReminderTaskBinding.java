/*
 * Wraps the add-reminder-task layout, a LinearLayout root with a create button, a recycler view
 * and a space, in one object holding a field per view. inflate loads the layout and passes it to
 * bind, which needs all three children by ID. Otherwise it throws a NullPointerException naming
 * the first one missing, in the order btn_create, recycler_view, space.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityAddReminderTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final Button btnCreate;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Space space;

  private ActivityAddReminderTaskBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull Button btnCreate,
      @NonNull RecyclerView recyclerView, @NonNull Space space) {
    this.rootView = rootView;
    this.container = container;
    this.btnCreate = btnCreate;
    this.recyclerView = recyclerView;
    this.space = space;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddReminderTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddReminderTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and calling addView afterwards gives the same result as
    // attaching, but a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_add_reminder_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddReminderTaskBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The root is cast before any lookup, so a non-LinearLayout root fails with
      // ClassCastException rather than the missing-view message.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.btn_create;
      Button btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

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

      return new ActivityAddReminderTaskBinding((LinearLayout) rootView, container, btnCreate,
          recyclerView, space);
    }
    // id holds the ID from the lookup that failed, which getResourceName turns into a readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
