/*
 * Binds the item_parenting_check_list layout, exposing a nested ConstraintLayout, a RecyclerView
 * and a title. Both inflate overloads build the tree and call bind. bind looks up the three
 * children by id and throws, naming the first id it cannot find.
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

public final class ItemParentingCheckListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A child container found by id, distinct from the root even though both are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout things;

  @NonNull
  public final RecyclerView thingsList;

  @NonNull
  public final TextView title;

  private ItemParentingCheckListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout things, @NonNull RecyclerView thingsList,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.things = things;
    this.thingsList = thingsList;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemParentingCheckListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent; the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemParentingCheckListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; attaching needs a non-null parent, because addView is
    // called on it.
    View root = inflater.inflate(R.layout.item_parenting_check_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemParentingCheckListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cl_things;
      // The id lookup returns a child container here, so this view is separate from the root
      // passed into bind.
      ConstraintLayout things = ViewBindings.findChildViewById(rootView, id);
      if (things == null) {
        break missingId;
      }

      id = R.id.rv_things;
      RecyclerView thingsList = ViewBindings.findChildViewById(rootView, id);
      if (thingsList == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must also be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemParentingCheckListBinding((ConstraintLayout) rootView, things, thingsList,
          title);
    }
    // Reached after a failed lookup. If rv_things is absent, id equals R.id.rv_things and tv_title
    // is skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
