/*
 * Wraps the activity_family_parent_info layout: a LinearLayout root that must hold a RecyclerView
 * with id recycler_view. inflate creates the tree and calls bind, which returns the binding or
 * throws naming the missing id. The fields stay non-null for the binding's lifetime.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityFamilyParentInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id among the root's descendants, not by position, so moving it within the layout
   * keeps the binding working.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout viewRoot;

  private ActivityFamilyParentInfoBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout viewRoot) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.viewRoot = viewRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFamilyParentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilyParentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that bind receives the LinearLayout root rather than the
    // parent, whose type could differ.
    View root = inflater.inflate(R.layout.activity_family_parent_info, parent, false);
    // This needs a non-null parent; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFamilyParentInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves this block only when recycler_view is absent, and id then carries that id to
    // the error below.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The same object as rootView. The cast throws ClassCastException if the layout root is not
      // a LinearLayout.
      LinearLayout viewRoot = (LinearLayout) rootView;

      return new ActivityFamilyParentInfoBinding((LinearLayout) rootView, recyclerView, viewRoot);
    }
    // For example, "Missing required view with ID: <package>:id/recycler_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
