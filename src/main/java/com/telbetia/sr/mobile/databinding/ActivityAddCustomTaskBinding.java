/*
 * Wraps the add-custom-task layout, a LinearLayout root holding create and delete buttons, a
 * recycler view and a space, in one object with a field per view. inflate loads the layout and
 * passes it to bind, which finds each child by ID and builds the object only when all four exist;
 * otherwise it throws a NullPointerException naming the first absent ID. The root is kept both as
 * rootView and as container.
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

public final class ActivityAddCustomTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final Button btnCreate;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Space space;

  private ActivityAddCustomTaskBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull Button btnCreate, @NonNull Button btnDelete,
      @NonNull RecyclerView recyclerView, @NonNull Space space) {
    this.rootView = rootView;
    this.container = container;
    this.btnCreate = btnCreate;
    this.btnDelete = btnDelete;
    this.recyclerView = recyclerView;
    this.space = space;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddCustomTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddCustomTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false, so parent only supplies layout params;
    // when attaching is asked for, the view is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_add_custom_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddCustomTaskBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of another type fails with
      // ClassCastException instead of the missing-view message.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.btn_create;
      Button btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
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

      return new ActivityAddCustomTaskBinding((LinearLayout) rootView, container, btnCreate,
          btnDelete, recyclerView, space);
    }
    // id still holds the value set just before the failing lookup, so for example a missing
    // btn_delete is reported as that ID, not btn_create.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
